package net.lanlatra.android.appwidget;

import java.util.Map;

import net.lanlatra.android.appwidget.model.SimpleLocation;

/**
 * What LocationWidgetConfigure hands to its next instance across a configuration change.
 */
class LocationWidgetState {
    LoadLocationsTask locationsTask;
    /**
     * Null while the locations are not loaded, as LocationRowListener checks.
     */
    Map<String, SimpleLocation> locations;
    String selectedLocationId;
    String selectedLocationName;
    int intervalIndex;
}
