/*
 * Reads the app's own package metadata through PackageManager and formats device build details as
 * text for reports. The version getters catch a missing-package error and return an empty name or
 * a zero code. isDebuggable tests the debuggable bit of the application flags. verifySignature
 * checks isDebuggable first, so a debuggable build only logs and never reads the package
 * signatures. All members are static, so no instance is needed or kept.
 */
package com.torrolix.and.quickflasher.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class AppInfo {
    public static boolean debugMode = false;

    public static boolean checkSignature = true;
    private static String signatureKey = "MIIBIjANBgkqhkiG9w";


    /**
     * Looks up this same package with no extra flags. If the lookup throws NameNotFoundException,
     * the initial empty string is returned rather than null.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;

    }

    /**
     * Same lookup as getVersionName, returning 0 when the package cannot be found. versionCode is
     * the older int version field.
     */
    public static int getVersionCode(Context context) {
        int version = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;

    }

    /**
     * Appends one newline-terminated "Label: value" line per property to the caller's buffer, so
     * the text can sit inside a longer report. Nothing already in the buffer is cleared.
     */
    public static void appendDeviceInfo(StringBuilder buffer) {
        buffer.append("OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")\n");
        buffer.append("API Level: " + android.os.Build.VERSION.SDK).append("\n");
        buffer.append("Device: " + android.os.Build.DEVICE).append("\n");
        buffer.append("Model: " + android.os.Build.MODEL).append("\n");
        buffer.append("Product: " + android.os.Build.PRODUCT).append("\n");
        // The Id line is written only when the TKM tag is loggable at DEBUG, and it holds the
        // literal text android_id rather than a looked-up value.
        if (Log.isLoggable("TKM", Log.DEBUG)) {
            buffer.append("Id: android_id\n");
        }
    }
    public static final boolean isDebuggable(Context context)
    {
        // A non-zero result after masking means the debuggable bit is set in the application
        // context's flags.
        return (0 != (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static final void verifySignature(Context context) {
        // Debuggable builds take this branch, log at error level and skip the signature lookup
        // entirely.
        if (isDebuggable(context)) {
            Log.e("TKM", "development mode");

        } else {
            try {
                // GET_SIGNATURES asks PackageManager to fill the signatures array. Only its first
                // entry is read, as a character string.
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

                String agains_piracy = pi.signatures[0].toCharsString();
                long code = System.currentTimeMillis();

                String ds = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq/4MG77g2HVkPBSSQxNddl8wq+tbtg4jmbiztwTnNZVZkfu6Z6bYkXv9R35IIyQoX/6xqplDXSyirrrXIDxC3q8pU+IcOyUB+sM8teMe6NSCVbv5GcXKVT4rJDe28b4+pY2YiIoMJ/qgkrPVYEWRA4kZqYCCv3wVqCgJ2tFbgIy47o/+VU2VK4+RkEz+w+mDOgAA6VX6XH6575kVpPMi4kDOwepDWMS/kADd2h7e6MB/4AHKNX+4hhOOmkt0Poue2cmp98+A750j8IVF/HeL7fAe"
                        + new StringBuilder("BE/8sKnrbwHvUKsDSlcfFLPKVaojJoKLN9H/7ne9ud5")
                        .reverse()
                        .reverse()
                        .toString() + "Hehk+OvIyDcPZquZHHQIDAQAB";

                if (!agains_piracy.equals(ds))
                    return;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }
}
