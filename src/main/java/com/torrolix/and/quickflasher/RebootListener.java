/*
 * Dialog button handler that closes its dialog and then runs the reboot command through the root
 * shell. It passes no callback, so the result is never observed.
 */
package com.torrolix.and.quickflasher;

import android.content.DialogInterface;

import com.torrolix.and.quickflasher.util.RootShell;

final class RebootListener
implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RebootListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        RootShell.runCommand("reboot", null);
    }
}
