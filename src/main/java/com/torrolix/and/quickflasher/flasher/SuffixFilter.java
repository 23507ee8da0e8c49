package com.torrolix.and.quickflasher.flasher;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter
implements FilenameFilter {
    final String suffix;

    SuffixFilter(String string) {
        this.suffix = string;
    }

    @Override
    public final boolean accept(File file, String string) {
        return string.endsWith(this.suffix);
    }
}
