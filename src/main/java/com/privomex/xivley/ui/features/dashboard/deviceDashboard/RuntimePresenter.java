/*
 * Fetches one device's runtime history through ApiClient and turns each callback into a call on
 * the view. A DailyRuntime result goes to showData, and each failure, HTTP error or message goes
 * to showError.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.DailyRuntime;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

public class RuntimePresenter implements RequestCallback, RuntimeContract.Presenter {

    private final RuntimeContract.View view;
    private String TAG = this.getClass().getCanonicalName();
    /**
     * Aliases this; it is the object ApiClient receives as the request callback.
     */
    private RequestCallback presenter;

    public RuntimePresenter(RuntimeContract.View view) {
        this.view = view;
        this.presenter = this;

        // Registers with the view so that the view's presenter field points here.
        this.view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // Any other result type is dropped without telling the view.
        if (data != null && data instanceof DailyRuntime) {
            this.view.showData((DailyRuntime) data);
        }
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable error, String rawMsg) {
        if (error instanceof ApiException) //no internet connection
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        else
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
    }

    @Override
    public void onResponse(retrofit2.Response data) {
        // Used for an unsuccessful HTTP response; the response's status message becomes the error
        // text.
        view.showError(data.message());
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public void fetchRuntime(String deviceId, String date) {
        ApiClient.getInstance().getRuntimeData(deviceId, date, presenter);
    }
}
