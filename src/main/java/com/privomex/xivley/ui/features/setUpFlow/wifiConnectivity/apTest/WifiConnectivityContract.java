/*
 * Declares the presenter and view pair for AP-mode Wi-Fi setup: the presenter loads networks and
 * applies a WifiConfig, and the view shows the list, messages and success.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import com.privomex.xivley.ui.base.BaseView;
import com.privomex.xivley.model.device.NetworkList;
import com.privomex.xivley.model.device.WifiConfig;

public interface WifiConnectivityContract {

    interface Presenter {

        void loadNetworks();


        void connect(WifiConfig wifiConfig);
    }

    interface View extends BaseView<Presenter> {

        void showNetworks(NetworkList networkList);

        void showSnackbar(String message);

        void showSuccess(String serialNumber);
    }
}
