package com.torrolix.and.quickflasher.flasher;

public final class FlasherFactory {
    public static Flasher createFlasher(String string) {
        if (string != null) {
            if ("Amlogic Universal".equals(string)) {
                return new AmlogicFlasher();
            }
            if ("Rockchip Universal".equals(string)) {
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
