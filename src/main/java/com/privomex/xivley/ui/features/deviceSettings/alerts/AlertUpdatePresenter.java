/*
 * Sends an updated thermostat to the API client and passes the outcome to its view. A Thermostat
 * success response goes to showAlert, any other success payload is dropped, and failures become
 * error text.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.app.model.schedule.Thermostat;
import retrofit2.Call;
import retrofit2.Response;

public class AlertUpdatePresenter implements RequestCallback<Object>, AlertUpdateContract.Presenter{
    private final AlertUpdateContract.View view;
    private RequestCallback basePresenter;
    private String className = getClass().getCanonicalName();
    /**
     * The presenter registers itself with the view when it is constructed, so the view holds it
     * without a separate setter call.
     */
    public AlertUpdatePresenter(AlertUpdateContract.View view) {
        this.view = view;
        basePresenter = this;
        view.setPresenter(this);
    }
    @Override
    public void onSuccess(Object response) {
        DialogUtils.getInstance().dismissProgressDialog();
        if (response instanceof Thermostat) {
            Thermostat temp = (Thermostat) response;
            view.showAlert(temp);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t, String errorMessage) {
        DialogUtils.getInstance().dismissProgressDialog();
        // Shows the throwable's own message rather than a fixed string, unlike the failure
        // handling in EditAlertTempPresenter.
        view.showError(t.getMessage());
    }

    @Override
    public void onResponse(Response error) {
        view.showError(error.message());
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public void updateAlert(String deviceId,Thermostat requestObject) {
        // This presenter is passed as the callback, so the API client's reply arrives at the
        // methods above.
        ApiClient.getInstance().updateDeviceInfo(deviceId,requestObject,basePresenter);
    }
}
