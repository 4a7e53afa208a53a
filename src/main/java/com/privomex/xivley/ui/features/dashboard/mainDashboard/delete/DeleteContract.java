/*
 * Pairs the delete dialog's view with its presenter: the presenter exposes three request calls,
 * and the view receives one of three outcome callbacks when a request finishes.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.delete;

import com.privomex.xivley.app.model.invitation.InvitationResult;
import com.privomex.xivley.app.model.invitation.InvitationUpdateRequest;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.base.BaseView;

import java.util.List;

public interface DeleteContract {

    interface DeleteView extends BaseView<DeletePresenter> {
        void onDeleted();
        void onDevicesDeleted(List<Thermostat> thermostatArrayList);
        void onInviteDeleted(InvitationResult result);
    }

    interface DeletePresenter {
        void deleteInvite(String locationId, InvitationUpdateRequest invitationUpdate);
        /**
         * The shown implementation uses only deviceId and sends a device-delete request.
         */
        void deleteLocation(Location location, String deviceId);
        void deleteUser(String locationId);
    }
}
