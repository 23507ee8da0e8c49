/*
 * File helpers for flashing: finding quickflasher folders on storage roots, listing packages,
 * images and scripts in a directory, and creating the working folder on external storage. Listings
 * are returned as TreeSets, so they are sorted and free of duplicates.
 */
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
    /**
     * Returns only storage roots that already hold a quickflasher folder; no folder is created
     * here.
     */
    public static Set findFlashDirs() {
        Set storageRoots = FileUtils.listStorageRoots();
        TreeSet treeSet = new TreeSet();
        Iterator iterator = storageRoots.iterator();
        while (iterator.hasNext()) {
            File root = (File)iterator.next();
            File flashDir = new File(root.getAbsolutePath() + "/quickflasher");
            if (!flashDir.exists()) continue;
            treeSet.add(flashDir);
        }
        return treeSet;
    }

    public static Collection listZipFiles(File dir) {
        return FlasherFiles.listFilesWithSuffix(dir, "_quickflasher.zip");
    }

    public static Collection listImageFiles(File dir) {
        return FlasherFiles.listFilesWithSuffix(dir, ".img");
    }

    public static Collection listScriptFiles(File dir) {
        return FlasherFiles.listFilesWithSuffix(dir, ".sh");
    }

    /**
     * dir.list returns null when dir is not a readable directory, and the loop then throws a
     * NullPointerException.
     */
    private static Collection listFilesWithSuffix(File dir, String suffix) {
        String[] names = dir.list(new SuffixFilter(suffix));
        TreeSet treeSet = new TreeSet();
        for (String name : names) {
            treeSet.add(new File(dir.getAbsolutePath() + "/" + name));
        }
        return treeSet;
    }

    /**
     * Unlike the other listers, this one returns bare names rather than File objects; the filter
     * has no suffix, so only the prefix is tested.
     */
    public static Collection listFilesWithPrefix(File dir, String prefix) {
        String[] names = dir.list(new PrefixSuffixFilter(prefix));
        TreeSet treeSet = new TreeSet();
        for (String name : names) {
            treeSet.add(name);
        }
        return treeSet;
    }

    /**
     * The folder is created on first use so that callers can build tmp paths beneath it.
     */
    public static File getFlasherDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/quickflasher");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
