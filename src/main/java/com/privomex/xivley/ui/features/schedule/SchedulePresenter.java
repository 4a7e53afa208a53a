package com.privomex.xivley.ui.features.schedule;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Sends a thermostat with its schedule to the cloud (PUT of the device) and hands the saved
 * thermostat back to the schedule screen that created it: the weekly schedule (View) or the auto
 * schedule (AutoScheduleView).
 */
public class SchedulePresenter implements RequestCallback<Object>, ScheduleContract.Presenter {

    private ScheduleContract.View view;
    private ScheduleContract.AutoScheduleView autoView;

    /**
     * Each constructor sets only one of view and autoView; every callback uses view when it is set
     * and autoView otherwise.
     */
    public SchedulePresenter(ScheduleContract.View view) {
        this.view = view;
        // The presenter registers itself on the view it serves.
        view.setPresenter(this);
    }

    public SchedulePresenter(ScheduleContract.AutoScheduleView view) {
        this.autoView = view;
        view.setPresenter(this);
    }

    @Override
    public void sendSchedule(Thermostat deviceInfo) {
        // deviceInfo must not be null; its id names the device being updated.
        ApiClient.getInstance().updateDeviceInfo(deviceInfo.getId(), deviceInfo, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Only a Thermostat is a saved schedule; anything else is dropped.
        if (response instanceof Thermostat) {
            Thermostat deviceInfo = (Thermostat) response;
            if (view != null) {
                view.showAutoSchedule(deviceInfo);
            } else {
                autoView.showAutoSchedule(deviceInfo);
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t, String message) {
        // A connection problem is told as such; any other failure as an internal error.
        if (t instanceof ApiException) {
            // Shown as no internet even when the weekly or auto view would otherwise get an
            // internal error.
            showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else if (view != null) {
            view.showInternalError();
        } else {
            autoView.showInternalError();
        }
    }

    @Override
    public void onResponse(Response response) {
        // The HTTP status message is shown as the error text.
        showError(response.message());
    }

    @Override
    public void onMessage(String message) {
        showError(message);
    }

    private void showError(String message) {
        if (view != null) {
            view.showError(message);
        } else {
            autoView.showError(message);
        }
    }
}
