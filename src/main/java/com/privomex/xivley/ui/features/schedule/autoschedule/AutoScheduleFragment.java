/*
 * Drives an auto-schedule screen for one location. It reads the location from PrefsManager when
 * the view is created. On activity creation it shows the location's address, picks a home or away
 * icon from its devices' run modes and puts a MapFragment into the container. The edit-locations
 * button starts a chain that may show a disclosure dialog, a location-services dialog, runtime
 * permission requests (codes 1 and 2) or an app-settings dialog. The chain mostly ends by possibly
 * registering saved geofences and opening a GeofenceFragment dialog, whose completion refreshes
 * the address and map. Two static flags record a trip to system settings so that onResume can pick
 * the chain up again when the user returns.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.binding.LocationCardBinding;
import com.privomex.xivley.ui.features.schedule.ScheduleContract;
import com.privomex.xivley.ui.features.schedule.SchedulePresenter;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.GeofenceManager;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.LocationPermissions;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

/**
 * Receives clicks, seek bar events and AutoScheduleView callbacks. showLocationInfo,
 * showAutoSchedule and showInternalError have empty bodies, so presenter calls to them change
 * nothing.
 */
public class AutoScheduleFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ScheduleContract.AutoScheduleView {

    private static final String TAG = AutoScheduleFragment.class.getSimpleName();

    /**
     * These flags are static, so they outlive this instance for the life of the process and are
     * shared by every instance. locationPermissionPending is set when the user is sent to location
     * settings and appSettingsPending when sent to app details. onResume clears both after acting
     * on them.
     */
    private static boolean locationPermissionPending = false;
    private static boolean appSettingsPending = false;

    /**
     * 0 shows the home icon and 1 the away icon; refreshScheduleView sets it.
     */
    private int scheduleMode;

    /**
     * Set in onAttach and nulled in onDetach; methods that may run after detach return early when
     * it is null.
     */
    private Context context;

    private String deviceName;

    /**
     * Location loaded from PrefsManager in onCreateView. Its address feeds the label and the saved
     * home-location string, and its devices decide the mode. It is passed to its own
     * isCurrentUserOwner check before geofences are registered.
     */
    private Location thermostat;


    private ScheduleContract.Presenter presenter;

    /**
     * Stores the thermostat as a Serializable under the key "deviceInfoObj" in the arguments
     * bundle, which the framework keeps across fragment recreation.
     */
    public static AutoScheduleFragment newInstance(Thermostat deviceInfoObj) {
        Bundle args = new Bundle();
        args.putSerializable("deviceInfoObj", deviceInfoObj);
        AutoScheduleFragment fragment = new AutoScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onCreateView; every view update goes through it, so those methods must not run before
     * the view exists.
     */
    private LocationCardBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToParent false because the fragment framework adds the returned root
        // to the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_auto_schedule, container, false);
        attachPresenter(new SchedulePresenter(this));
        // Must happen here, before onActivityCreated, because refreshScheduleView and
        // showScheduleFragment read this field.
        thermostat = PrefsManager.getInstance().getOrganizationInfo();
        setClickListeners();
        return binding.getRoot();
    }

