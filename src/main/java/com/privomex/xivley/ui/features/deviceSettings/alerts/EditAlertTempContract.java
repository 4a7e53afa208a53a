/*
 * Declares the presenter and view roles the temperature-threshold dialog uses: the presenter saves
 * a thermostat, and the view receives the saved one.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import com.privomex.xivley.ui.base.BaseView;
import com.privomex.xivley.app.model.schedule.Thermostat;

public interface EditAlertTempContract {

    interface Presenter{
        void updateAlert(String deviceId,Thermostat requestObject);
    }

    interface View extends BaseView<Presenter> {
       void showAlert(Thermostat alertTag);
    }
}
