/*
 * Gson model of one alert: a boxed type code and an acknowledged flag that can be set locally.
 */
package com.privomex.xivley.model.alert;

import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;

public class Alert extends BaseModel implements Serializable
{
    @SerializedName("alertType")
    private Integer alertType;

    @SerializedName("isAcknowledged")
    private boolean acknowledged;

    public Integer getAlertType()
    {
        return alertType;
    }

    public boolean isAcknowledged()
    {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged)
    {
        this.acknowledged = acknowledged;
    }
}
