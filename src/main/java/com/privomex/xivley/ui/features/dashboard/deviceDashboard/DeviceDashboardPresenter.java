/*
 * Carries out dashboard requests through ApiClient and routes each asynchronous result to the view
 * by its runtime type. Weather reports, thermostats, locations and hold results each reach their
 * own view callback. Two flags set by the request methods pick between callbacks for the same
 * type. isRefreshing separates a refreshed thermostat from a selected one, and isAddingDevice
 * separates a selected location from an updated one. These flags are shared across requests, so
 * the most recent request sets how the next response of that type is routed.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.WeatherReport;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.base.SuccessResult;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;

public class DeviceDashboardPresenter implements RequestCallback, DeviceDashboardContract.Presenter {

    private final DeviceDashboardContract.View view;
    private String tag = getClass().getCanonicalName();
    /**
     * True after fetchDeviceInfo and false after sendDeviceCommand; onSuccess reads it to choose
     * onDeviceUpdated or onDeviceSelected.
     */
    private boolean isRefreshing;
    private boolean isAddingDevice;
    /**
     * Holds this presenter, so every ApiClient call in this class reports back to the callbacks
     * below.
     */
    private RequestCallback basePresenter;

    public DeviceDashboardPresenter(DeviceDashboardContract.View view) {
        this.view = view;
        this.basePresenter = this;
        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object response) {
        if (response instanceof WeatherReport) {
            WeatherReport weather = (WeatherReport) response;
            view.onWeatherLoaded(weather);
        } else if (response instanceof Thermostat) {
            Thermostat deviceInfo = (Thermostat) response;
            if (isRefreshing) {
                view.onDeviceUpdated(deviceInfo);
            } else {
                view.onDeviceSelected(deviceInfo);
            }
        } else if (response instanceof Location) {
            Location location2 = (Location) response;
            // A location is stored in preferences before the view is told. The flag is then
            // cleared, so later location responses go to onLocationUpdated until it is set again.
            if (location2 != null) {
                PrefsManager.getInstance().saveUserLocation(location2);
                if (isAddingDevice) {
                    view.onLocationSelected(location2);
                } else {
                    view.onLocationUpdated(location2);
                }
                isAddingDevice = false;
            }
        } else if (response instanceof SuccessResult) {
            SuccessResult result = (SuccessResult) response;
            view.onHoldStatus(result);
        }
    }

    @Override
    public void onFailure(retrofit2.Call objectApiCall, Throwable e, String info) {
        // Weather failures clear or hide the error with an empty message; an ApiException is shown
        // as no internet, and anything else as a generic retry message.
        if (info.equals("Weather Info")) {
            view.showError("");
        } else if (e instanceof ApiException) {
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(retrofit2.Response response) {
        // Example: a response whose request URL contains "device" or "location/user" counts as a
        // reconnect; any other URL gets an empty error.
        if (response.raw().request().url().toString().contains("device") || response.raw().request().url().toString().contains("location/user")) {
            view.onNetworkReconnected();
        } else {
            view.showError("");
        }
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public void sendDeviceCommand(String deviceId, Thermostat deviceInfo) {
        // Cleared so the thermostat returned after a command reaches onDeviceSelected rather than
        // onDeviceUpdated.
        isRefreshing = false;
        ApiClient.getInstance().updateDeviceInfo(deviceId, deviceInfo, basePresenter);
    }

    @Override
    public void optOutFromDr(ArrayList<String> deviceIds) {
        ApiClient.getInstance().optOutFromDr(deviceIds, this);
    }


    @Override
    public void fetchWeather(String locationId) {
        ApiClient.getInstance().getWeatherInfo(locationId, basePresenter);
    }

    @Override
    public void fetchDeviceInfo(String deviceId) {
        isRefreshing = true;
        ApiClient.getInstance().getDeviceInfo(deviceId, basePresenter);
    }

    @Override
    public void refreshLocation(String locationId) {
        isAddingDevice = false;
        ApiClient.getInstance().getLocation(locationId, false, basePresenter);
    }

}
