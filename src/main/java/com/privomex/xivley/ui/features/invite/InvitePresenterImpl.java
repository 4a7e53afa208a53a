/*
 * Sends an invitation through the shared API client, passing itself as the callback, and routes
 * the outcome to the invite view. A success is forwarded only when the payload is a list holding
 * at least one Invitation. Failures, error responses and messages all become showError calls with
 * either a localized text or the server-supplied one. The constructor registers itself with the
 * view, so creating it wires both sides.
 */
package com.privomex.xivley.ui.features.invite;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.invitation.InvitationRequest;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

import retrofit2.Response;

import java.util.List;

public class InvitePresenterImpl implements RequestCallback<Object>, InviteContract.InvitePresenter {

    private String tag = this.getClass().getCanonicalName();

    private final InviteContract.InviteView view;

    private RequestCallback self;

    InvitePresenterImpl(InviteContract.InviteView view){
        this.view = view;
        self = this;
        view.setPresenter(this);
    }

    @Override
    public void onSuccess(Object response) {
        // instanceof already rejects null; any payload that is not a list is dropped without
        // telling the view.
        if (null == response || !(response instanceof List<?>)){
            return;
        }

        boolean isInviteResponse = false;
        List<?> responseData = (List<?>) response;

        // One Invitation element is enough to treat the whole list as invitations. For example,
        // [Invitation, String] passes, while an empty list does not.
        for (Object element: responseData){
            if (element instanceof Invitation){
                isInviteResponse = true;
                break;
            }
        }

        if (isInviteResponse){
            view.onInviteSent((List<Invitation>) response);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<Object> call, Throwable t, String message) {
        // An ApiException is reported as no internet connection; every other throwable gets the
        // generic try-again message.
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
    public void sendInvite(InvitationRequest request) {
        ApiClient.getInstance().sendInvitation(request, self);
    }
}
