/*
 * Gives MainActivity the conditions it needs on the host and offers a manual run that shows what
 * the app would list. host is shared with MainActivityTest's setup, so both see the same storage
 * folder and package signature.
 */
package com.torrolix.and.quickflasher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The app's start on Robolectric, its host: mvn -q test -Dtest=Start -Dpackages=DIR
 * It does the host's part, places the *_quickflasher.zip files of DIR in the storage's quickflasher/ folder,
 * launches MainActivity and prints what its screen shows. It stays out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** What a device gives an installed app: mounted storage and a signed package. */
    static File host() {
        // Storage is reported as mounted so the external storage directory can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Gives the package a fixed signature, so onCreate's signature check finds one on the
        // package info.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("cafebabe")};
        File flashDir = new File(Environment.getExternalStorageDirectory(), "quickflasher");
        // mkdirs' result is ignored; a folder that already exists is fine.
        flashDir.mkdirs();
        return flashDir;
    }

    @Test
    public void start() throws IOException {
        File flashDir = host();
        // The packages property defaults to the current directory. listFiles returns null when
        // that path is not a directory, which the loop turns into an empty array.
        File[] zips = new File(System.getProperty("packages", ".")).listFiles((dir, name) -> name.endsWith("_quickflasher.zip"));
        for (File zip : zips == null ? new File[0] : zips) {
            // Files.copy without options throws if the target already exists in the folder.
            Files.copy(zip.toPath(), new File(flashDir, zip.getName()).toPath());
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println(activity.getTitle());
        // Prints any toast raised during start, such as an error from onCreate's checks.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
        }
        ListAdapter packages = activity.getListView().getAdapter();
        for (int i = 0; i < packages.getCount(); i++) {
            System.out.println(packages.getItem(i));
        }
        // With no rows, the empty view's text is printed instead, which is "No update packages
        // found".
        if (packages.isEmpty()) {
            System.out.println(((TextView) activity.getListView().getEmptyView()).getText());
        }
    }
}
