/*
 * Holds a label and two limit flags for a temperature stepper. Each step changes the value shared
 * through TempTracker, reports it to the ThermostatListener, and then posts a new label unless the
 * matching limit flag is set. saveTemperature sends the current TempTracker value as the set
 * point. The limit flags change only through setAtMaximum and setAtMinimum.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.callback.ThermostatListener;
import com.privomex.xivley.ui.touch.TempTracker;

public class RuntimeViewModel extends ViewModel {
    /**
     * Text returned by getTemperatureText; the constructor, the steps and setTemperatureText
     * update it.
     */
    private MutableLiveData<String> dayLabel = new MutableLiveData<>();
    private ThermostatListener device;
    private MutableLiveData<Boolean> atMinimum = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> atMaximum = new MutableLiveData<>(false);
    /**
     * The tempFormat given to the constructor, passed to parseTemperatureString on every step.
     */
    private int limit;


    public RuntimeViewModel(int current, int tempFormat, ThermostatListener device) {
        this.device = device;
        this.limit = tempFormat;
        // postValue can be called off the main thread, and observers get the value later on it;
        // example: current 72 shows as 72°.
        dayLabel.postValue(current + "°");
    }

    public void incrementTemperature() {
        int temp = TempTracker.instance.getCurrentTemp();
        temp += 1;

        // TempTracker is shared through its static instance, so the stored value changes even when
        // the label below is not updated.
        TempTracker.instance.setCurrentTemp(temp);

        device.onTemperatureChanged(temp);

        // At the maximum only the label stays put; the stored value and the listener call above
        // have already happened.
        if (atMaximum.getValue()) return;
        int parsedTemp = TemperatureConverter.parseTemperatureString(String.valueOf(temp), this.limit);
        dayLabel.postValue(parsedTemp + "°");

    }

    public void decrementTemperature() {
        int temp = TempTracker.instance.getCurrentTemp();
        temp -= 1;
        TempTracker.instance.setCurrentTemp(temp);
        device.onFanSpeedChanged(temp);
        // Same rule as the maximum: the step is stored and reported before the limit check.
        if (atMinimum.getValue()) return;
        int parsedTemp = TemperatureConverter.parseTemperatureString(String.valueOf(temp), this.limit);
        setTemperatureText(parsedTemp + "°");
    }

    public void saveTemperature() {

        int temp = TempTracker.instance.getCurrentTemp();
        // Sends whatever TempTracker currently holds, including steps taken while a limit flag was
        // set.
        device.onSetPointChanged(temp);
    }

    public MutableLiveData<Boolean> getAtMinimum() {
        return atMinimum;
    }

    public MutableLiveData<Boolean> getAtMaximum() {
        return atMaximum;
    }

    public void setAtMaximum(Boolean atMaximum) {
        this.atMaximum.postValue(atMaximum);
    }

    public void setAtMinimum(Boolean atMinimum) {
        this.atMinimum.postValue(atMinimum);
    }

    public MutableLiveData<String> getTemperatureText() {
        return dayLabel;
    }


    public void setTemperatureText(String temperatureText) {
        this.dayLabel.postValue(temperatureText);
    }
}
