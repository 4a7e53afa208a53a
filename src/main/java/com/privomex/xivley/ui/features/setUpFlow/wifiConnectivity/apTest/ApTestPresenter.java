/*
 * Sends test commands to a device in AP mode and passes each reply on to a result listener. Every
 * command is a small JSON body sent through ApiClient.exitApMode: a ping, a terminal-status query,
 * a fixed configuration, the heat, cool, fan and off stage tests, and an "exit" command.
 * cancelRequests is the exception, since it issues a device-info request instead. Each reply
 * re-enables the view's buttons. A DeviceResponse is routed to the listener method chosen by the
 * "btnClick" value the fragment saved before sending, and a DeviceEntry goes to onMacAndName. The
 * listener must be set before any reply arrives; the fragment does this during construction
 * through setPresenter.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Response;

import com.google.gson.JsonObject;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.exception.EmptyResponseException;
import com.privomex.xivley.model.device.DeviceEntry;
import com.privomex.xivley.model.device.DeviceResponse;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.PrefsManager;

public class ApTestPresenter implements RequestCallback<Object>, ApTestContract.ApTestPresenterApi {
    /**
     * Null until setResultListener runs; the dispatch methods call it without a null check.
     */
    ApTestResultListener resultListener;
    private String tag = getClass().getCanonicalName();
    private final ApTestContract.ApTestView view;
    /**
     * Always this instance; it is the callback passed to every ApiClient request.
     */
    private RequestCallback presenter;

    ApTestPresenter(ApTestContract.ApTestView view, Context context) {
        this.view = view;
        this.presenter = this;
        // Makes this object escape before the constructor returns, which is fine here because view
        // is already assigned and the fragment's setPresenter sets the listener right away.
        this.view.setPresenter(this);
    }

    @Override
    public void setResultListener(ApTestResultListener listener) {
        this.resultListener = listener;
    }

    private void dispatchDeviceInfo(DeviceResponse deviceResponse) {

        if (deviceResponse != null) {
            // This is the action name the fragment saved just before sending the request; it is
            // the only thing that ties this reply to a button.
            String buttonClicked = PrefsManager.getInstance().getString("btnClick");
            // An empty value means no action was saved, and the reply is dropped; an unknown name
            // also matches no branch below and dispatches nothing.
            if (!buttonClicked.equalsIgnoreCase("")) {
                if (buttonClicked.equalsIgnoreCase("configureSettings")) {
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
                    // This branch needs getState() to be non-null; the other branches only read
                    // top-level fields.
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
        // Re-enables the buttons before dispatch, so they come back even when the reply has a type
        // that is not handled below.
        view.enableButtons();
        if (data instanceof DeviceResponse) {
            dispatchDeviceInfo((DeviceResponse) data);
        }
        if (data instanceof DeviceEntry) {
            dispatchMacResponse((DeviceEntry) data);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable throwable, String errorMsg) {
        view.enableButtons();
        // The three branches only log differently; every failure then reaches showError with
        // getMessage(), which may be null.
        if (throwable instanceof EmptyResponseException) {
            Log.d("-- ","W100 Error : InvalidRequestParamsException");
        } else if (throwable instanceof ApiException) {
            Log.d("-- ","W100 Error : NoInternetConnectionException");
        } else {
            Log.d("-- ","W100 Error : Other error");
        }
        view.showError(throwable.getMessage());
    }

    /**
     * Handles a completed call that did not succeed: the HTTP status message goes to the view, and
     * the buttons are released.
     */
    @Override
    public void onResponse(Response data) {
        view.showError(data.message());
        view.enableButtons();
    }

    /**
     * Sends {"apMode":"hello"} as a ping; the fragment saves "pingAPMode", so the reply's success
     * and deviceInfo go to onPingResult.
     */
    @Override
    public void sendApMode() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("apMode", "hello");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    /**
     * Sends {"getAttr":"terminalStatus"}; the reply's state.terminalStatus goes to
     * onTerminalStatus.
     */
    @Override
    public void sendGetTerminalStatus() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("getAttr", "terminalStatus");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendConfigureState() {
        // Builds a fixed configuration nested as {"state":{...}}. Numeric properties go out as
        // JSON numbers and string ones such as "500;800" or "false" as JSON strings, so changing a
        // Java type here changes the type on the wire.
        JsonObject jsonObject = new JsonObject();

        JsonObject state = new JsonObject();
        state.addProperty("tempFormat", 1);
        state.addProperty("timeFormat", 0);
        state.addProperty("lock", 0);
        state.addProperty("avModes", 2);
        state.addProperty("systemType", 2);
        state.addProperty("hpValveType", 1);
        state.addProperty("heatLimit", "500;800");
        state.addProperty("coolLimit", "650;900");
        state.addProperty("swing", "5;5");
        state.addProperty("stgOffset", "5;5");
        state.addProperty("minONTime", 2);
        state.addProperty("minOFFTime", 2);
        state.addProperty("sensorCal", -200);
        state.addProperty("dualFuel", "false");
        state.addProperty("balancePointHigh", 450);
        state.addProperty("balancePointLow", 300);
        state.addProperty("stgAuxOffset", "0");
        state.addProperty("filterLife", "0, 1531137600");
        state.addProperty("auxType", "false");
        state.addProperty("config", 2);

        jsonObject.add("state", state);

        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendHeatTest() {
        // Each stage test sends a single "testMode" string; this one sends "Heat1;Aux", and the
        // reply's success code goes to onHeatStage.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("testMode", "Heat1;Aux");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendCoolTest() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("testMode", "Cool1");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendFanTest() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("testMode", "Fan1");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    @Override
    public void sendOffTest() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("testMode", "OFF");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    /**
     * Despite its name, this starts a device-info request through getKonoDeviceInfo; a DeviceEntry
     * reply goes to onMacAndName.
     */
    @Override
    public void cancelRequests() {
        ApiClient.getInstance().getKonoDeviceInfo(presenter);
    }

    @Override
    public void exitApMode() {
        // Sends {"apMode":"exit"}; the fragment saves "testExitAPModeButton", so the reply goes to
        // onExitResult.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("apMode", "exit");
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    /**
     * A null entry is ignored; otherwise the MAC address and name are passed through as they are.
     */
    private void dispatchMacResponse(DeviceEntry deviceEntry) {
        if (deviceEntry != null) {
            resultListener.onMacAndName(deviceEntry.getMacAddress(), deviceEntry.getName());
        }
    }

    /**
     * One callback for each test action, so each reply can be shown in its own field; the fragment
     * implements this.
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
