/*
 * Flasher for devices that have a qf_rk marker in the system share directory or a tool binary
 * under /system/bin. prepare unpacks one raw resource as the image tool, keeps its path as the
 * command processNext runs for each image, and sets permissions on files matching flash* in the
 * files directory.
 */
package com.torrolix.and.quickflasher.flasher;

import android.content.Context;

import com.torrolix.and.quickflasher.R;
import com.torrolix.and.quickflasher.util.RootShell;

import java.io.File;
import java.io.IOException;

public final class RockchipFlasher
extends AbstractFlasher {
    private String toolPath;

    /**
     * The name is built at class load by reversing a literal.
     */
    public static final String FLASH_IMAGE_NAME = new StringBuilder("egami_hsalf").reverse().toString();

    public static final String FLASH_IMAGE_PATH = "/system/bin/" + FLASH_IMAGE_NAME;

    @Override
    final String getToolName() {
        return this.toolPath;
    }

    public static boolean isAvailable() {
        return AbstractFlasher.existsInSystemShare("qf_rk") || new File(FLASH_IMAGE_PATH).exists();
    }

    @Override
    public final void prepare(Context context) throws IOException {
        super.prepare(context);
        this.toolPath = AbstractFlasher.extractResource(R.raw.rk_fi, "flash_image", context);
        RootShell.setPermissions(context.getFilesDir().getAbsolutePath(), "flash*");
    }
}
