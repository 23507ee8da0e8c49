package com.torrolix.and.quickflasher.flasher;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.torrolix.and.quickflasher.MainActivity;
import com.torrolix.and.quickflasher.util.ExecListener;

import java.io.File;
import java.util.LinkedList;

final class ShellTaskCallback
implements ExecListener {
    final AbstractFlasher owner;
    final StringBuilder output;
    final LinkedList images;
    final LinkedList scripts;
    final File file;
    final AlertDialog dialog;
    final MainActivity activity;

    ShellTaskCallback(AbstractFlasher abstractFlasher, StringBuilder stringBuilder, LinkedList linkedList, LinkedList linkedList2, File file, AlertDialog alertDialog, MainActivity mainActivity) {
        this.owner = abstractFlasher;
        this.output = stringBuilder;
        this.images = linkedList;
        this.scripts = linkedList2;
        this.file = file;
        this.dialog = alertDialog;
        this.activity = mainActivity;
    }

    @Override
    public final void onResult(StringBuilder stringBuilder, int n) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShellOutputRunnable(this, stringBuilder, n));
    }

    @Override
    public final void onError(Exception exception) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShellErrorRunnable(this, exception));
    }
}
