package com.torrolix.and.quickflasher.flasher;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixSuffixFilter
implements FilenameFilter {
    final String prefix;
    final String suffix;

    PrefixSuffixFilter(String string) {
        this.prefix = string;
        this.suffix = null;
    }

    @Override
    public final boolean accept(File file, String string) {
        return (this.prefix == null || string.startsWith(this.prefix)) && (this.suffix == null || string.endsWith(this.suffix));
    }
}
