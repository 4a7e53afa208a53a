/*
 * Screen listing pending invitations grouped by inviter, built from the serialized list passed in
 * the arguments under "pendingInvitesList". An accept or deny tap in a nested row reaches
 * respondToInvite, which shows a progress dialog and asks PendingInvitesPresenter to send the
 * status; the presenter reports back through showPendingInvites or showError, and both dismiss the
 * dialog. On success the answered invite is dropped, the stored profile count and an EventBus
 * count are updated, and the grouping is rebuilt. When no invitations remain, getJwt posts an
 * empty list if any invite was accepted and closes the screen through the host activity's back
 * action.
 */
package com.privomex.xivley.ui.preferences;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.binding.PendingInviteBindingBase;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.invitation.InvitationDetails;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.model.RequestStatus;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.preferences.SettingsContract.SettingsView;
import com.luxproducts.homecomfort.thermostat.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PendingInvitesFragment extends Fragment implements SettingsView {

    private String tag = getClass().getCanonicalName();

    private SettingsContract.ItemClickListener presenter;

    private PendingInviteBindingBase binding;
    private Context context;
    /**
     * Flat list of the still-unanswered invites; it starts empty, so missing arguments lead
     * straight to closing the screen.
     */
    private List<InvitationDetails> invites = new ArrayList<>();
    private PendingInvitesAdapter adapter;

    /**
     * Set once any response comes back as accepted; it decides whether getInstance posts when the
     * screen closes.
     */
    private boolean hasAccepted;

    /**
     * Maps inviter id to that inviter's invites in insertion order, and is handed by reference to
     * PendingInvitesAdapter.
     */
    private Map<String, List<InvitationDetails>> groupedInvites;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pending_invite,
                container, false);
        // The presenter's constructor also hands itself back through setPresenter.
        presenter = new PendingInvitesPresenter(this);

        if (getArguments() != null && getArguments().getSerializable("pendingInvitesList") != null) {
            invites = (List<InvitationDetails>) getArguments().getSerializable("pendingInvitesList");
        }
        // Runs after the arguments are read; with an empty list it closes the screen at once, and
        // context is already set because onAttach comes before onCreateView.
        getUserId();

        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    // Groups the pending invites by inviter and shows them; with none left the screen is closed
    private void getUserId() {
        if (invites.size() > 0) {

            if (groupedInvites == null) {
                groupedInvites = new LinkedHashMap<>();
            }
            // Sorting by inviter email before grouping makes the LinkedHashMap keep groups in
            // email order: invites from b@, a@, b@ give group a@ first, then b@ holding both of
            // its invites.
            Collections.sort(invites, (e2, e3) -> compareByCompanyName(e2, e3));
            for (InvitationDetails inviteDetails : invites) {
                if (!groupedInvites.containsKey(inviteDetails.getInviterId())) {
                    groupedInvites.put(inviteDetails.getInviterId(), new ArrayList<>());
                }
                groupedInvites.get(inviteDetails.getInviterId()).add(inviteDetails);
            }
            adapter = new PendingInvitesAdapter(this, groupedInvites);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            binding.pendingInviteList.setLayoutManager(layoutManager);
            binding.pendingInviteList.setAdapter(adapter);
        } else {
            getJwt();
        }
    }

    private static int compareByCompanyName(InvitationDetails e1, InvitationDetails e2) {
        return e1.getInviter().getEmail().compareToIgnoreCase(e2.getInviter().getEmail());
    }

    public void respondToInvite(boolean isAccepted, String id) {
        // Returns without action once detached, since the dialogs below need the context.
        if (context == null)
            return;
        if (!AppUtils.isNetworkConnected(requireActivity())) {
            DialogUtils.getInstance().showAlert(context, getResources().getString(R.string.network_connection_issue));
            return;
        }

        DialogUtils.getInstance().showProgressDialog(context);

        // The status code sent is the ordinal of ACCEPTED or REJECTED in RequestStatus.
        if (isAccepted) {

            presenter.onItemClick(id, RequestStatus.ACCEPTED.ordinal());
        } else {
            presenter.onItemClick(id, RequestStatus.REJECTED.ordinal());
        }

    }

    @Override
    public void showPendingInvites(Invitation invite) {
        if (invite != null) {

            // Only the first invite whose id matches case-insensitively is removed.
            for (Iterator<InvitationDetails> iterator = invites.iterator(); iterator.hasNext(); ) {
                InvitationDetails details = iterator.next();
                if (details != null && details.getId().equalsIgnoreCase(invite.getId())) {

                    iterator.remove();
                    break;
                }
            }

            // Writes the new count into the stored profile before the same count is posted.
            getUserName();

            // Posts the remaining count as an Integer to any EventBus subscriber.
            EventBus.getDefault().post(invites.size());

            if(invite.getStatus() == RequestStatus.ACCEPTED){
                hasAccepted = true;
            }
            // Cleared so getUserId builds a new map; reusing the old one would append every
            // remaining invite to its group a second time.
            groupedInvites = null;

            getUserId();

        }
        // Runs for a null response too, so the dialog opened in respondToInvite is closed in both
        // cases.
        DialogUtils.getInstance().dismissProgressDialog();
    }

    @Override
    public void setPresenter(SettingsContract.ItemClickListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorMessage) {
        // Dismissed before the detach check, so it happens even without a context.
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null) {
            return;
        }
        DialogUtils.getInstance().showAlert(context, errorMessage);
    }

    /**
     * Posts an empty InvitationDetails list only when an accept happened on this screen.
     */
    public void getInstance() {
        if(hasAccepted)
            EventBus.getDefault().post(new ArrayList<InvitationDetails>());
    }

    private void getUserName() {
        // Needs a stored user profile; its pending count is overwritten with the current list
        // size.
        UserProfile profile = PrefsManager.getInstance().getUserResponse();
        profile.setPendingInvites(invites.size());
        PrefsManager.getInstance().saveUserResponse(profile);

    }


    /**
     * Called when nothing is left, both from this fragment and from PendingInvitesAdapter; the
     * back action runs only while the fragment is attached to DeviceSelectionActivity.
     */
    public void getJwt() {
        getInstance();

        if (context != null && context instanceof DeviceSelectionActivity) {
            ((DeviceSelectionActivity) context).onBackPressed();
        }
    }
}
