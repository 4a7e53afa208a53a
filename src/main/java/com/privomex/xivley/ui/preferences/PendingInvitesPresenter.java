/*
 * Sends accept or reject answers for invitations through ApiClient and routes the outcome back to
 * the SettingsView: a returned Invitation goes to showPendingInvites, and the failure, response
 * and message callbacks all end in showError.
 */
package com.privomex.xivley.ui.preferences;

import androidx.annotation.NonNull;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.ui.preferences.SettingsContract.ItemClickListener;
import com.privomex.xivley.ui.preferences.SettingsContract.SettingsView;
import com.luxproducts.homecomfort.thermostat.R;

public class PendingInvitesPresenter implements RequestCallback<Object>, ItemClickListener {

  private String TAG = getClass().getCanonicalName();

  private final SettingsView view;

  /**
   * Refers to this presenter itself and is passed to ApiClient as the request's callback.
   */
  private RequestCallback callback;


  PendingInvitesPresenter(@NonNull SettingsView view) {
    this.view = view;
    this.callback = this;
    this.view.setPresenter(this);
  }

  @Override
  public void onSuccess(Object responseObject) {
    // Results of any other type are ignored.
    if (responseObject != null) {

      if (responseObject instanceof Invitation) {
        view.showPendingInvites((Invitation) responseObject);
      }

    }
  }

  @Override
  public void onFailure(retrofit2.Call<Object> call, Throwable t, String stackTraceElement) {
    // An ApiException maps to the no-internet text, and any other throwable to the generic retry
    // text.
    if (t instanceof ApiException) {
      view.showError(LuxApp.getAppContext().getString(R.string.no_internet_available));
    } else {
      view.showError(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
    }
  }
  @Override
  public void onResponse(retrofit2.Response response) {
    // Shows the response's status message as the error text.
    view.showError(response.message());
  }
  @Override
  public void onMessage(String message) {
    view.showError(message);
  }

  @Override
  public void onItemClick(String invitationId, int statusCode) {

    ApiClient.getInstance().respondToInvitation(invitationId, statusCode, callback);
  }


}
