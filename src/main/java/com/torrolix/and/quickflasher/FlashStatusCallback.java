/*
 * Receives error details and always logs each one. Only when ErrorReporter has a listener
 * registered does it act further: it shows a short toast describing the error code, or it reports
 * the error.
 */
package com.torrolix.and.quickflasher;

import android.util.Log;
import android.widget.Toast;

import com.torrolix.and.quickflasher.util.exception.ErrorDetail;
import com.torrolix.and.quickflasher.util.exception.ErrorListener;
import com.torrolix.and.quickflasher.util.exception.ErrorMessages;
import com.torrolix.and.quickflasher.util.exception.ErrorReporter;

final class FlashStatusCallback
implements ErrorListener {
    final MainActivity activity;

    FlashStatusCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ErrorDetail errorDetail) {
        Log.d(MainActivity.TAG, "qpf: " + errorDetail + ": " + null);
        if (ErrorReporter.listener != null) {
            // The two outcomes exclude each other: user-visible errors are only toasted and never
            // reported, and all other errors are only reported and never shown.
            if (errorDetail.isUserVisible()) {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.q3, ErrorMessages.describe(errorDetail.getCode())), Toast.LENGTH_SHORT).show();
            } else {
                errorDetail.report();
            }
        }
    }
}
