/*
 * Carries one error as a numeric code plus a free-form message. isUserVisible ties it to
 * ErrorMessages: only codes with a description count. report writes the error with device details
 * to the log under this class's tag.
 */
package com.torrolix.and.quickflasher.util.exception;

import android.util.Log;

import com.torrolix.and.quickflasher.util.AppInfo;

public final class ErrorDetail {
    private static final String TAG = ErrorDetail.class.getSimpleName();

    final int code;
    final String message;

    public ErrorDetail(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Code 2 is visible and code 99 is not, since describe returns null for 99.
     */
    public final boolean isUserVisible() {
        return ErrorMessages.describe(code) != null;
    }

    public final void report() {
        StringBuilder buffer = new StringBuilder("Error " + this + "\n");
        AppInfo.appendDeviceInfo(buffer);
        Log.e(TAG, buffer.toString());
    }

    @Override
    public String toString() {
        // For example code 99 with message "internal" gives "99 internal", which the report line
        // contains.
        return code + " " + message;
    }
}
