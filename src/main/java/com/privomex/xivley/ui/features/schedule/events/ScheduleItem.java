/*
 * Serializable schedule item pairing a text label with a minute count, readable only through
 * getters.
 */
package com.privomex.xivley.ui.features.schedule.events;

import java.io.Serializable;

public class ScheduleItem implements Serializable {
    private String label;
    private int minutes;

    public String getLabel() { return label; }
    public int getMinutes() { return minutes; }
}
