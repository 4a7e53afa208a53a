/*
 * Presenter that fetches the user's locations through ApiClient and reports back to the splash
 * view. It passes itself as the request callback: a UserProfile result is stored in prefs, saved
 * as a session and handed to onUserInfoLoaded, while each failure, error response or message
 * becomes a showError call.
 */
package com.privomex.xivley.ui.features.auth.splash;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.user.UserProfile;
import com.luxproducts.homecomfort.thermostat.R;

import retrofit2.Call;
import retrofit2.Response;

public class SplashPresenterImpl implements RequestCallback<Object>, SplashContract.SplashContractPresenter {

    private final SplashContract.SplashContractView view;
    private String TAG = this.getClass().getCanonicalName();
    private RequestCallback basePresenter;
    public SplashPresenterImpl(SplashContract.SplashContractView view) {
        this.view = view;
        this.basePresenter = this;
        // Registers with the view during construction, so the view holds this presenter before the
        // constructor returns.
        view.setPresenter(this);

    }
    @Override
    public void onSuccess(Object result) {
        // Results of any other type are ignored and no view callback follows.
        if(result instanceof UserProfile) {
            persistUserInfo((UserProfile) result);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable throwable, String logMsg) {
        // An ApiException maps to the no-internet text; any other throwable maps to the generic
        // retry text.
        if(throwable instanceof ApiException) {
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        }else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response response) {
        // Uses the HTTP reason phrase of the response as the error text.
        view.showError(response.message());
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public void checkForUpdates() {
        ApiClient.getInstance().fetchUserLocations(basePresenter);
    }

    private void persistUserInfo(UserProfile result) {
        // Saved before calling the view because SplashActivity.routeAfterLogin reads the profile
        // back from PrefsManager rather than from the argument.
        PrefsManager.getInstance().saveUserResponse(result);
        // The dashboard reads the user's locations from their own key (getUserLocations).
        PrefsManager.getInstance().saveUserLocations(result.getLocations());
        result.saveSession();
        view.onUserInfoLoaded(result);
    }
}
