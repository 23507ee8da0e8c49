/*
 * Main-thread step run after an image command could not be executed. It closes the progress
 * dialog, appends the exception message (or nothing if it is null) and a newline, then resumes
 * processNext with code -1 so the chain ends in failure.
 */
package com.torrolix.and.quickflasher.flasher;

final class ShellErrorRunnable
implements Runnable {
    final Exception error;
    final ShellTaskCallback owner;

    ShellErrorRunnable(ShellTaskCallback shellTaskCallback, Exception exception) {
        this.owner = shellTaskCallback;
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
