/*
 * Sends a device's settings to the cloud and passes the outcome to a save view. The constructor
 * registers this presenter with the view. saveGeofence hands the device id and Thermostat to
 * ApiClient.updateDeviceInfo with this object as the callback, so the reply arrives in one of the
 * RequestCallback methods. A Thermostat result is shown through showDeviceInfo, a success of any
 * other type is ignored, and every failure, non-success response or message becomes a showError
 * call.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Sends a thermostat with changed settings (the away set-points) to the cloud and shows the
 * returned Thermostat. All failures are routed to view.showError.
 */
public class DeviceGeofencePresenter implements RequestCallback, GeofenceContract.SavePresenter {

    private final GeofenceContract.SaveView view;
    private String tag = getClass().getCanonicalName();
    private RequestCallback presenter;

    public DeviceGeofencePresenter(GeofenceContract.SaveView view) {
        this.view = view;
        this.presenter = this;

        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof Thermostat) {
            Thermostat thermostat = (Thermostat) obj;
            view.showDeviceInfo(thermostat);
        }
    }

    @Override
    public void onFailure(Call apiCall, Throwable throwable, String errorMsg) {
        if (throwable instanceof ApiException) {
            // An ApiException is reported as no internet, and any other throwable as a generic
            // try-again message; errorMsg is not used in either case.
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response apiResponse) {
        view.showError(apiResponse.message());
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public void saveGeofence(String deviceId, Thermostat thermostat) {
        ApiClient.getInstance().updateDeviceInfo(deviceId, thermostat, presenter);
    }

}
