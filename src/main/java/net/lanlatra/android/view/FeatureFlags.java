package net.lanlatra.android.view;

/**
 * Rows of the thermostat settings screen that this build shows.
 */
class FeatureFlags {
    /**
     * static final, so checks on these flags are constant for the whole build.
     */
    static final boolean renameEnabled = true;
    static final boolean configurationEnabled = true;
}
