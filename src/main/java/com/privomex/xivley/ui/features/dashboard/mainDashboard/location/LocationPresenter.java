/*
 * Sends location and geofence changes to ApiClient and turns every reply into view calls, acting
 * as its own callback. A Location result is merged into the locations cached in PrefsManager,
 * replaced in place when in edit mode or appended and made current otherwise, and then passed to
 * onLocationSaved. A Geofence result triggers showLocation(null). A List result is read as
 * ResponseMessages: a first message containing "success" requests the organization list again, and
 * anything else shows an internal error. Failures, raw responses and messages all end in
 * showError.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.location;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.app.model.ResponseMessage;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.model.token.organization.LocationDetails;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.List;

public class LocationPresenter implements RequestCallback<Object>, LocationContract.Presenter {
    private String tag = getClass().getCanonicalName();
    private final LocationContract.View view;
    /**
     * Holds this same object, so every ApiClient call reports back to onSuccess and the other
     * callback methods here.
     */
    private RequestCallback presenter;

    LocationPresenter(LocationContract.View view) {
        this.view = view;
        presenter = this;
        // The view receives its presenter during construction, so it can call it as soon as the
        // constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            if (result instanceof Location) {
                Location location = (Location) result;

                if (location != null) {
                    List<Location> locations = PrefsManager.getInstance().getUserLocations();
                    if (location.isEditMode()) {
                        if (locations != null) {
                            // The edited location must already be in the cached list, because its
                            // indexOf result is used directly as the replacement position.
                            locations.set(locations.indexOf(location), location);
                            PrefsManager.getInstance().saveUserLocations(locations);
                        }

                    } else {
                        if (locations == null)
                            locations = new ArrayList<>();

                        // A new location is appended and also saved as the current device info.
                        locations.add(location);

                        PrefsManager.getInstance().saveUserLocations(locations);
                        PrefsManager.getInstance().saveDeviceInfo(location);
                    }
                }

                view.onLocationSaved(location);
            } else if (result instanceof Geofence) {
                view.showLocation(null);
            }

            // This check runs separately from the Location and Geofence branches. The list must be
            // non-empty, because only its first message is inspected.
            if (result instanceof List) {

                List<ResponseMessage> responseMessageList = (List<ResponseMessage>) result;
                if (responseMessageList.get(0).getResponse().contains("success")) {
                    ApiClient.getInstance().getOrganizationList(PrefsManager.getInstance().getJwt(), presenter);
                } else {
                    view.showError(LuxApp.getAppContext().getString(R.string.internal_error));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t, String message) {

        // ApiException is mapped to the no-internet message, and every other throwable to the
        // generic retry message.
        if (t instanceof ApiException) {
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

    /******** Presenter ********/

    @Override
    public void submitGeofence(LocationDetails location) {
        ApiClient.getInstance().createLocation(location, presenter);
    }

    @Override
    public void saveLocation(Location location, String oldName) {
        ApiClient.getInstance().updateLocation(location, oldName, presenter);
    }

    @Override
    public void handleEvent(Geofence geofence) {
        ApiClient.getInstance().updateGeofence(geofence, this);
    }
}
