package com.norvoria.protocol.generated;

import com.norvoria.protocol.Message;

/**
 * NAT acknowledgement that carries a message number and its insert.
 */
public class Quitt extends Message {
    private final int msgnr;
    private final String msgInsert;

    public Quitt(final int msgnr, final String msgInsert) {
        // The name is fixed for this class and never taken from the acknowledgement's content.
        super("QUITT");
        this.msgnr = msgnr;
        this.msgInsert = msgInsert;
    }

    public int getMsgnr() {
        return msgnr;
    }

    public String getMsgInsert() {
        return msgInsert;
    }
}
