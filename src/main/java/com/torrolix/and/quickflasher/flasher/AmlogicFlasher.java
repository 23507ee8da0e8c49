/*
 * Flasher for devices marked by qf_aml in the system share directory. prepare unpacks four raw
 * tool resources into the files directory and keeps the path of one of them as the command
 * processNext runs for each image. It then sets permissions on every file there whose name matches
 * t_*.
 */
package com.torrolix.and.quickflasher.flasher;

import android.content.Context;

import com.torrolix.and.quickflasher.R;
import com.torrolix.and.quickflasher.util.RootShell;

import java.io.IOException;

public final class AmlogicFlasher
extends AbstractFlasher {
    /**
     * Null until prepare runs; getToolName returns it as it is.
     */
    private String toolPath;

    public static boolean isAvailable() {
        return AbstractFlasher.existsInSystemShare("qf_aml");
    }

    @Override
    public final void prepare(Context context) throws IOException {
        super.prepare(context);
        AbstractFlasher.extractResource(R.raw.aml_nd, "t_nd", context);
        AbstractFlasher.extractResource(R.raw.aml_nw, "t_nw", context);
        AbstractFlasher.extractResource(R.raw.aml_fe, "t_fe", context);
        this.toolPath = AbstractFlasher.extractResource(R.raw.aml_fi, "t_fia", context);
        RootShell.setPermissions(context.getFilesDir().getAbsolutePath(), "t_*");
    }

    @Override
    final String getToolName() {
        return this.toolPath;
    }
}
