/*
 * Positive-button handler of the flash confirmation dialog. It keeps the chosen flasher and
 * package file, and on click closes the dialog and passes both to the activity to start flashing.
 */
package com.torrolix.and.quickflasher;

import android.content.DialogInterface;

import com.torrolix.and.quickflasher.flasher.Flasher;

import java.io.File;

final class FlashConfirmListener
implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final Flasher flasher;
    final File file;

    FlashConfirmListener(MainActivity mainActivity, Flasher flasher, File file) {
        this.activity = mainActivity;
        this.flasher = flasher;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.activity.startFlash(this.flasher, this.file);
    }
}
