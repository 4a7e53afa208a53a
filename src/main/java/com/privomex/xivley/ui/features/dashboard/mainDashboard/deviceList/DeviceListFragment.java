/*
 * Shows one location's devices, users and location settings as collapsible sections, and lets the
 * owner edit devices, invite users, turn on auto-schedule, switch home/away, open geofencing and
 * answer DR enrollment and opt-out popups. The location arrives through the fragment arguments and
 * is then replaced in place by presenter callbacks (the show* methods), by EventBus events for
 * Location, Thermostat, SignalRModel and boolean, and by the device and user adapters. The shared
 * state is locationInfo with its thermostats list, the edit-mode flags, the popup window and the
 * pending-settings flags. Changes are written back through PrefsManager, and the home-screen
 * widget is told about them by broadcast. onCreateView must run before onActivityCreated, and the
 * arguments must carry a location, because most methods read binding and locationInfo without a
 * null check.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privomex.xivley.binding.DeviceSettingsBaseBinding;
import com.privomex.xivley.model.EnrollmentStatus;
import com.privomex.xivley.model.OccupancyMode;
import com.privomex.xivley.services.SignalRConnectionManager;
import com.privomex.xivley.ui.programoffers.EnrollmentPopupView;
import com.privomex.xivley.ui.programoffers.OptOutPopupView;
import com.privomex.xivley.ui.programoffers.ProgramOffersFragment;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.users.adapter.EndUserAdapter;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.location.GeofencingSetupDialog;
import com.privomex.xivley.ui.features.invite.InviteUserFragment;
import com.privomex.xivley.ui.features.personalization.PersonalizationFragment;
import com.privomex.xivley.ui.features.schedule.ScheduleActivity;
import com.privomex.xivley.ui.features.schedule.autoschedule.GeofenceFragment;
import com.privomex.xivley.ui.features.setUpFlow.setDeviceType.DeviceTypeActivity;
import com.privomex.xivley.ui.features.webView.WebViewActivity;
import com.privomex.xivley.ui.touch.ListDividerDecoration;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.GeofenceManager;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util.SignalRModel;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.util2.LocationPermissions;
import com.privomex.xivley.util2.ThermostatIcons;
import com.privomex.xivley.app.model.QueryResult;
import com.privomex.xivley.app.model.base.ProgramLocation;
import com.privomex.xivley.app.model.base.ProgramSchedule;
import com.privomex.xivley.app.model.base.ProgramWrapper;
import com.privomex.xivley.app.model.base.SuccessResult;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.user.GeofenceStatus;
import com.privomex.xivley.app.model.user.UserSummary;
import com.privomex.xivley.widget.AppWidgetProvider;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view side of DeviceListContract and as the listener for the opt-out and enrollment
 * popups. Every bound click target is routed through the single onClick below.
 */
public class DeviceListFragment extends Fragment implements View.OnClickListener, OptOutPopupView.OptOutListener, EnrollmentPopupView.EnrollmentListener, DeviceListContract.View {
    private String logTag = getClass().getCanonicalName();
    /**
     * Set from the first qualifying program in showWarnings and passed to the web view in
     * onInterested. It stays empty until such a warning arrives.
     */
    private String programEmailId = "";
    /**
     * The location being shown. Presenter callbacks and EventBus handlers replace it wholesale, so
     * other references to the old object go stale.
     */
    private Location locationInfo;
    private DeviceListAdapter deviceAdapter;
    private EndUserAdapter endUserAdapter;
    private DeviceListContract.Presenter presenter;
    private DeviceSettingsBaseBinding binding;
    /**
     * Usually the same list object as locationInfo.getDevices(). hasDrRunMode,
     * hasNonStandardDevices and hasOffSystemMode iterate it with no null check, so it must be set
     * before they run.
     */
    private List<Thermostat> thermostats;
    private List<UserSummary> userSummaries;
    private List<Invitation> invitations;
    /**
     * Read from the arguments; when true, onActivityCreated opens the geofencing setup dialog.
     */
    private boolean migratedUser;

    /**
     * True from the owner's auto-schedule tap until showError runs. showError reads it to choose
     * between reverting the schedule type and reverting the home/away toggle, then clears it.
     */
    private boolean autoScheduleSubmitting = false;
    /**
     * Toggled by the edit holders and cleared by resetEditModes. They drive the "cancel editing"
     * labels, whether the add holders are visible, and the adapters' delete and editable modes.
     */
    private boolean deviceEditMode, userEditMode;
    /**
     * Holds 0 when any device has a run mode other than 4 and 1 otherwise, then is passed to
     * updateHomeAwayToggle. For example, run modes [4, 6] give 0 and select home, while [4, 4] or
     * an empty list give 1 and select away.
     */
    private int homeAwayMode;

    /**
     * Delegates to attachPresenter. onActivityCreated later assigns a new DeviceListPresenter
     * directly, so a presenter set before that point is replaced.
     */
    @Override
    public void setPresenter(DeviceListContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    /**
     * Elapsed-realtime stamp of the last accepted click, used by onClick to drop taps that come
     * within 1000 ms.
     */
    private long lastClickTime = 0;
    /**
     * Holds the most recently shown enrollment or opt-out popup. Each popup callback dismisses it
     * only if it is still showing.
     */
    private PopupWindow popupWindow;
    /**
     * Set in onAttach and cleared in onDetach. Presenter callbacks that arrive after detach check
     * it and return early, so they touch neither dialogs nor resources.
     */
    private Context context;

    /**
     * Stores the location as a Serializable under "locationInfo" and the flag under
     * "isMigratedUser". onActivityCreated reads both back with the same keys; the flag defaults to
     * false there.
     */
    public static DeviceListFragment newInstance(Location locationInfo, boolean migratedUser) {
        Bundle args = new Bundle();
        args.putSerializable("locationInfo", locationInfo);
        args.putBoolean("isMigratedUser", migratedUser);
        DeviceListFragment fragment = new DeviceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The data-binding object built here is used by every later method that touches views, so none
     * of them may run before this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_device_list, container, false);
        return binding.getRoot();
    }

    /**
     * Runs the whole first-time setup in a fixed order: create the presenter, copy the arguments
     * into fields, fill the lists, derive the keys, then run the DR checks and start the
     * subscriptions.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created first because the swipe listener and checkDrEnrollment both call into it.
        presenter = new DeviceListPresenter(this);
        // The listener reads the locationId field when it fires, so it sees the value assigned a
        // few lines below even though it is registered before that.
        binding.swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.enableDevice(locationId);
            }
        });
        if (getArguments() != null) {
            locationInfo = (Location) getArguments().getSerializable("locationInfo");
            migratedUser = getArguments().getBoolean("isMigratedUser", false);
        }
        if (locationInfo != null) {
            // A null device, user or invitation list becomes an empty list, so the later size
            // checks and loops work without null tests.
            thermostats = locationInfo.getDevices() != null ? locationInfo.getDevices() : new ArrayList<>();
            userSummaries = locationInfo.getUsers() != null ? locationInfo.getUsers() : new ArrayList<>();
            invitations = locationInfo.getInvitations() != null ? locationInfo.getInvitations() : new ArrayList<>();
            // The header and both lists are built only after the three lists above are in place,
            // because the layout sizing reads them.
            bindLocationHeader();
            setupDeviceList();
            setupUserList();
        }
        // From here on locationInfo is read without a check, so the arguments must carry a
        // location.
        locationId = locationInfo.getId();
        // Names the PrefsManager entry for this location's DR check time; for example, id "abc"
        // gives "abcDr_Enrollment_Called_Time".
        drCalledKey = locationId + "Dr_Enrollment_Called_Time";
        binding.programOffersText.setVisibility(View.VISIBLE);
        binding.separator.setVisibility(View.VISIBLE);
        // Only schedule type 1 shows the auto-schedule controls; any other value shows the grey
        // icon and hides them.
        updateAutoScheduleViews(locationInfo.getScheduleType());
        bindClickListeners();
        // Requires thermostats to be set; with no devices it shows the empty state instead.
        refreshDrEventState();
        checkDrEnrollment();
        subscribeToDevices();
        registerEventBus();
        // The dialog's dismiss listener may tap the auto-schedule card for the user, so this runs
        // only after bindClickListeners has wired that card.
        if (migratedUser) {
            showGeofencingSetupDialog();
        }
    }

    /**
     * Collects the id of each device at this location and starts the SignalR connection for them.
     * With no devices, or a null list, nothing is started.
     */
    private void subscribeToDevices() {
        ArrayList<String> deviceIds = new ArrayList<>();
        // The null check sits in the loop condition, so a null device list ends the loop before
        // any element is read.
        for (int i = 0; locationInfo.getDevices() != null && i < locationInfo.getDevices().size(); i++) {
            deviceIds.add(locationInfo.getDevices().get(i).getId());
        }
        if (deviceIds.size() > 0) {
            SignalRConnectionManager.getInstance().start(deviceIds);
        }
    }

