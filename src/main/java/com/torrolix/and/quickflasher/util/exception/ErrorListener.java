/*
 * Receives each ErrorDetail that ErrorReporter raises.
 */
package com.torrolix.and.quickflasher.util.exception;

public interface ErrorListener {
    void onError(ErrorDetail error);
}
