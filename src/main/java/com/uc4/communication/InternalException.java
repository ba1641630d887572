package com.uc4.communication;

/**
 * An error inside the library that the caller cannot correct.
 */
public class InternalException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers need not declare it. It carries a message but no cause.
     */
    public InternalException(String message) {
        super(message);
    }
}
