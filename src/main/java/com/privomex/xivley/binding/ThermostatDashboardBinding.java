/*
 * Holds the classic dashboard's views as public final fields assigned once in the constructor; the
 * +/- temperature tracker is kept as its own DeviceDashboardBinding rather than a view. The
 * tracker is registered as a contained binding right after it is assigned, which links it to this
 * binding so a rebind it requests goes through this one. The other fields are plain views with no
 * shared state.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * The classic dashboard screen: device name, room temperature, schedule state, offline notice,
 * the classic +/- temperature tracker (an included layout), the mode menu button with its label
 * and the weather line.
 */
public abstract class ThermostatDashboardBinding extends ViewDataBinding {

    public final TextView currentTempText;

    public final TextView deviceNameText;

    public final ImageView menuButton;

    public final TextView modeText;

    public final TextView offlineText;

    public final TextView scheduleText;

    public final DeviceDashboardBinding temperatureTracker;

    public final TextView weatherText;

    /**
     * Parameters are in alphabetical order of field name, so the tracker's binding is the seventh
     * argument.
     */
    protected ThermostatDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView currentTempText
            , TextView deviceNameText
            , ImageView menuButton
            , TextView modeText
            , TextView offlineText
            , TextView scheduleText
            , DeviceDashboardBinding temperatureTracker
            , TextView weatherText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.currentTempText = currentTempText;
        this.deviceNameText = deviceNameText;
        this.menuButton = menuButton;
        this.modeText = modeText;
        this.offlineText = offlineText;
        this.scheduleText = scheduleText;
        this.temperatureTracker = temperatureTracker;
        // This reads the tracker field, so it stays after the assignment above.
        setContainedBinding(this.temperatureTracker);
        this.weatherText = weatherText;
    }
}
