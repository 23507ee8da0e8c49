package com.torrolix.and.quickflasher.flasher;

import android.os.Environment;

import com.torrolix.and.quickflasher.util.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class FlasherFiles
extends FileUtils {
    public static Set findFlashDirs() {
        Set storageRoots = FileUtils.listStorageRoots();
        TreeSet treeSet = new TreeSet();
        Iterator iterator = storageRoots.iterator();
        while (iterator.hasNext()) {
            File file = (File)iterator.next();
            File file2 = new File(file.getAbsolutePath() + "/quickflasher");
            if (!file2.exists()) continue;
            treeSet.add(file2);
        }
        return treeSet;
    }

    public static Collection listZipFiles(File file) {
        return FlasherFiles.listFilesWithSuffix(file, "_quickflasher.zip");
    }

    public static Collection listImageFiles(File file) {
        return FlasherFiles.listFilesWithSuffix(file, ".img");
    }

    public static Collection listScriptFiles(File file) {
        return FlasherFiles.listFilesWithSuffix(file, ".sh");
    }

    private static Collection listFilesWithSuffix(File file, String string) {
        String[] stringArray = file.list(new SuffixFilter(string));
        TreeSet treeSet = new TreeSet();
        for (String string2 : stringArray) {
            treeSet.add(new File(file.getAbsolutePath() + "/" + string2));
        }
        return treeSet;
    }

    public static Collection listFilesWithPrefix(File file, String string) {
        String[] stringArray = file.list(new PrefixSuffixFilter(string));
        TreeSet treeSet = new TreeSet();
        for (String string2 : stringArray) {
            treeSet.add(string2);
        }
        return treeSet;
    }

    public static File getFlasherDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/quickflasher");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
