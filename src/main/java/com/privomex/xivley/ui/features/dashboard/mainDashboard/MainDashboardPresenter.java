/*
 * Sends a user profile update through the shared API client and routes the outcome back to the
 * dashboard view. The constructor hands itself to the view through setPresenter, and the same
 * instance serves as the request callback. A non-null success result is cast to UserProfile and
 * passed to setCurrentLocation. A failure shows a no-internet message for ApiException and a
 * generic retry message for anything else.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.app.model.user.UserProfile;
import com.luxproducts.homecomfort.thermostat.R;

public class MainDashboardPresenter implements RequestCallback<Object>, MainDashboardContract.Presenter {


    private final MainDashboardContract.View view;
    private String logTag = getClass().getCanonicalName();

    MainDashboardPresenter(MainDashboardContract.View view) {
        this.view = view;
        // The callback passed with each update is this presenter itself.
        basePresenter = this;
        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object response)  {
        if (response != null) {
            view.setCurrentLocation((UserProfile) response);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t, String message) {
        if (t instanceof ApiException) {
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void updateLocation(UserProfile user) {
       // The outcome arrives later through onSuccess or onFailure on this same instance.
       ApiClient.getInstance().updateUser(user, basePresenter);
    }

    @Override
    public void onResponse(Response response) {
    }

    @Override
    public void onMessage(String message) {
    }

    private RequestCallback basePresenter;
}
