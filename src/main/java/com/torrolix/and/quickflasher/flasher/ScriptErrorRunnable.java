/*
 * Main-thread step run after a script could not be executed. It closes the progress dialog,
 * appends the exception message (or nothing if the exception is null) and a newline, then resumes
 * processNext with code -1 so the chain ends in failure.
 */
package com.torrolix.and.quickflasher.flasher;

final class ScriptErrorRunnable
implements Runnable {
    final Exception error;
    final ScriptTaskCallback owner;

    ScriptErrorRunnable(ScriptTaskCallback scriptTaskCallback, Exception exception) {
        this.owner = scriptTaskCallback;
        this.error = exception;
    }

    @Override
    public final void run() {
        this.owner.dialog.dismiss();
        this.owner.output.append(this.error != null ? this.error.getMessage() : "");
        this.owner.output.append("\n");
        this.owner.owner.processNext(this.owner.images, this.owner.scripts, this.owner.file, this.owner.dialog, this.owner.activity, -1, this.owner.output);
    }
}
