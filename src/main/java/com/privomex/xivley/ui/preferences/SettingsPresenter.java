/*
 * Fetches pending invitations for the settings view and sends batched updates to end-user records.
 * It serves as its own RequestCallback, so every API call here reports back to onSuccess or a
 * failure method on this object. onSuccess checks the runtime type: an EndUsersResponse becomes
 * one batch request that turns location off for the current user's entries, and a List goes to the
 * view as invitations. Failures, error responses and messages all reach the view through
 * showError, and the constructor registers the presenter with the view through setPresenter.
 */
package com.privomex.xivley.ui.preferences;

import com.google.gson.JsonObject;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.invitation.InvitationDetails;
import com.privomex.xivley.util.model.token.session.EndUser;
import com.privomex.xivley.model.token.session.EndUsersResponse;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class SettingsPresenter implements RequestCallback<Object>, PreferencesContract.Presenter {
    private final PreferencesContract.View view;
    private String tag = getClass().getCanonicalName();
    /**
     * Points to this same object and is passed to every ApiClient call below.
     */
    private RequestCallback callback;

    SettingsPresenter(PreferencesContract.View view) {
        this.view = view;
        callback = this;

        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object _object) {
        String _uri = null;

        if (_object instanceof EndUsersResponse) {
            EndUsersResponse endUsersResponse = (EndUsersResponse) _object;
            // An empty item list leads to no batch request.
            if (endUsersResponse.getEndUsers().getItems().size() > 0) {
                com.google.gson.JsonArray array = new com.google.gson.JsonArray();

                // Turn location off for every entry of the current user that still has it enabled.
                for (int i = 0; i < endUsersResponse.getEndUsers().getItems().size(); i++) {
                    // Only entries whose userId equals the stored user id, ignoring case, are
                    // updated, and only if their locationEnabled text parses as true; parseBoolean
                    // gives false for null or any text other than "true".
                    if (endUsersResponse.getEndUsers().getItems().get(i).getUserId().equalsIgnoreCase(PrefsManager.getInstance().getUserId())) {
                        if (Boolean.parseBoolean(endUsersResponse.getEndUsers().getItems().get(i).getLocationEnabled())) {
                            JsonObject requestString = new JsonObject();
                            // For example, an item with id 42 and version v3 yields
                            // {"method":"PUT","path":"api/v1/end-users/42","headers":{"etag":"v3"},"payload":{"locationEnabled":"false"}};
                            // _uri holds the path first and then the etag.
                            _uri = "api/v1/end-users/" + endUsersResponse.getEndUsers().getItems().get(i).getId();
                            requestString.addProperty("method", "PUT");
                            requestString.addProperty("path", _uri);
                            JsonObject header = new JsonObject();
                            _uri = endUsersResponse.getEndUsers().getItems().get(i).getVersion();
                            header.addProperty("etag", _uri);
                            requestString.add("headers", header);
                            JsonObject payload = new JsonObject();
                            // The value is sent as the string "false", not a JSON boolean.
                            payload.addProperty("locationEnabled", "false");
                            requestString.add("payload", payload);
                            array.add(requestString);
                        }
                    }
                }

                // If no entry matched, no request is sent.
                if (array.size() > 0) {
                    sendEndUserUpdates(array);
                }
            }
        }

        if (_object instanceof ResponseBody) {
        }

        // Any List result is taken to be invitations and passed on unchecked.
        if (_object instanceof List) {
            view.showPreferences((List<InvitationDetails>) _object);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<Object> apiCall, Throwable t, String error) {
        // An ApiException gives the no-internet message; any other failure gives the retry
        // message.
        if (t instanceof ApiException)
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        else
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
    }

    @Override
    public void onResponse(retrofit2.Response _resp) {
        view.showError(_resp.message());
    }

    @Override
    public void onMessage(String _message) {
        view.showError(_message);
    }

    @Override
    public void loadPreferences() {
        // The invitations come back in onSuccess as a List, or an error arrives through the
        // failure callbacks.
        ApiClient.getInstance().getPendingInvites(callback);
    }

    private void sendEndUserUpdates(com.google.gson.JsonArray _array) {
        MediaType mediaType = MediaType.parse("application/json");
        JsonObject _body = new JsonObject();
        // The body sent is {"requests":[...]} with the application/json media type.
        _body.add("requests", _array);
        RequestBody batchRequests = RequestBody.create(mediaType, _body.toString());

        // The JWT is read from preferences under "jwt", and the batch result also comes back
        // through this presenter's callbacks.
        ApiClient.getInstance().batchUpdateUserInfo(PrefsManager.getInstance().getString("jwt"), batchRequests, callback);
    }
}
