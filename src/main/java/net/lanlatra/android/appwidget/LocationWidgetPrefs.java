package net.lanlatra.android.appwidget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What one location widget shows: the id and last known name of its location, kept under the
 * widget's id. A widget with no location id is still being configured.
 */
public class LocationWidgetPrefs {

    private final SharedPreferences prefs;
    private final String idKey;
    private final String nameKey;

    /**
     * Keys end in the widget id, so each widget keeps its own pair in the shared file. Widget 7
     * uses locationId_7 and locationName_7.
     */
    public LocationWidgetPrefs(Context context, int appWidgetId) {
        prefs = context.getSharedPreferences("location_widgets", Context.MODE_PRIVATE);
        idKey = "locationId_" + appWidgetId;
        nameKey = "locationName_" + appWidgetId;
    }

    public String getLocationId() {
        return prefs.getString(idKey, null);
    }

    /**
     * apply() writes to disk in the background. A null id removes the key.
     */
    public void setLocationId(String locationId) {
        prefs.edit().putString(idKey, locationId).apply();
    }

    public String getLocationName() {
        return prefs.getString(nameKey, null);
    }

    public void setLocationName(String locationName) {
        prefs.edit().putString(nameKey, locationName).apply();
    }

    /**
     * Both keys go in one edit.
     */
    public void clear() {
        prefs.edit().remove(idKey).remove(nameKey).apply();
    }
}