    @Override
    public void setPresenter(ScheduleContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void showLocationInfo(Location thermostat) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach(){
        this.context = null;
        super.onDetach();
    }

    /**
     * Runs after onCreateView, so binding and thermostat are ready; the map is replaced only after
     * the address label and mode icons are set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshScheduleView();
        showScheduleFragment();
    }

    private void setClickListeners() {
        binding.lytLocationTemp.setOnClickListener(this);
        binding.editLocationsButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Acts only when a dialog sent the user to settings. If location services are still off
        // nothing happens, and the flags are cleared below either way, so each trip is handled
        // once.
        if(locationPermissionPending || appSettingsPending) {

            if(LocationPermissions.isLocationServiceEnabled()) {
                // A new request is made only after a location-settings trip; after an app-settings
                // trip with permissions still missing, the flow stops. Below Q a single
                // fine-location request with code 1 is made.
                if(!LocationPermissions.hasAllLocationPermissions(getContext()) && locationPermissionPending) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        requestLocationPermissions(requireActivity());
                    else
                        requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                1);
                } else if (hasLocationPermission()) {
                    // Saved geofences are registered only when isCurrentUserOwner returns false
                    // for this location; the edit dialog opens either way.
                    if(!thermostat.isCurrentUserOwner(thermostat))
                        GeofenceManager.getInstance().registerSavedGeofences();

                    showEditLocationDialog();
                }
            }
        }

        // Reset location permission status
        appSettingsPending = locationPermissionPending = false;

    }

    /**
     * Request location permissions
     * @param context the context
     */
    private void requestLocationPermissions(Activity context) {

        // Does nothing below Q, where callers make their own request. On R and above fine location
        // is asked for alone, while on Q fine and background are requested together. If fine is
        // held but background is not, both are requested. Code 2 routes the answer to
        // onRequestPermissionsResult. With both held it only registers geofences and opens no
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Check for fine location permissions
            boolean fineLocationGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;

            // Check for background location permissions
            boolean bgLocationGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;

            // Request missing permissions
            if(!fineLocationGranted)
                requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    2);
            else if(!bgLocationGranted)
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        2);
            else // both permissions already granted
                GeofenceManager.getInstance().registerSavedGeofences();

        }
    }

    /**
     * Returns true if fine or background location permission is already granted
     * @returns boolean
     */
    private boolean hasLocationPermission() {
        boolean fineLocationGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        boolean bgLocationGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        // Either permission counts, so a background-only grant also returns true; onClick uses
        // this to skip the disclosure when some access is already held.
        return fineLocationGranted || bgLocationGranted;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Taps on away and home choose mode images 1 and 0. Any other id, including
        // lytLocationTemp, falls to default and does nothing.
        switch (v.getId()) {
            case R.id.away:
                updateModeImages(1);
                break;
            case R.id.home:
                updateModeImages(0);
                break;
            case R.id.edit_locations_button:
                // With services on and every permission held, it goes straight to
                // requestLocationAccess, which opens the edit dialog. With permissions missing but
                // some held, it also skips the disclosure. Anything else, such as no permission at
                // all or services off with all permissions, shows the disclosure first.
                if (LocationPermissions.isLocationServiceEnabled() &&
                        LocationPermissions.hasAllLocationPermissions(context)) {
                    requestLocationAccess();
                } else if (!LocationPermissions.hasAllLocationPermissions(context) &&
                        hasLocationPermission()) {
                    // Some location permission is already granted, so no disclosure is shown
                    requestLocationAccess();
                } else {
                    showProminentDisclosure();
                }
                break;
            default:
                break;
        }
    }

    private void showLocationSettingsDialog() {
        // The app name is inserted with String.format, so the message resource needs a placeholder
        // for it.
        DialogUtils.getInstance().showConfirmDialog(getContext(),
                getString(R.string.location_permission_popup_title),
                String.format(getString(R.string.location_permission_popup_message), getString(R.string.app_name)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Log.d(TAG, "onClick:: " + i);
                        // Positive button click
                        if (i == Dialog.BUTTON_POSITIVE) {
                            //Open location settings
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            // Set after startActivity so onResume, run on return from settings,
                            // resumes the flow. Any other button leaves the flag false and does
                            // nothing more.
                            locationPermissionPending = true;
                        }
                    }
                });
    }

    private void showProminentDisclosure() {
        // The title is empty, and the lambda forwards the user's choice to onDisclosureResult.
        DialogUtils.getInstance().showCustomConfirmDialog(requireActivity(),
                "",
                getString(R.string.prominent_disclosure_alert_msg),
                getString(R.string.turn_on),
                getString(R.string.no_thanks),
                (dialog, which) -> onDisclosureResult(dialog, which));
    }

    private void onDisclosureResult(DialogInterface dialogInterface, int i) {

        // Positive continues to requestLocationAccess. Any other button saves true through
        // saveLocationPermissionStatus and stops the flow.
        Log.d(TAG, "onClick:: " + i);
        // Positive button click
        if (i == Dialog.BUTTON_POSITIVE) {
            // Request for location access
            requestLocationAccess();
        } else {
            // User denied disclosure
            // Save permission denied status
            PrefsManager.getInstance().saveLocationPermissionStatus(true);
        }
    }

    private void requestLocationAccess() {
        // Checks run in order. Services off leads to the settings dialog. Missing permissions lead
        // to a request: code 2 through requestLocationPermissions on Q and above, code 1 below.
        // Only with services on and every permission held does it reach the edit dialog.
        if (!LocationPermissions.isLocationServiceEnabled()) {
            showLocationSettingsDialog();
        } else if (!LocationPermissions.hasAllLocationPermissions(getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                requestLocationPermissions(requireActivity());
            else
                requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
        } else {
            if(!thermostat.isCurrentUserOwner(thermostat))
                GeofenceManager.getInstance().registerSavedGeofences();

            showEditLocationDialog();
        }
    }

    /**
     * Shows the bottom layout and sets the edit temperature label
     *
     * @param isExternalCall true to show the edit temperature label, false for the edit location temperature label
     */
    public void updateHeaderText(boolean isExternalCall) {
        // Public, so it can be called from outside this class. It makes the bottom layout visible
        // on every call, whichever label is chosen.
        binding.lytAutoBottom.setVisibility(View.VISIBLE);
        binding.editLocationTemp.setText(isExternalCall ?
                getResources().getText(R.string.edit_temperature) : getResources().getText(R.string.edit_location_temperature));
    }

    private void refreshScheduleView() {
        updateLocationText();
        // 0 = home, 1 = away
        scheduleMode = hasActiveSchedules() ? 0 : 1;
        // Example: run modes 4 and 2 give mode 0 (home), while all 4, or an empty device list,
        // give mode 1 (away).
        updateModeImages(scheduleMode);
    }


    private void showScheduleFragment() {

        // The home-location string is written only when the location has an address and nothing,
        // or an empty string, is saved under its id plus "HomeLocation"; an existing value is
        // never overwritten here.
        if (thermostat.getAddress() != null && (PrefsManager.getInstance().getString(thermostat.getId() + "HomeLocation") == null ||
                PrefsManager.getInstance().getString(thermostat.getId() + "HomeLocation").isEmpty())) {
            // Example: address parts A, B, C and D produce "A, B, C D", with no comma between
            // state and postal code.
            String address = thermostat.getAddress().getAddress1() + ", " + this.thermostat.getAddress().getCity() + ", " +
                    this.thermostat.getAddress().getState() + " " + this.thermostat.getAddress().getPostalCode();
            PrefsManager.getInstance().saveString(thermostat.getId() + "HomeLocation", address);

        }

        // A new MapFragment replaces the one in the container on each call. This is also
        // called after each permission grant and geofence edit.
        MapFragment fragment = MapFragment.newInstance(deviceName, 15.7, false);

        // commit is asynchronous, so the map swap takes effect on a later pass of the main thread,
        // not before this method returns.
        FragmentTransaction trans = requireActivity().getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.auto_schedule_container, fragment);
        trans.commit();
    }

    private void showEditLocationDialog() {

        // Shown as a dialog through the activity's fragment manager under the tag "editLocation".
        // The listener is attached after show, and on completion it refreshes the address label
        // and replaces the map.
        GeofenceFragment geofenceFragment = GeofenceFragment.newInstance(null,
                true, AppUtils.computeAspectRatio(requireActivity()));

        geofenceFragment.show(requireActivity().getSupportFragmentManager(), "editLocation");

        geofenceFragment.setOnCompleteListener(new GeofenceFragment.OnCompleteListener() {
            @Override
            public void onComplete() {
                updateLocationText();
                showScheduleFragment();
            }
        });
    }

    private void updateLocationText() {

        // Returns early when detached, so context.getString below is never called on null.
        if(this.context == null)
            return;

        if (thermostat != null && thermostat.getAddress() != null) {

            binding.street.setVisibility(View.VISIBLE);

            String locationText = String.format("%s, %s, %s %s",
                thermostat.getAddress().getAddress1(),
                thermostat.getAddress().getCity(),
                thermostat.getAddress().getState(),
                thermostat.getAddress().getPostalCode()
            );
            binding.street.setText(String.format("%s\n%s",
                    context.getString(R.string.txt_location), locationText));
        } else {
            // INVISIBLE, not GONE, so the label keeps its space in the layout.
            binding.street.setVisibility(View.INVISIBLE);
        }
    }


    public void attachPresenter(ScheduleContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showError(String errorMsg) {

        // The progress dialog is dismissed before the context check, so it closes even when the
        // fragment is detached. The alert needs a context and is skipped then.
        DialogUtils.getInstance().dismissProgressDialog();

        if(this.context == null)
            return;

        DialogUtils.getInstance().showAlert(context, errorMsg);
    }

    @Override
    public void showAutoSchedule(Thermostat thermostat) {

    }

    @Override
    public void showInternalError() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 shows home and 1 shows away; any other value leaves the icons unchanged.
        updateModeImages(progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(this.context == null)
            return;

        // Only warns about a lost network; no schedule change is sent from here.
        if (!AppUtils.isNetworkConnected(requireActivity())) {
            DialogUtils.getInstance().showAlert(context, getResources().getString(R.string.network_connection_issue));
        }

    }

    private boolean hasActiveSchedules() {
        boolean hasActive = false;
        List<Thermostat> devices = thermostat.getDevices();

        for (int i = 0; i < devices.size(); i++) {
            // Any device whose run mode is not 4 marks the location active. The loop keeps going
            // after a match, but the result is the same as stopping there.
            if (devices.get(i).getRunMode() != 4) {
                hasActive = true;
            }
        }
        return hasActive;
    }

    /**
     * Swaps the drawables so the selected mode shows its thumb image and the other shows its grey
     * icon.
     */
    private void updateModeImages(int position) {
        switch (position) {
            case 0: // home
                binding.homeIcon.setImageResource(R.drawable.home_thumb);
                binding.awayIcon.setImageResource(R.drawable.away_icon_grey);
                break;
            case 1: // away
                binding.awayIcon.setImageResource(R.drawable.away_thumb);
                binding.homeIcon.setImageResource(R.drawable.home_icon_grey);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the result of the location permission requests.
     *
     * @param requestCode  1 for fine location only, 2 for fine and background location
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                  String[] permissions,
                  int[] grantResults) {

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length < 1) {
            // An interrupted request delivers empty arrays, so nothing changes and no dialog is
            // shown.
            return;
        }

        if (requestCode == 1) {

            // Only the first entry is checked, which matches the single-permission request made
            // with code 1.
            if (permissions[0].equalsIgnoreCase(
                    android.Manifest.permission.ACCESS_FINE_LOCATION) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if(!thermostat.isCurrentUserOwner(thermostat))
                    GeofenceManager.getInstance().registerSavedGeofences();

                showScheduleFragment();
                showEditLocationDialog();

            } else {

                // If the system still allows a rationale, fine location is asked for again through
                // LocationPermissions; otherwise the user is pointed to app settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

                    //  Request for fine  location access
                    LocationPermissions.requestFineLocation(requireActivity());

                } else {
                    showAppSettingsDialog();
                }
            }
        } else if (requestCode == 2) {

            boolean fineLocation = false;
            boolean bgLocation = false;

            // Grant results
            for (int i = 0; i < permissions.length; i++) {
                // Permissions are matched by name, so the order of the result array does not
                // matter; fine or background on its own is enough to continue.
                if (permissions[i].equalsIgnoreCase(
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
                        grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    bgLocation = true;
                } else if (permissions[i].equalsIgnoreCase(
                        Manifest.permission.ACCESS_FINE_LOCATION) &&
                        grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    fineLocation = true;
                }
            }

            // return if permission is granted
            if (fineLocation || bgLocation) {
                // Here geofences are registered with no isCurrentUserOwner check, then the map is
                // replaced and the edit dialog opened. If neither permission was granted, the
                // request is repeated while a fine-location rationale is allowed; otherwise app
                // settings are offered.
                GeofenceManager.getInstance().registerSavedGeofences();
                showScheduleFragment();
                showEditLocationDialog();
            } else {
                // Check if we can request for missing permission(s)
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION))
                    requestLocationPermissions(requireActivity());
                else
                    showAppSettingsDialog();
            }

        }
    }

    /**
     * User has permanently denied permissions to access user location
     */
    private void showAppSettingsDialog() {
        // Reached when permissions are denied and no rationale is allowed, leaving the app details
        // screen as the only route.
        DialogUtils.getInstance().showConfirmDialog(getContext(),
                getString(R.string.location_permission_popup_title),
                String.format(getString(R.string.location_permission_app_level_message), getString(R.string.app_name)),
                (dialog, which) -> onAppSettingsResult(dialog, which));
    }

    private void onAppSettingsResult(DialogInterface dialogInterface, int i) {
        // Positive button click
        if (i == Dialog.BUTTON_POSITIVE) {
            //Open application settings
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:com.luxproducts.homecomfort.thermostat"));
            startActivity(intent);
            // Marks the trip so onResume can continue the flow when the user returns, provided
            // location services are on and some location permission is then held.
            appSettingsPending = true;
        }
    }
}
