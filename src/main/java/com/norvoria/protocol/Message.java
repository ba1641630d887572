package com.norvoria.protocol;

/**
 * A message of the NAT protocol. Its name tells which kind of message it is.
 */
public abstract class Message {
    /**
     * Set once by each subclass constructor, e.g. "QUITT" in Quitt.
     */
    private final String messageName;

    protected Message(final String messageName) {
        this.messageName = messageName;
    }

    public String getMessageName() {
        return messageName;
    }
}
