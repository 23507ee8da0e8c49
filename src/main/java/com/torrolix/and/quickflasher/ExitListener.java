/*
 * Exit button handler that asks the activity whether it may finish; if it may not, it shows the
 * flash-running notice instead of closing.
 */
package com.torrolix.and.quickflasher;

import android.content.DialogInterface;

final class ExitListener
implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (!this.activity.canFinish()) {
            this.activity.showFlashRunning();
        } else {
            activity.finish();
        }
    }
}
