package com.privomex.xivley.util;

import java.io.Serializable;

/**
 * One SignalR push for a device: the hub calls the device id's method with the changed property's
 * name and its new value, both as text (e.g. "currenttemp", "72.5"). It is posted on the EventBus
 * and handed to the widget as a Serializable extra.
 */
public class SignalRModel implements Serializable {
    /**
     * All fields are final and are Strings, so the object can be passed as a Serializable extra
     * without change.
     */
    private final String deviceId;
    private final String propertyName;
    /**
     * Kept as text; readers must parse it, e.g. "72.5" as a number.
     */
    private final String propertyValue;

    public SignalRModel(String deviceId, String propertyName, String propertyValue) {
        this.deviceId = deviceId;
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }
}
