/*
 * Links a presenter that switches one alert type on or off for a device with the view that
 * receives the updated alert settings.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import com.privomex.xivley.ui.base.BaseView;
import com.privomex.xivley.model.alert.AlertSettings;

public interface ToggleContract {
    interface TogglePresenter {
        void setAlertEnabled(String deviceId, int alertType,boolean isEnable);
    }
    interface ToggleView extends BaseView<TogglePresenter> {
        void showAlertToggle(AlertSettings alertSettings);
    }

}
