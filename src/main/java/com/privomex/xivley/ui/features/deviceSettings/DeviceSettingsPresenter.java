/*
 * Sends thermostat updates to the API client and turns each callback into a view call. A list
 * result becomes alert identities, a thermostat result becomes saved device info, and every
 * failure, raw response or message is shown as error text.
 */
package com.privomex.xivley.ui.features.deviceSettings;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.model.alert.UserIdentity;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

public class DeviceSettingsPresenter implements RequestCallback<Object>, DeviceSettingsContract.Presenter {
    private final DeviceSettingsContract.View view;
    private RequestCallback basePresenter;
    private String tag = getClass().getCanonicalName();

    /**
     * Registers itself with the view through setPresenter, so once construction ends the view
     * holds this presenter.
     */
    public DeviceSettingsPresenter(DeviceSettingsContract.View deviceSettingsView) {
        view = deviceSettingsView;
        basePresenter = this;
        deviceSettingsView.setPresenter(this);
    }

    @Override
    public void saveSetting(String deviceId, Thermostat deviceUpdate) {
        ApiClient.getInstance().updateDeviceInfo(deviceId, deviceUpdate, this);
    }


    @Override
    public void onSuccess(Object o) {
        // Results of any other type are dropped without a view call.
        if (o instanceof List) {
            List<UserIdentity> devices = (List) o;
            view.showDevices(devices);
        } else if (o instanceof Thermostat) {
            Thermostat device = (Thermostat) o;
            view.showDeviceInfo(device);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t, String errorBody) {
        // An ApiException is shown as a missing connection; every other error gets the generic
        // retry text.
        if (t instanceof ApiException) {
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response response) {
        // Goes to the view as an error, which also dismisses the progress dialog.
        view.showError(response.message());
    }

    @Override
    public void onMessage(String success) {
        view.showError(success);
    }
}
