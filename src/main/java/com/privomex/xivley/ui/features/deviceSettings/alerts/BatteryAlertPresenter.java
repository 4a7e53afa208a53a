/*
 * Sends an alert acknowledgement through ApiClient and, acting as its own RequestCallback, records
 * the outcome in four PrefsManager string flags for the battery and filter alerts. Success clears
 * both popup-shown flags and sets both acknowledgement flags to "true". Failure writes "false" to
 * all four and sends the view a no-internet message for an ApiException, or a try-again message
 * otherwise. onResponse and onMessage only close the progress dialog and pass their text to
 * view.showError.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.luxproducts.homecomfort.thermostat.R;

import retrofit2.Call;
import retrofit2.Response;

public class BatteryAlertPresenter implements RequestCallback<Object>, InfoDialogContract.InfoDialogPresenter {

    private final InfoDialogContract.InfoDialogView view;
    private RequestCallback callback;
    String deviceId = null;
    String batteryPopupKey = "BatteryAlertPopUPShown";
    String filterPopupKey = "FilterAlertShown";
    String batteryAckKey = "BatteryAlertAck";
    String filterAckKey = "FilterTempAlertAck";


    /**
     * Calls the view's setPresenter before this constructor returns, so the view must be ready to
     * accept it at that point.
     */
    public BatteryAlertPresenter(InfoDialogContract.InfoDialogView view, String deviceId) {
        this.view = view;
        this.deviceId = deviceId;
        callback = this;
        view.setPresenter(this);
    }


    @Override
    public void onSuccess(Object result) {
        // All four flags are written whichever alertType was acknowledged.
        DialogUtils.getInstance().dismissProgressDialog();
        PrefsManager.getInstance().saveString(batteryPopupKey, "false");
        PrefsManager.getInstance().saveString(filterPopupKey, "false");
        PrefsManager.getInstance().saveString(batteryAckKey, "true");
        PrefsManager.getInstance().saveString(filterAckKey, "true");
    }

    @Override
    public void onFailure(Call<Object> apiCall, Throwable throwable, String errorMessage) {
        DialogUtils.getInstance().dismissProgressDialog();
        PrefsManager.getInstance().saveString(batteryPopupKey, "false");
        PrefsManager.getInstance().saveString(filterPopupKey, "false");
        PrefsManager.getInstance().saveString(batteryAckKey, "false");
        PrefsManager.getInstance().saveString(filterAckKey, "false");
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

    /**
     * The deviceId argument, not the stored field, is what is sent.
     */
    public void enableAlert(String deviceId, int alertType) {
        ApiClient.getInstance().acknowledgeAlert(deviceId, alertType, callback);
    }
}
