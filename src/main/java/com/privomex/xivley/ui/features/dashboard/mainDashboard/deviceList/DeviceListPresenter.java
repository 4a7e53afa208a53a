/*
 * Carries out the device list screen's requests through the API client and turns the responses
 * into calls on the view. Most requests share this object as their callback, so onSuccess routes a
 * result by its runtime type. Two flags, set by the request methods before each call, choose which
 * view method receives a finished Location. loadDeviceList is the exception and uses its own
 * callback that goes straight to showSites.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.QueryResult;
import com.privomex.xivley.app.model.base.ProgramLocation;
import com.privomex.xivley.app.model.base.ProgramWrapper;
import com.privomex.xivley.app.model.base.SuccessResult;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.user.GeofenceStatus;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListPresenter implements RequestCallback<Object>, DeviceListContract.Presenter {

    private final DeviceListContract.View view;
    /**
     * Points at this presenter, so requests given callback and requests given this arrive at the
     * same handlers.
     */
    private RequestCallback callback;
    /**
     * Only openSite, updateSchedule and disableDevice set these flags; other requests leave them
     * as the last of those calls set them.
     */
    private boolean deleting;
    private boolean editing;
    private int siteId;
    private String logTag = getClass().getCanonicalName();


    DeviceListPresenter(DeviceListContract.View view) {
        this.view = view;
        callback = this;
        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            if (result instanceof Location) {
                Location site = (Location) result;
                // A Location still loading goes to showSiteDetail unsaved. Otherwise it is stored
                // in preferences and routed: editing to showEditedSite, then deleting to
                // showSiteRemoved, otherwise showSite.
                if (site.isLoading()) {
                    refreshSite(site);
                } else {
                    PrefsManager.getInstance().saveUserLocation(site);
                    if (editing) {
                        view.showEditedSite(site);
                    } else if (deleting) {
                        view.showSiteRemoved(site);
                    } else {
                        view.showSite(site);
                    }
                }
            } else if (result instanceof List) {
                List<Object> responseList = (List<Object>) result;
                // A list holding any program wrapper is shown as warnings, otherwise as events
                boolean isWarning = false;
                for (Object object : responseList) {
                    if (object instanceof ProgramWrapper)
                        isWarning = true;
                }

                if (isWarning)
                    view.showWarnings((List<ProgramWrapper>) result);
                else
                    view.showEvents((List<ProgramLocation>) result);
            } else if (result instanceof SuccessResult) {
                // Null results and types not matched above are ignored.
                view.showNotice((SuccessResult) result);
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable error, String message) {
        if (error instanceof ApiException) {
            // ApiException failures map to the no-internet text; any other error maps to the
            // generic retry text.
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public void onResponse(Response response) {
        // Shows the message carried by the raw response.
        view.showError(response.message());
    }


    @Override
    public void loadDeviceList(String id) {
        // Uses a separate callback, so the flags are ignored and a non-null result is cast to a
        // list and passed to showSites.
        ApiClient.getInstance().getSurvey(id, new RequestCallback() {

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    List<QueryResult> surveyResponses = (List<QueryResult>) result;
                    view.showSites(surveyResponses);
                }
            }

            @Override
            public void onFailure(Call call, Throwable error, String message) {
                if (error instanceof ApiException) {
                    view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
                } else {
                    view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onResponse(Response response) {
                view.showError(response.message());
            }

        });
    }


    @Override
    public void openSite(Location site) {
        // Sets editing so the returned Location goes to showEditedSite.
        editing = true;
        deleting = false;
        siteId = site.getScheduleType();
        ApiClient.getInstance().updateLocation(site, site.getId(), callback);
    }


    @Override
    public void updateSchedule(String siteId, GeofenceStatus geofenceStatus) {
        // Clears both flags so a returned Location goes to showSite.
        editing = false;
        deleting = false;
        ApiClient.getInstance().sendLocationNotification(siteId, geofenceStatus, callback);
    }


    @Override
    public void enableDevice(String id) {
        // Leaves the flags unchanged, so a returned Location follows the mode set by the previous
        // flagged request.
        ApiClient.getInstance().getLocation(id, true, callback);
    }

    @Override
    public void disableDevice(String id) {
        editing = false;
        // Sets deleting so the returned Location goes to showSiteRemoved.
        deleting = true;
        ApiClient.getInstance().getLocation(id, false, callback);
    }


    @Override
    public void syncDevices(ArrayList<String> deviceId) {
        // Results from this and the next two requests reach onSuccess and are shown according to
        // their runtime type.
        ApiClient.getInstance().optOutFromDr(deviceId, this);
    }

    @Override
    public void fetchDeviceStatus(String id) {
        ApiClient.getInstance().getLanlaTraEligibility(id, this);
    }


    @Override
    public void removeDevices(ArrayList<String> deviceIds) {
        ApiClient.getInstance().getAvailableDrPrograms(deviceIds, this);
    }



    private void refreshSite(Location site) {
        // Passes the still-loading site to the view without saving it.
        view.showSiteDetail(site);
    }
}
