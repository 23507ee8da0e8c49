/*
 * Filename filter that accepts a name only if it starts with the prefix and ends with the suffix,
 * where a null part matches anything. The constructor always leaves the suffix null.
 */
package com.torrolix.and.quickflasher.flasher;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixSuffixFilter
implements FilenameFilter {
    final String prefix;
    final String suffix;

    PrefixSuffixFilter(String prefix) {
        this.prefix = prefix;
        this.suffix = null;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return (this.prefix == null || name.startsWith(this.prefix)) && (this.suffix == null || name.endsWith(this.suffix));
    }
}
