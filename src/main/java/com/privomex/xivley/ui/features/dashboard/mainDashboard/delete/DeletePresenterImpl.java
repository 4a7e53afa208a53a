/*
 * Turns the delete view's requests into API calls and routes each result back to the view. It
 * registers itself both as the view's presenter and as the callback for every request, so
 * onSuccess tells outcomes apart by the result's type. It updates the cached location list in
 * preferences before calling the view. A 404 from a location or pairing URL is answered by
 * refetching the user's locations and reporting from that fresh data.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.delete;

import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.invitation.InvitationResult;
import com.privomex.xivley.app.model.invitation.InvitationUpdateRequest;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;

public class DeletePresenterImpl implements RequestCallback<Object>, DeleteContract.DeletePresenter {

    private final DeleteContract.DeleteView view;
    private String TAG = getClass().getCanonicalName();
    /**
     * Set to this, so every API call reports back to this presenter.
     */
    private RequestCallback callback;
    /**
     * Remembered across a refetch. It is set by handleGroupDeleted, by the Thermostat branch, or
     * by a device 404, and it is read by handleLookupResult.
     */
    private Location location;
    /**
     * Set only by onResponse on a 404, and read when the refetched profile arrives.
     */
    private String deleteType;

    DeletePresenterImpl(DeleteContract.DeleteView view) {
        this.view = view;
        this.callback = this;
        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof Location) {
            System.out.println(" group list  success");
            Location location2 = (Location) o;
            handleGroupDeleted();
        } else if (o instanceof Thermostat) {
            // The cast needs the cached list to be an ArrayList. The location comes from the
            // fragment. Only when it is in the cache is the thermostat removed and the list saved,
            // and the fragment's location object then replaces the cached entry at its index.
            ArrayList<Location> locations = (ArrayList<Location>) PrefsManager.getInstance().getUserLocations();
            if (view instanceof DeleteActionFragment) {
                location = ((DeleteActionFragment) view).locationInfo;
            }
            if (location != null && locations != null && locations.size() > 0 && locations.contains(location)) {
                if (location.getDevices() != null && location.getDevices().size() > 0
                        && location.getDevices().contains(o)) {
                    int pos = locations.indexOf(location);
                    location.getDevices().remove(o);
                    locations.set(pos, location);
                }
                PrefsManager.getInstance().saveUserLocations(locations);

            }
            // Reports whatever devices this location still holds, which may be none.
            view.onDevicesDeleted(location.getDevices());
        } else if (o instanceof UserProfile) {
            UserProfile profile = (UserProfile) o;
            handleLookupResult(profile);
        } else if (o instanceof InvitationResult) {
            view.onInviteDeleted((InvitationResult) o);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<Object> call, Throwable t, String errorMessage) {
        // An ApiException is shown as a connectivity message; any other failure is shown as a
        // generic retry message.
        if (t instanceof ApiException) {
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response response) {
        // Only a 404 is recovered from. "location" is checked first, so a URL containing both
        // words counts as a location delete.
        if (response.code() == 404) {
            if (response.raw().request().url().toString().contains("location")) {
                deleteType = "Group";
                fetchDeleteTarget();

            } else if (response.raw().request().url().toString().contains("pair")) {
                deleteType = "Device";
                if (view instanceof DeleteActionFragment) {
                    location = ((DeleteActionFragment) view).locationInfo;
                }
                fetchDeleteTarget();
            } else {
                view.showError(response.message());
            }
        } else {
            view.showError(response.message());
        }
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public void deleteInvite(String locationId, InvitationUpdateRequest invitationUpdate) {
        ApiClient.getInstance().updateInvitation(invitationUpdate, locationId, callback);
    }

    @Override
    public void deleteLocation(Location location, String deviceId) {
        // Only the device id is sent.
        ApiClient.getInstance().deleteDevice(deviceId, callback);
    }

    @Override
    public void deleteUser(String locationId) {
        // Sends the location-delete request for the given id.
        ApiClient.getInstance().deleteLocation(locationId, callback);
    }

    private void handleGroupDeleted() {
        // Assumes the view is a DeleteActionFragment; removal from the cached list uses Location
        // equality.
        location = ((DeleteActionFragment) view).locationInfo;
        if (PrefsManager.getInstance().getUserLocations() != null
                && PrefsManager.getInstance().getUserLocations().size() > 0) {
            ArrayList<Location> locations = (ArrayList<Location>) PrefsManager.getInstance().getUserLocations();
            locations.remove(location);
            PrefsManager.getInstance().saveUserLocations(locations);
        }
        view.onDeleted();
    }

    private void fetchDeleteTarget() {
        ApiClient.getInstance().fetchUserLocations(callback);
    }

    /**
     * Saves the fresh profile and its session before reporting. indexOf relies on Location
     * equality to find the remembered location in the new list.
     */
    private void handleLookupResult(UserProfile profile) {
        PrefsManager.getInstance().saveUserResponse(profile);
        profile.saveSession();
        int pos = profile.getLocations().indexOf(location);
        if (deleteType.equalsIgnoreCase("Group")) {
            view.onDeleted();
        } else if (deleteType.equalsIgnoreCase("Device")) {
            // For "Device", the location's remaining devices are reported when it is still in the
            // profile; otherwise it is treated as deleted.
            if (pos >= 0) {
                view.onDevicesDeleted(profile.getLocations().get(pos).getDevices());
            } else {
                view.onDeleted();
            }
        }
    }
}
