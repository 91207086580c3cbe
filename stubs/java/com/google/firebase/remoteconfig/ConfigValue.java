// Stand-in for Firebase Remote Config: a string value read as the type asked for; a malformed number or boolean throws
// IllegalArgumentException.
package com.google.firebase.remoteconfig;

import java.util.Locale;

/**
 * Unlike the Remote Config library, the source is only reported: a static-source value here is
 * parsed, not read as 0, false or empty.
 */
final class ConfigValue implements FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    ConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    @Override
    public long asLong() {
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
        }
    }

    @Override
    public double asDouble() {
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a double.", e);
        }
    }

    @Override
    public String asString() {
        return value;
    }

    @Override
    public boolean asBoolean() {
        switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "1": case "true": case "t": case "yes": case "y": case "on":
                return true;
            case "0": case "false": case "f": case "no": case "n": case "off": case "":
                return false;
            default:
                throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
        }
    }

    @Override
    public int getSource() {
        return source;
    }
}
