/*
 * Holds a location's id, display name and away flag read from the "settings" object of a JSON
 * location, and orders locations by name ignoring case.
 */
package net.lanlatra.android.appwidget.model;

import android.text.Html;

import org.json.JSONObject;

public class SimpleLocation implements Comparable<SimpleLocation> {

    private static final String LOG_TAG = SimpleLocation.class.getSimpleName();
    
    private String id;
    private String name;
    private boolean isAway;
    
    /**
     * A null source leaves every field at its default: id and name null, isAway false.
     */
    public SimpleLocation(JSONObject source) {
        if (source == null)
            return;
        
        JSONObject result = source.optJSONObject("settings");
        
        id = result.optString("id");
        // The name is HTML-unescaped once here, so getName returns plain text.
        name = Html.fromHtml(result.optString("name")).toString();
        isAway = result.optBoolean("away");
    }

    /**
     * Getters and setters are synchronized on the instance so a value written on one thread is
     * seen by readers on another.
     */
    public synchronized String getId() {
        return id;
    }
    
    public synchronized void setId(String id) {
        this.id = id;
    }
    
    public synchronized String getName() {
        return name;
    }
    
    public synchronized void setName(String name) {
        this.name = name;
    }
    
    public synchronized boolean isAway() {
        return isAway;
    }
    
    public synchronized void setIsAway(boolean isAway) {
        this.isAway = isAway;
    }
    
    /**
     * Implementation of the method of the interface "Comparable<SimpleLocation>",
     * used to sort locations ascending based on their name (case insensitive ordering).
     */
    @Override
    public int compareTo(SimpleLocation loc) {
        return this.getName().toLowerCase().compareTo(loc.getName().toLowerCase());
    }
    
    @Override
    public String toString() {
        return "Simple location [id: " + this.id + ", name: " + this.name +
                ", away: " + this.isAway + "]";
    }
    
}
