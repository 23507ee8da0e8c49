/*
 * Contract for a platform flasher: prepare its tools, read a package's descriptor properties, and
 * flash a package while showing progress in a dialog and reporting the result to the activity.
 */
package com.torrolix.and.quickflasher.flasher;

import android.app.AlertDialog;
import android.content.Context;

import com.torrolix.and.quickflasher.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public interface Flasher { 
    void flash(File file, AlertDialog alertDialog, MainActivity mainActivity);

    Properties loadDescriptor(File file);

    void prepare(Context context) throws IOException;
}
