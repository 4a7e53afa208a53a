/*
 * Pairs a presenter that acknowledges one alert type for a device with a view that receives the
 * resulting alert tag.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import com.privomex.xivley.ui.base.BaseView;
import com.privomex.xivley.model.alert.AlertTag;

public interface  AlertsContract {

    interface AlertPresenter {
        void enableAlert(String deviceId, int alertType);
    }

    interface AlertView extends BaseView<AlertPresenter> {
        void showAlert(AlertTag alertTag);
    }

}
