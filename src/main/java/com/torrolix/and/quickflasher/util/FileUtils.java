/*
 * Static file helpers that copy a raw resource to a path, find readable storage roots, delete a
 * directory tree, and read or extract ZIP archives. Both ZIP methods stream entries with
 * ZipInputStream and a 1024-byte buffer. readZipEntry returns one entry's text or null. unzip
 * writes every entry under a destination and returns true only if the whole archive was read
 * without an IOException. The storage scan and the ZIP methods log or print their errors instead
 * of throwing them, whereas copyRawResource lets IOException reach the caller.
 */
package com.torrolix.and.quickflasher.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();


    /**
     * Copies the resource in a single read and write, using a buffer sized by available(). Both
     * streams are closed in finally, input first, even when a step throws.
     */
    public static void copyRawResource(Context c, int id, String filePath) throws IOException {
        FileOutputStream out = null;
        InputStream in = null;
        try {
            in = c.getResources().openRawResource(id);
            out = new FileOutputStream(filePath);

            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            out.write(buffer);
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Gets a set of connected storage devices, including sdcards and usb storage
     */
    public static Set listStorageRoots() {
        /* Build a list of storage directories. */
        final Set volumeDirs = new TreeSet();
        // Primary external storage is considered only when it is mounted read-write or read-only.
        // Otherwise only the USB path below can add entries.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

            final File external = Environment
                    .getExternalStorageDirectory();
            final String parentPath = external.getParent();
            // The parent of the primary storage directory is scanned for siblings. A sibling
            // counts only if it is a readable directory with at least one child.
            if (parentPath != null) {
                /* Add the primary external storage device. */ //Can be internal
                volumeDirs.add(external);

                /* Obtain a list of directories in the parent
                path. */
                final File[] candidates = new File(parentPath).listFiles();
                // listFiles returns null when the parent cannot be listed, and in that case the
                // loop runs over an empty array and adds nothing.
                for (File candidate : candidates == null ? new File[0] : candidates)
                    if (candidate.isDirectory() && candidate.canRead()
                            && candidate.listFiles().length > 0)
                        volumeDirs.add(candidate);
            }
        }

        // USB storage is searched two levels down: each readable directory under /mnt/usb_storage/
        // contributes its readable subdirectories, but not itself.
        final File storageRoot = new File("/mnt/usb_storage/");
        if (storageRoot.exists() && storageRoot.isDirectory()) {
            try {
                for (File dir : storageRoot.listFiles()) {
                    if (dir.canRead() && dir.isDirectory()) {
                        try {
                            for (File subdir : dir.listFiles()) {
                                if (subdir.canRead()
                                        && subdir.isDirectory()) {
                                    volumeDirs.add(subdir);
                                }
                            }
                        } catch (Exception err) {
                            // A failure inside one USB directory is logged, and the scan moves on
                            // to the next directory.
                            Log.e(TAG, "", err);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }

        // The TreeSet orders the Files by path and drops any directory added twice, such as the
        // primary storage when it also appears among its parent's children.
        return volumeDirs;

    }


    /**
     * Deletes children depth-first and then the directory itself. A path that is not a directory,
     * such as a plain file, is left untouched.
     */
    public static void deleteRecursively(File rootPath) {
        if (rootPath.isDirectory()) {
            String[] children = rootPath.list();

            for (int i = 0; i < children.length; i++) {
                File child = new File(rootPath, children[i]);

                if (child.isDirectory()) {
                    deleteRecursively(child);
                    child.delete();
                } else {
                    child.delete();
                }
            }

            rootPath.delete();
        }
    }


    /**
     * Scans entries in archive order and stops at the first whose name equals entryName exactly.
     * Returns null if no entry matches or an IOException occurs.
     */
    public static String readZipEntry(File file, String entryName) {
        String zipfile = file.toString();
        String entryFound = null;

        try {
            FileInputStream fileInput = new FileInputStream(zipfile);

            ZipInputStream zipInput = new ZipInputStream(
                    new BufferedInputStream(fileInput));

            ZipEntry entry = null;
            // entryFound becomes non-null after the first match, which ends the loop without
            // reading any further entries.
            while (entryFound == null && (entry = zipInput.getNextEntry()) != null) {
                byte[] buffer = new byte[1024];
                int count;

                // write out the entries content to a string buffer
                if (entryName.equals(entry.getName())) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    while ((count = zipInput.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                    // The bytes are turned into a String using the platform default charset.
                    entryFound = out.toString();
                    zipInput.closeEntry();
                }
            }

            zipInput.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return entryFound;
    }

    /**
     * success becomes true only after the last entry is written. An IOException partway through
     * leaves the earlier files on disk but returns false.
     */
    public static boolean unzip(File file, File dest) {
        String zipfile = file.toString();
        boolean success = false;
        try {
            FileInputStream fileInput = new FileInputStream(zipfile);

            ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(fileInput));

            ZipEntry entry = null;
            while ((entry = zipInput.getNextEntry()) != null) {
                byte[] buffer = new byte[1024];
                int count;

                String entryName = entry.getName();
                // skip entries that would be written outside the destination directory
                File target = new File(dest, entryName);
                // Canonical paths resolve .. segments, so an entry like ../x.txt lands outside
                // dest, fails the prefix test and is skipped. The trailing separator also rejects
                // sibling paths such as dest-other.
                if (!target.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                    zipInput.closeEntry();
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    zipInput.closeEntry();
                    continue;
                }
                // Parent directories are created here for files whose directory entries are absent
                // from the archive or come later in it.
                target.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(dest + "/" + entryName);

                while ((count = zipInput.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }

                out.close();
                zipInput.closeEntry();
            }

            zipInput.close();
            success = true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

}
