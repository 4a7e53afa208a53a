package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import android.content.Context;
import android.util.Log;

import c.b_2;
import c.l;

import com.google.a.o;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.exception.EmptyResponseException;
import com.privomex.xivley.model.device.DeviceEntry;
import com.privomex.xivley.model.device.DeviceResponse;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.PrefsManager;

/**
 * Sends test commands to the device and routes each reply to the matching listener method.
 */
public class ApTestPresenter implements RequestCallback<Object>, ApTestContract.ApTestPresenterApi {
    ApTestResultListener resultListener;
    private String tag = getClass().getCanonicalName();
    private final ApTestContract.ApTestView view;
    /**
     * The same callback object is passed with every request.
     */
    private RequestCallback presenter;

    ApTestPresenter(ApTestContract.ApTestView view, Context context) {
        this.view = view;
        this.presenter = this;
        this.view.setPresenter(this);
    }

    @Override
    public void setResultListener(ApTestResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Routing depends only on the last stored "btnClick" key, not on which request produced the
     * reply; an empty key or an unknown value drops the reply.
     */
    private void dispatchDeviceInfo(DeviceResponse deviceResponse) {

        if (deviceResponse != null) {
            String buttonClicked = PrefsManager.getInstance().getString2("btnClick");
            if (!buttonClicked.equalsIgnoreCase("")) {
                if (buttonClicked.equalsIgnoreCase("configureSettings")) {
                    // resultListener must be set before any reply arrives, or these calls throw.
                    resultListener.onConfigured(deviceResponse.getSuccess());
                } else if (buttonClicked.equalsIgnoreCase("testHeatStage")) {
                    resultListener.onHeatStage(deviceResponse.getSuccess());
                } else if (buttonClicked.equalsIgnoreCase("testCoolStage")) {
                    resultListener.onCoolStage(deviceResponse.getSuccess());
                } else if (buttonClicked.equalsIgnoreCase("testFanStage")) {
                    resultListener.onFanStage(deviceResponse.getSuccess());
                } else if (buttonClicked.equalsIgnoreCase("testOffStage")) {
                    resultListener.onOffStage(deviceResponse.getSuccess());
                } else if (buttonClicked.equalsIgnoreCase("getTermnalStatus")) {
                    // Assumes the reply carries a state object.
                    resultListener.onTerminalStatus(deviceResponse.getState().getTerminalStatus());
                } else if (buttonClicked.equalsIgnoreCase("pingAPMode")) {
                    resultListener.onPingResult(deviceResponse.getSuccess(), deviceResponse.getDeviceInfo());
                } else if (buttonClicked.equalsIgnoreCase("testExitAPModeButton")) {
                    resultListener.onExitResult(deviceResponse.getSuccess(), deviceResponse.getDeviceInfo());
                }
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Buttons are re-enabled before dispatch, for every kind of reply.
        view.enableButtons();
        if (data instanceof DeviceResponse) {
            dispatchDeviceInfo((DeviceResponse) data);
        }
        if (data instanceof DeviceEntry) {
            dispatchMacResponse((DeviceEntry) data);
        }
    }

    @Override
    public void onFailure(b_2<Object> call, Throwable throwable, String errorMsg) {
        view.enableButtons();
        if (throwable instanceof EmptyResponseException) {
            Log.d("-- ","W100 Error : InvalidRequestParamsException");
        } else if (throwable instanceof ApiException) {
            Log.d("-- ","W100 Error : NoInternetConnectionException");
        } else {
            Log.d("-- ","W100 Error : Other error");
        }
        // The error message is passed even when it is null.
        view.showError(throwable.getMessage());
    }

    @Override
    public void onResponse(l data) {
        view.showError(data.c());
        view.enableButtons();
    }

    @Override
    public void sendApMode() {
        o jsonObject = new o();
        jsonObject.a("apMode", "hello");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendGetTerminalStatus() {
        o jsonObject = new o();
        jsonObject.a("getAttr", "terminalStatus");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendConfigureState() {
        // Settings are nested under a "state" object; the values are fixed, so every press sends
        // the same configuration.
        o jsonObject = new o();

        o jsonObject2 = new o();
        jsonObject2.a("tempFormat", 1);
        jsonObject2.a("timeFormat", 0);
        jsonObject2.a("lock", 0);
        jsonObject2.a("avModes", 2);
        jsonObject2.a("systemType", 2);
        jsonObject2.a("hpValveType", 1);
        jsonObject2.a("heatLimit", "500;800");
        jsonObject2.a("coolLimit", "650;900");
        jsonObject2.a("swing", "5;5");
        jsonObject2.a("stgOffset", "5;5");
        jsonObject2.a("minONTime", 2);
        jsonObject2.a("minOFFTime", 2);
        jsonObject2.a("sensorCal", -200);
        jsonObject2.a("dualFuel", "false");
        jsonObject2.a("balancePointHigh", 450);
        jsonObject2.a("balancePointLow", 300);
        jsonObject2.a("stgAuxOffset", "0");
        jsonObject2.a("filterLife", "0, 1531137600");
        jsonObject2.a("auxType", "false");
        jsonObject2.a("config", 2);

        jsonObject.a("state", jsonObject2);

        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendHeatTest() {
        o jsonObject = new o();
        jsonObject.a("testMode", "Heat1;Aux");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendCoolTest() {
        o jsonObject = new o();
        jsonObject.a("testMode", "Cool1");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendFanTest() {
        o jsonObject = new o();
        jsonObject.a("testMode", "Fan1");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendOffTest() {
        o jsonObject = new o();
        jsonObject.a("testMode", "OFF");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void cancelRequests() {
        // Despite the name, this requests device info; the reply arrives as a DeviceEntry and is
        // shown as MAC and name.
        ApiClient.getInstance().getKonoDeviceInfo(presenter);
    }

    @Override
    public void exitApMode() {
        o jsonObject = new o();
        jsonObject.a("apMode", "exit");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    private void dispatchMacResponse(DeviceEntry deviceEntry) {
        if (deviceEntry != null) {
            resultListener.onMacAndName(deviceEntry.getMacAddress(), deviceEntry.getName());
        }
    }

    /**
     * Implemented by the fragment; one method per test button.
     */
    public interface ApTestResultListener {
        void onPingResult(int success, String deviceInfo);
        void onMacAndName(String mac, String name);
        void onTerminalStatus(String systemStatus);
        void onConfigured(int success);
        void onExitResult(int success, String deviceInfo);
        void onHeatStage(int success);
        void onCoolStage(int success);
        void onFanStage(int success);
        void onOffStage(int success);
    }
}
