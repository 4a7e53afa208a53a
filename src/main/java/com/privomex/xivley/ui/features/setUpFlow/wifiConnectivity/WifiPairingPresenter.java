/*
 * Sends the pair request for the saved organization location and routes the outcome back to the
 * view. A Thermostat response goes to showPairedDevice, and every failure, error response or
 * message goes through showError. The presenter is its own RequestCallback and passes itself to
 * ApiClient.pairDevice.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Response;

import com.google.gson.JsonObject;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

public class WifiPairingPresenter implements RequestCallback<java.lang.Object>, WifiConnectivityContract.WifiConnectivityPresenter {

    private final WifiConnectivityContract.WifiConnectivityView view;
    private RequestCallback callback;
    private Context context;

    /**
     * Registers itself with the view through setPresenter, so constructing it wires both sides.
     */
    WifiPairingPresenter(WifiConnectivityContract.WifiConnectivityView view, Context context) {
        this.view = view;
        this.callback = this;
        this.context = context;
        this.view.setPresenter(this);
    }

    @Override
    public void pairDevice(String serialNumber) {
        // With no saved organization location it returns before any request, and the view gets no
        // callback at all.
        Location location2 = PrefsManager.getInstance().getOrganizationInfo();
        if(location2 == null){
            return;
        }
        // The body is {"id": serial, "partnername": brand key}, sent to the organization
        // location's id.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", serialNumber);
        jsonObject.addProperty("partnername", AppUtils.getBrandKey());
        ApiClient.getInstance().pairDevice(location2.getId(), jsonObject, callback);
    }


    @Override
    public void onSuccess(java.lang.Object response) {
        // A success response that is not a Thermostat reaches the view by no path.
        if (response instanceof Thermostat) {
            view.showPairedDevice((Thermostat) response);
        }

    }

    @Override
    public void onFailure(Call<java.lang.Object> call, Throwable throwable, String message) {
        // An ApiException maps to the no-internet text and any other throwable to the generic
        // try-again text. The message argument is not shown.
        if (throwable instanceof ApiException) {
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response response) {
        view.showError(response.message());
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }
}
