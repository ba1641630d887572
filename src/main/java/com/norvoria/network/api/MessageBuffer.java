package com.norvoria.network.api;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Writes and reads the fields of a wire message in a byte buffer, in order from the current
 * position.
 */
public class MessageBuffer {
    /**
     * Every put and get moves the buffer's position, so calls must follow the message's field
     * order exactly.
     */
    private final ByteBuffer buffer;

    public MessageBuffer(final ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Writes the characters of s as single bytes.
     */
    public void putString(final String s) {
        // ISO-8859-1 gives one byte per character; a character above U+00FF becomes '?'.
        buffer.put(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Writes s padded with spaces to width characters.
     */
    public void putString(final String s, final int width) {
        // "%-5s" pads "ab" to "ab   ". A longer s is written in full, not cut, and width must be
        // at least 1.
        putString(String.format("%-" + width + "s", s));
    }

    /**
     * Writes value as decimal text, padded with leading zeros to width characters.
     */
    public void putString(final int value, final int width) {
        // "%05d" writes 42 as "00042" and -42 as "-0042". Longer values are not cut.
        putString(String.format("%0" + width + "d", value));
    }

    public void put(final byte[] data) {
        buffer.put(data);
    }

    /**
     * Reads the next width bytes as characters.
     */
    public String getString(final int width) {
        final byte[] data = new byte[width];
        // Throws BufferUnderflowException if fewer than width bytes remain; the position then
        // stays where it was.
        buffer.get(data);
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    /**
     * @return the whole message, header included
     */
    public byte[] array() {
        // Gives the whole backing array, not just the bytes up to the current position.
        return buffer.array();
    }
}
