/*
 * Drives MainActivity under Robolectric the way a user would: tapping a list row, clicking dialog
 * buttons and picking menu items, against zip packages written into the flash folder. Setup
 * prepares storage and the package signature through Start.host. Flash tests build a package,
 * confirm it, then poll canFinish while idling the main looper so that the flasher's results can
 * post back. Assertions read the latest dialog, toast and log, and the files under the app's files
 * directory.
 */
package com.torrolix.and.quickflasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.torrolix.and.quickflasher.util.exception.ErrorMessages;
import com.torrolix.and.quickflasher.util.exception.ErrorReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The quickflasher folder in emulated storage, recreated by host before each test.
     */
    private File flashDir;

    @Before
    public void setUp() {
        flashDir = Start.host();
    }

    /** A package NAME_quickflasher.zip in quickflasher/, of entries given as name, content, name, content... */
    private void pack(String name, String... entries) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(flashDir, name + "_quickflasher.zip")))) {
            // Entries are read in name-and-content pairs, so the index steps by 2. For example
            // ("a.sh", "true\n", "b.sh", "x") gives two entries, and an odd count would fail on
            // entries[i + 1]. A name ending in "/" with empty content makes a directory entry.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes());
            }
        }
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so dialogs and toasts posted from callbacks
        // show up before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Starts the app, taps its only package and confirms: the flash is then running. */
    private MainActivity startFlash(String... entries) throws IOException {
        pack("update", entries);
        return flashFirst();
    }

    private static MainActivity flashFirst() {
        // Taps row 0 and then confirms with the positive button of the latest dialog, which at
        // that point is the confirmation.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getListView()).performItemClick(0);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    private static void waitForEnd(MainActivity activity) throws InterruptedException {
        // Waits at most 200 × 50 ms, about 10 s. Idling on each turn lets results posted to the
        // main thread run and clear the flag.
        for (int i = 0; i < 200 && !activity.canFinish(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("the flash ends", activity.canFinish());
    }

    private static String message() {
        // After a flash ends, the latest dialog is the success or failure dialog, so this returns
        // the flash output.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startListsPackages() throws IOException {
        pack("first");
        pack("second");
        ListAdapter packages = Robolectric.setupActivity(MainActivity.class).getListView().getAdapter();
        assertEquals(2, packages.getCount());
        assertEquals("first_quickflasher.zip", packages.getItem(0));
        assertEquals("second_quickflasher.zip", packages.getItem(1));
        // No toast means the start raised no error the user sees, such as a missing root.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithoutPackagesSaysSo() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getListView().getAdapter().isEmpty());
        // With no packages the adapter is empty, so the empty view added in onCreate is the one
        // shown.
        assertEquals(android.view.View.VISIBLE, activity.getListView().getEmptyView().getVisibility());
    }

    @Test
    public void flashesRockchipPackage() throws Exception {
        // The package holds a descriptor, a directory entry with a file under it, an image and a
        // script. The expected output names boot.img written to boot, then the script's echo, and
        // ends with Done!.
        MainActivity activity = startFlash("descriptor.properties", "platform=Rockchip Universal\n",
                "extras/", "", "extras/notes.txt", "notes", "boot.img", "BOOT", "after.sh", "echo script ran\n");
        waitForEnd(activity);
        // The prepared flash_image tool in the files directory must not be writable by others.
        assertFalse(Files.getPosixFilePermissions(new File(activity.getFilesDir(), "flash_image").toPath())
                .contains(PosixFilePermission.OTHERS_WRITE));
        String output = message();
        assertTrue(output, output.matches("(?s)Output:\nrk flash: wrote boot.img to boot\n.*script ran\n.*\nDone!"));
        assertEquals("BOOT", new String(Files.readAllBytes(new File(activity.getFilesDir(), "partitions/boot").toPath())));
        // The package's extraction folder under tmp is expected to be gone once the flash ends.
        assertFalse(new File(flashDir, "tmp/update_quickflasher").exists());
    }

    @Test
    public void flashesAmlogicPackage() throws Exception {
        // Same path with the other platform value: logo.img is expected in partitions/logo.
        MainActivity activity = startFlash("descriptor.properties", "platform=Amlogic Universal\n", "logo.img", "LOGO");
        waitForEnd(activity);
        assertTrue(message(), message().contains("aml flash: wrote logo.img to logo"));
        assertEquals("LOGO", new String(Files.readAllBytes(new File(activity.getFilesDir(), "partitions/logo").toPath())));
    }

    @Test
    public void failedStepShowsItsOutputAndStops() throws Exception {
        // a.sh prints and exits with 1, so b.sh must never run; the output should hold a.sh's line
        // without b.sh's line or Done!.
        MainActivity activity = startFlash("descriptor.properties", "platform=Rockchip Universal\n",
                "a.sh", "echo broken\nexit 1\n", "b.sh", "echo second ran\n");
        waitForEnd(activity);
        // The extra wait after the flag clears gives any later step time to write its output, so
        // the negative checks would catch it if it ran.
        Thread.sleep(500);
        idle();
        assertTrue(message(), message().contains("broken"));
        assertFalse(message(), message().contains("second ran"));
        assertFalse(message(), message().contains("Done!"));
    }

    @Test
    public void truncatedPackageIsNotFlashed() throws Exception {
        pack("update", "descriptor.properties", "platform=Rockchip Universal\n", "boot.img", "BOOT");
        File zip = new File(flashDir, "update_quickflasher.zip");
        byte[] bytes = Files.readAllBytes(zip.toPath());
        // Cuts the zip 10 bytes past the first occurrence of "boot.img". ISO-8859-1 maps each byte
        // to one char, so the string index equals the byte offset, and boot.img's data ends
        // incomplete.
        Files.write(zip.toPath(), Arrays.copyOf(bytes, new String(bytes, "ISO-8859-1").indexOf("boot.img") + 10));
        MainActivity activity = flashFirst();
        waitForEnd(activity);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().endsWith("failed"));
        // Nothing may reach the partition when the package is cut short.
        assertFalse(new File(activity.getFilesDir(), "partitions/boot").exists());
    }

    @Test
    public void packageWithoutPlatformIsRefused() throws IOException {
        pack("bare", "boot.img", "BOOT");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getListView()).performItemClick(0);
        // The NO_FLASHER text is expected as a toast formatted through R.string.q3, with no dialog
        // opened.
        assertEquals(activity.getString(R.string.q3, ErrorMessages.describe(ErrorMessages.NO_FLASHER)),
                ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void errorUserNeedNotSeeIsLoggedNotShown() {
        Robolectric.setupActivity(MainActivity.class);
        // Code 99 has no description, so nothing is shown; it only appears in the log under the
        // ErrorDetail tag.
        ErrorReporter.raise(99, "internal");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("ErrorDetail").get(0).msg.contains("99 internal"));
    }

    @Test
    public void rebootReachesTheDevice() throws Exception {
        // Requires PATH to begin with the stubs/bin directory, so the reboot run by the Reboot
        // button resolves there. The test then looks for its output in the CommandRunner log.
        assertTrue("reboot must be the stand-in", System.getenv("PATH").startsWith(new File("stubs/bin").getAbsolutePath()));
        MainActivity activity = startFlash("descriptor.properties", "platform=Rockchip Universal\n", "a.sh", "true\n");
        waitForEnd(activity);
        // On the success dialog the negative button is Reboot.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowLog.getLogsForTag("CommandRunner").stream().anyMatch(log -> log.msg.contains("the device restarts")));
    }

    @Test
    public void contactSendsTheVersion() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Menu item 1 is About. Its dialog's view is the Contact button, whose click should start
        // a send intent whose text holds the version.
        shadowOf(activity).clickMenuItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("1.0"));
    }

    @Test
    public void exitFinishesButNotWhileFlashing() throws Exception {
        // The script sleeps 2 s, so the flash is still running when Exit is confirmed. The
        // activity must stay open and show the running-flash toast, and it may finish only after
        // the flash ends.
        MainActivity activity = startFlash("descriptor.properties", "platform=Rockchip Universal\n", "a.sh", "sleep 2\n");
        shadowOf(activity).clickMenuItem(2);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("flash is running"));
        waitForEnd(activity);
        shadowOf(activity).clickMenuItem(2);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
