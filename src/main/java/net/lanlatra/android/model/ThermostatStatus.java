/*
 * Keeps one in-progress flag per thermostat setting, so a caller can mark a setting as busy while
 * a change is underway and another thread can check it. The flags are volatile, so a write is
 * visible to later reads on any thread.
 */
package net.lanlatra.android.model;

/**
 * Tracks which thermostat settings are currently being processed.
 */
public final class ThermostatStatus {

    /**
     * All flags start false, so every setting reads as idle until it is marked.
     */
    private volatile boolean isProcessingTarget;
    private volatile boolean isProcessingHold;
    private volatile boolean isProcessingMode;
    private volatile boolean isProcessingFan;

    /**
     * SCHEDULE has no flag: setProcessing ignores it and isProcessing always reports false for it.
     */
    public enum Setting {
        TARGET,
        HOLD,
        FAN,
        MODE,
        SCHEDULE
    }

    public boolean isProcessing(Setting setting) {
        boolean processing = false;
        switch (setting) {
            case TARGET:
                processing = isProcessingTarget;
                break;
            case HOLD:
                processing = isProcessingHold;
                break;
            case FAN:
                processing = isProcessingFan;
                break;
            case MODE:
                processing = isProcessingMode;
                break;
            default:
                break;
        }
        return processing;
    }

    public void setProcessing(Setting setting, boolean processing) {
        switch (setting) {
            case TARGET:
                isProcessingTarget = processing;
                break;
            case HOLD:
                isProcessingHold = processing;
                break;
            case FAN:
                isProcessingFan = processing;
                break;
            case MODE:
                isProcessingMode = processing;
                break;
            default:
                break;
        }
    }
}
