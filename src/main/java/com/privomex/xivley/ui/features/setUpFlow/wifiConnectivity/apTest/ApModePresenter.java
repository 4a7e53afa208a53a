/*
 * Runs the Wi-Fi setup steps against a device in access-point mode: network scans, network
 * configuration, device-info lookups and "apMode" commands all go through the ApiClient singleton,
 * with this object as the callback. Replies come back to onSuccess, which picks a handler by the
 * runtime type of the result. A DeviceTag reply triggers a device-info request. A DeviceEntry that
 * carries a MAC address has that address saved to PrefsManager, and then an "exit" apMode command
 * is sent. A DeviceResponse with success code 0 is reported to the view as success. Failures and
 * non-success HTTP responses are turned into user-facing error texts.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Response;

import com.google.gson.JsonObject;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.exception.EmptyResponseException;
import com.privomex.xivley.model.device.DeviceEntry;
import com.privomex.xivley.model.device.DeviceResponse;
import com.privomex.xivley.model.device.DeviceTag;
import com.privomex.xivley.model.device.NetworkList;
import com.privomex.xivley.model.device.WifiConfig;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.PrefsManager;

public class ApModePresenter implements RequestCallback<Object>, WifiConnectivityContract.Presenter {
    private final WifiConnectivityContract.View view;
    /**
     * Holds the last value passed to sendApMode.
     */
    private String apMode;
    private String tag = getClass().getCanonicalName();
    /**
     * Always this instance, passed to every ApiClient call so that each reply lands in onSuccess,
     * onFailure or onResponse here.
     */
    private RequestCallback presenter;

    /**
     * Registers with the view straight away, so the view can call connect and loadNetworks once
     * this constructor has run.
     */
    ApModePresenter(WifiConnectivityContract.View view, Context context) {
        this.view = view;
        this.presenter = this;
        this.view.setPresenter(this);
    }


    @Override
    public void connect(WifiConfig config) {
        ApiClient.getInstance().configureNetwork(config, presenter);
    }

    @Override
    public void loadNetworks() {
        ApiClient.getInstance().scanNetworks(presenter);
    }

    /**
     * The list is shown only when both the wrapper and its inner network collection are non-null;
     * otherwise the reply is dropped silently.
     */
    private void handleNetworkList(NetworkList deviceList){

        if (deviceList != null && deviceList.getNetworks() != null){
            view.showNetworks(deviceList);
        }
    }

    /**
     * The tag's contents are never read; any non-null tag just starts the device-info request,
     * whose reply comes back through onSuccess.
     */
    private void handleDeviceTag(DeviceTag deviceTag){
        if (deviceTag!= null){
            ApiClient.getInstance().getKonoDeviceInfo(presenter);
        }
    }

    private void handleMacResponse(DeviceEntry deviceEntry){
        if (deviceEntry != null && deviceEntry.getMacAddress() != null){
            // Stored in dash-separated lower case, e.g. "AA:BB:CC:DD:EE:FF" becomes
            // "aa-bb-cc-dd-ee-ff"; the snackbar shows the raw value.
            PrefsManager.getInstance().saveString("macAddress", deviceEntry.getMacAddress().replace(":","-").toLowerCase());
            view.showSnackbar("Response success with macId: " + deviceEntry.getMacAddress());

            // Exit AP Mode to make sure it is not in ap mode any more
            sendApMode("exit", false);
        }

    }

    /**
     * Sends {"apMode": <value>} through the exitApMode endpoint whatever the value is; the
     * showProgress flag is not read here.
     */
    public void sendApMode(String apMode, boolean showProgress) {
        this.apMode = apMode;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("apMode", apMode);
        ApiClient.getInstance().exitApMode(jsonObject, presenter);
    }

    private void handleDeviceResponse(DeviceResponse response) {
        // Only a success code of 0 counts as success; a null response or any other code shows the
        // generic error.
        if (response != null && response.getSuccess() == 0) {
            if (response.getDeviceInfo() != null){
                String appRevisionStr = response.getDeviceInfo();
                // The device info must look like "<numeric type>;<text>", e.g. "3;abc" logs "KONO3
                // abc"; without a semicolon split[1] throws, and a non-numeric first field makes
                // parseInt throw.
                String[] split = appRevisionStr.split(";");
                Log.d("DEVICE_INFO:: ", deviceTypeName(Integer.parseInt(split[0])) + " " + split[1]);
            }
            // The argument is the literal key name, not the MAC address saved earlier.
            view.showSuccess("macAddress");
        }else {
            view.showError("Internal error, please contact tech support");
        }
    }


    @Override
    public void onSuccess(Object data) {
        // There is no return after this error, so a result whose text contains "error" still goes
        // through the type checks below. data must be non-null because toString is called on it.
        if(data.toString().contains("error")){
            view.showError("Internal error, please contact tech support");
        }
        // The checks are separate ifs, so each one runs; the runtime type decides which handler
        // receives the result.
        if (data instanceof NetworkList){
            handleNetworkList((NetworkList) data);
        }

        if (data instanceof DeviceTag){
            handleDeviceTag((DeviceTag) data);
        }

        if (data instanceof DeviceEntry){
            handleMacResponse((DeviceEntry) data);
        }

        if (data instanceof DeviceResponse) {
            handleDeviceResponse((DeviceResponse) data);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable throwable, String errorMsg) {
        // Both known exception types show their own localized message; only other throwables get
        // the connection check below.
        if (throwable instanceof EmptyResponseException) {
            view.showError(throwable.getLocalizedMessage());
        } else if (throwable instanceof ApiException) {
            view.showError(throwable.getLocalizedMessage());
        } else {
            // Detects a connect failure to the device host by matching "failed to connect to /"
            // plus the host parsed from LuxApp.deviceHttpUrl(). HttpUrl.get throws if that URL
            // cannot be parsed.
            if (throwable.getMessage() != null && throwable.getMessage().contains("failed to connect to /" + okhttp3.HttpUrl.get(LuxApp.deviceHttpUrl()).host())) {
                view.showError("Please check your AP mode connection!");
            }else {
                view.showError(throwable.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onResponse(Response data) {
        // A 401 is split by the request URL; every other code reaching here gets the AP-mode
        // connection hint.
        if (data.code() == 401) {
            // The check concatenates the base URL with "sys/scan", so it matches only when
            // deviceHttpUrl() already ends with a slash.
            if (data.raw().request().url().toString().contains(LuxApp.deviceHttpUrl() + "sys/scan")){
                view.showError("Please turn off your data!");
            }else {
                view.showError(data.message());
            }

        }else {
            view.showError("Please check your AP mode connection!");
        }
    }

    /**
     * Maps device type codes 0 to 4 to names, e.g. 4 gives "W100"; any other code, negative ones
     * included, gives "Others:Reserved".
     */
    private String deviceTypeName(Integer deviceType) {
        switch (deviceType) {
            case 0: return "GEO" ;
            case 1: return "GDR1" ;
            case 2: return "GEOX" ;
            case 3: return "KONO3" ;
            case 4: return"W100" ;
            default : return "Others:Reserved";
        }
    }
}
