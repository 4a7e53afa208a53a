/*
 * Pairs the view and presenter of the pairing step. The presenter takes a serial number to pair,
 * and the view gets the paired Thermostat here and setPresenter and showError through BaseView.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.base.BaseView;

public interface WifiConnectivityContract {

    interface WifiConnectivityView extends BaseView<WifiConnectivityPresenter> {

        void showPairedDevice(Thermostat paireddevice);
    }

    interface WifiConnectivityPresenter {
        void pairDevice(String serialNumber);
    }

}
