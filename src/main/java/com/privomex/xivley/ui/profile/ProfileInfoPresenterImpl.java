/*
 * Sends profile updates through the shared API client with itself as the callback and turns the
 * outcome into view calls. Only a UserProfile success payload reaches onAccountUpdated; other
 * payloads are ignored. Failures map to a no-internet message for ApiException and a generic
 * try-again message otherwise. Server responses and messages are shown as errors, and the
 * constructor registers itself with the view.
 */
package com.privomex.xivley.ui.profile;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

import retrofit2.Response;

public class ProfileInfoPresenterImpl implements RequestCallback<Object>, ProfileInfoContract.ProfileInfoPresenter {

    private String tag = this.getClass().getCanonicalName();
    private final ProfileInfoContract.ProfileInfoView view;
    private RequestCallback self;

    ProfileInfoPresenterImpl(ProfileInfoContract.ProfileInfoView view) {
        this.view = view;
        self = this;
        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object response) {
        if (response instanceof UserProfile){
            view.onAccountUpdated((UserProfile)response);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<Object> call, Throwable t, String message) {
        if (t instanceof ApiException) {
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        }
        else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response response) {
        // Shows the HTTP status message of the response unchanged.
        view.showError(response.message());
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public void updateAccount(final UserProfile account) {
        ApiClient.getInstance().updateUser(account, self);
    }

}
