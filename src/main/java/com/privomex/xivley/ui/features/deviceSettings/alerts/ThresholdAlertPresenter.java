/*
 * Sends an alert on/off preference for a device to the API client and passes the reply on. An
 * AlertSettings success goes to the view's showAlertToggle, and other success payloads are
 * dropped. Every error path closes the progress dialog before it shows text.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.model.alert.AlertSettings;
import com.luxproducts.homecomfort.thermostat.R;
import retrofit2.Call;
import retrofit2.Response;

public class ThresholdAlertPresenter implements RequestCallback<Object>, ToggleContract.TogglePresenter{
    private final ToggleContract.ToggleView view;
    private RequestCallback basePresenter;
    /**
     * Registering with the view here gives the view its presenter as soon as this object is
     * constructed.
     */
    public ThresholdAlertPresenter(ToggleContract.ToggleView view) {
        this.view = view;
        basePresenter = this;
        view.setPresenter(this);
    }
    @Override
    public void onSuccess(Object response) {
        DialogUtils.getInstance().dismissProgressDialog();
        if (response instanceof AlertSettings) {
            AlertSettings temp = (AlertSettings) response;
            view.showAlertToggle(temp);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t, String errorMessage) {
        // An ApiException is shown as the no-internet message and any other throwable as a generic
        // retry message. The progress dialog is dismissed on this path too.
        DialogUtils.getInstance().dismissProgressDialog();
        if (t instanceof ApiException){
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        }else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response error) {
        DialogUtils.getInstance().dismissProgressDialog();
        // Retrofit's Response.message() is the HTTP status message, not the response body.
        view.showError(error.message());
    }

    @Override
    public void onMessage(String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        view.showError(message);
    }


    @Override
    public void setAlertEnabled(String deviceId, int notificationType,boolean desiredState) {
        // notificationType and desiredState are forwarded as given, and this presenter is the
        // callback that receives the reply.
        ApiClient.getInstance().updateAlertPreferences(deviceId,notificationType,desiredState,basePresenter);
    }
}
