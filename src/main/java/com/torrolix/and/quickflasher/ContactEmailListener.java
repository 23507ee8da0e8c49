/*
 * Click handler that closes a dialog and then opens an outgoing plain-text message. The message is
 * prefilled with a fixed recipient, a subject and a body holding the app's version name and
 * version code.
 */
package com.torrolix.and.quickflasher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torrolix.and.quickflasher.util.AppInfo;

final class ContactEmailListener
implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;
    final Context context;

    ContactEmailListener(MainActivity activity, AlertDialog alertDialog, Context context) {
        this.activity = activity;
        this.dialog = alertDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed first so that it does not stay open behind the send chooser.
        this.dialog.dismiss();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@acme.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Acme Quickflasher contact");
        intent.putExtra(Intent.EXTRA_TEXT, "Acme Quickflasher " + AppInfo.getVersionName(this.context) + " (" + AppInfo.getVersionCode(this.context) + ")\n");
        // NEW_TASK is required because startActivity is called on the stored Context, which need
        // not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
