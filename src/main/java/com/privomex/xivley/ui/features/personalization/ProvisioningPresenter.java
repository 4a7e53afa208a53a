/*
 * Sends personalization survey submissions and alert placeholders through ApiClient, and maps the
 * replies onto the personalization view. A QueryResult whose success field equals "SUCCESS" means
 * the survey was submitted. An AlertPlaceholder means personalization was skipped. Failures and
 * non-success HTTP responses become error messages on the view.
 */
package com.privomex.xivley.ui.features.personalization;

import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.QueryResult;
import com.privomex.xivley.model.alert.AlertGroup;
import com.privomex.xivley.model.alert.AlertPlaceholder;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

public class ProvisioningPresenter implements RequestCallback<Object>, PersonalizationContract.PersonalizationContractPresenter {

    private final PersonalizationContract.PersonalizationContractView view;
    private RequestCallback presenter;

    ProvisioningPresenter(PersonalizationContract.PersonalizationContractView view) {
        this.view = view;
        this.presenter = this;
        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object response) {
        // The two type checks are independent, and a QueryResult with any other success value is
        // ignored without a callback.
        if (response instanceof QueryResult) {
            QueryResult queryResult = (QueryResult) response;
            if (queryResult.getSuccess().equals("SUCCESS")){
                view.onSubmit();
            }
        }
        if (response instanceof AlertPlaceholder) {
            view.onPersonalizationSkipped();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<Object> call, Throwable exception, String info) {
        // An ApiException is reported as no internet, and any other failure as a generic retry
        // message.
        if (exception instanceof ApiException) {
            view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
        } else {
            view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
        }
    }

    @Override
    public void onResponse(Response response) {
        // The HTTP status message of the response is shown directly as the error text.
        view.showError(response.message());
    }

    @Override
    public void submitPersonalization(PersonalizationRequest submission) {
        ApiClient.getInstance().submitSurveyBulk(submission, presenter);
    }

    @Override
    public void showPersonalization(AlertGroup alert) {
        ApiClient.getInstance().addAlert(alert, presenter);
    }
}
