/*
 * Chooses a flasher. An exact platform name match wins; otherwise detection picks the first
 * platform whose marker files exist, checking Rockchip before Amlogic. Null means no flasher
 * applies.
 */
package com.torrolix.and.quickflasher.flasher;

public final class FlasherFactory {
    public static Flasher createFlasher(String platform) {
        // A null or unrecognised name falls through to device detection.
        if (platform != null) {
            if ("Amlogic Universal".equals(platform)) {
                return new AmlogicFlasher();
            }
            if ("Rockchip Universal".equals(platform)) {
                return new RockchipFlasher();
            }
        }
        if (RockchipFlasher.isAvailable()) {
            return new RockchipFlasher();
        }
        if (AmlogicFlasher.isAvailable()) {
            return new AmlogicFlasher();
        }
        return null;
    }
}
