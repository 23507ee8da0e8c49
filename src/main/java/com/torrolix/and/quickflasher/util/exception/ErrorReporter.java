/*
 * Routes raised errors to one static listener. With no listener set, raise drops the error without
 * effect.
 */
package com.torrolix.and.quickflasher.util.exception;

public final class ErrorReporter {
    public static ErrorListener listener;

    public static void raise(int code, String message) {
        if (listener != null) {
            listener.onError(new ErrorDetail(code, message));
        }
    }
}