    /**
     * Keeps the host context so that the null checks in late callbacks can tell whether the
     * fragment is still attached.
     */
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

    /**
     * Runs each time the fragment comes back, including after a return from a system settings
     * screen opened here.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkLocationOnResume();
    }

    // After the user taps "Open Settings" or "Open Location Settings" we are sent to a system screen.
    // When we return we need to refresh permission/location state and update the UI accordingly.
    private boolean pendingLocationSettings;
    /**
     * Set by openAppSettings, while pendingLocationSettings is set by showLocationSettingsDialog.
     * checkLocationOnResume reads both flags and then clears them.
     */
    private boolean pendingAppSettings;
    /**
     * Acts only when a settings screen was opened and location service is now on. Permissions are
     * requested again only after a return from location settings. After a return from app
     * settings, the geofence editor opens only if fine location is now granted. For example,
     * coming back from app settings with permission still denied does nothing. Both flags are
     * cleared in every case, so a later resume does not repeat the check.
     */
    private void checkLocationOnResume() {
        if ((pendingLocationSettings || pendingAppSettings) && LocationPermissions.isLocationServiceEnabled()) {
            // Location service is enabled — now proceed with the permission check
            if (!LocationPermissions.hasAllLocationPermissions(getContext()) && pendingLocationSettings) {
                // Still missing permissions → request them now
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android 10 the fine and background request goes through
                    // requestBackgroundLocation with code 2. Older versions ask for fine location
                    // alone with code 1.
                    requestBackgroundLocation(requireActivity());
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            } else if (LocationPermissions.hasFineLocationAndService(getContext())) {
                // All good → open Geofence editor
                openGeofenceEditor();
            }
        }
        pendingLocationSettings = false;
        pendingAppSettings = false;
    }

    /**
     * Sends every tappable element to this fragment's onClick, which picks the action by view id.
     */
    private void bindClickListeners() {
        binding.devicesText.setOnClickListener(this);
        binding.usersText.setOnClickListener(this);
        binding.locationSettingsText.setOnClickListener(this);

        binding.editDevicesLayout.holderAddDevices.setOnClickListener(this);
        binding.editDevicesLayout.holderEditDevices.setOnClickListener(this);

        binding.editUserLayout.holderAddUsers.setOnClickListener(this);
        binding.editUserLayout.holderEditUsers.setOnClickListener(this);

        binding.locationNameLayout.setOnClickListener(this);
        binding.personalizationText.setOnClickListener(this);
        binding.programOffersText.setOnClickListener(this);

        binding.optOutButton.setOnClickListener(this);
        binding.radiusSettingsLayout.setOnClickListener(this);

        binding.autoScheduleCard.setOnClickListener(this);
        binding.homeIcon.setOnClickListener(this);
        binding.awayIcon.setOnClickListener(this);
    }

    /**
     * The isRegistered check keeps a repeated onActivityCreated from registering this fragment
     * with EventBus twice. onDestroy undoes the registration.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Handlers stay subscribed until this point, so events are only delivered between
     * registerEventBus and onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister from the event bus when destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The dismiss listener is attached after show. If the user opts in, the auto-schedule card is
     * clicked through code, so the same onClick path runs, including its 1000 ms tap filter.
     */
    private void showGeofencingSetupDialog() {
        GeofencingSetupDialog dialog = new GeofencingSetupDialog();
        dialog.show(requireActivity().getSupportFragmentManager().beginTransaction(), "dialog");
        dialog.setDismissListener(userOptedForAutoSchedule -> performAutoScheduleClick(userOptedForAutoSchedule));
    }

    private void performAutoScheduleClick(boolean userOptedForAutoSchedule) {
        if (userOptedForAutoSchedule) {
            binding.autoScheduleCard.performClick();
        }
    }

    /**
     * Value 0 selects home and 1 selects away, and each swaps the matching highlighted icon. Any
     * other value leaves both labels unselected and the icons unchanged. For example, 1 selects
     * awayLabel, shows away_thumb and greys the home icon.
     */
    private void updateHomeAwayToggle(int occupancy) {
        binding.homeLabel.setSelected(occupancy == 0);
        binding.awayLabel.setSelected(occupancy == 1);
        switch (occupancy) {
            case 0:
                binding.homeIcon.setImageResource(R.drawable.home_thumb);
                binding.awayIcon.setImageResource(R.drawable.away_icon_grey);
                break;
            case 1:
                binding.awayIcon.setImageResource(R.drawable.away_thumb);
                binding.homeIcon.setImageResource(R.drawable.home_icon_grey);
                break;
        }
    }

    /**
     * Only 1 counts as enabled. Every other value shows the grey image and hides the radius
     * settings, both icons, both labels and the toggle.
     */
    private void updateAutoScheduleViews(int enabled) {
        binding.autoScheduleImage.setImageResource(enabled == 1 ? R.drawable.auto_schedule_thumb : R.drawable.auto_icon_grey);
        binding.radiusSettingsLayout.setVisibility(enabled == 1 ? View.VISIBLE : View.GONE);
        binding.homeIcon.setVisibility(enabled == 1 ? View.VISIBLE : View.GONE);
        binding.awayIcon.setVisibility(enabled == 1 ? View.VISIBLE : View.GONE);
        binding.awayLabel.setVisibility(enabled == 1 ? View.VISIBLE : View.GONE);
        binding.homeLabel.setVisibility(enabled == 1 ? View.VISIBLE : View.GONE);
        binding.homeAwayToggle.setVisibility(enabled == 1 ? View.VISIBLE : View.GONE);
    }


    /**
     * Fills the location name and its type icon, then posts Boolean true to the default EventBus.
     * On the first run this happens before registerEventBus, so this fragment is not yet a
     * subscriber.
     */
    private void bindLocationHeader() {
        binding.locationNameText.setText(locationInfo.getName());
        binding.locationTypeImage.setBackgroundResource(ThermostatIcons.getHomeTypeIcon(locationInfo.getLocationType(), true));
        EventBus.getDefault().post(true);
    }

    /**
     * With at least one device, it first syncs the DR bar and schedule layout. While a DR event is
     * active, it looks for the first device with run mode 6 and, if one is found, asks to disable
     * the devices. With a null or empty list it shows the no-devices state instead.
     */
    private void refreshDrEventState() {
        if (thermostats != null && thermostats.size() > 0) {
            refreshScheduleVisibility();
            if (isDrEventActive()) {
                String deviceId = null;
                for (int i = 0; i < thermostats.size(); i++) {
                    if (thermostats.get(i).getRunMode() == 6) {
                        deviceId = thermostats.get(i).getId();
                        break;
                    }
                }
                if (deviceId != null)
                    disableDevicesIfConnected();
            }
        } else {
            showNoDevicesState();
        }
    }

    /**
     * True only when at least one device has run mode 6 and none has system mode 0. For example,
     * run modes [6, 4] with system modes [1, 0] give false.
     */
    private boolean isDrEventActive() {
        return hasDrRunMode() && !hasOffSystemMode();
    }

