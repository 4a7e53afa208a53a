/*
 * Lets the user view and change the home geofence of the cached organization location. A map child
 * fragment, the address fields and a radius seek bar feed a Geofence model, which goes through the
 * ScheduleContract presenter to the server. The view is built from preference data (the location,
 * its devices, the monitored regions and a per-location home-address string) and runs either as a
 * dialog or as an embedded setup step. A server success comes back in onScheduleSelected, which
 * registers the geofence and, in dialog mode, checks location accuracy, caches the result and
 * dismisses. onDismiss then calls finishFlow, which either notifies the completion listener or
 * opens the provisioning progress screen.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.binding.EditLocationBinding;
import com.privomex.xivley.constants.ApiPaths;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.GeofenceManager;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.model.token.session.UserSessionInfo;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.LocationPermissions;
import com.privomex.xivley.model.OccupancyMode;
import com.privomex.xivley.ui.features.schedule.ScheduleActivity;
import com.privomex.xivley.ui.features.setUpFlow.ProvisioningProgressFragment;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class GeofenceFragment extends DialogFragment implements DialogInterface.OnDismissListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, TextView.OnEditorActionListener, ScheduleContract.ScheduleView {

    /**
     * When arguments exist but lack this key, onCreate falls back to dialog mode.
     */
    private static final String ARG_SHOW_AS_DIALOG = "DetailedFragment.ARG_SHOW_AS_DIALOG";
    private LocationManager locationManager;
    private EditLocationBinding binding;
    private MapFragment mapFragment;
    private String params;
    /**
     * Notified by finishFlow only in dialog mode, after the fragment has been dismissed.
     */
    private OnCompleteListener listener;
    private boolean showAsDialog;
    /**
     * Initial map zoom passed to MapFragment; onCreate uses 15.5 when the argument is missing.
     */
    private double zoom;
    private String homeLocation;
    private GeofenceInfo geofence;
    private double progress;
    /**
     * Geofence radius in miles. The seek bar holds an index instead, which updateRadiusViews
     * derives from this value and the seek-bar callbacks turn back into miles.
     */
    private double radius;
    /**
     * Address typed into the fields and confirmed with the keyboard action; while it is null,
     * saves keep the stored home location.
     */
    private String editedLocation;
    private List<UserSessionInfo> scheduleItems;
    /**
     * The cached organization location; its id keys the home-address preference and also serves as
     * the geofence's name and location id.
     */
    private com.privomex.xivley.app.model.location.Location thermostat;
    private Location lastLocation;
    /**
     * Set twice during onCreate: the GeofenceRequestPresenter constructor calls setPresenter, and
     * then the assignment stores the same object.
     */
    private ScheduleContract.ScheduleListener presenter;
    private Thermostat deviceInfo;
    private ArrayList<Thermostat> deviceInfos;
    /**
     * Held between onAttach and onDetach; callbacks that can arrive after detaching check it for
     * null before they show dialogs or navigate.
     */
    private Context context;

    /**
     * Called from the presenter's constructor; it stores the listener that submitGeofence sends
     * requests through.
     */
    @Override
    public void setPresenter(ScheduleContract.ScheduleListener presenter) {
        setGeofencePresenter(presenter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public void setOnCompleteListener(OnCompleteListener l) {
        this.listener = l;
    }

    /**
     * zipCodes is stored as the params argument and is only used to open the provisioning progress
     * screen when the flow finishes in embedded mode.
     */
    public static GeofenceFragment newInstance(String zipCodes, boolean showAsDialog, double zoom) {
        Bundle args = new Bundle();
        args.putString("params", zipCodes);
        args.putDouble("zoom", zoom);
        args.putBoolean(ARG_SHOW_AS_DIALOG, showAsDialog);

        GeofenceFragment fragment = new GeofenceFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            this.showAsDialog = args.getBoolean(ARG_SHOW_AS_DIALOG, true);
            params = args.getString("params");
            zoom = args.getDouble("zoom", 15.5);
            // The organization's device list, used to choose the starting occupancy status of a
            // newly created geofence.
            deviceInfos = (ArrayList<Thermostat>) PrefsManager.getInstance().getOrganizationInfo().getDevices();
            deviceInfo = (Thermostat) getArguments().getSerializable("deviceInfoObj");
            // The presenter's constructor also wires itself back into this fragment through
            // setPresenter.
            presenter = new GeofenceRequestPresenter(this);

            if (showAsDialog) {
                   setCancelable(true);
                setStyle(1, R.style.DialogStyle);

            }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_location, container, false);

        scheduleItems = PrefsManager.getInstance().getScheduleItems();
        thermostat = PrefsManager.getInstance().getOrganizationInfo();

        // Dialog mode shows the title layout and hides Continue, while embedded mode hides the
        // title and shows Continue.
        binding.titleLayout.setVisibility(showAsDialog ? View.VISIBLE : View.GONE);
        binding.btnContinue.setVisibility(showAsDialog ? View.GONE : View.VISIBLE);

        if (showAsDialog) {
            setCancelable(true);
            setStyle(1, R.style.DialogStyle);
            // The window background is cleared so that only the grey popup drawable set on the
            // root view is visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            binding.editLocationView.setBackground(getActivity().getResources().getDrawable(R.drawable.popup_background_grey));
        }

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Order matters here: updateGeofenceList needs the schedule item found on this line, and
        // it sets radius, which updateRadiusViews reads further down.
        geofence = AppUtils.findScheduleItem(thermostat.getId());

        updateGeofenceList();

        // The first time a location is opened, a one-line "street, city, state zip" address built
        // from its stored fields is saved as its home location under the location id plus
        // "HomeLocation".
        if (PrefsManager.getInstance().getString(thermostat.getId() + "HomeLocation") == null || PrefsManager.getInstance().getString(thermostat.getId() + "HomeLocation").isEmpty()) {
            String address = thermostat.getAddress().getAddress1() + ", " + thermostat.getAddress().getCity() + ", " + thermostat.getAddress().getState() + " " + thermostat.getAddress().getPostalCode();
            PrefsManager.getInstance().saveString(thermostat.getId() + "HomeLocation", address);
        }

        this.homeLocation = PrefsManager.getInstance().getString(thermostat.getId() + "HomeLocation");

        // The map is built from homeLocation, so the preference has to be filled first;
        // updateSaveButton then reads the new mapFragment.
        showMapFragment();
        updateSaveButton();
        fillAddressFields();
        updateRadiusViews();
        bindListeners();

        if (!thermostat.isCurrentUserOwner(thermostat)) {
            setViewOnlyMode();
        }

        return binding.getRoot();
    }

    /**
     * Maps a radius in miles to a seek-bar index in three bands: 0.1-mile steps from 0.3 (index 0)
     * to 1.0 (index 7), 0.5-mile steps up to 5.0 (index 15), and 10-mile steps from 10 miles
     * (index 16). For example, 2.0 gives (2.0-1.0)/0.5+7 = 9 and 20 gives (20-10)/10+16 = 17, and
     * onProgressChanged turns 9 and 17 back into 2.0 and 20.
     */
    private void updateRadiusViews() {

        if (radius <= 1.0) {
            progress = Math.round((radius - .3) / .1);
        } else if (radius <= 5.0) {
            progress = Math.round((radius - 1.0) / .5) + 7;
        } else {
            progress = Math.round((radius - 10) / 10) + 16;
        }

        // US symbols keep '.' as the decimal point, and '#.#' prints at most one decimal place, so
        // 1.0 shows as 1 and 0.3 shows as 0.3.
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));

        binding.editRadius.setProgress((int) progress);
        binding.currentRadius.setText(String.format("%s %s Miles", getResources().getText(R.string.radius), df.format(radius)));
    }

    private void fillAddressFields() {
        // The fields are filled from the location's stored address, not from the home-location
        // string, which may hold an edited address.
        if (thermostat != null) {
            binding.locationStreet.setText(thermostat.getAddress().getAddress1());
            binding.locationCity.setText(thermostat.getAddress().getCity());
            binding.locationState.setText(thermostat.getAddress().getState());
            binding.locationZip.setText(thermostat.getAddress().getPostalCode());
        }
    }

    private void bindListeners() {
        binding.editRadius.setOnSeekBarChangeListener(this);
        binding.locationZip.setOnEditorActionListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.radiusClose.setOnClickListener(this);
        binding.radiusInfo.setOnClickListener(this);
        binding.btnContinue.setOnClickListener(this);
        binding.mRootFrame.setOnClickListener(this);
        binding.editLocationView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dialog mode needs fine location permission and the location service, so the dialog
        // closes each time it resumes without them; dismissing also runs finishFlow through
        // onDismiss.
        if (showAsDialog && !LocationPermissions.hasFineLocationAndService(getActivity())) {
            dismiss();
        }
    }

    /* OnTouch listener for GeoFence in view-only mode */
    private static boolean consumeTouchEvent(View v, MotionEvent event) {
        // Returning true claims every touch, so the seek bar can never be moved.
        return true;
    }

    /**
     * A non-owner can look but not change anything: the seek bar ignores touches, Save loses its
     * click listener and the title gains a view-only line.
     */
    private void setViewOnlyMode() {
        binding.editRadius.setOnTouchListener((v, event) -> consumeTouchEvent(v, event));
        binding.btnSave.setOnClickListener(null);
        binding.tvEditLocTitle.setText(String.format("%s\n%s", getString(R.string.edit_home), getString(R.string.view_only_txt)));
    }

    /**
     * Brings the local GeofenceInfo and the stored monitored regions in line with the location's
     * server geofence. When a server geofence exists, its radius is copied in, the loop removes
     * entries whose address contains the location id, and the current geofence is appended before
     * the list is saved. When none exists, a radius of 0 becomes the 1.0-mile default. In both
     * cases the radius field ends up holding the geofence's radius.
     */
    private void updateGeofenceList() {
        if (thermostat.getGeofencing() != null) {
            geofence.setRadius(thermostat.getGeofencing().getRadius());
            List<GeofenceInfo> regions = PrefsManager.getInstance().getMonitoredRegions();
            if (regions != null && regions.size() > 0) {
                for (int i = 0; i < regions.size(); i++) {
                    if (regions.get(i) != null && regions.get(i).getAddress() != null && regions.get(i).getAddress().contains(thermostat.getId())) {
                        regions.remove(i);
                    }
                }
            } else {
                // With no stored list, a new one is started so that the current geofence is its
                // only entry.
                regions = new ArrayList<>();
            }
            regions.add(geofence);
            PrefsManager.getInstance().saveMonitoredRegions(regions);
        } else if (geofence.getRadius() == 0) {
            geofence.setRadius(1.0);

        }
        radius = geofence.getRadius();
    }

    /**
     * Save is always enabled; only its colour shows whether the map has finished initializing
     * (blue) or not (grey).
     */
    public void updateSaveButton() {
        binding.btnSave.setEnabled(true);
        binding.btnSave.setBackground(getResources().getDrawable(mapFragment.initialized ? R.drawable.button_with_radius_blue : R.drawable.button_rounded_corners_grey_background));
    }

    private void showMapFragment() {

        // The map is added as a child in edit_location_container, and submitGeofence later reads
        // its homeGeofence as the geofence centre.
        mapFragment = MapFragment.newInstance(homeLocation, zoom, true);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.edit_location_container, mapFragment);
        transaction.commit();
    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        if (progress <= 7) {
            radius = 0.3 + (progress * .1);
        } else if (progress > 7 && progress <= 15) {
            radius = 1.0 + ((progress - 7) * .5);
        } else {
            radius = 10 + ((progress - 16) * 10);
        }

        binding.currentRadius.setText("Radius: " + df.format(radius) + " Miles");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The conversion is repeated from the final index, and only now is the radius pushed to
        // the map and Save highlighted, so the map gets one update per drag.
        int progress = seekBar.getProgress();
        if (progress <= 7) {
            radius = 0.3 + (progress * .1);
        } else if (progress > 7 && progress <= 15) {
            radius = 1.0 + ((progress - 7) * .5);
        } else {
            radius = 10 + ((progress - 16) * 10);
        }
        mapFragment.setRadius(radius);
        binding.btnSave.setBackground(getResources().getDrawable(R.drawable.button_with_radius_blue));
        binding.btnSave.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save first stores the chosen home address (the edited one if the user confirmed one)
            // under the location's key. It then creates a geofence, or updates one when the
            // location already has a server geofence.
            case R.id.save:
                /**
                 * Create the location information for the Geo-fence and pass it to the corresponding
                 * presenter
                 */

                PrefsManager.getInstance().saveString(thermostat.getId() + "HomeLocation", editedLocation == null ? homeLocation : editedLocation);
                submitGeofence(thermostat.getGeofencing() != null);

                // The empty-string event is posted as soon as the request is sent, before its
                // result arrives.
                EventBus.getDefault().post("");
                break;
            // A tap on the outer frame or on the close button dismisses, which also runs
            // finishFlow through onDismiss.
            case R.id.frame_layout:
            case R.id.radius_close:
                dismiss();
                break;
            case R.id.radius_info:
                RadiusHelpFragment radiusFragment = new RadiusHelpFragment();
                radiusFragment.show(getActivity().getSupportFragmentManager(), "radius help");
                break;
            default:
                // Continue, used in embedded mode, stores the address and submits the same way
                // Save does, but posts no event.
                if (v == binding.btnContinue) {
                    PrefsManager.getInstance().saveString(thermostat.getId() + "HomeLocation", editedLocation == null ? homeLocation : editedLocation);
                    submitGeofence(thermostat.getGeofencing() != null);
                }
                break;
        }
    }

    private void showProgress() {
        // The progress dialog only appears when the host is ScheduleActivity; finishFlow,
        // onScheduleSelected and showError all dismiss it without that check.
        if (context != null && context instanceof ScheduleActivity) {
            DialogUtils.getInstance().showProgressDialog(context);
        }
    }

    /**
     * The model is named after the location id, and its centre is the home point the map holds
     * (dragged, typed or loaded), not the address fields.
     */
    private void submitGeofence(boolean isUpdate) {
        showProgress();
        // The field is replaced by the map's home geofence, so the latitude and longitude sent are
        // the map's, not those of the earlier schedule item.
        this.geofence = mapFragment.homeGeofence;
        Geofence geofence = new Geofence();
        geofence.setLocationId(thermostat.getId());
        geofence.setName(thermostat.getId());
        geofence.setLatitude(this.geofence.getLatitude());
        geofence.setLongitude(this.geofence.getLongitude());
        geofence.setRadius(radius);

        // An update reuses the server geofence id. A create instead carries this phone's device id
        // and a starting status, sent as the enum ordinal: HOME when
        // hasNonStandardDevices(deviceInfos) is true, otherwise AWAY.
        if (isUpdate) {
            geofence.setId(thermostat.getGeofencing().getId());
            // With the presenter made in onCreate, both branches answer through
            // GeofenceRequestPresenter.onSuccess, which calls onScheduleSelected here.
            presenter.onScheduleRemoved(geofence);
            Analytics.trackEvent("GeoFencing.update");
        } else {
            geofence.setMobileUuid(AppUtils.getOrCreateDeviceId());
            geofence.setGeofenceStatus((thermostat.hasNonStandardDevices(deviceInfos) ? OccupancyMode.HOME : OccupancyMode.AWAY).ordinal());
            presenter.onScheduleAdded(geofence);
            Analytics.trackEvent("GeoFencing.create");
        }

    }

    /**
     * Reached in dialog mode after the server has accepted the geofence. In high-accuracy mode the
     * map registers its geofences and the result is cached at once. Otherwise a dialog offers the
     * location settings, which also caches and closes, or cancel, which is handled by
     * onAccuracyDeclined.
     */
    private void checkLocationAccuracy(final Geofence geofence) {
        if (context == null) return;
        if (AppUtils.isHighAccuracyLocationMode(context)) {
            mapFragment.addGeofences(context);
            saveAndClose(geofence);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("High Accuracy Required!");
            builder.setMessage("Please enable high accuracy mode in your device's Location Settings to use this feature")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The alert can outlive the fragment, so a detached fragment does
                            // nothing here.
                            if (context == null) return;
                            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            saveAndClose(geofence);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> onAccuracyDeclined(geofence, dialog, which));

            builder.create().show();
        }
    }

    /**
     * In dialog mode the geofence is still cached and the dialog is closed. In embedded mode the
     * fragment only presses back on ScheduleActivity, so the cached location stays unchanged.
     */
    private void onAccuracyDeclined(Geofence geofence, DialogInterface dialog, int id) {
        if (showAsDialog) {
            saveAndClose(geofence);
        } else {
            if (context == null) return;
            if (context instanceof ScheduleActivity) {
                ((ScheduleActivity) context).onBackPressed();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // DONE and IME_NULL (a hardware Enter) both confirm the address; any other action returns
        // false so the system handles it.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            AppUtils.hideKeyboardFromView((Context) Objects.requireNonNull(getActivity()), binding.getRoot());
            switch (textView.getId()) {
                case R.id.location_zip:
                    binding.locationZip.setCursorVisible(true);
                    // All four fields must be filled before the map search runs; otherwise an
                    // alert is shown and the event is still consumed.
                    if (binding.locationStreet.getText().toString().isEmpty()
                            || binding.locationCity.getText().toString().isEmpty()
                            || binding.locationState.getText().toString().isEmpty()
                            || binding.locationZip.getText().toString().isEmpty()) {
                        if (context == null) return true;
                        DialogUtils.getInstance().showAlert(context, getString(R.string.address_field_error));
                    } else {
                        binding.btnSave.setBackground(getResources().getDrawable(R.drawable.button_with_radius_blue));
                        binding.btnSave.setEnabled(true);
                        // Builds "street, city, state zip" in the same shape as the default home
                        // location and lets the map search for it. Save's text then reports
                        // whether the address was found, while editedLocation keeps the text in
                        // either case.
                        editedLocation = binding.locationStreet.getText().toString().trim() + ", " + binding.locationCity.getText().toString().trim() + ", " + binding.locationState.getText().toString().trim() + " " + binding.locationZip.getText().toString().trim();
                        boolean found = mapFragment.setHomeAddress(editedLocation, lastLocation);
                        binding.locationZip.setCursorVisible(false);
                        if (!found) {
                            binding.btnSave.setText("Location Not Found");
                        } else {
                            binding.btnSave.setText("Save");
                        }
                    }
                    return true;
            }
        }
        return false;
    }

    /**
     * Ends the flow after a dismiss. Dialog mode removes the fragment with
     * dismissAllowingStateLoss, which avoids an exception once state is saved, and then calls the
     * listener. Embedded mode moves on to the provisioning progress screen with the params
     * argument.
     */
    private void finishFlow() {
        DialogUtils.getInstance().dismissProgressDialog();
        if (showAsDialog) {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            openSetUpFlow(params);
        }
    }

    private void openSetUpFlow(String zipCodes) {
        if (context == null) return;
        ProvisioningProgressFragment progressFragment;
        progressFragment = ProvisioningProgressFragment.newInstance(zipCodes, ApiPaths.setFieldsPath);
        // Casts the context to ScheduleActivity, replaces its container with the progress screen
        // and adds that change to the back stack.
        FragmentTransaction transaction = ((ScheduleActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, progressFragment);
        transaction.addToBackStack(ProvisioningProgressFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        finishFlow();
    }

    /**
     * Called on server success: the progress dialog closes, and GeofenceManager adds the returned
     * geofence or replaces its copy before dialog mode checks accuracy and embedded mode finishes.
     */
    @Override
    public void onScheduleSelected(Geofence geofence) {
        DialogUtils.getInstance().dismissProgressDialog();
        GeofenceManager.getInstance().addOrReplaceGeofence(geofence);
        if (showAsDialog) {
            checkLocationAccuracy(geofence);
        } else {
            finishFlow();
        }
    }

    /**
     * Mirrors the new radius into the cached location, or keeps a created geofence in it and saves
     * it, so the next save updates; then broadcasts it and refreshes the monitored regions.
     */
    private void saveAndClose(Geofence geofence) {
        if (thermostat.getGeofencing() != null) {
            thermostat.getGeofencing().setRadius(geofence.getRadius());
        } else {
            thermostat.setGeofencing(geofence);
            PrefsManager.getInstance().saveDeviceInfo(thermostat);
        }
        EventBus.getDefault().post(thermostat);
        // getGeofencing is now set, so updateGeofenceList takes its first branch and copies the
        // new radius into the monitored-region entry.
        updateGeofenceList();
        dismiss();
    }

    public void setGeofencePresenter(ScheduleContract.ScheduleListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Any error closes the progress dialog and then the fragment; an empty message closes them
     * without showing an alert.
     */
    @Override
    public void showError(String errorMsg) {
        DialogUtils.getInstance().dismissProgressDialog();
        if (context != null) {
            if (!errorMsg.isEmpty())
                DialogUtils.getInstance().showAlert(context, errorMsg);
        }
        dismiss();

    }

}
