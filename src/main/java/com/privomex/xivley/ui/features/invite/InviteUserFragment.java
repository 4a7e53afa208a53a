/*
 * Dialog for inviting a tenant. It lists the user's own locations from stored preferences in a
 * LocationAdapter, validates the email, name and location selection, and sends an
 * InvitationRequest through an InvitePresenterImpl that it creates in onCreateView. The presenter
 * reports back through onInviteSent, which closes the progress dialog, posts the invitations on
 * the default EventBus and dismisses this dialog. Errors come back through showError, which shows
 * an alert. The context captured in onAttach is cleared in onDetach, and methods that need it
 * return early when it is null.
 */
package com.privomex.xivley.ui.features.invite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.invitation.InvitationRequest;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.binding.InviteUserBinding;
import com.privomex.xivley.model.UserRole;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.touch.ListDividerDecoration;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class InviteUserFragment extends DialogFragment implements View.OnClickListener,
        InviteContract.InviteView {


    private Context context;
    private InviteUserBinding binding;
    private LocationAdapter adapter;
    private ArrayList<Location> locations;
    private InviteContract.InvitePresenter presenter;
    /**
     * Set from the isLocationSelected argument and passed to the adapter so it can pre-check the
     * default location.
     */
    private boolean locationPreselected = false;
    private InviteUserDismissListener dismissListener;

    public InviteUserFragment() {

    }

    @Override
    public void setPresenter(InviteContract.InvitePresenter presenter) {
        attachPresenter(presenter);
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

    public void setDismissListener(InviteUserDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(1, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invite_user, container, false);
        // The presenter's constructor calls setPresenter on this fragment, so the field holds the
        // same instance either way.
        presenter = new InvitePresenterImpl(this);

        if (getArguments() != null && getArguments().getBoolean("isLocationSelected", false)) {
            locationPreselected = true;
        }
        // Assumes the fragment is shown as a dialog, since getDialog() must be non-null here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding.btnClose.setOnClickListener(this);
        binding.btnSendInvite.setOnClickListener(this);

        setupRecyclerView();

        return binding.getRoot();
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.btn_close:
                dismiss();
                break;

            case R.id.btn_send_invite:
                // The keyboard is hidden on every send tap, whether or not validation passes.
                AppUtils.hideKeyboardFromView(context, binding.getRoot());
                // validateInput has already set field errors, or shown an alert, for whatever
                // failed, so a failure just returns.
                if (!validateInput()) {
                    return;
                }
                sendInviteRequest();
                break;

            default:
                break;
        }
    }

    private void setupRecyclerView() {
        // The cast requires the stored list to be an ArrayList. The owner filter below removes
        // entries from the list returned here.
        locations = (ArrayList<Location>) PrefsManager.getInstance().getUserLocations();
        removeUnavailableLocations();
        // The adapter receives the filtered list, so its row positions and selected ids cover
        // owned locations only.
        adapter = new LocationAdapter(locations, requireActivity(), locationPreselected);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        binding.rvLocationList.setLayoutManager(linearLayoutManager);

        // requireNonNull throws if the fragment has no context at this point.
        ListDividerDecoration dividerDecoration = new ListDividerDecoration(androidx.core.content.ContextCompat.getDrawable(Objects.requireNonNull(getContext()),
                R.drawable.list_item_grey_divider));

        binding.rvLocationList.addItemDecoration(dividerDecoration);
        binding.rvLocationList.setAdapter(adapter);
    }

    /**
     * User can invite only those locations which user added. So filtering locationes and keeping only user's added location.
     */
    private void removeUnavailableLocations() {
        // Entries are removed through the iterator so the list can shrink while it is being walked
        // without throwing ConcurrentModificationException.
        for(Iterator<Location> iter = locations.iterator(); iter.hasNext(); ) {
            Location location = iter.next();
            if(!location.isCurrentUserOwner(location)) {
                iter.remove();
            }
        }
    }

    private void sendInviteRequest() {

        if (context == null) {
            return;
        }

        // Invites are sent only when the host is DeviceSelectionActivity. From any other host the
        // tap does nothing, with no progress dialog or alert.
        if(!(context instanceof DeviceSelectionActivity)){
            return;
        }

        // The network check comes before the progress dialog, so no spinner is left open when
        // there is no connection.
        if (!AppUtils.isNetworkConnected(requireActivity())) {
            DialogUtils.getInstance().showAlert(context, getResources().getString(R.string.network_connection_issue));
            return;
        }

        // This progress dialog is closed in onInviteSent or in showError.
        DialogUtils.getInstance().showProgressDialog(context);

        InvitationRequest request = new InvitationRequest();
        request.setInviterId(PrefsManager.getInstance().getUserId());
        request.setInviteeName(binding.edtName.getText().toString().trim());
        request.setInviteeEmail(binding.edtEmail.getText().toString().trim());
        // May be null if no location was ever checked; validateInput rejects that case before this
        // point.
        request.setLocationIds(adapter.getSelectedIds());
        // The role is sent as the string form of the TENANT constant's ordinal, so it depends on
        // the order in which the enum declares its constants.
        request.setRole(String.valueOf(UserRole.TENANT.ordinal()));
        request.setPartnerName(AppUtils.getBrandKey());

        presenter.sendInvite(request);
    }

    public boolean validateInput() {

        boolean isValid = true;

        String email = binding.edtEmail.getText().toString().trim();
        String name = binding.edtName.getText().toString().trim();

        if (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.edtEmail.setError(null);
        } else {
            binding.edtEmail.setError(getString(R.string.email_error));
            isValid = false;
        }

        // Accepts 1 to 25 characters after trimming; for example, a 26-character name fails.
        if (!name.isEmpty() && name.length() >= 1 && name.length() <= 25) {
            binding.edtName.setError(null);
        } else {
            binding.edtName.setError(getString(R.string.empty_name_error));
            isValid = false;
        }

        // Because && binds before ||, the alert shows in two cases. The first is when the fields
        // are valid and no location was ever checked. The second is whenever the selection list
        // exists but is empty, for example after checking and then unchecking a location.
        if (isValid && adapter.getSelectedIds() == null || (adapter.getSelectedIds() != null && adapter.getSelectedIds().size() <= 0)) {
            // Without a context no alert can be shown, so validation just fails.
            if (context == null) {
                return false;
            }
            DialogUtils.getInstance().showAlert(context, getString(R.string.location_list_error));
            isValid = false;
        }
        return isValid;
    }

    public  interface InviteUserDismissListener {
    }

    @Override
    public void onInviteSent(List<Invitation> response) {
        DialogUtils.getInstance().dismissProgressDialog();

        // Posts the invitation list on the default EventBus for any subscriber of that type.
        org.greenrobot.eventbus.EventBus.getDefault().post(response);

        dismiss();
    }


    public void attachPresenter(InviteContract.InvitePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String error) {
        // The progress dialog is closed even when the fragment is detached and no alert can be
        // shown.
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null) {
            return;
        }
        DialogUtils.getInstance().showAlert(context, error);
    }
}