    /**
     * Skips the request when detached. When offline it shows a network alert and sends nothing;
     * otherwise it calls presenter.disableDevice with the location id.
     */
    private void disableDevicesIfConnected() {
        if(context == null){
            return;
        }
        if (!AppUtils.isNetworkConnected((Context) requireActivity())) {
            DialogUtils.getInstance().showAlert((Context) requireActivity(), getResources().getString(R.string.network_connection_issue));
            return;
        }
        presenter.disableDevice(locationInfo.getId());
    }

    /**
     * Sets each device's name to its display name. The index walks alongside the for-each over the
     * same list, so each element updates itself.
     */
    private void syncDeviceNames() {
        // copy each device's display name into its name
        List<Thermostat> sortedDevices = locationInfo.getDevices();
        if (sortedDevices != null && sortedDevices.size() > 0) {
            int i = 0;
            for (Thermostat d : sortedDevices) {
                locationInfo.getDevices().get(i).setName(d.getDisplayName());
                i++;
            }
        }
    }

    /**
     * Builds a new adapter on every call, and this runs on each SignalR update and device refresh.
     * The divider is added only while the list has no decoration, so repeated calls do not stack
     * dividers. Any exception is printed and swallowed, so callers continue.
     */
    private void setupDeviceList() {
        try {
            syncDeviceNames();
            deviceAdapter = new DeviceListAdapter(locationInfo, (androidx.appcompat.app.AppCompatActivity) requireActivity(), this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
            binding.deviceSelectionList.setLayoutManager(layoutManager);
            ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(androidx.core.content.ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.list_item_divider));
            if (binding.deviceSelectionList.getItemDecorationCount() == 0)
                binding.deviceSelectionList.addItemDecoration(dividerItemDecoration);
            binding.deviceSelectionList.setAdapter(deviceAdapter);
            // Recomputed here because the device list may have changed; see homeAwayMode for the
            // rule.
            homeAwayMode = hasNonStandardDevices() ? 0 : 1;
            updateHomeAwayToggle(homeAwayMode);
            // Keeps deviceEditMode in step when the adapter itself enters or leaves delete mode,
            // then redraws the edit holders.
            deviceAdapter.setDeleteModeListener(new DeviceListAdapter.DeleteModeListener() {
                @Override
                public void onDeleteModeChanged(boolean isEditing) {
                    deviceEditMode = isEditing;
                    refreshDeviceSection();
                }
            });
            // The adapter reports its changed list, for example after a delete. The fragment takes
            // it as both thermostats and the location's devices, then redoes the sizing.
            deviceAdapter.setListener(new DeviceListAdapter.DeviceListener() {
                @Override
                public void getDevices(List devices) {
                    thermostats = devices;
                    locationInfo.setDevices(devices);
                    updateLayoutSizes();
                }
            });
            updateLayoutSizes();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizing has three cases. An empty list shows the no-devices state. One or two devices use
     * wrap-content, with the list measured so it gets a fixed height. A null list, or three or
     * more devices, fill the remaining space with weight 1. Non-owners then lose the device edit
     * controls in every case. The screen height is only logged.
     */
    private void updateLayoutSizes() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        Log.e("__height", "height: " + height);
        if (thermostats != null && thermostats.size() == 0) {
            showNoDevicesState();
        } else if (thermostats != null && thermostats.size() <= 2) {
            //display as wrap content
            binding.mainContentLayout.setLayoutParams(params);
            binding.deviceSubLayout.setLayoutParams(params);
            Display display = requireActivity().getWindowManager().getDefaultDisplay();
            // Measures the list once against the display size so its measured height can be fixed
            // on both the swipe container and the list.
            binding.deviceSelectionList.measure(display.getWidth(), display.getHeight());
            int recycleViewY = binding.deviceSelectionList.getMeasuredHeight();
            LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, recycleViewY);
            binding.swipeContainer.setLayoutParams(rvParams);
            binding.deviceSelectionList.setLayoutParams(rvParams);
        } else {
            // fill the remaining space
            params.weight = 1.0f;
            binding.mainContentLayout.setLayoutParams(params);
            binding.deviceSubLayout.setLayoutParams(params);
            LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            rvParams.weight = 1.0f;
            binding.swipeContainer.setLayoutParams(rvParams);
            binding.deviceSelectionList.setLayoutParams(rvParams);
        }
        if (!isCurrentUserOwner()) {
            hideDeviceLayouts();
        }
    }

    /**
     * For an owner it hides the device list, shows only the add holder and keeps the section open
     * at wrap-content height without the no-devices text. For a non-owner it goes to
     * hideDeviceLayouts, which shows that text when the list is empty.
     */
    public void showNoDevicesState() {
        if (isCurrentUserOwner()) {
            binding.deviceSubLayout.setVisibility(View.GONE);
            binding.editDevicesLayout.holderAddDevices.setVisibility(View.VISIBLE);
            binding.editDevicesLayout.holderEditDevices.setVisibility(View.GONE);
            binding.mainContentLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            binding.mainContentLayout.setLayoutParams(rvParams);
            binding.noDevicesSeparator.setVisibility(View.GONE);
            binding.noDevicesText.setVisibility(View.GONE);
        } else {
            hideDeviceLayouts();
        }
    }


