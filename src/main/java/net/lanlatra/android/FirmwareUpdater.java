package net.lanlatra.android;

/**
 * The thermostats' firmware checks: when each thermostat was last offered an update, kept in the
 * saved preferences, and the screen told of an update's progress.
 */
public class FirmwareUpdater {
    /**
     * Times are kept per thermostat uuid in the saved preferences; 0 means never checked.
     */
    private final AppData prefs;
    /**
     * setCallback replaces any earlier callback.
     */
    private Object callback;

    public FirmwareUpdater(AppData prefs) {
        this.prefs = prefs;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public long getLastFirmwareCheck(String uuid) {
        return prefs.getLastFirmwareCheck(uuid);
    }

    public void setLastFirmwareCheck(String uuid, long time) {
        prefs.setLastFirmwareCheck(uuid, time);
    }
}
