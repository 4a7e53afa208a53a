/*
 * Holds the display state of one thermostat for data binding. bind copies values from a Thermostat
 * into fields, and getters expose them to the layout. After bind, and after setters that touch the
 * system mode, auto mode, output state or emergency-heat flag, updateHvacMode runs. It turns the
 * output-status string and system mode into a mode label and a status color through setModeLabel
 * and setModeColor. Setters that call notifyPropertyChanged refresh bound views, while the plain
 * setters only change the field.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.util2.TemperatureConverter;
import com.luxproducts.homecomfort.thermostat.R;

public class ThermostatViewModel extends BaseObservable {

    private String deviceId;

    private String temperature;


    private String targetTemperature;

    private String systemState;

    private String modeLabel;

    private int holdType;

    private int fanMode;

    private int unit;

    private String schedule;

    private int stageCount;

    private String statusMessage;

    private int coolSetpoint;

    private int heatSetpoint;

    private String subtitle;

    private String title;

    private int fanSpeed;

    private int rangeSetting;

    private int systemMode;
    private String humidityText = "";
    private boolean humidityEnabled;

    private boolean emergencyHeat;

    private boolean busy;

    private Boolean available;

    private String lastConnectedAt;
    private Context context;


    private boolean autoMode;

    private int statusColor;
    private Thermostat device;
    private String deviceName;
    private int deadband;
    private String address;
    private String firmwareVersion;

    /**
     * Context is stored before bind runs, because bind and updateHvacMode read strings and colors
     * from it.
     */
    public ThermostatViewModel(Thermostat device, Context context) {
        this.context = context;
        this.device = device;
        bind(device);
    }

    public void bind(Thermostat device) {
        this.device = device;
        this.deviceId = device.getId();
        // The current temperature is rounded for the device's unit, while the target temperature
        // is shown as reported.
        this.temperature = TemperatureConverter.roundForUnit(device.getCurrentTemp(), device.getTempFormat()) + "";
        this.targetTemperature = device.getDesiredTemp() + "";
        this.unit = device.getTempFormat();
        this.available = device.isOnline();
        this.systemMode = device.getSystemMode();
        this.fanMode = device.getRunMode();
        this.deviceName = device.getLastConnected();
        this.schedule = device.getDisplayName();
        // Going through the setter also notifies observers of the status message.
        setStatusMessage(device.getScheduledTemp() + "");
        this.coolSetpoint = device.getFanCycle();
        this.heatSetpoint = device.getLock();
        this.deadband = device.getTimeSecondsOffset();
        this.stageCount = device.getDeviceModel();
        this.rangeSetting = device.getMode();
        this.address = device.getPurchaseDate();
        this.firmwareVersion = device.getSerialNumber();
        this.systemState = device.getOutputStatus();
        // Humidity reads as the reported value divided by 100, or 0 when the device reports none,
        // followed by the humidity suffix string.
        this.humidityText = (device.getIndoorHumidity() != null ? device.getIndoorHumidity() / 100 : 0) + context.getString(R.string.humidity_desc);
        this.humidityEnabled = device.isConnected();
        this.emergencyHeat = device.isEmergencyHeat();
        this.lastConnectedAt = device.getLastConnected();
        this.autoMode = device.isAutoChange();
        this.holdType = device.getPriorityMode();
        // Runs last so the mode label sees the system state, stage count, system mode, emergency
        // heat and auto mode copied above.
        updateHvacMode();
    }


    public boolean isAutoMode() {
        return autoMode;
    }

    public void setAutoMode(boolean value) {
        autoMode = value;
        // The label and color are recomputed before the notification, so observers read the
        // updated values.
        updateHvacMode();
        notifyPropertyChanged(9);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        // Rounding uses the stored unit, so setUnit must come first when the unit changes. A
        // non-numeric string throws NumberFormatException from Double.parseDouble.
        this.temperature = TemperatureConverter.roundForUnit(Double.parseDouble(temperature), unit) + "";
        notifyPropertyChanged(1);
    }


    public String getTargetTemperature() {
        return targetTemperature;
    }

    public void setSystemState(String systemState) {
        this.systemState = systemState;
        updateHvacMode();
        notifyPropertyChanged(9);
    }


    public String getModeLabel() {
        return modeLabel;
    }

    public void setModeLabel(String modeLabel) {
        // The prefix is added on every call and no notification is sent here; callers such as
        // setAutoMode and setSystemMode notify afterwards.
        this.modeLabel = "Mode - " + modeLabel;
    }

    public void setHoldType(int priorityMode) {
        holdType = priorityMode;
    }

    public int getFanMode() {
        return fanMode;
    }

    public void setFanMode(int systemMode) {
        this.fanMode = systemMode;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getSchedule() {
        return schedule;
    }

    public int getStageCount() {
        return stageCount;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Two properties are notified, so views bound to either one refresh with the new message.
     */
    public void setStatusMessage(String message) {
        this.statusMessage = message;
        notifyPropertyChanged(15);
        notifyPropertyChanged(14);
    }


    public int getCoolSetpoint() {
        return coolSetpoint;
    }

    public void setCoolSetpoint(int coolSetpoint) {
        this.coolSetpoint = coolSetpoint;
    }

    public int getHeatSetpoint() {
        return heatSetpoint;
    }

    public void setHeatSetpoint(int heatSetpoint) {
        this.heatSetpoint = heatSetpoint;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String modified) {
        this.subtitle = modified;
        notifyPropertyChanged(6);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(12);
    }

    public int getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(int value) {
        fanSpeed = value;
        notifyPropertyChanged(13);
    }


    public void setRangeSetting(int value) {
        rangeSetting = value;
    }

    public int getSystemMode() {
        return systemMode;
    }

    public void setSystemMode(int systemMode) {
        // Observers are notified only after updateHvacMode has recomputed the label and color.
        this.systemMode = systemMode;
        updateHvacMode();
        notifyPropertyChanged(9);
        notifyPropertyChanged(14);
        notifyPropertyChanged(15);
    }


    public String getHumidityText() {
        return humidityText;
    }

    public void setHumidityText(String value) {
        humidityText = value;
    }


    public boolean isHumidityEnabled() {
        return humidityEnabled;
    }

    public void setHumidityEnabled(boolean value) {
        humidityEnabled = value;
        notifyPropertyChanged(3);
    }

    public void setEmergencyHeat(boolean value) {
        emergencyHeat = value;
        updateHvacMode();
        notifyPropertyChanged(9);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        notifyPropertyChanged(5);
    }

    public String getLastConnectedText() {
        // A non-empty timestamp is converted from UTC to local time. A null one is appended by
        // string concatenation as the text null, and an empty one adds nothing after the prefix.
        return context.getString(R.string.last_connected_at_) + (lastConnectedAt != null && !lastConnectedAt.isEmpty() ? DateUtils.utcToLocalDateTime(lastConnectedAt) : lastConnectedAt);
    }

    public void setLastConnectedAt(String lastConnectedAt) {
        this.lastConnectedAt = lastConnectedAt;
        notifyPropertyChanged(4);
    }

    public int getStatusColor() {
        return statusColor;
    }

    // Maps the HVAC output status string to a mode label and color
    private void updateHvacMode() {
        // Without an output status, or with a stage count of 0, the label comes only from the
        // flags and system mode in applyDefaultMode.
        if (systemState == null || stageCount == 0) {
            applyDefaultMode();
            return;
        }

        // Cool
        if (systemState.equalsIgnoreCase("W1:0;W2:0;AUX:0;Y1:1;G:1") || systemState.equalsIgnoreCase("W1:0;W2:0;AUX:0;Y1:1;G:0")) {
            // Each pattern group applies only when the system mode matches, so the same output
            // status can yield different labels. equalsIgnoreCase also lets the Aux spelling below
            // match. For example, W1:0;W2:0;AUX:0;Y1:1;G:1 gives cool-on in mode 2 and heat-on in
            // mode 1.
            if (systemMode == 2) {
                setModeLabel(context.getString(R.string.cool_on));
                setModeColor(3);
                return;
            }
        }
        if (systemState.equalsIgnoreCase("W1:1;W2:1;AUX:0;Y1:0;G:0") || systemState.equalsIgnoreCase("W1:1;W2:1;AUX:0;Y1:0;G:1") || systemState.equalsIgnoreCase("W1:0;W2:0;AUX:1;Y1:1;G:1")) {
            if (systemMode == 1) {
                setModeLabel(context.getString(R.string.stg_heat));
                setModeColor(2);
                return;
            }
        }
        if (systemState.equalsIgnoreCase("W1:1;W2:0;AUX:0;Y1:0;G:1") || systemState.equalsIgnoreCase("W1:1;W2:0;AUX:0;Y1:0;G:0") || systemState.equalsIgnoreCase("W1:0;W2:0;Aux:0;Y1:1;G:1")) {
            if (systemMode == 1) {
                setModeLabel(context.getString(R.string.heat_on));
                setModeColor(2);
                return;
            }
        }
        // This list shares W1:1;W2:0;AUX:0;Y1:0;G:1 with the previous one. Because that check runs
        // first with the same mode test, that status gets the heat-on label.
        if (systemState.equalsIgnoreCase("W1:1;W2:0;AUX:0;Y1:0;G:1") || systemState.equalsIgnoreCase("W1:0;W2:0;AUX:1;Y1:0;G:1") || systemState.equalsIgnoreCase("W1:0;W2:0;AUX:1;Y1:0;G:0")) {
            if (systemMode == 1) {
                setModeLabel(context.getString(R.string.emr_heat));
                setModeColor(2);
                return;
            }
        }
        // No pattern with a matching system mode was found, so the flag-and-mode fallback decides.
        applyDefaultMode();
    }

    /**
     * Codes 1 to 4 pick dark gray, red, blue and green, and any other code also picks red.
     * Observers of the color are notified on every call, even when the color is unchanged.
     */
    public void setModeColor(int value) {
        switch (value) {
            case 1:
                statusColor = ContextCompat.getColor(context, R.color.colorDarkGray);
                break;
            case 2:
                statusColor = ContextCompat.getColor(context, R.color.color_lux_red);
                break;
            case 3:
                statusColor = ContextCompat.getColor(context, R.color.color_lux_blue);
                break;
            case 4:
                statusColor = ContextCompat.getColor(context, R.color.color_lux_green);
                break;
            default:
                statusColor = ContextCompat.getColor(context, R.color.color_lux_red);
                break;
        }
        notifyPropertyChanged(16);

    }

    private void applyDefaultMode() {
        // Emergency heat in heat mode comes first, then auto mode, then the plain system mode. So
        // auto mode overrides heat, cool or off.
        if (emergencyHeat && this.systemMode == 1) {
            setModeLabel(context.getString(R.string.emr_heat));
            setModeColor(2);
        } else if (autoMode) {
            setModeLabel(context.getString(R.string.auto));
            setModeColor(4);
        } else {
            int state = getSystemMode();
            switch (state) {
                case 0:
                    setModeLabel(context.getString(R.string.off));
                    setModeColor(1);
                    break;
                case 1:
                    setModeLabel(context.getString(R.string.heat));
                    setModeColor(2);
                    break;
                case 2:
                    setModeLabel(context.getString(R.string.cool));
                    setModeColor(3);
                    break;
                // An unrecognized system mode, such as 5, is shown as heat in red.
                default:
                    setModeLabel(context.getString(R.string.heat));
                    setModeColor(2);
                    break;
            }
        }
    }
}
