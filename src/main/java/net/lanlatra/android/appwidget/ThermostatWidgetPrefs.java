package net.lanlatra.android.appwidget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What one thermostat widget shows: the uuid and last known name of its thermostat, kept under the
 * widget's id. A widget with no uuid is still being configured.
 */
public class ThermostatWidgetPrefs {

    private final SharedPreferences prefs;
    private final String uuidKey;
    private final String nameKey;

    /**
     * Keys end in the widget id, so each widget keeps its own pair in the shared file. Widget 7
     * uses uuid_7 and name_7.
     */
    public ThermostatWidgetPrefs(Context context, int appWidgetId) {
        prefs = context.getSharedPreferences("thermostat_widgets", Context.MODE_PRIVATE);
        uuidKey = "uuid_" + appWidgetId;
        nameKey = "name_" + appWidgetId;
    }

    public String getUuid() {
        return prefs.getString(uuidKey, null);
    }

    /**
     * apply() writes to disk in the background. A null uuid removes the key.
     */
    public void setUuid(String uuid) {
        prefs.edit().putString(uuidKey, uuid).apply();
    }

    public String getName() {
        return prefs.getString(nameKey, null);
    }

    public void setName(String name) {
        prefs.edit().putString(nameKey, name).apply();
    }

    /**
     * Both keys go in one edit.
     */
    public void clear() {
        prefs.edit().remove(uuidKey).remove(nameKey).apply();
    }
}