    /**
     * Disables the tapped view briefly, then drops any tap that comes within 1000 ms of the last
     * accepted one. lastClickTime moves only on accepted taps. For example, with taps at 0, 600
     * and 1200 ms, the one at 600 is dropped and the one at 1200 is accepted.
     */
    @Override
    public void onClick(View view) {
        AppUtils.disableTemporarily(view);

        /**
         * Disable double tap
         */
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            // Toggles the device section. Opening it closes the users and location-settings
            // sections and clears both edit modes. With an empty device list the main content
            // stays hidden.
            case R.id.txt_devices:
                if (binding.mainContentLayout.getVisibility() == View.VISIBLE
                        || binding.noDevicesSeparator.getVisibility() == View.VISIBLE) {
                    binding.mainContentLayout.setVisibility(View.GONE);
                    binding.noDevicesSeparator.setVisibility(View.GONE);
                    binding.noDevicesText.setVisibility(View.GONE);
                } else {
                    binding.mainContentLayout.setVisibility(thermostats != null && thermostats.size() == 0 ? View.GONE : View.VISIBLE);
                    binding.locationSettingsLayout.setVisibility(View.GONE);
                    binding.topContainer.setVisibility(View.GONE);
                    resetEditModes();
                }
                break;
            // Personalization, radius settings and program offers each need at least one device;
            // otherwise the same add-device alert is shown.
            case R.id.txt_personalization:
                if (thermostats != null && thermostats.size() > 0) {
                    openPersonalization();
                } else {
                    DialogUtils.getInstance().showAlert((Context) requireActivity(), getString(R.string.add_device_alert_msg));
                }
                break;
            // Edit modes are cleared first, whether the users section opens or closes. Opening it
            // closes the other two sections.
            case R.id.txt_users:
                resetEditModes();
                if (binding.topContainer.getVisibility() == View.VISIBLE) {
                    binding.topContainer.setVisibility(View.GONE);
                } else {
                    binding.topContainer.setVisibility(View.VISIBLE);
                    binding.locationSettingsLayout.setVisibility(View.GONE);
                    binding.mainContentLayout.setVisibility(View.GONE);
                }
                binding.noDevicesSeparator.setVisibility(View.GONE);
                binding.noDevicesText.setVisibility(View.GONE);
                break;
            case R.id.txt_location_settings:
                resetEditModes();
                if (binding.locationSettingsLayout.getVisibility() == View.VISIBLE) {
                    binding.locationSettingsLayout.setVisibility(View.GONE);
                } else {
                    binding.locationSettingsLayout.setVisibility(View.VISIBLE);
                    binding.topContainer.setVisibility(View.GONE);
                    binding.mainContentLayout.setVisibility(View.GONE);
                }
                break;
            // Location service and permission are checked before the geofence editor opens; when
            // either is missing, requestLocationAccess chooses the next step.
            case R.id.txt_radius_settings:
                if (thermostats != null && thermostats.size() > 0) {
                    // Check first if location permission and service are available
                    if (!LocationPermissions.hasFineLocationAndService(context)) {
                        requestLocationAccess();
                    } else {
                        openGeofenceEditor();
                    }
                } else {
                    DialogUtils.getInstance().showAlert((Context) requireActivity(), getString(R.string.add_device_alert_msg));
                }
                break;
            case R.id.txt_program_offers:
                if (thermostats != null && thermostats.size() > 0) {
                    openProgramOffers();
                } else {
                    DialogUtils.getInstance().showAlert((Context) requireActivity(), getString(R.string.add_device_alert_msg));
                }
                break;
            // Leaves edit mode before starting device setup, marked as coming from the dashboard.
            case R.id.holder_add_devices:
                deviceEditMode = false;
                refreshDeviceSection();
                Intent intent = new Intent(requireActivity(), DeviceTypeActivity.class);
                intent.putExtra("isFromDashboard", true);
                startActivity(intent);
                break;
            case R.id.holder_edit_devices:
                deviceEditMode = !deviceEditMode; // toggle
                refreshDeviceSection();
                break;
            case R.id.holder_add_users:
                userEditMode = false;
                refreshUserSection();
                openInviteUser();
                break;
            case R.id.holder_edit_users:
                userEditMode = !userEditMode; // toggle
                refreshUserSection();
                break;
            // If auto-schedule is already on, this opens its screen. Otherwise only the owner may
            // turn it on: the local schedule type becomes 1 before the presenter sends the
            // location, and showError sets it back to 0 on failure. Other users get an error.
            case R.id.card_view_auto_schedule:
                if (locationInfo.getScheduleType() == 1) {
                    openAutoScheduleScreen();
                } else if (isCurrentUserOwner()) {
                    autoScheduleSubmitting = true;
                    DialogUtils.getInstance().showProgressDialog(context);
                    locationInfo.setScheduleType(1);
                    presenter.openSite(locationInfo);
                } else {
                    showInvitedUserError();
                }
                break;
            // The icons are switched before the server answers. On failure, showError recomputes
            // homeAwayMode and redraws the toggle. updateOccupancy turns the code 2 here into HOME
            // and the 4 below into AWAY.
            case R.id.home_icon:
                binding.homeIcon.setImageResource(R.drawable.home_thumb);
                binding.awayIcon.setImageResource(R.drawable.away_icon_grey);
                updateOccupancy(2);
                Analytics.trackEvent("Geofencing.manualHome");
                break;
            case R.id.away_icon:
                binding.awayIcon.setImageResource(R.drawable.away_thumb);
                binding.homeIcon.setImageResource(R.drawable.home_icon_grey);
                updateOccupancy(4);
                Analytics.trackEvent("Geofencing.manualAway");
                break;
            case R.id.btnOptOut:
                showOptOutPopup();
                break;
            // The location name acts as a back button.
            case R.id.layout_location_name:
                requireActivity().onBackPressed();
                break;
        }
    }

    /**
     * Takes the first missing step in order: location service off opens the settings dialog,
     * missing permissions start a request, and with both in place the geofence editor opens.
     */
    private void requestLocationAccess() {
        if (!LocationPermissions.isLocationServiceEnabled()) {
            showLocationSettingsDialog();
        } else if (!LocationPermissions.hasAllLocationPermissions(getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestBackgroundLocation(requireActivity());
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            openGeofenceEditor();
        }
    }

    /**
     * Does nothing below Android 10. With fine and background location both held, it registers the
     * saved geofences and returns without any dialog.
     */
    public void requestBackgroundLocation(Activity activity) {
        // Only required for Android 10+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Both checks use the activity's context, so they read the permissions the app holds
            // at this moment.
            boolean hasFine =
                    androidx.core.app.ActivityCompat.checkSelfPermission((Context) activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            boolean hasBackground =
                    androidx.core.app.ActivityCompat.checkSelfPermission((Context) activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;

            // With both permissions already held, the saved geofences are registered and no dialog
            // is shown. From Android 11 fine and background location are asked for one at a time,
            // both under code 2.
            if (hasFine) {
                if (hasBackground) {
                    //already all permission granted
                    GeofenceManager.getInstance().registerSavedGeofences();
                    return;
                }
                // Request Background Permission
                requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                ? new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}
                                : new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        },
                        2
                );
            } else {
                // Request both location permissions (fine location alone from Android 11)
                requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                                : new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        },
                        2
                );
            }
        }
    }

    /**
     * Returns when not added, because it reads resources. The positive button opens the system
     * location settings and sets pendingLocationSettings, so the next onResume continues the flow.
     * Any other button only logs.
     */
    private void showLocationSettingsDialog() {
        if (!isAdded()) return;
        DialogUtils.getInstance().showConfirmDialog(requireActivity(), getString(R.string.location_permission_popup_title),
                String.format(getString(R.string.location_permission_popup_message), getString(R.string.app_name)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs which button was pressed.
                        Log.d(logTag, "onClick:: " + which);
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            pendingLocationSettings = true;
                        }
                    }
                });
    }

    /**
     * Opens the geofence editor as a dialog under the tag "editLocation", sized by the activity's
     * aspect ratio.
     */
    private void openGeofenceEditor() {
        GeofenceFragment.newInstance(null, true, AppUtils.computeAspectRatio(requireActivity()))
                .show(requireActivity().getSupportFragmentManager(), "editLocation");
    }

    /**
     * Turns off both edit modes and redraws each section, so the labels and adapters drop out of
     * delete mode together.
     */
    private void resetEditModes() {
        deviceEditMode = false;
        refreshDeviceSection();
        userEditMode = false;
        refreshUserSection();
    }

    /**
     * Every caller reaches this only for a non-owner. When the list is empty it shows the
     * no-devices separator and text and hides the list. The device separator and both edit holders
     * are hidden in every case.
     */
    private void hideDeviceLayouts() {
        if (thermostats != null && thermostats.size() == 0) {
            binding.noDevicesSeparator.setVisibility(View.VISIBLE);
            binding.noDevicesText.setVisibility(View.VISIBLE);
            binding.mainContentLayout.setVisibility(View.GONE);
            binding.deviceSubLayout.setVisibility(View.GONE);
        }
        binding.deviceSectionSeparator.setVisibility(View.GONE);
        binding.editDevicesLayout.holderEditDevices.setVisibility(View.GONE);
        binding.editDevicesLayout.holderAddDevices.setVisibility(View.GONE);
    }

    /**
     * For an owner with devices, it shows the edit holder with a label that matches the mode,
     * shows the add holder only while editing, and passes the mode to the adapter. An owner with
     * no devices goes through updateLayoutSizes, which shows the empty state. Non-owners get
     * hideDeviceLayouts.
     */
    private void refreshDeviceSection() {
        if (isCurrentUserOwner()) {
            if (thermostats != null && thermostats.size() > 0) {
                binding.editDevicesLayout.holderEditDevices.setVisibility(View.VISIBLE);
                binding.editDevicesLayout.txtEditDevices.setText(deviceEditMode ? getString(R.string.cancel_editing) : getString(R.string.edit_devices));
                binding.editDevicesLayout.holderAddDevices.setVisibility(deviceEditMode ? View.VISIBLE : View.GONE);
                if (deviceAdapter != null) {
                    deviceAdapter.setDeleteMode(deviceEditMode);
                    deviceAdapter.notifyDataSetChanged();
                }
                binding.noDevicesSeparator.setVisibility(View.GONE);
                binding.noDevicesText.setVisibility(View.GONE);
            } else {
                updateLayoutSizes();
            }
        } else {
            hideDeviceLayouts();
        }
    }

    /**
     * The label is updated for everyone. For an owner, the add holder appears only while editing
     * and the adapter's editable flag follows the mode. For anyone else, the edit controls and the
     * users separator are hidden.
     */
    private void refreshUserSection() {
        binding.editUserLayout.txtEditUsers.setText(userEditMode ? getString(R.string.cancel_editing) : getString(R.string.edit_users));
        //disable edit mode if not organization owner
        if (isCurrentUserOwner()) {
            binding.editUserLayout.holderAddUsers.setVisibility(userEditMode ? View.VISIBLE : View.GONE);
            if (endUserAdapter != null) {
                endUserAdapter.setEditable(userEditMode);
                endUserAdapter.notifyDataSetChanged();
            }
        } else {
            binding.editUserLayout.layoutEditUsers.setVisibility(View.GONE);
            binding.editUserLayout.holderAddUsers.setVisibility(View.GONE);
            binding.usersSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to the location, passing the same location object as the argument.
     */
    private boolean isCurrentUserOwner() {
        return locationInfo.isCurrentUserOwner(locationInfo);
    }


    /**
     * Shows users in a two-column grid. When the adapter reports changes, the new user list is
     * copied into the location and the edit mode is synced before the section is redrawn. The size
     * is set before refreshUserSection applies the edit state.
     */
    private void setupUserList() {
        endUserAdapter = new EndUserAdapter(locationInfo, (androidx.appcompat.app.AppCompatActivity) requireActivity());
        endUserAdapter.setChangeListener(new EndUserAdapter.OnUsersChangedListener() {
            @Override
            public void onUsersChanged(boolean isDeleteMode, List<UserSummary> userSummaries) {
                DeviceListFragment.this.userSummaries = userSummaries;
                locationInfo.setUsers((List) DeviceListFragment.this.userSummaries);
                userEditMode = isDeleteMode;
                refreshUserSection();
                updateUserLayoutSizes();
            }
        });
        endUserAdapter.setActionListener(new EndUserAdapter.UserActionListener() {
        });
        binding.endUserSelectionList.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
        binding.endUserSelectionList.setAdapter(endUserAdapter);
        updateUserLayoutSizes();
        refreshUserSection();
    }

    /**
     * Counts users plus invitations. A total of two or fewer uses wrap-content; anything more, or
     * a null list, uses weight 1 to fill the space. For example, 1 user and 1 invitation give 2,
     * so wrap-content; 2 users and 1 invitation give 3, so weight.
     */
    private void updateUserLayoutSizes() {
        if (userSummaries != null && invitations != null && (userSummaries.size() + invitations.size() <= 2)) {
            binding.topContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            binding.endUserSelectionList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            binding.topContainer.setLayoutParams(params);
            LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            rvParams.weight = 1.0f;
            binding.endUserSelectionList.setLayoutParams(rvParams);
        }
    }

    /**
     * Replaces the location and its user and invitation lists, but not thermostats. The user grid
     * is rebuilt only while the edit-users holder is visible.
     */
    public void setLocationInfo(Location locationInfo) {
        this.locationInfo = locationInfo;
        userSummaries = locationInfo.getUsers();
        invitations = this.locationInfo.getInvitations();
        if (binding.editUserLayout.holderEditUsers.getVisibility() == View.VISIBLE) {
            setupUserList();
        }
    }

    public void attachPresenter(DeviceListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dropped when detached. Otherwise it undoes the optimistic change: the schedule type if an
     * auto-schedule request was pending, or the home/away toggle if not. It then stops the
     * progress dialog and the refresh spinner, shows the message and clears the pending flag.
     */
    @Override
    public void showError(String errorMessages) {
        if(context == null){
            return;
        }
        if (autoScheduleSubmitting) {
            locationInfo.setScheduleType(0);
        } else {
            //revert toggle on error
            homeAwayMode = hasNonStandardDevices() ? 0 : 1;
            updateHomeAwayToggle(homeAwayMode);
        }
        DialogUtils.getInstance().dismissProgressDialog();
        if (binding.swipeContainer.isRefreshing()) {
            binding.swipeContainer.setRefreshing(false);
        }
        DialogUtils.getInstance()
                .showAlert(context, errorMessages);
        autoScheduleSubmitting = false;
    }

    @Override
    public void showNotice(SuccessResult notice) {
        // A null or failed notice only dismisses the progress dialog; a success re-reads the location.
        if (notice != null && notice.isSuccess()) {
            presenter.disableDevice(locationInfo.getId());
        }
        DialogUtils.getInstance().dismissProgressDialog();
    }

    /**
     * Joins the two strings with a space and ends the sentence with a period.
     */
    private void showInvitedUserError() {
        DialogUtils.getInstance()
                .showAlert((Context) requireActivity(), getString(R.string.invited_user_common_error_msg) + " " + getString(R.string.home_away_aware) + ".");
    }

    private void openAutoScheduleScreen() {
        Intent intent = new Intent(requireActivity(), ScheduleActivity.class);
        intent.putExtra("isAutoSchedule", true);
        startActivity(intent);
    }

    /**
     * Sends a manual-override occupancy change tagged with this install's id. Type 4 maps to
     * AWAY's ordinal and any other value to HOME's, so the home tap's 2 gives HOME.
     */
    private void updateOccupancy(int type) {
        DialogUtils.getInstance().showProgressDialog(context);
        GeofenceStatus geofenceVaue = new GeofenceStatus();
        geofenceVaue.setManualOverride(true);
        geofenceVaue.setMobileUuid(AppUtils.getOrCreateDeviceId());
        int occupancyStatus = (type == 4 ? OccupancyMode.AWAY : OccupancyMode.HOME).ordinal();
        geofenceVaue.setGeofenceStatus(occupancyStatus);
        presenter.updateSchedule(locationInfo.getId(), geofenceVaue);
    }

    /**
     * Collects the ids of every device at this location and asks the presenter to sync them. The
     * analytics event is recorded only when at least one id was sent.
     */
    public void sendOptOut() {
        DialogUtils.getInstance().showProgressDialog(context);
        ArrayList<String> deviceIds = new ArrayList<>();
        if (locationInfo.getDevices() != null && locationInfo.getDevices().size() > 0) {
            for (Thermostat d : locationInfo.getDevices())
                deviceIds.add(d.getId());
        }
        if (deviceIds.size() > 0) {
            presenter.syncDevices(deviceIds);
            Analytics.trackEvent("DR-Event.optOut");
        }
    }

    /**
     * Uses the personalizations cached for this location if there are any. Otherwise it shows
     * progress and asks the presenter to load them. showSites saves its list under the same
     * location id, so a later call finds the cache.
     */
    private void openPersonalization() {
        List<QueryResult> personalization = PrefsManager.getInstance().getPersonalizations(locationInfo.getId());
        if (thermostats != null) {
            if (personalization != null) {
                showPersonalizationFragment(personalization);
            } else {
                DialogUtils.getInstance().showProgressDialog(context);
                presenter.loadDeviceList(locationInfo.getId());
            }
        } else {
            DialogUtils.getInstance()
                    .showAlert((Context) requireActivity(), "Please add a device before making changes to location settings.");
        }
    }

    /**
     * Dropped when detached. Otherwise it caches the list for this location before opening the
     * personalization sheet.
     */
    @Override
    public void showSites(List<QueryResult> list) {
        if(context == null){
            return;
        }
        DialogUtils.getInstance().dismissProgressDialog();
        PrefsManager.getInstance().savePersonalizations(list, locationInfo.getId());
        showPersonalizationFragment(list);
    }

    /**
     * The location name is hidden (but keeps its space) while the sheet is open and restored by
     * the completion listener.
     */
    private void showPersonalizationFragment(List<QueryResult> list) {
        binding.locationNameLayout.setVisibility(View.INVISIBLE);
        PersonalizationFragment personalizationFragment = PersonalizationFragment.newInstance(true, list);
        personalizationFragment.show(requireActivity().getSupportFragmentManager(), "personalizationFragment");
        personalizationFragment.setCompletionListener(new PersonalizationFragment.CompletionListener() {
            @Override
            public void onComplete() {
                binding.locationNameLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Opens the invite dialog with the location marked as already chosen.
     */
    private void openInviteUser() {
        InviteUserFragment inviteUserFragment = new InviteUserFragment();
        Bundle addLocationBundle = new Bundle();
        addLocationBundle.putBoolean("isLocationSelected", true);
        inviteUserFragment.setArguments(addLocationBundle);
        inviteUserFragment.show(requireActivity().getSupportFragmentManager(), "inviteUser");
        inviteUserFragment.setDismissListener(new InviteUserFragment.InviteUserDismissListener() {
        });
    }

    /**
     * Passes the organization info stored in PrefsManager rather than locationInfo. Closing the
     * dialog makes the location name visible again.
     */
    private void openProgramOffers() {
        ProgramOffersFragment programOffersFragment = ProgramOffersFragment.newInstance(PrefsManager.getInstance().getOrganizationInfo());
        programOffersFragment.show(requireActivity().getSupportFragmentManager(), "program offers");
        programOffersFragment.setCloseListener(new ProgramOffersFragment.OnCloseListener() {
            @Override
            public void onClose() {
                binding.locationNameLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Both are assigned in onActivityCreated. drCalledKey names the PrefsManager entry that holds
     * a millisecond time as decimal text.
     */
    String locationId, drCalledKey;

    /**
     * Runs only when attached, online and the current user is the owner; going offline shows a
     * snackbar. It also needs DR data and at least one device. It goes on only if automatic offer
     * checks are on and the status is NOT_APPLIED or UNENROLLED. A stored time, when present, also
     * gates it through DateUtils.isCurrentTimeAfter. If the last-connected check passes, it shows
     * progress and calls presenter.removeDevices.
     */
    private void checkDrEnrollment() {
        if(context == null){
            return;
        }
        if (!AppUtils.isNetworkConnected((Context) requireActivity())) {
            AppUtils.showSnackbar(binding.getRoot(), getResources().getString(R.string.network_connection_issue));
            return;
        }

        if (!locationInfo.isCurrentUserOwner(locationInfo)) {
            return;
        }
        if (locationInfo.getDemandResponse() != null && locationInfo.getDevices() != null &&
                (locationInfo.getDevices() == null || locationInfo.getDevices().size() > 0)) {
            boolean isOptedIn = locationInfo.getDemandResponse().isAutoCheckAvailableOffers();
            int isEnrolled = locationInfo.getDemandResponse().getEnrollStatus();
            boolean appliedForEnrolment = isEnrolled != EnrollmentStatus.NOT_APPLIED.ordinal() && isEnrolled != EnrollmentStatus.UNENROLLED.ordinal();
            if (isOptedIn && !appliedForEnrolment) {
                // An empty stored string is read as 0; any other value is parsed as the decimal
                // millis that saveDrCalledTime writes.
                long millisecondsDate = Long.parseLong(PrefsManager.getInstance().getString(drCalledKey).equals("") ?
                        "0" : PrefsManager.getInstance().getString(drCalledKey));
                boolean isOneWeekBefore = DateUtils.isCurrentTimeAfter(millisecondsDate);
                // With no stored time the opt-in flag stands as is; otherwise it is combined with
                // the time check.
                if (millisecondsDate != 0)
                    isOptedIn = isOptedIn && isOneWeekBefore;
                boolean showerror = false;
                // only the last device decides
                for (int i = 0; i < thermostats.size(); i++) {
                    showerror = thermostats.get(i).getLastConnected() != null;
                }

                if (isOptedIn && showerror) {
                    DialogUtils.getInstance().showProgressDialog(context);
                    ArrayList<String> deviceIdlist = new ArrayList<>();
                    // The list passed holds this location's id.
                    deviceIdlist.add(locationInfo.getId());
                    presenter.removeDevices(deviceIdlist);
                }
            }
        }
    }


    /**
     * Looks for the entry equal to a ProgramLocation built from this location's id. If that
     * program is available, it asks for device status; if not, it records the check time and shows
     * the not-eligible message. An empty or null list takes the same not-eligible path. A
     * non-empty list with no matching entry does nothing.
     */
    @Override
    public void showEvents(List<ProgramLocation> list) {
        if (list != null && list.size() > 0) {
            ProgramLocation programLocation = new ProgramLocation(locationInfo.getId());
            if (list.contains(programLocation)) {
                int index = list.indexOf(programLocation);
                if (index != -1) {
                    if (list.get(index).isProgramAvailable()) {
                        // fetch device status for DRevents
                        presenter.fetchDeviceStatus(locationInfo.getId());
                    } else {
                        //show error message no Dr events
                        saveDrCalledTime();//save date in preference
                        AppUtils.showErrorMessage(requireActivity(), getString(R.string.not_eligible_for_DR_programs));
                    }
                }
            }
        } else {
            //show error message no Dr events
            saveDrCalledTime();//save date in preference
            AppUtils.showErrorMessage(requireActivity(), getString(R.string.not_eligible_for_DR_programs));
        }
    }

    /**
     * 604800000 ms is 7 × 24 × 60 × 60 × 1000. The time is stored as decimal text, which
     * checkDrEnrollment reads back with Long.parseLong.
     */
    private void saveDrCalledTime() {
        // one week from now
        long time = new Date().getTime() + 604800000L;
        PrefsManager.getInstance().saveString(drCalledKey, "" + time);
    }

    /**
     * Always stops the progress dialog and records the check time first, so the next automatic
     * check waits. Only the first wrapper counts. It needs a non-empty program name and a status;
     * if the status matches NOT_APPLIED, UNENROLLED or RESUBMIT (ignoring case), it keeps the
     * program email and offers enrollment using the enrollment URL.
     */
    @Override
    public void showWarnings(List<ProgramWrapper> list) {
        DialogUtils.getInstance().dismissProgressDialog();
        saveDrCalledTime();//save date in preference
        if (list != null && list.size() > 0) {
            ProgramWrapper programWrapper = list.get(0);
            if (programWrapper.getProgram() != null && programWrapper.getProgram().getProgramName() != null &&
                    !programWrapper.getProgram().getProgramName().isEmpty() && programWrapper.getProgram().getStatus() != null) {
                String status = programWrapper.getProgram().getStatus();
                if (status.equalsIgnoreCase(EnrollmentStatus.NOT_APPLIED.toString()) || status.equalsIgnoreCase(EnrollmentStatus.UNENROLLED.toString())
                        || status.equalsIgnoreCase(EnrollmentStatus.RESUBMIT.toString())) {
                    programEmailId = programWrapper.getProgram().getEmailAddress();
                    showEnrollmentPopup(programWrapper.getProgram().getEnrollmentUrl());
                }
            }
        }
    }


    /**
     * The parameter named programName receives the enrollment URL from showWarnings. The popup
     * reports back through onInterested, onRemindLater and onPopupClosed, and any of them closes
     * it.
     */
    private void showEnrollmentPopup(String programName) {
        if(context == null){
            return;
        }
        DialogUtils.getInstance().dismissProgressDialog();
        EnrollmentPopupView view = new EnrollmentPopupView(context, programName, locationInfo.getName());
        view.setPopupProgramOfferViewDelegate(this);
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Built focusable, centred over the fragment's root, with a transparent background and
        // outside touches enabled.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same popup setup as the enrollment one. Its answers come back through onOptOutYes and
     * onOptOutNo.
     */
    private void showOptOutPopup() {
        if(context == null){
            return;
        }
        DialogUtils.getInstance().dismissProgressDialog();
        OptOutPopupView view = new OptOutPopupView(context);
        view.setPopupOptOutDRViewDelegate(this);
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Opens the program URL in the web view, along with the program email saved in showWarnings,
     * then closes the popup.
     */
    @Override
    public void onInterested(String url) {
        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
        intent.putExtra("WebViewURL", url);
        intent.putExtra("programEmailId", programEmailId);
        intent.putExtra("isForwardButton", false);
        startActivity(intent);
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    @Override
    public void onRemindLater() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * The popup closes before the network check, so an offline tap closes it and shows only a
     * snackbar, with no request sent.
     */
    @Override
    public void onOptOutYes() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        if (!AppUtils.isNetworkConnected((Context) requireActivity())) {
            AppUtils.showSnackbar(binding.getRoot(), getResources().getString(R.string.network_connection_issue));
            return;
        }
        sendOptOut();
    }

    @Override
    public void onOptOutNo() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    @Override
    public void onPopupClosed() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }


    /**
     * The location, device list and toggle are updated even when detached; only dismissing the
     * dialog is skipped.
     */
    @Override
    public void showSite(Location newLocation) {
        locationInfo = newLocation;
        thermostats = locationInfo.getDevices() != null ? locationInfo.getDevices() : new ArrayList<>();
        homeAwayMode = hasNonStandardDevices() ? 0 : 1;
        updateHomeAwayToggle(homeAwayMode);
        if(context == null){
            return;
        }
        DialogUtils.getInstance().dismissProgressDialog();
    }

    /**
     * After the location is replaced, the auto-schedule views and toggle are redrawn and the
     * schedule screen opens in auto mode before the progress dialog is dismissed.
     */
    @Override
    public void showEditedSite(Location newLocation) {
        locationInfo = newLocation;
        thermostats = locationInfo.getDevices() != null ? locationInfo.getDevices() : new ArrayList<>();
        updateAutoScheduleViews(locationInfo.getScheduleType());
        homeAwayMode = hasNonStandardDevices() ? 0 : 1;
        updateHomeAwayToggle(homeAwayMode);
        openAutoScheduleScreen();
        if(context == null){
            return;
        }
        DialogUtils.getInstance().dismissProgressDialog();
    }

    /**
     * Whether the widget's device belongs here is checked against the old location before it is
     * replaced. If it does, the widget is moved to the first device of the new data. The new
     * location is then saved, the device list rebuilt, the DR state refreshed and the spinner
     * stopped.
     */
    @Override
    public void showSiteDetail(Location data) {
        // set the widget data
        if (hasWidgetDevice()) {
            locationInfo = data;
            updateWidgetDevice();
        }
        locationInfo = data;
        PrefsManager.getInstance().saveDeviceInfo(locationInfo);
        thermostats = locationInfo.getDevices();
        setupDeviceList();
        refreshDrEventState();
        binding.swipeContainer.setRefreshing(false);
    }

    /**
     * True only when a widget device id is stored and a device with that id is in the current
     * location's list; the match uses Thermostat equality on a Thermostat built from the id.
     */
    private boolean hasWidgetDevice() {
        String widgetDeviceId = PrefsManager.getInstance().getString("DeviceIdForWidget");
        if (widgetDeviceId != null && !widgetDeviceId.isEmpty()) {
            if (locationInfo != null && locationInfo.getDevices() != null && locationInfo.getDevices().size() > 0) {
                if (locationInfo.getDevices().contains(new Thermostat(widgetDeviceId))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Points the widget at the first device. With no devices it clears both the stored id and the
     * widget's device info. The widget is told in either case.
     */
    private void updateWidgetDevice() {
        if (locationInfo != null && locationInfo.getDevices() != null && locationInfo.getDevices().size() > 0) {
            // use the first device for the widget
            PrefsManager.getInstance().saveString("DeviceIdForWidget", locationInfo.getDevices().get(0).getId());
        } else {
            //no devices reset
            PrefsManager.getInstance().saveString("DeviceIdForWidget", "");
            PrefsManager.getInstance().saveDeviceInfoForWidget((Thermostat) null);
        }
        // notify the widget
        sendWidgetUpdate();
    }

    /**
     * Skipped when detached or when the widget is off. Otherwise it broadcasts the standard
     * widget-update action with every widget id this provider owns.
     */
    private void sendWidgetUpdate() {
        if(context == null){
            return;
        }
        if (!PrefsManager.getInstance().isWidgetEnabled()) {
            return;
        }
        Intent intent = new Intent(context, AppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int appWidgetIds[] = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, AppWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * Adopts the returned location and redraws the DR end time from it.
     */
    @Override
    public void showSiteRemoved(Location data) {
        locationInfo = data;
        refreshDrEndTime();
    }

    /**
     * Walks the DR intervals and skips null ones. It returns the end time of the first interval
     * the current time is not after; if every non-null interval has passed, it returns the last
     * one's end time. For example, with ends of 10:00 and 12:00, at 11:00 it returns 12:00, and at
     * 13:00 it also returns 12:00 because that is the last interval. It returns "" with no DR
     * data, no intervals, or a null last interval after passed ones.
     */
    private String findEndTime() {
        if (locationInfo.getDemandResponse() == null) {
            return "";
        }
        List<ProgramSchedule> schedules = locationInfo.getDemandResponse().getIntervals();
        for (int i = 0; i < schedules.size(); i++) {
            ProgramSchedule program = schedules.get(i);
            if (program == null) {
                continue;
            }
            if (!DateUtils.isCurrentTimeAfter(DateUtils.parseIsoToMillis(program.getEndTime()))) {
                return schedules.get(i).getEndTime();
            } else {
                if (i == schedules.size() - 1) {
                    return schedules.get(i).getEndTime();
                }
            }
        }
        return "";
    }

    /**
     * Updates the DR bar and schedule visibility first. The text is set only while added and an
     * end time exists. The end time is converted from UTC to local time, and the opt-out button is
     * hidden but keeps its space once the user has opted out.
     */
    private void refreshDrEndTime() {
        refreshScheduleVisibility();
        if (locationInfo.getDemandResponse() != null &&
                !findEndTime().equals("") && isAdded()) {

            String drText = getString(R.string.endtime) + " " + DateUtils.utcToLocalTime(findEndTime());
            binding.optOutButton.setVisibility(locationInfo.getDemandResponse().isOptOut() ? View.INVISIBLE : View.VISIBLE);
            binding.drEndTimeText.setText(drText);
        }
    }

    /**
     * The DR bar and the auto-schedule layout are never shown together; the home/away toggle is
     * also recomputed here.
     */
    private void refreshScheduleVisibility() {
        boolean isDrActive = isDrEventActive();
        binding.drEventBar.setVisibility(isDrActive ? View.VISIBLE : View.GONE);
        binding.autoScheduleLayout.setVisibility(isDrActive ? View.GONE : View.VISIBLE);
        homeAwayMode = hasNonStandardDevices() ? 0 : 1;
        updateHomeAwayToggle(homeAwayMode);
    }

    /**
     * True when at least one device has run mode 6. The loop does not stop early, but the result
     * is the same.
     */
    private boolean hasDrRunMode() {
        boolean isDRMode = false;
        for (int i = 0; i < thermostats.size(); i++) {
            if (thermostats.get(i).getRunMode() == 6) {
                // any device in DR mode
                isDRMode = true;
            }
        }
        return isDRMode;
    }

    /**
     * True when at least one device has a run mode other than 4; an empty list gives false.
     */
    private boolean hasNonStandardDevices() {
        boolean hasNonStandardModel = false;
        for (int i = 0; i < thermostats.size(); i++) {
            if (thermostats.get(i).getRunMode() != 4) {
                hasNonStandardModel = true;
            }
        }
        return hasNonStandardModel;
    }

    /**
     * True when at least one device has system mode 0.
     */
    private boolean hasOffSystemMode() {
        boolean systemModeOff = false;
        for (int i = 0; i < thermostats.size(); i++) {
            if (thermostats.get(i).getSystemMode() == 0) {
                systemModeOff = true;
            }
        }
        return systemModeOff;
    }

    /**
     * Replaces the stored location that equals this one, then saves the list and the device info.
     * The location must already be in the stored list: if indexOf returns -1, set throws
     * IndexOutOfBoundsException.
     */
    private void persistLocation(Location location) {
        List<Location> locations = PrefsManager.getInstance().getUserLocations();
        locations.set(locations.indexOf(location), location);
        PrefsManager.getInstance().saveUserLocations(locations);
        PrefsManager.getInstance().saveDeviceInfo(location);
    }

    /**
     * Without a thread mode it runs on the posting thread, and it updates views. Only a location
     * with this location's id (ignoring case) is taken; it redraws the auto-schedule views and
     * writes the stored list the same way persistLocation does.
     */
    @Subscribe
    public void onLocationDetailChange(Location location) {
        if (location == null) {
            return;
        }
        if (locationInfo.getId().equalsIgnoreCase(location.getId())) {
            locationInfo = location;
            updateAutoScheduleViews(locationInfo.getScheduleType());
            List<Location> locations = PrefsManager.getInstance().getUserLocations();
            locations.set(locations.indexOf(location), location);
            PrefsManager.getInstance().saveUserLocations(locations);
            PrefsManager.getInstance().saveDeviceInfo(location);
        }
    }

    /**
     * Reloads the location from the stored organization info instead of using locationInfo. It
     * then puts the changed device into that list, persists it if the device is found, shows the
     * device section and rebuilds the list.
     */
    @Subscribe
    public void onDeviceDetailChange(Thermostat thermostat) {
        if (thermostat != null) {
            locationInfo = PrefsManager.getInstance().getOrganizationInfo();
            thermostats = locationInfo.getDevices() != null ? locationInfo.getDevices() : new ArrayList<>();
            binding.deviceSubLayout.setVisibility(View.VISIBLE);
            //save updated devices in info
            int index = locationInfo.getDevices().indexOf(new Thermostat(thermostat.getId()));
            if (index != -1) {
                locationInfo.getDevices().set(index, thermostat);
                persistLocation(locationInfo);
            }
            setupDeviceList();
        }
    }

    /**
     * Skipped when detached or when the widget is off. Otherwise it sends the raw signal to the
     * widget provider under its own action name.
     */
    private void broadcastSignal(SignalRModel signal) {
        if(context == null){
            return;
        }
        if (!PrefsManager.getInstance().isWidgetEnabled()) {
            return;
        }
        Intent intent = new Intent(context, AppWidgetProvider.class);
        intent.setAction("WidgetDevicePropertyChangeAction");
        intent.putExtra("SignalRModel", signal);
        context.sendBroadcast(intent);
    }

    /**
     * Runs on the main thread. Signals for devices outside this location are ignored. Each
     * accepted signal goes to the widget first, then is applied by property name. Temperature and
     * format changes update both the shown and the stored copy, and the stored copy is saved only
     * if it has the device. Mode changes go through the apply methods and then the DR state. An
     * online change asks the presenter to refresh. Other names reach only the widget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signalREventReceived(SignalRModel signal) {
        if (signal == null || locationInfo.getDevices() == null) {
            return;
        }
        System.out.println(signal.toString());
        // contains and indexOf below both match on a Thermostat built from the signal's device id.
        boolean deviceAvailable = locationInfo.getDevices().size() > 0 && locationInfo.getDevices().contains(new Thermostat(signal.getDeviceId()));
        if (!deviceAvailable)
            return;
        int index = locationInfo.getDevices().indexOf(new Thermostat(signal.getDeviceId()));
        if (index == -1) {
            return;
        }
        Thermostat deviceInfo = locationInfo.getDevices().get(index);
        Location storedInfo = PrefsManager.getInstance().getOrganizationInfo();
        // The same device is found in the stored organization info; -1 there skips that copy's
        // update.
        int deviceIndex = storedInfo.getDevices().indexOf(new Thermostat(deviceInfo.getId()));
        broadcastSignal(signal);
        switch (signal.getPropertyName()) {
            case "currenttemp":
                //update in list, update in screen
                locationInfo.getDevices().get(index).setCurrentTemp(Double.parseDouble(signal.getPropertyValue()));
                setupDeviceList();
                if (deviceIndex != -1) {
                    storedInfo.getDevices().get(deviceIndex).setCurrentTemp(Double.parseDouble(signal.getPropertyValue()));
                    persistLocation(storedInfo);
                }
                break;
            case "systemmode":
                applySystemMode(signal);
                refreshDrEventState();
                break;
            case "runmode":
                applyRunMode(signal);
                refreshDrEventState();
                break;
            case "tempformat":
                locationInfo.getDevices().get(index).setTempFormat(Integer.parseInt(signal.getPropertyValue()));
                setupDeviceList();
                if (deviceIndex != -1) {
                    storedInfo.getDevices().get(deviceIndex).setTempFormat(Integer.parseInt(signal.getPropertyValue()));
                    persistLocation(storedInfo);
                }
                break;
            case "isonline":
                // The refresh uses the stored info's id and runs only while added.
                if (isAdded()) {
                    //refresh the UI to clear offline, and update device list
                    presenter.enableDevice(storedInfo.getId());
                }

                break;
        }
    }

    /**
     * Updates the device's run mode and saves the location when the device is found. The list is
     * rebuilt even when it is not found.
     */
    private void applyRunMode(SignalRModel signal) {
        if (signal == null) {
            return;
        }
        int index = locationInfo.getDevices().indexOf(new Thermostat(signal.getDeviceId()));
        if (index != -1) {
            locationInfo.getDevices().get(index).setRunMode(Integer.parseInt(signal.getPropertyValue()));
            thermostats = locationInfo.getDevices();
            persistLocation(locationInfo);
        }
        setupDeviceList();
    }

    /**
     * Same steps as applyRunMode, but for the system mode.
     */
    private void applySystemMode(SignalRModel signal) {
        if (signal == null) {
            return;
        }
        int index = locationInfo.getDevices().indexOf(new Thermostat(signal.getDeviceId()));
        if (index != -1) {
            locationInfo.getDevices().get(index).setSystemMode(Integer.parseInt(signal.getPropertyValue()));
            thermostats = locationInfo.getDevices();
            persistLocation(locationInfo);
        }
        setupDeviceList();
    }

    /**
     * Subscribed for boolean events on the main thread. True also starts the spinner; either value
     * asks the presenter to refresh with locationId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDeviceList(boolean isScheduleSynced) {
        if (isScheduleSynced) {
            binding.swipeContainer.setRefreshing(true);
        }
        presenter.enableDevice(locationId);
    }

    /**
     * Code 1 reads only the first result. Fine location granted opens the editor. If the system
     * would still show a rationale, fine location is asked for again; otherwise the app-settings
     * dialog is shown. Code 2 treats any grant of either permission as success, registers the
     * saved geofences and opens the editor. For example, on Android 11 with fine location held and
     * background denied, the rationale check for fine location returns false because it is
     * granted, so the settings dialog appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length < 1) {
            return;
        }
        // Request code 1 asks for fine location only, and only the first result is read. Code 2
        // asks for fine and background location (one at a time from Android 11) and checks every
        // entry.
        if (requestCode == 1) {
            if (permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGeofenceEditor();
            } else {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    LocationPermissions.requestFineLocation(requireActivity());
                } else {
                    showPermissionRationale();
                }
            }
        } else if (requestCode == 2) {
            boolean backgroundGranted = false;
            boolean fineGranted = false;
            // Each entry is matched by name, so the loop works both for the single background
            // request and for the combined request.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
                        grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    backgroundGranted = true;
                } else if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    fineGranted = true;
                }
            }
            if (backgroundGranted || fineGranted) {
                GeofenceManager.getInstance().registerSavedGeofences();
                openGeofenceEditor();
            } else {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestBackgroundLocation(requireActivity());
                } else {
                    showPermissionRationale();
                }
            }
        }
    }

    /**
     * Returns when not added. Its positive button leads to the app's system settings page.
     */
    private void showPermissionRationale() {
        if (!isAdded()) return;
        DialogUtils.getInstance().showConfirmDialog(requireActivity(), getString(R.string.location_permission_popup_title),
                String.format(getString(R.string.location_permission_app_level_message), getString(R.string.app_name)),
                (dialogInterface, which) -> openAppSettings(dialogInterface, which));
    }

    /**
     * Only the positive button opens the app's details settings through a fixed package URI.
     * pendingAppSettings then lets onResume check the location state again.
     */
    private void openAppSettings(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:com.luxproducts.homecomfort.thermostat")
            );
            startActivity(intent);
            pendingAppSettings = true;
        }
    }

}
