/*
 * Pairs the mode-control dialog view, which receives the updated Thermostat, with a presenter that
 * sends a thermostat update by device id.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.base.BaseView;

public class ModeControlContract {
     interface ModeControlView extends BaseView<ModeControlPresenter> {
        void showDevice(Thermostat device);
    }

    interface ModeControlPresenter {
        void updateDevice(String deviceId,Thermostat device);
    }
}
