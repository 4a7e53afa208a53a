/*
 * Shows a confirmation dialog for removing a location, a thermostat, or a user or invitation, and
 * runs the removal through a presenter. A factory method packs the target and a type string
 * ("Group", "Device" or "User") into the arguments. onCreateView reads them back, fills in the
 * dialog and builds the presenter, which registers itself as this view's presenter. Pressing
 * remove picks a request from the type and the targets held. The presenter answers through
 * onDeleted, onDevicesDeleted or onInviteDeleted, which update the cached locations, geofences and
 * the widget's chosen device before notifying the caller's listener.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.delete;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.GeofenceManager;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.invitation.InvitationResult;
import com.privomex.xivley.app.model.invitation.InvitationUpdateRequest;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.location.LocationRoleHolder;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.user.UserSummary;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.ThermostatIcons;
import com.privomex.xivley.binding.DeleteConfirmBaseBinding;
import com.privomex.xivley.model.UserRole;
import com.privomex.xivley.widget.AppWidgetProvider;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class DeleteActionFragment extends DialogFragment implements View.OnClickListener, DeleteContract.DeleteView {

    private DeleteContract.DeletePresenter presenter;
    private String typeOfDelete;
    private Thermostat deviceInfo;
    /**
     * Public because the presenter reads this field directly to find which cached location to
     * update after a delete request succeeds.
     */
    public Location locationInfo;
    private UserSummary endUserInfo;
    private Invitation inviteUserInfo;
    private boolean isDeleteSelf;
    private DeleteConfirmBaseBinding binding;
    /**
     * Held from onAttach to onDetach. The click and error handlers return early while it is null,
     * and widget broadcasts are skipped, so nothing is shown or sent after detaching.
     */
    private Context context;
    private OnDeletedListener onDeletedListener;
    private OnDevicesDeletedListener onDevicesDeletedListener;

    public interface OnDeletedListener {
        void onDeleted();
    }

    public interface OnDevicesDeletedListener {
        void onDevicesDeleted(List<Thermostat> devices);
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


    public void setOnDeletedListener(OnDeletedListener onDeletedListener) {
        this.onDeletedListener = onDeletedListener;
    }

    public void setOnDevicesDeletedListener(OnDevicesDeletedListener onDeletedListener) {
        this.onDevicesDeletedListener = onDeletedListener;
    }

    /**
     * The type string given here must match "Group", "Device" or "User" (case ignored) for
     * onCreateView to fill in the dialog. The end user is stored only when non-null. isDeleteSelf
     * is read back only under the "User" type.
     */
    public static DeleteActionFragment createForLocation(Location locationInfo, UserSummary endUserInfo, String typeOfDelete, boolean isDeleteSelf) {
        Bundle args = new Bundle();
        args.putString("typeOfDelete", typeOfDelete);
        args.putSerializable("locationInfo", locationInfo);
        if(endUserInfo !=null){
            args.putSerializable("endUserInfo", endUserInfo);
        }
        args.putBoolean("isDeleteSelf", isDeleteSelf);

        DeleteActionFragment fragment = new DeleteActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static DeleteActionFragment createForEndUser(UserSummary endUserInfo, String typeOfDelete) {
        Bundle args = new Bundle();
        args.putString("typeOfDelete", typeOfDelete);
        args.putSerializable("endUserInfo", endUserInfo);

        DeleteActionFragment fragment = new DeleteActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An invite is read back only under the "User" type, and only when no end user was passed.
     */
    public static DeleteActionFragment createForInvite(Invitation inviteUserInfo, String typeOfDelete) {
        Bundle args = new Bundle();
        args.putString("typeOfDelete", typeOfDelete);
        args.putSerializable("inviteUserInfo", inviteUserInfo);

        DeleteActionFragment fragment = new DeleteActionFragment();
        fragment.setArguments(args);
        return fragment;
    }






    /**
     * The location travels with the device so that the presenter can remove the device from that
     * cached location, and so that the widget can fall back to the location's remaining devices.
     */
    public static DeleteActionFragment createForDevice(Location locationInfo, Thermostat deviceInfo, String typeOfDelete) {
        Bundle args = new Bundle();
        args.putString("typeOfDelete", typeOfDelete);
        args.putSerializable("deviceInfo", deviceInfo);
        args.putSerializable("locationInfo", locationInfo);

        DeleteActionFragment fragment = new DeleteActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_delete_action, container, false);
        // The presenter's constructor calls setPresenter on this view, so the field ends up
        // holding the same object twice over.
        presenter = new DeletePresenterImpl(this);

        /** Make the dialog window background transparent */
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An unrecognised type leaves the title, text and icon as the layout defines them, but the
        // buttons are still wired.
        if (getArguments() != null) {
            typeOfDelete = getArguments().getString("typeOfDelete");
            if (typeOfDelete.equalsIgnoreCase("Group")) {
                locationInfo = (Location) getArguments().getSerializable("locationInfo");
                if (getArguments().getSerializable("endUserInfo") != null) {
                    endUserInfo = (UserSummary) getArguments().getSerializable("endUserInfo");
                }
                if (locationInfo != null) {
                    populateLocationDialog();
                }
            } else if(typeOfDelete.equalsIgnoreCase("Device")){
                deviceInfo = (Thermostat) getArguments().getSerializable("deviceInfo");
                locationInfo = (Location) getArguments().getSerializable("locationInfo");
                if (deviceInfo != null) {
                    populateDeviceDialog();
                }
            } else if(typeOfDelete.equalsIgnoreCase("User")){
                // An end user takes precedence; the invite is read only when no end user was
                // passed.
                if (getArguments().getSerializable("endUserInfo") != null) {
                    endUserInfo = (UserSummary) getArguments().getSerializable("endUserInfo");
                } else if (getArguments().getSerializable("inviteUserInfo") != null) {
                    inviteUserInfo = (Invitation) getArguments().getSerializable("inviteUserInfo");
                }

                isDeleteSelf = getArguments().getBoolean("isDeleteSelf");
                if(endUserInfo !=null || inviteUserInfo !=null){
                    populateUserDialog();
                }
            }
        }

        binding.removeButton.setOnClickListener(this);
        binding.keepButton.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // Remove checks attachment and connectivity and shows a progress dialog before choosing a
        // request. That progress dialog is closed by the outcome callbacks or by showError.
        switch (view.getId()) {
            case R.id.button_remove:
                if (context == null) {
                    return;
                }

                if (!AppUtils.isNetworkConnected(requireActivity())) {
                    DialogUtils.getInstance().showAlert(context, getResources().getString(R.string.network_connection_issue));
                    return;
                }

                DialogUtils.getInstance().showProgressDialog(context);
                // For "Group" with an end user, that user is removed from the location instead of
                // the location being deleted. Every type other than "Group" and "Device" goes to
                // deleteUser.
                if (typeOfDelete.equalsIgnoreCase("Group")) {
                    if (endUserInfo != null) {
                        deleteUser();
                    } else {
                        deleteLocation();
                    }
                } else {
                    if (typeOfDelete.equalsIgnoreCase("Device")) {
                        deleteDevice();
                        // The analytics event is sent when the request starts, not when it
                        // succeeds.
                        Analytics.trackEvent("DeviceManagement.delete");
                    } else {
                        deleteUser();

                    }
                }
                break;
            case R.id.button_keep:
                dismiss();
                break;
        }
    }

    @Override
    public void setPresenter(DeleteContract.DeletePresenter presenter) {
        // Called from the presenter's constructor; it only stores the presenter.
        setDeletePresenter(presenter);
    }

    public void setDeletePresenter(DeleteContract.DeletePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String msg) {
        // The progress dialog is closed before the detach check, so it is closed even when no
        // alert can be shown.
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null) {
            return;
        }

        DialogUtils.getInstance().showAlert(context, msg);
    }

    @Override
    public void onDeleted() {
        // Only a location delete drops a geofence, identified by the location's id.
        if (typeOfDelete.equalsIgnoreCase("Group")) {
            ArrayList<String> list = new ArrayList<>();
            list.add(locationInfo.getId());
            GeofenceManager.getInstance().removeGeofences(list);
        }
        DialogUtils.getInstance().dismissProgressDialog();
        dismiss();
        // The widget is refreshed only when a listener is registered. If the removed location held
        // the widget's device, a replacement is chosen from the cached locations.
        if (onDeletedListener != null) {
            if (isWidgetLocation()) {
                updateWidgetDevice(null);
            }
            onDeletedListener.onDeleted();
        }
    }

    @Override
    public void onDevicesDeleted(List<Thermostat> devices) {
        DialogUtils.getInstance().dismissProgressDialog();
        dismiss();
        if (onDevicesDeletedListener != null) {
            // Only when the removed thermostat was the widget's device. The widget then moves to
            // the first remaining device in the list passed in, or is chosen from the cached
            // locations when that list is null or empty.
            if (isWidgetDevice()) {
                updateWidgetDevice(devices);
            }
            onDevicesDeletedListener.onDevicesDeleted(devices);
        }
    }

    /**
     * True when the stored widget device id is non-empty and equals this dialog's device id, case
     * ignored.
     */
    private boolean isWidgetDevice() {
        String deviceIdForWidget = PrefsManager.getInstance().getString("DeviceIdForWidget");
        if (deviceIdForWidget == null || deviceIdForWidget.isEmpty()) return false;

        if (deviceInfo != null && deviceInfo.getId().equalsIgnoreCase(deviceIdForWidget)) {
            return true;
        }
        return false;
    }

    private boolean isWidgetLocation() {
        String deviceIdForWidget = PrefsManager.getInstance().getString("DeviceIdForWidget");
        if (deviceIdForWidget == null || deviceIdForWidget.isEmpty()) return false;

        // Membership relies on Thermostat equality matching an instance built from the id alone.
        if (locationInfo != null && locationInfo.getDevices() != null && locationInfo.getDevices().size() > 0 && locationInfo.getDevices().contains(new Thermostat(deviceIdForWidget))) {
            return true;
        }
        return false;
    }

    /**
     * Picks the widget's device. With devices = [A, B] it stores A's id and info. With null or an
     * empty list, it scans the cached locations and stores the first device of the first location
     * that has any. If none is found, it stores an empty id and null info. Every path ends with
     * exactly one update broadcast.
     */
    private void updateWidgetDevice(List<Thermostat> devices) {
        if (devices!=null && devices.size()>0) {
            PrefsManager.getInstance().saveString("DeviceIdForWidget", devices.get(0).getId());
            PrefsManager.getInstance().saveDeviceInfoForWidget(devices.get(0));
            notifyWidgetUpdate();
        } else {
            List<Location> userLocations = PrefsManager.getInstance().getUserLocations();
            boolean anyLocationFound = false;
            if (userLocations != null && userLocations.size() > 0) {
                for (Location location2: userLocations) {
                    if(location2 != null && location2.getDevices()!=null && location2.getDevices().size()>0) {
                        anyLocationFound = true;
                        PrefsManager.getInstance().saveString("DeviceIdForWidget", location2.getDevices().get(0).getId());
                        PrefsManager.getInstance().saveDeviceInfoForWidget(location2.getDevices().get(0));
                        notifyWidgetUpdate();
                        break;
                    }
                }
            }
            if (!anyLocationFound) {
                PrefsManager.getInstance().saveString("DeviceIdForWidget", "");
                PrefsManager.getInstance().saveDeviceInfoForWidget(null);
                notifyWidgetUpdate();
            }
        }
    }

    /**
     * Sends the standard widget update broadcast to the app's widget provider, carrying all of
     * that provider's widget ids. It is skipped when detached or when widgets are disabled in
     * preferences.
     */
    private void notifyWidgetUpdate() {
        if (context == null) return;
        if (!PrefsManager.getInstance().isWidgetEnabled()) return;

        Intent intent = new Intent(context, AppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, AppWidgetProvider.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mgr.getAppWidgetIds(cn));

        context.sendBroadcast(intent);
    }

    @Override
    public void onInviteDeleted(InvitationResult result) {
        // A failed result shows an error, but the cache, widget and listener steps below still
        // run.
        if (!result.isSuccess()) {
            AppUtils.showTryAgainError(getActivity());
        }

        if (typeOfDelete.equalsIgnoreCase("Group")) {
            if (PrefsManager.getInstance().getUserLocations() != null
                    && PrefsManager.getInstance().getUserLocations().size() > 0) {
                // The cast needs the cached list to be an ArrayList. Removal uses Location
                // equality, and the shortened list is saved back.
                ArrayList<Location> locations = (ArrayList<Location>) PrefsManager.getInstance().getUserLocations();
                locations.remove(locationInfo);
                PrefsManager.getInstance().saveUserLocations(locations);
            }
        }
        if (onDeletedListener != null) {
            if (isWidgetLocation()) {
                updateWidgetDevice(null);
            }
            onDeletedListener.onDeleted();
        }
        // Here the listener is notified before the dialogs close, which is the reverse of the
        // order in onDeleted.
        DialogUtils.getInstance().dismissProgressDialog();
        dismiss();
    }

    private void populateLocationDialog() {
        if (getActivity() == null) {
            return;
        }
        // Owners see a title naming the location; everyone else gets a fixed title from resources.
        if (locationInfo != null && locationInfo.isCurrentUserOwner(locationInfo)) {
            binding.deleteTitleText.setText(String.format("%s %s?", getActivity().getString(R.string.delete_message), locationInfo.getName()));
        } else {
            binding.deleteTitleText.setText(getActivity().getString(R.string.invited_user_delete_loc_popup_title));
        }
        binding.deleteInfoText.setText(locationInfo.getName());
        binding.keepButton.setText(getString(R.string.cancel));


        // Location types 1, 2 and 3 map to the residence, apartment and office icons; any other
        // value falls back to the residence icon.
        switch (locationInfo.getLocationType()) {
            case 1:
                binding.deleteImage.setBackgroundResource(R.drawable.icon_residence);
                break;
            case 2:
                binding.deleteImage.setBackgroundResource(R.drawable.icon_apartment);
                break;
            case 3:
                binding.deleteImage.setBackgroundResource(R.drawable.icon_office);
                break;

            default:
                binding.deleteImage.setBackgroundResource(R.drawable.icon_residence);
        }


    }

    private void populateDeviceDialog() {
        String nickName;
        // A null or empty device name falls back to a fixed label, used in both the title and the
        // info text.
        if (deviceInfo.getName() != null && !deviceInfo.getName().isEmpty()) {
            nickName = deviceInfo.getName();
        } else {
            nickName =  "Home Climate Control";
        }
        binding.deleteTitleText.setText(String.format("%s %s?", getActivity().getString(R.string.delete_message), nickName));
        binding.deleteInfoText.setText(nickName);
        binding.keepButton.setText(getString(R.string.cancel));
        // The icon is chosen from the device model.
        binding.deleteImage.setBackgroundResource(ThermostatIcons.getKonoOrGeoIcon(deviceInfo.getDeviceModel()));
    }

    private void populateUserDialog() {
            if(endUserInfo != null) {
            // Without a name, the label is the app name and the user string joined with no
            // separator.
            binding.deleteTitleText.setText(String.format("%s %s?", getActivity().getString(R.string.delete_message), endUserInfo.getName() != null ? endUserInfo.getName() : getString(R.string.app_name)+getString(R.string.user)));
            binding.deleteInfoText.setText(endUserInfo.getName() != null ? endUserInfo.getName() : getString(R.string.app_name)+getString(R.string.user));
        }else {
            binding.deleteTitleText.setText(String.format("%s %s?", getActivity().getString(R.string.delete_message), inviteUserInfo.getInviteeName() != null ? inviteUserInfo.getInviteeName() : getString(R.string.app_name)+getString(R.string.user)));
            binding.deleteInfoText.setText(inviteUserInfo.getInviteeName() != null ? inviteUserInfo.getInviteeName() : getString(R.string.app_name)+getString(R.string.user));
        }
        binding.keepButton.setText(getString(R.string.cancel));
        binding.deleteImage.setBackgroundResource(R.drawable.icon_user_guest);
    }

    /**
     * presenter.deleteLocation sends a device-delete request for this device's id; the presenter
     * does not use the location argument.
     */
    public void deleteDevice(){
        presenter.deleteLocation(locationInfo, deviceInfo.getId());
    }

    /**
     * An owner deletes the location itself through presenter.deleteUser, which sends the
     * location-delete request for this id. Anyone else goes through deleteUser, which sends an
     * invitation update instead.
     */
    public void deleteLocation(){
        if(locationInfo!=null && locationInfo.isCurrentUserOwner(locationInfo)){
            presenter.deleteUser(locationInfo.getId());
        } else {
            deleteUser();
        }
    }

    /**
     * Builds an invitation update and sends it for a location id. An end user whose first location
     * role is tenant or OTAAdmin gets operation type 1 with their user id. Any other role, or no
     * end user and no invite, leaves the request at its defaults.
     */
    private void deleteUser(){
        InvitationUpdateRequest updateRequest = new InvitationUpdateRequest();
        if (endUserInfo != null && endUserInfo.getLocationRoles() != null && endUserInfo.getLocationRoles().size() > 0) {
            LocationRoleHolder role = endUserInfo.getLocationRoles().get(0);
            if (role != null && (role.getRole().getName().equalsIgnoreCase(UserRole.TENANT.toString()) || role.getRole().getName().equalsIgnoreCase(UserRole.OTAAdmin.toString()))) {
                updateRequest.setOperationType(1);
                updateRequest.setUserId(endUserInfo.getId());
            }
        } else if (inviteUserInfo != null) {
            // With no end user or no roles, a given invite is revoked by its id with type 0;
            // otherwise the request keeps its defaults.
            updateRequest.setOperationType(0);
            updateRequest.setInvitationId(inviteUserInfo.getId());
        }

        // The dialog's location is preferred. Otherwise the organization info stored in
        // preferences supplies the id, and if that is missing too, no request is sent.
        if (locationInfo != null) {
            presenter.deleteInvite(locationInfo.getId(), updateRequest);

        } else {
            Location locationInfo = PrefsManager.getInstance().getOrganizationInfo();
            if (locationInfo != null) {
                presenter.deleteInvite(locationInfo.getId(), updateRequest);
            }
        }
    }
}
