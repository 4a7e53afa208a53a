/*
 * Minimum and maximum bounds fixed at construction; boxed, so either may be null.
 */
package com.privomex.xivley.model.alert;

public class AlertRange
{
    private Integer minValue;
    private Integer maxValue;

    public AlertRange(Integer minValue, Integer maxValue)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
