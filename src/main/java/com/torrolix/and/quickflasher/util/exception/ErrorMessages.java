/*
 * Maps the three known error codes to text meant for the user. Any other code gets null, which
 * ErrorDetail.isUserVisible reads as an error the user need not see.
 */
package com.torrolix.and.quickflasher.util.exception;

public final class ErrorMessages {
    public static final int NO_ROOT = 1;
    public static final int NO_FLASHER = 2;
    public static final int TOOLS_NOT_PREPARED = 3;

    public static String describe(int code) {
        switch (code) {
            case NO_ROOT:
                return "root access is not available";
            case NO_FLASHER:
                return "no flasher can take this package";
            case TOOLS_NOT_PREPARED:
                return "the flash tools could not be prepared";
            default:
                return null;
        }
    }
}
