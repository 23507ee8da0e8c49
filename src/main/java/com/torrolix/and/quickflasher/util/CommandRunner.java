/*
 * Runs one command through the given su binary as su -c command and collects stdout and stderr,
 * merged, into a buffer. The listener, if any, receives either onResult with that buffer and the
 * exit code, or onError. isSucceeded is meaningful only after run has returned.
 */
package com.torrolix.and.quickflasher.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class CommandRunner implements Runnable {
    private static final String TAG = CommandRunner.class.getSimpleName();
    private int retryDelay = 100;
    private int retryCount = 2;

    private String command;
    private String suPath;

    private ExecListener listener;

    private StringBuilder output;
    private boolean succeeded = true;

    public CommandRunner(String command, String suPath, ExecListener listener) {
        super();
        this.suPath = suPath;
        this.command = command;
        this.listener = listener;
        this.output = new StringBuilder();

    }

    public final boolean isSucceeded() {
        return succeeded;
    }

    @Override
    public void run() {
        Process process = null;
        try {
            process = new ProcessBuilder().command(suPath, "-c", command).
                    redirectErrorStream(true).
                    start();

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Reading output to end of stream before waitFor keeps the child from blocking on a
            // full pipe. Each line gets its newline added back.
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }

            int exitValue = process.waitFor();
            // Only exit code 255 counts as failure, so for example exit code 1 still leaves
            // succeeded true.
            succeeded = exitValue != 255;
            if (!succeeded) {
                Log.e(TAG, "Execute failed [code=" + exitValue + "]");
            }
            Log.d(TAG, "pR " + output);
            if (listener != null) {
                listener.onResult(output, exitValue);
            }

        } catch (Exception e) {
            Log.e(TAG, "Execute failed", e);

            if (listener != null) {
                listener.onError(e);
            }

        } finally {
            // Destroyed in finally so the child is released whether reading succeeded or threw.
            if (process != null) {
                process.destroy();
            }
        }
    }

}
