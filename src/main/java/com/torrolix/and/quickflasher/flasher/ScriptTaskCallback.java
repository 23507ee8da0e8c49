/*
 * Holds the flashing chain's state across one asynchronous script run: the owning flasher, the
 * shared output buffer, both remaining queues, the package file, the dialog and the activity. Each
 * result is posted to the main looper, so the runnables that resume processNext always run on the
 * main thread, where the dialog and activity are updated.
 */
package com.torrolix.and.quickflasher.flasher;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.torrolix.and.quickflasher.MainActivity;
import com.torrolix.and.quickflasher.util.ExecListener;

import java.io.File;
import java.util.LinkedList;

final class ScriptTaskCallback
implements ExecListener {
    final AbstractFlasher owner;
    final StringBuilder output;
    /**
     * These are the same LinkedList instances processNext pops from; they are shared, not copied,
     * so progress carries over between steps.
     */
    final LinkedList images;
    final LinkedList scripts;
    final File file;
    final AlertDialog dialog;
    final MainActivity activity;

    ScriptTaskCallback(AbstractFlasher abstractFlasher, StringBuilder output, LinkedList images, LinkedList scripts, File file, AlertDialog alertDialog, MainActivity mainActivity) {
        this.owner = abstractFlasher;
        this.output = output;
        this.images = images;
        this.scripts = scripts;
        this.file = file;
        this.dialog = alertDialog;
        this.activity = mainActivity;
    }

    @Override
    public final void onResult(StringBuilder output, int exitCode) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ScriptOutputRunnable(this, output, exitCode));
    }

    @Override
    public final void onError(Exception exception) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ScriptErrorRunnable(this, exception));
    }
}
