/*
 * Gson model of one alert type's setting: a numeric type, an enabled flag that can be toggled
 * locally, and a name.
 */
package com.privomex.xivley.model.alert;

import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;

public class AlertSettings extends BaseModel implements Serializable
{
    @SerializedName("alerttype")
    private int alertType;

    @SerializedName("isenabled")
    private boolean enabled;

    /**
     * Stays "" when the JSON has no "name", because the implicit constructor runs this
     * initializer.
     */
    @SerializedName("name")
    private String name = ""; // Default value

    public int getAlertType()
    {
        return alertType;
    }

    public String getName()
    {
        return name;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean isEnabled)
    {
        enabled = isEnabled;
    }
}
