/*
 * Dialog button handler that only dismisses the dialog it is attached to; the stored activity
 * reference is never read here.
 */
package com.torrolix.and.quickflasher;

import android.content.DialogInterface;

final class NegativeDismissListener
implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NegativeDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
