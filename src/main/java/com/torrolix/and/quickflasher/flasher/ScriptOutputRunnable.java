/*
 * Main-thread step run after a script finishes. It appends the script's own output and a newline
 * to the shared buffer, then resumes processNext with the real exit code: zero moves on, anything
 * else ends the chain.
 */
package com.torrolix.and.quickflasher.flasher;

final class ScriptOutputRunnable
implements Runnable {
    final ScriptTaskCallback owner;
    final StringBuilder output;
    final int exitCode;

    ScriptOutputRunnable(ScriptTaskCallback scriptTaskCallback, StringBuilder output, int exitCode) {
        this.owner = scriptTaskCallback;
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
