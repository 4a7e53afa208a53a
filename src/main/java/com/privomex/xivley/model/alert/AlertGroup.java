/*
 * Holds a label, code, description and list of AlertRange bounds, set only through the
 * constructor, which stores the given list without copying it.
 */
package com.privomex.xivley.model.alert;

import java.util.List;

public class AlertGroup
{
    private String label;
    private String code;
    private String description;
    private List<AlertRange> ranges;

    public AlertGroup(String label, String code, String description, List<AlertRange> ranges)
    {
        this.label = label;
        this.code = code;
        this.description = description;
        this.ranges = ranges;
    }
}
