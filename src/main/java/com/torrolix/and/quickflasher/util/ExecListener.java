/*
 * Receives a command's collected output and exit code, or the exception that stopped it.
 */
package com.torrolix.and.quickflasher.util;

public interface ExecListener {
    public void onResult(StringBuilder msg, int exitCode);

    public void onError(Exception e);
}
