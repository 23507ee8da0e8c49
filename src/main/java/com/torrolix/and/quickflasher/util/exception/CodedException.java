/*
 * Checked exception that carries an ErrorDetail built from a numeric code and a message. That
 * message also becomes the exception's own message, and an optional cause is passed on to
 * Exception.
 */
package com.torrolix.and.quickflasher.util.exception;

public final class CodedException extends Exception {
    ErrorDetail error;

    private CodedException(ErrorDetail error) {

        this(error, null);
    }


    public CodedException(int code, String message) {
        this(new ErrorDetail(code, message));
    }

    private CodedException(ErrorDetail error, Exception t) {
        super(error.message, t);
        this.error = error;
    }

    public CodedException(int code, String message, Exception t) {
        this(new ErrorDetail(code, message), t);

    }

    public final ErrorDetail getError() {
        return error;
    }


}
