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

    @Override
    public void prepare(Context context) throws IOException {
    }

    protected static boolean existsInSystemShare(String string) {
        return new File("/system/usr/share/" + string).exists();
    }

    protected static String extractResource(int n, String string, Context context) throws IOException {
        String string2 = context.getFilesDir().getAbsolutePath() + "/" + string;
        File file = new File(string2);
        if (!file.exists() || AppInfo.isDebuggable(context)) {
            FileUtils.copyRawResource(context, n, string2);
        }
        return string2;
    }

    @Override
    public final void flash(File file, AlertDialog alertDialog, MainActivity mainActivity) {
        alertDialog.setMessage("Preparing data...");
        File file3 = FlasherFiles.getFlasherDir();
        String string = "tmp/" + file.getName().substring(0, file.getName().lastIndexOf("."));
        File file4 = new File(file3.getAbsolutePath() + "/" + string);
        if (file4.exists()) {
            FlasherFiles.deleteRecursively(file4);
        }
        file4.mkdirs();
        if (!FlasherFiles.unzip(file, file4)) {
            mainActivity.showFailureDialog(file, "Could not unpack " + file.getName());
            return;
        }
        LinkedList<File> linkedList = new LinkedList<File>(FlasherFiles.listImageFiles(file4));
        LinkedList<File> linkedList2 = new LinkedList<File>(FlasherFiles.listScriptFiles(file4));
        this.processNext(linkedList, linkedList2, file, alertDialog, mainActivity, 0, new StringBuilder().append("Output:\n"));
    }

    @Override
    public final Properties loadDescriptor(File file) {
        Properties properties = new Properties();
        try {
            String string = FlasherFiles.readZipEntry(file, "descriptor.properties");
            if (string != null) {
                properties.load(new ByteArrayInputStream(string.getBytes()));
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        return properties;
    }

    abstract String getToolName();

    private static String shellQuote(String string) {
        return "'" + string.replace("'", "'\\''") + "'";
    }

    protected final void processNext(LinkedList<File> linkedList, LinkedList<File> linkedList2, File file, AlertDialog alertDialog, MainActivity mainActivity, int n, StringBuilder stringBuilder) {
        if (n != 0) {
            if (stringBuilder.length() != 0) {
                mainActivity.showFailureDialog(file, stringBuilder.toString());
            } else {
                mainActivity.showFailureDialog(file, n + "");
            }
            return;
        }
        if (!linkedList.isEmpty()) {
            File file2 = linkedList.pop();
            String string2 = file2.getName();
            alertDialog.setMessage("Processing " + string2);
            String string3 = string2.substring(0, string2.lastIndexOf("."));
            RootShell.runCommand(this.getToolName() + " " + AbstractFlasher.shellQuote(string3) + " " + AbstractFlasher.shellQuote(file2.getAbsolutePath()), new ShellTaskCallback(this, stringBuilder, linkedList, linkedList2, file, alertDialog, mainActivity));
        } else if (!linkedList2.isEmpty()) {
            File file3 = linkedList2.pop();
            alertDialog.setMessage("Processing " + file3.getName());
            RootShell.runCommand("sh " + AbstractFlasher.shellQuote(file3.getAbsolutePath()), new ScriptTaskCallback(this, stringBuilder, linkedList, linkedList2, file, alertDialog, mainActivity));
        } else {
            alertDialog.dismiss();
            File file4 = FlasherFiles.getFlasherDir();
            String string4 = "tmp/" + file.getName().substring(0, file.getName().lastIndexOf("."));
            File file5 = new File(file4.getAbsolutePath() + "/" + string4);
            if (file5.exists()) {
                FlasherFiles.deleteRecursively(file5);
            }
            stringBuilder.append("\nDone!");
            mainActivity.showSuccessDialog(file, stringBuilder);
        }
    }
}
