/*
 * Shared flashing pipeline for platform flashers. flash unzips a package into a temporary
 * directory named after it, collects the .img and .sh files found there, and passes both queues to
 * processNext. processNext starts one root-shell command and returns at once; the callback posts
 * back to the main thread and calls processNext again with the exit code and the growing output
 * buffer. As a result, every image is flashed before any script runs. The first nonzero code ends
 * the chain with a failure dialog, and once both queues are empty the temp directory is deleted
 * and a success dialog is shown.
 */
package com.torrolix.and.quickflasher.flasher;

import android.app.AlertDialog;
import android.content.Context;

import com.torrolix.and.quickflasher.MainActivity;
import com.torrolix.and.quickflasher.util.AppInfo;
import com.torrolix.and.quickflasher.util.FileUtils;
import com.torrolix.and.quickflasher.util.RootShell;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Properties;

public abstract class AbstractFlasher
implements Flasher {
    private static final String TAG = AbstractFlasher.class.getSimpleName();

    /**
     * The default does nothing; subclasses override it to unpack and set up their tools.
     */
    @Override
    public void prepare(Context context) throws IOException {
    }

    /**
     * True when the named entry exists under /system/usr/share; the subclasses use this to detect
     * their platform.
     */
    protected static boolean existsInSystemShare(String name) {
        return new File("/system/usr/share/" + name).exists();
    }

    /**
     * Copies a raw resource into the app's files directory as fileName and returns its absolute
     * path. An existing copy is reused, except in debuggable builds, where the file is rewritten
     * on every call so that changed resources take effect.
     */
    protected static String extractResource(int resourceId, String fileName, Context context) throws IOException {
        String path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        if (!file.exists() || AppInfo.isDebuggable(context)) {
            FileUtils.copyRawResource(context, resourceId, path);
        }
        return path;
    }

    @Override
    public final void flash(File file, AlertDialog alertDialog, MainActivity mainActivity) {
        alertDialog.setMessage("Preparing data...");
        File flasherDir = FlasherFiles.getFlasherDir();
        // The temp directory name is the package file name without its last extension, e.g.
        // a_quickflasher.zip gives tmp/a_quickflasher. A name with no dot makes lastIndexOf return
        // -1, and substring then throws.
        String tmpPath = "tmp/" + file.getName().substring(0, file.getName().lastIndexOf("."));
        File tmpDir = new File(flasherDir.getAbsolutePath() + "/" + tmpPath);
        // Files left from an earlier run are removed so that stale images or scripts are not
        // picked up.
        if (tmpDir.exists()) {
            FlasherFiles.deleteRecursively(tmpDir);
        }
        tmpDir.mkdirs();
        if (!FlasherFiles.unzip(file, tmpDir)) {
            mainActivity.showFailureDialog(file, "Could not unpack " + file.getName());
            return;
        }
        // The lists are copied into LinkedLists so processNext can pop from the front. The source
        // sets are TreeSets of File, so steps run in path order.
        LinkedList<File> images = new LinkedList<File>(FlasherFiles.listImageFiles(tmpDir));
        LinkedList<File> scripts = new LinkedList<File>(FlasherFiles.listScriptFiles(tmpDir));
        // The chain starts with exit code 0 so the first call goes ahead, and with one output
        // buffer that every later step appends to.
        this.processNext(images, scripts, file, alertDialog, mainActivity, 0, new StringBuilder().append("Output:\n"));
    }

    @Override
    public final Properties loadDescriptor(File file) {
        Properties properties = new Properties();
        try {
            String descriptor = FlasherFiles.readZipEntry(file, "descriptor.properties");
            if (descriptor != null) {
                properties.load(new ByteArrayInputStream(descriptor.getBytes()));
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        return properties;
    }

    abstract String getToolName();

    /**
     * Wraps the text in single quotes for the shell and turns each embedded quote into
     * close-quote, escaped quote, reopen, e.g. a'b becomes 'a'\''b'.
     */
    private static String shellQuote(String string) {
        return "'" + string.replace("'", "'\\''") + "'";
    }

    protected final void processNext(LinkedList<File> images, LinkedList<File> scripts, File file, AlertDialog alertDialog, MainActivity mainActivity, int exitCode, StringBuilder output) {
        // A failed step ends the chain: the collected output is shown if there is any, otherwise
        // just the exit code.
        if (exitCode != 0) {
            if (output.length() != 0) {
                mainActivity.showFailureDialog(file, output.toString());
            } else {
                mainActivity.showFailureDialog(file, exitCode + "");
            }
            return;
        }
        if (!images.isEmpty()) {
            File image = images.pop();
            String imageName = image.getName();
            alertDialog.setMessage("Processing " + imageName);
            // The partition name is the image name minus its extension, e.g. boot.img gives boot;
            // both tool arguments are quoted.
            String partition = imageName.substring(0, imageName.lastIndexOf("."));
            // The command runs asynchronously; ShellTaskCallback resumes the chain when it
            // completes.
            RootShell.runCommand(this.getToolName() + " " + AbstractFlasher.shellQuote(partition) + " " + AbstractFlasher.shellQuote(image.getAbsolutePath()), new ShellTaskCallback(this, output, images, scripts, file, alertDialog, mainActivity));
        } else if (!scripts.isEmpty()) {
            File script = scripts.pop();
            alertDialog.setMessage("Processing " + script.getName());
            // Scripts are run through sh only after the image queue is empty.
            RootShell.runCommand("sh " + AbstractFlasher.shellQuote(script.getAbsolutePath()), new ScriptTaskCallback(this, output, images, scripts, file, alertDialog, mainActivity));
        } else {
            // Both queues are empty here, so the temp directory is removed before success is
            // reported.
            alertDialog.dismiss();
            File flasherDir = FlasherFiles.getFlasherDir();
            String tmpPath = "tmp/" + file.getName().substring(0, file.getName().lastIndexOf("."));
            File tmpDir = new File(flasherDir.getAbsolutePath() + "/" + tmpPath);
            if (tmpDir.exists()) {
                FlasherFiles.deleteRecursively(tmpDir);
            }
            output.append("\nDone!");
            mainActivity.showSuccessDialog(file, output);
        }
    }
}
