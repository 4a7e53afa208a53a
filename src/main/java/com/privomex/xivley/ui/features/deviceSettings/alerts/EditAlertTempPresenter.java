/*
 * Saves a thermostat for the threshold dialog through the API client and turns the reply into view
 * calls. A Thermostat success goes to showAlert, and failures become error text.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.luxproducts.homecomfort.thermostat.R;
import retrofit2.Call;
import retrofit2.Response;

public class EditAlertTempPresenter implements RequestCallback<Object>, EditAlertTempContract.Presenter {
    private final EditAlertTempContract.View view;
    private RequestCallback basePresenter;
    private String className = getClass().getCanonicalName();
    /**
     * Registers with the view on construction, which sets the view's presenter field.
     */
    public EditAlertTempPresenter(EditAlertTempContract.View view) {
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
    public void onFailure(Call call, Throwable t, String errorMessage) {
        DialogUtils.getInstance().dismissProgressDialog();
        // An ApiException is shown as the no-internet message and every other throwable as the
        // generic retry message. The throwable's own text is never shown.
        if (t instanceof ApiException){
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        }else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response error) {
        // Unlike the failure path, this method and onMessage leave the progress dialog to the
        // view; EditAlertTempFragment's showError dismisses it.
        view.showError(error.message());
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public void updateAlert(String deviceId,Thermostat requestObject) {
        ApiClient.getInstance().updateDeviceInfo(deviceId,requestObject,basePresenter);
    }
}
