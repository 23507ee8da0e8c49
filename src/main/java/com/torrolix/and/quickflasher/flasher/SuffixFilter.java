/*
 * Filename filter that accepts names ending with the given suffix. The match is case-sensitive, so
 * .IMG does not match .img.
 */
package com.torrolix.and.quickflasher.flasher;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter
implements FilenameFilter {
    final String suffix;

    SuffixFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(this.suffix);
    }
}
