/*
 * Plain checked exception with an optional message and no extra state.
 */
package com.torrolix.and.quickflasher.util.exception;

public final class FlasherException extends Exception {
    public FlasherException() {
        super();
    }

    public FlasherException(String message) {
        super(message);
    }
}
