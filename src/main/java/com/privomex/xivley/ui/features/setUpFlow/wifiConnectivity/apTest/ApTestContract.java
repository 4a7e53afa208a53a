package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import com.privomex.xivley.ui.base.BaseView;

/**
 * Pairs the installer AP test screen with the presenter that sends its test commands to the device.
 */
public interface ApTestContract {

    interface ApTestView extends BaseView<ApTestPresenterApi> {

        /**
         * Called when a reply or a failure ends the running command.
         */
        void enableButtons();
    }

    /**
     * Each send starts one command on the device; its reply or failure ends it.
     */
    interface ApTestPresenterApi {

        /**
         * Command replies reach the listener set here.
         */
        void setResultListener(ApTestPresenter.ApTestResultListener listener);

        void sendApMode();

        void sendGetTerminalStatus();

        void sendConfigureState();

        void sendHeatTest();

        void sendCoolTest();

        void sendFanTest();

        void sendOffTest();

        /**
         * Requests the device info (MAC and name).
         */
        void cancelRequests();

        void exitApMode();
    }
}
