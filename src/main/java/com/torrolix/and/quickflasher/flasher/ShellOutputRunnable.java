/*
 * Main-thread step run after an image command finishes. It appends the tool's output and a newline
 * to the shared buffer, then resumes processNext with the real exit code: zero moves on, anything
 * else ends the chain.
 */
package com.torrolix.and.quickflasher.flasher;

final class ShellOutputRunnable
implements Runnable {
    final ShellTaskCallback owner;
    final StringBuilder output;
    final int exitCode;

    ShellOutputRunnable(ShellTaskCallback shellTaskCallback, StringBuilder output, int exitCode) {
        this.owner = shellTaskCallback;
        this.output = output;
        this.exitCode = exitCode;
    }

    @Override
    public final void run() {
        this.owner.output.append(this.output.toString());
        this.owner.output.append("\n");
        this.owner.owner.processNext(this.owner.images, this.owner.scripts, this.owner.file, this.owner.dialog, this.owner.activity, this.exitCode, this.owner.output);
    }
}
