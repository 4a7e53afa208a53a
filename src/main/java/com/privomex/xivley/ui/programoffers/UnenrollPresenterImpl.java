/*
 * Presenter for unenroll-related requests: updateLocation, loadAvailablePrograms and
 * checkLanlaTraEligibility each call ApiClient with this object as the callback. onSuccess sorts
 * the reply by type, sending lists to showPrograms or showProgramLocations and a Location to
 * EventBus and showLocation. Failures, responses passed to onResponse and plain messages all end
 * in the view's showError.
 */
package com.privomex.xivley.ui.programoffers;

import androidx.annotation.NonNull;

import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.base.ProgramLocation;
import com.privomex.xivley.app.model.base.ProgramWrapper;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.ui.programoffers.UnenrollContract.UnenrollPresenter;
import com.privomex.xivley.ui.programoffers.UnenrollContract.UnenrollView;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.List;

public class UnenrollPresenterImpl implements RequestCallback<Object>, UnenrollPresenter {

    private String TAG = getClass().getCanonicalName();

    private final UnenrollView view;

    /**
     * Same object as this, held as the raw RequestCallback type that ApiClient receives.
     */
    private RequestCallback callback;


    UnenrollPresenterImpl(@NonNull UnenrollView view) {
        this.view = view;
        this.callback = this;
        this.view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object responseObject) {
        if (responseObject != null) {

            // Any ProgramWrapper element sends the whole list to showPrograms, so
            // [ProgramLocation, ProgramWrapper] goes there; an empty list, or one without any,
            // goes to showProgramLocations, cast without checking its elements.
            if (responseObject instanceof List) {
                boolean hasProgramObjects = false;
                List list = (List) responseObject;

                for (Object aList : list) {
                    if (aList instanceof ProgramWrapper) {
                        hasProgramObjects = true;
                    }
                }

                if (hasProgramObjects) {
                    view.showPrograms(list);
                } else {
                    view.showProgramLocations((List<ProgramLocation>) responseObject);
                }

            } else if (responseObject instanceof Location) {
                Location location2 = (Location) responseObject;
                // Posted on EventBus before the view sees it, so other subscribers receive the
                // returned location as well.
                org.greenrobot.eventbus.EventBus.getDefault().post(location2);
                view.showLocation(location2);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<Object> call, Throwable t, String stackTraceElement) {
        if (t instanceof ApiException) {
            // An ApiException maps to the no-internet text, and any other throwable to the generic
            // retry text.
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

    @Override
    public void updateLocation(Location location2) {

        // The location's own id is sent along with the location object.
        ApiClient.getInstance().updateLocation(location2, location2.getId(), callback);
    }

    @Override
    public void loadAvailablePrograms(ArrayList<String> selectedLocations) {

        // The ids of the selected locations are sent as given; results arrive through this
        // presenter's callbacks.
        ApiClient.getInstance().getAvailableDrPrograms(selectedLocations, callback);
    }


    @Override
    public void checkLanlaTraEligibility(String locationId) {

        ApiClient.getInstance().getLanlaTraEligibility(locationId, callback);
    }

}
