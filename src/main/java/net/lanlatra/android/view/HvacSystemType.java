package net.lanlatra.android.view;

/**
 * The system a thermostat controls, as the settings screen names it.
 */
enum HvacSystemType {
    HEATING("Heating"),
    AIR_CONDITIONING("Air Conditioning"),
    BOTH("Heating and Air Conditioning");

    /**
     * Shown as written; these labels are not string resources and are not translated.
     */
    final String label;

    HvacSystemType(String label) {
        this.label = label;
    }
}
