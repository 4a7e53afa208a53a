/*
 * Sends geofence create and update requests to the server for a schedule view and routes the
 * replies back to it. The constructor registers this presenter with the view. onScheduleAdded
 * calls ApiClient.addGeofence and onScheduleRemoved calls ApiClient.updateGeofence, both with this
 * object as the callback. A Geofence result goes to view.onScheduleSelected, a success of any
 * other type is dropped, and failures, non-success responses and messages all become showError
 * calls.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

public class GeofenceRequestPresenter implements RequestCallback, ScheduleContract.ScheduleListener {

    private final ScheduleContract.ScheduleView view;
    private String tag = getClass().getCanonicalName();
    private RequestCallback presenter;

    public GeofenceRequestPresenter(ScheduleContract.ScheduleView view) {
        this.view = view;
        this.presenter = this;

        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj != null && obj instanceof Geofence) {
            view.onScheduleSelected((Geofence) obj);
        }
    }

    @Override
    public void onFailure(Call apiCall, Throwable throwable, String errorMsg) {
        if (throwable instanceof ApiException) {
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response apiResponse) {
        // The HTTP status message is passed on unchanged; GeofenceFragment's showError shows no
        // alert when it is empty.
        view.showError(apiResponse.message());
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public void onScheduleAdded(Geofence geofence) {
        ApiClient.getInstance().addGeofence(geofence, this);
    }

    @Override
    public void onScheduleRemoved(Geofence geofence) {
        ApiClient.getInstance().updateGeofence(geofence, this);
    }
}
