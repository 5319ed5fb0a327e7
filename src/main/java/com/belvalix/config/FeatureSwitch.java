package com.belvalix.config;

/**
 * Switches the SDK's optional parts; the host may switch them off.
 */
public class FeatureSwitch {
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
