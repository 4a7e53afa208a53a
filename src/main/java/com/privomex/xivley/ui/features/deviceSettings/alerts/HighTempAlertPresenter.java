/*
 * Handles acknowledgement of the high and low temperature alerts the same way the battery
 * presenter does. It sends the request through ApiClient, handles the reply itself and records the
 * outcome in four PrefsManager string flags. Success clears both popup-shown flags, marks both
 * acknowledgements "true", and hands the result to view.showAlert when it is an AlertTag. Failure
 * writes "false" to all four and reports a no-internet or try-again message. onResponse and
 * onMessage only close the progress dialog and forward their text to view.showError.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.model.alert.AlertTag;
import com.luxproducts.homecomfort.thermostat.R;

import retrofit2.Call;
import retrofit2.Response;

public class HighTempAlertPresenter implements RequestCallback<Object>, AlertsContract.AlertPresenter {

    private final AlertsContract.AlertView view;
    private RequestCallback callback;
    String deviceId = null;
    String highTempPopupKey = "HighTempAlertPopUPShown";
    String lowTempPopupKey = "LowTempAlertPopUPShown";
    String highTempAckKey = "HighTempAlertAck";
    String lowTempAckKey = "LowTempAlertAck";


    /**
     * view.setPresenter receives this before the constructor returns, so the view must accept it
     * at that point.
     */
    public HighTempAlertPresenter(AlertsContract.AlertView view, String deviceId) {
        this.view = view;
        this.deviceId = deviceId;
        callback = this;
        view.setPresenter(this);
    }


    @Override
    public void onSuccess(Object result) {
        DialogUtils.getInstance().dismissProgressDialog();
        // Both temperature alerts' flags are updated together, whichever type was acknowledged.
        PrefsManager.getInstance().saveString(highTempPopupKey, "false");
        PrefsManager.getInstance().saveString(lowTempPopupKey, "false");
        PrefsManager.getInstance().saveString(lowTempAckKey, "true");
        PrefsManager.getInstance().saveString(highTempAckKey, "true");
        // Results of any other type still update the flags but show nothing.
        if (result instanceof AlertTag) {
            AlertTag bannerResponseTag = (AlertTag) result;
            view.showAlert(bannerResponseTag);
        }
    }

    @Override
    public void onFailure(Call<Object> apiCall, Throwable throwable, String errorMessage) {
        DialogUtils.getInstance().dismissProgressDialog();
        PrefsManager.getInstance().saveString(highTempPopupKey, "false");
        PrefsManager.getInstance().saveString(lowTempPopupKey, "false");
        PrefsManager.getInstance().saveString(lowTempAckKey, "false");
        PrefsManager.getInstance().saveString(highTempAckKey, "false");
        if (throwable instanceof ApiException) {
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response apiResponse) {
        DialogUtils.getInstance().dismissProgressDialog();
        view.showError(apiResponse.message());
    }

    @Override
    public void onMessage(String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        view.showError(message);
    }

    @Override
    public void enableAlert(String deviceId, int alertType) {
        // The deviceId parameter is sent; the field set in the constructor is not used here.
        ApiClient.getInstance().acknowledgeAlert(deviceId, alertType, callback);
    }


}
