/*
 * Defines fixed integer codes and a header size, and builds message buffers in two ways.
 * createNativeMessage allocates room for the payload plus the header, then writes the header
 * fields in order: total size, client ID, protocol tag, blank padding and an empty 16-character
 * field. createWithoutHeader only wraps a plain buffer of the given size.
 */
package com.norvoria.network.api;

import java.nio.ByteBuffer;

public final class Protocol {
    public static final int SR_NAME = 1;
    public static final int CV_ADDR = 2;
    public static final int SR_NAME_VAR = 3;
    public static final int CHANGE_LOGG = 59;
    public static final int SRV_PWP_READY = 62;
    public static final int SRV_UTC_TIME = 63;
    public static final int PING_REQUEST = 10;
    public static final int PING_RESPONSE = 11;
    public static final int MSG_IN_QUEUE = 64;
    public static final int SERVER_DATA2 = 65;
    public static final int SYS_SHUTDOWN = 249;
    public static final int CALL_BACK_INFO = 253;
    public static final int USER_DATA = 254;
    public static final int USER_DATA_LONG = 255;
    public static final int STOP_GO_PROCESS = 15;
    public static final int HEADER_SIZE = 48;
    private static final String PROTOCOL_NAT = "NAT";

    public static MessageBuffer createNativeMessage(final int dataSize) {
        // The total counts the header as well as the payload, so dataSize 100 gives a 148-byte
        // buffer.
        int totalSize = dataSize + HEADER_SIZE;
        final ByteBuffer buffer = ByteBuffer.allocate(totalSize);
        final MessageBuffer messageBuffer = new MessageBuffer(buffer);

        // Total message size
        messageBuffer.putString(totalSize, 8);

        // Client ID
        messageBuffer.putString("UC4:global001");

        // Protocol ID
        messageBuffer.putString(PROTOCOL_NAT);

        // Space holder
        messageBuffer.putString("        ");

        // Empty 16-character field closing the header
        messageBuffer.putString("", 16);

        return messageBuffer;
    }

    /**
     * The size is the whole capacity, with no header space added and nothing written.
     */
    public static MessageBuffer createWithoutHeader(final int size) {
        final ByteBuffer buffer = ByteBuffer.allocate(size);
        return new MessageBuffer(buffer);
    }
}
