package com.torrolix.and.quickflasher.flasher;

final class ShellOutputRunnable
implements Runnable {
    final ShellTaskCallback owner;
    final StringBuilder output;
    final int progress;

    ShellOutputRunnable(ShellTaskCallback shellTaskCallback, StringBuilder stringBuilder, int n) {
        this.owner = shellTaskCallback;
        this.output = stringBuilder;
        this.progress = n;
    }

    @Override
    public final void run() {
        this.owner.output.append(this.output.toString());
        this.owner.output.append("\n");
        this.owner.owner.processNext(this.owner.images, this.owner.scripts, this.owner.file, this.owner.dialog, this.owner.activity, this.progress, this.owner.output);
    }
}
