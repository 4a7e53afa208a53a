/*
 * Sends a thermostat update for the mode dialog and turns the API's callbacks into view calls. The
 * constructor registers itself on the view through setPresenter; updateDevice hands the device to
 * ApiClient with this object as the RequestCallback. A Thermostat response goes to showDevice, and
 * any other response object is ignored. An ApiException failure shows the no-internet message,
 * other failures a retry message, and onResponse and onMessage pass their text to showError, which
 * also rolls the view's device back.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

public class ModeControlPresenterImpl implements RequestCallback, ModeControlContract.ModeControlPresenter {
    private ModeControlContract.ModeControlView view;
    private RequestCallback selfPresenter;

    public ModeControlPresenterImpl(ModeControlContract.ModeControlView view) {
        this.view = view;
        this.selfPresenter = this;
        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object response) {
        if (response instanceof Thermostat) {
            Thermostat device = (Thermostat) response;
            view.showDevice(device);
        }
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable error, String errorMessage) {
        if (error instanceof ApiException) {
            // The message is read from the application context, so it does not depend on the
            // dialog still being attached.
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
    }

    @Override
    public void onResponse(retrofit2.Response response) {
        view.showError(response.message());
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }


    // API call method for update thermostat
    @Override
    public void updateDevice(String deviceId, Thermostat device) {
        ApiClient.getInstance().updateDeviceInfo(deviceId,device, this);
    }
}
