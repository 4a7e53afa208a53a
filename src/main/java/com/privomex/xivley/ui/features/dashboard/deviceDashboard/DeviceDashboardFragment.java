/*
 * Runs the thermostat dashboard screen. It shows one device from the stored home's device list and
 * lets the user swipe between devices, turn a dial to change the set temperature, and open the
 * mode, schedule and settings screens, while showing weather, energy and demand-response banners
 * and alert popups. Device state arrives through presenter callbacks, EventBus posts of a whole
 * Thermostat, and EventBus posts of single SignalRModel property changes; these write into
 * deviceInfo, the bound ThermostatViewModel and PrefsManager before redrawing. Dial gestures go
 * through onRefresh, onRangeChanged and onHumidityChanged, which clamp the value, stage it in
 * pendingTemp and deviceInfo, and then either send it after a one-second timer or open the
 * pause-schedule popup. refreshDashboard is the shared redraw step and needs binding and
 * dialHelper, which onCreateView creates, so onCreateView must run before onViewCreated calls it.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.callback.OnProgressListener;
import com.privomex.xivley.callback.ThermostatListener;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util.SignalRModel;
import com.privomex.xivley.app.model.WeatherReport;
import com.privomex.xivley.model.alert.Alert;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.base.ProgramSchedule;
import com.privomex.xivley.app.model.base.SuccessResult;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.binding.DashboardBinding;
import com.privomex.xivley.model.AlertType;
import com.privomex.xivley.model.DeviceModel;
import com.privomex.xivley.model.FanMode;
import com.privomex.xivley.model.HoldType;
import com.privomex.xivley.services.SignalRConnectionManager;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsActivity;
import com.privomex.xivley.ui.features.deviceSettings.alerts.AlertInfoDialog;
import com.privomex.xivley.ui.features.deviceSettings.alerts.HighPriorityAlertDialog;
import com.privomex.xivley.ui.features.deviceSettings.alerts.SystemModeAlertDialog;
import com.privomex.xivley.ui.features.personalization.PersonalizationItem;
import com.privomex.xivley.ui.features.schedule.ScheduleActivity;
import com.privomex.xivley.ui.features.webView.WebViewActivity;
import com.privomex.xivley.ui.flip.FlipAnimation;
import com.privomex.xivley.ui.programoffers.OptOutPopupView;
import com.privomex.xivley.ui.touch.DialTouchListener;
import com.privomex.xivley.ui.touch.GestureTouchListener;
import com.privomex.xivley.ui.touch.TempTracker;
import com.privomex.xivley.popup.PauseSchedulePopup;
import com.privomex.xivley.widget.AppWidgetProvider;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceDashboardFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, OnProgressListener, ThermostatListener, PauseSchedulePopup.PauseScheduleListener, OptOutPopupView.OptOutListener, DeviceDashboardContract.View {

    /**
     * Data-binding object for the dashboard layout, created in onCreateView. Nearly every method
     * reads views through it, so those methods assume onCreateView has already run for the current
     * view.
     */
    private DashboardBinding binding;
    /**
     * View model bound to the layout. refreshDashboard replaces it with a new instance on every
     * redraw, while the SignalR handler, the dial callbacks and the banner code change the current
     * instance in place.
     */
    private ThermostatViewModel dashboardState;
    /**
     * Holds whichever popup was opened last, either the pause-schedule popup or the opt-out popup.
     * The popup callbacks all dismiss through this single field.
     */
    private PopupWindow popupWindow;
    private PauseSchedulePopup tempPopupView;

    /**
     * The host activity, cast in onAttach and cleared in onDetach. It is told about each device
     * change so the device details page stays in step with the dashboard.
     */
    private DeviceInfoListener deviceDetailChangeListener;

    private DeviceDashBoardActivity dashboardActivity;
    private MediaPlayer clickPlayer; // for sound effect in the dial
    /**
     * Last AlertInfoDialog opened by addAlertPopup. Despite the name it holds both battery and
     * filter popups, and it is set back to null when the dialog reports its key.
     */
    private AlertInfoDialog filterAlertDialog;
    private DeviceDashboardContract.Presenter presenter;
    /**
     * The home's device list as read from PrefsManager in refreshDashboard. The swipe handlers,
     * page indicator and findSelectedIndex all index into it with currentIndex.
     */
    private List<Thermostat> deviceList;
    private Location homeInfo;
    private Thermostat deviceInfo;
    /**
     * Read from the fragment arguments. When true and the passed device is offline, onViewCreated
     * shows the pairing alert, unless a firmware update popup takes precedence.
     */
    private boolean fromProvisioning;
    private boolean fromSplash; // Indicates if the screen is opened from splash activity
    private WeatherReport weatherInfo;
    private int currentIndex; // Index selected device
    /**
     * Whole-number current temperature recorded in onRefresh at the start of a dial drag.
     */
    private int tempAtDialStart = 0;
    /**
     * Shared TempTracker singleton. Its target and current values are reset from the view model
     * after each redraw and when the hold popup closes, and clamped dial values are written back
     * to it.
     */
    private TempTracker dialHelper;
    /**
     * Temperature staged by the dial. onPause(long), onScheduleOff and onHumidityChanged convert
     * it with TemperatureConverter.toUnitValue into the hold, override and desired fields of
     * deviceInfo before sending.
     */
    private int pendingTemp = 0;
    /**
     * Whole number pushed into dialHelper as both the target and the current value. It is parsed
     * from the view model's temperature when system mode is 0 and from its status message
     * otherwise.
     */
    private int fanSpeed = 0;
    /**
     * One-shot debounce timer for sending dial changes. It is replaced on each new change and
     * cancelled when a drag starts or the fragment is destroyed.
     */
    private Timer tempSendTimer;
    /**
     * Timer for the hourly weather refresh. A java.util.Timer that has been cancelled throws
     * IllegalStateException on schedule, which is why the flag below exists.
     */
    private Timer weatherTimer;
    /**
     * Set by cancelTimers and never reset. Once it is true, scheduleWeatherRefresh builds a new
     * Timer on every call.
     */
    private boolean weatherTimerCancelled = false;
    /**
     * Weather timestamp plus 65 minutes, computed in onWeatherLoaded when the report carries a
     * timestamp.
     */
    private Date weatherTime;
    /**
     * True when the last dial value was above the status message value. showWeatherBar uses it,
     * together with the system mode, to choose between the energy-up and energy-down text.
     */
    private boolean tempRising = false;
    private Handler handler;
    /**
     * The pending task that flips the energy banner back to the weather bar. It is kept so that a
     * new banner or a swipe can remove it from the handler.
     */
    private Runnable hideWeatherRunnable;
    /**
     * True from showWeatherBar until hideWeatherBar runs. It tracks the energy banner being shown,
     * and when it is true the handler already exists.
     */
    private boolean weatherBarVisible = false;
    // Used to show the weather bar again when the same device is updated shortly after it was shown.
    private Date weatherBarShownAt;
    /**
     * Device the banner was last shown for. applyDevice re-shows the banner only when an update
     * arrives for this same device id.
     */
    private String weatherBarDeviceId;
    /**
     * Non-null while the system mode alert is open, which stops a second alert from being created.
     * The dialog's close listener sets it back to null.
     */
    private SystemModeAlertDialog systemModeAlert = null;
    /**
     * The high or low temperature dialog currently open. Other alert checks dismiss it before
     * opening theirs, and the tempformat change re-labels it in the new unit.
     */
    private HighPriorityAlertDialog temperatureAlertDialog;
    private FragmentTransaction fragmentTransaction;
    /**
     * Message dialog from showMessage. New messages are dropped while it is showing, and an
     * isonline property change dismisses it.
     */
    private AlertDialog alertDialog;
    /**
     * Set in onAttach and nulled in onDetach. Several methods return early when it is null, so
     * presenter callbacks that arrive after detach do little.
     */
    private Context context;
    /**
     * True while the expanded loading state is shown. setLoadingState uses it so that repeated
     * dial steps do not replay the expand animation.
     */
    private boolean loadingVisible;
    /**
     * True between onRefresh and onHumidityChanged, that is, while the dial is being dragged.
     */
    private boolean dialDragging;
    private boolean refreshPending; // True until the first weather request has answered
    /**
     * Set by setRefreshOnResume. onDeviceUpdated reads and clears it to decide whether to report a
     * failed connection, and onNetworkReconnected clears it.
     */
    private boolean resumeRefresh;

    /**
     * Packs the device and the two launch flags into the argument bundle under the keys
     * onCreateView reads back. The flags go in through putSerializable as boxed Booleans, which
     * getBoolean still reads as booleans.
     */
    public static DeviceDashboardFragment newInstance(Thermostat data, boolean fromProvisioning, boolean fromSplash) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceInfo", data);
        bundle.putSerializable("isFromProvisioning", fromProvisioning);
        bundle.putSerializable("isFromSplash", fromSplash);

        DeviceDashboardFragment fragment = new DeviceDashboardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(DeviceDashboardContract.Presenter presenter) {
        // Only stores the presenter. onCreateView later assigns its own DeviceDashboardPresenter,
        // so a presenter set before the view is created is replaced.
        attachPresenter(presenter);
    }

    @Override
    public void onAttach(Context context) {
        // Keeps the context for later calls and requires the host to implement DeviceInfoListener.
        // A host that does not fails here at attach time, not at the first device change.
        super.onAttach(context);
        this.context = context;
        try {
            deviceDetailChangeListener = (DeviceInfoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement DeviceDetailChange");
        }
    }

    @Override
    public void onDetach() {
        // Clears both references so that callbacks arriving after detach find a null context
        // wherever they check it.
        context = null;
        deviceDetailChangeListener = null;
        super.onDetach();
    }

    /**
     * Update data for the view.
     */
    public void refreshDashboard() {
        // Re-reads the home from PrefsManager on every redraw, so devices that other paths have
        // saved there, such as OnDeviceDetailChange, are picked up.
        homeInfo = PrefsManager.getInstance().getOrganizationInfo();

        // Ensure that the home has a device list
        deviceList = homeInfo.getDevices();
        // A home without a device list gets a one-item list holding the current device, so the
        // page indicator and swipes have an entry to work with. The list is set only on the
        // in-memory home here.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
            deviceList.add(deviceInfo);
            homeInfo.setDevices(deviceList);
        }

        // Refresh view with new data
        dashboardState = new ThermostatViewModel(deviceInfo, requireActivity());
        // Binding the new view model redraws all bound views at once. The update calls below then
        // fill in the derived title, subtitle, dial and control state on this new instance.
        binding.setViewModel(dashboardState);
        // findSelectedIndex matches the new view model's device id against deviceList, so the
        // highlighted page follows deviceInfo rather than the old currentIndex.
        currentIndex = findSelectedIndex();
        setCurrentPage(currentIndex);
        updateArrowsForMode();

        // Each of these reads or writes dashboardState, so they must run after the new instance is
        // bound. updateAlerts runs last so that popups see the final state.
        updateTempDial();
        updateScheduleStatus();
        updateFanLabel();
        updateControlsEnabled();
        updateAlerts();
    }

    private void updateArrowVisibility() {
        // Hides the target text and its unit only when the status message is the text -1 and the
        // fan mode is 1. Any other combination shows both.
        binding.targetTempText.setVisibility(dashboardState.getStatusMessage().equalsIgnoreCase("-1") && dashboardState.getFanMode() == 1 ? View.INVISIBLE : View.VISIBLE);
        binding.targetTempUnitText.setVisibility(dashboardState.getStatusMessage().equalsIgnoreCase("-1") && dashboardState.getFanMode() == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateArrowsForMode() {
        // With system mode 0 the arrows are shown only in auto mode with a valid target temperature
        if (dashboardState.getSystemMode() == 0) {
            // In system mode 0 the regular visibility check runs only with auto mode on and a
            // target temperature text other than -1.0. Otherwise both views are hidden outright.
            if (dashboardState.isAutoMode() && !dashboardState.getTargetTemperature().equalsIgnoreCase("-1.0")) {
                updateArrowVisibility();
            } else {
                binding.targetTempText.setVisibility(View.INVISIBLE);
                binding.targetTempUnitText.setVisibility(View.INVISIBLE);
            }
        } else {
            updateArrowVisibility();
        }
    }

    private void showFirmwareUpdatePopup() {
        // Shown on the activity's fragment manager rather than this fragment's child manager, so
        // the popup sits over the whole dashboard activity.
        FirmwareUpdatePopupFragment firmwareUpdatePopupFragment = new FirmwareUpdatePopupFragment();
        firmwareUpdatePopupFragment.show(requireActivity().getSupportFragmentManager(), "show firmwareUpdatePopup");
    }

    private void updateTempDial() {
        // Integer.parseInt needs whole-number text. For example, a status message of 72 in a
        // system mode other than 0 sets 72 as both the target and the current dial value, while
        // text such as 72.5 would throw NumberFormatException.
        if (dashboardState.getSystemMode() == 0) fanSpeed = Integer.parseInt(dashboardState.getTemperature()); // Show the current temperature
        else fanSpeed = Integer.parseInt(dashboardState.getStatusMessage());
        dialHelper.setTargetTemp(fanSpeed);
        dialHelper.setCurrentTemp(fanSpeed);
    }

    /**
     * Starts the SignalR connection for the id of every device in the home, not just the one
     * shown. It reads homeInfo, which refreshDashboard fills, so it has to run after that.
     */
    private void subscribeDevices() {
        ArrayList<String> deviceIDs = new ArrayList<>();
        for (int i = 0; i < homeInfo.getDevices().size(); i++) {
            deviceIDs.add(homeInfo.getDevices().get(i).getId());
        }
        SignalRConnectionManager.getInstance().start(deviceIDs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated through data binding so that views are reached as typed fields of binding and
        // the view model can be bound to the layout later.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_modern_dashboard, container, false);
        // A new presenter is built for each view, replacing any presenter given through
        // setPresenter.
        presenter = new DeviceDashboardPresenter(this);

        if (getArguments() != null) { // The thermostat info is sent by the activity as an instance argument.
            deviceInfo = (Thermostat) getArguments().getSerializable("deviceInfo");
            // Both flags default to false, so missing arguments are treated as a normal launch.
            fromProvisioning = getArguments().getBoolean("isFromProvisioning", false);
            fromSplash = getArguments().getBoolean("isFromSplash", false);
        }

        // Only these three views get this fragment as their click listener here. The other ids
        // handled in onClick are reached only if those views get the listener too.
        binding.btnMenu.setOnClickListener(this); // Menu button
        binding.btnOptOut.setOnClickListener(this);
        binding.weatherBar.setOnClickListener(this);

        binding.dayText.setText(DateUtils.getWeekdayName());

        // ORs the underline flag into the existing paint flags instead of replacing them, so the
        // other text settings stay in place.
        binding.linkText.setPaintFlags(binding.linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        updateMenuButtonText();
        // The cast requires the host to be a DeviceDashBoardActivity. Any other host throws
        // ClassCastException here.
        dashboardActivity = ((DeviceDashBoardActivity) requireActivity());
        // Must run before refreshDashboard in onViewCreated, because it creates dialHelper, which
        // updateTempDial uses.
        setupClickSounds();
        setupTouchListener();
        // Letter spacing on TextView exists from API 21 (LOLLIPOP). Older versions fall back to
        // setTextScaleX with the same number.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.currentTempText.setLetterSpacing(-.07f);
            binding.targetTempText.setLetterSpacing(-.07f);
            binding.highLowText.setLetterSpacing(-.07f);
            binding.weatherDescriptionText.setLetterSpacing(-.07f);
            binding.humidityText.setLetterSpacing(-.07f);
            binding.outdoorTempText.setLetterSpacing(-.07f);
        } else {
            binding.currentTempText.setTextScaleX(-.07f);
            binding.targetTempText.setTextScaleX(-.07f);
            binding.highLowText.setTextScaleX(-.07f);
            binding.weatherDescriptionText.setTextScaleX(-.07f);
            binding.humidityText.setTextScaleX(-.07f);
            binding.outdoorTempText.setTextScaleX(-.07f);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a restore or a launch from splash the passed device may be out of date, so a fresh
        // copy is requested. Meanwhile the code below still draws the passed copy straight away.
        if (savedInstanceState != null || fromSplash) { // Fetch the latest info from the server, when launched from the splash or restored
            DialogUtils.getInstance().showProgressDialog(context);
            presenter.fetchDeviceInfo(deviceInfo.getId());
        }
        if (deviceInfo != null) {
            // Saving first means that later reads of PrefsManager.getDeviceInfo, such as the one
            // in showError, fall back to this device.
            PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
            // saveWidgetDevice writes only when this device is the one saved for the widget, and
            // updateAppWidget then asks the widgets to redraw.
            saveWidgetDevice(deviceInfo);

            updateAppWidget();
            refreshDashboard();

            // A pending firmware update takes priority. The offline pairing alert is shown only
            // for a provisioning launch that needs no firmware update.
            if (deviceInfo.isIsotaRequired()) {
                showFirmwareUpdatePopup();
            } else if (fromProvisioning && !deviceInfo.isOnline()) {
                DialogUtils.getInstance().showAlert(context, context.getResources().getString(R.string.device_pairing_alert_msg));
            }
        }
        // Registration is guarded by isRegistered, because EventBus throws when the same
        // subscriber registers twice, for example when the view is recreated.
        registerEventBus();
        subscribeDevices();
        // Set before the weather request, so that an error reply is treated as a weather failure
        // and shows placeholders instead of redrawing the device.
        refreshPending = true;
        presenter.fetchWeather(homeInfo.getId());
    }

    protected void setRefreshOnResume(boolean value) {
        // Reloads the device; the flag lets the next update report a failed connection.
        resumeRefresh = value;
        // All four must be present. Before attach, or before onCreateView has set the presenter,
        // the flag is still stored but no fetch or progress dialog happens.
        if (context != null && deviceInfo != null && deviceInfo.getId() != null && presenter != null) {
            DialogUtils.getInstance().showProgressDialog(context);
            presenter.fetchDeviceInfo(deviceInfo.getId());
        }
    }

    /**
     * Only device model 2 can get the alternate menu text, and humidity mode chooses it: mode 0
     * and unknown modes keep the default, modes 2 and 3 switch, and mode 1 switches when the
     * dehumidification appliance matches the WITHOUTFAN or FAN ordinal, or the COOLING ordinal
     * with system mode 2 and auto change off.
     */
    private void updateMenuButtonText() {
        if (deviceInfo != null && deviceInfo.getDeviceModel() == 2) {
            switch (deviceInfo.getHumidityMode()) {
                case 0:
                    binding.menuDescriptionText.setText(getString(R.string.menubtndescription));
                    break;
                case 1: {
                    if (deviceInfo.getDehumidificationAppliance() == FanMode.WITHOUTFAN.ordinal() || deviceInfo.getDehumidificationAppliance() == FanMode.FAN.ordinal()) {
                        binding.menuDescriptionText.setText(getString(R.string.geoxmenudescription));
                    } else if (deviceInfo.getDehumidificationAppliance() == FanMode.COOLING.ordinal() && deviceInfo.getSystemMode() == 2 && !deviceInfo.isAutoChange()) {
                        binding.menuDescriptionText.setText(getString(R.string.geoxmenudescription));
                    } else {
                        binding.menuDescriptionText.setText(getString(R.string.menubtndescription));
                    }
                    break;
                }
                case 2:
                case 3:
                {
                    binding.menuDescriptionText.setText(getString(R.string.geoxmenudescription));
                    break;
                }
                default:
                    binding.menuDescriptionText.setText(getString(R.string.menubtndescription));
                    break;
            }
        } else binding.menuDescriptionText.setText(getString(R.string.menubtndescription));
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        cancelTimers();
    }

    /**
     * Returns the position in deviceList of the view model's device id, compared without regard to
     * case; i always equals j. An id not in the list, or a null view model, gives 0, which is the
     * first page.
     */
    private Integer findSelectedIndex() {
        int i = 0;
        for (int j = 0; j < deviceList.size(); j++) {
            if (dashboardState != null && dashboardState.getDeviceId().equalsIgnoreCase(deviceList.get(j).getId()))
                return i;
            i++;
        }
        return 0;
    }

    // Highlights the selected device on page control
    private void setCurrentPage(Integer selectedIndex) {
        // With more than eight devices the dots are paged in groups of seven, and from index 7 on
        // the home icon becomes a back arrow. For example, 10 devices at index 8 give page 1,
        // position 1 and last page 1, so the next page indicator is hidden. An index of exactly 7
        // leaves the indicator as it was.
        binding.homeIcon.setImageResource((deviceList.size() > 8 && selectedIndex > 6) ? R.drawable.backward_icon : R.drawable.ic_home);
        if (deviceList.size() > 8 && selectedIndex < 7) binding.nextPageIndicator.setVisibility(View.VISIBLE);
        if (deviceList.size() > 8 && selectedIndex > 7) {
            int currentPage = selectedIndex / 7;
            int indexInPage = selectedIndex % 7;
            int lastPage = deviceList.size() / 7;
            binding.nextPageIndicator.setVisibility((currentPage > 0 && indexInPage > 0 && lastPage > currentPage) ? View.VISIBLE : View.GONE);
        }

        // A new adapter and layout manager are built on every call, and the adapter receives the
        // whole list and the selected index to draw the highlighted dot.
        PageControlAdapter adapter = new PageControlAdapter(requireActivity(), deviceList, selectedIndex);
        LinearLayoutManager m = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.pageList.setLayoutManager(m);
        binding.pageList.setAdapter(adapter);
        updateMenuButtonText();
    }

    // Handle swiping and reverse swiping
    private void setupTouchListener() {
        // The swipe handlers move currentIndex by one and load that device. A right swipe on the
        // first device leaves the screen through the back action, and a left swipe on the last
        // device is ignored.
        GestureTouchListener touchListener = new GestureTouchListener(requireActivity()) {
            @Override
            public void onSwipeRight() {
                if (currentIndex == 0) {// If Left swiped and if current index is 0. close this activity.
                    requireActivity().onBackPressed();
                    return;
                }
                // An energy banner whose hide is still pending belongs to the previous device, so
                // its hide task is removed and the banner hidden before switching.
                if (weatherBarVisible) cancelWeatherHide();
                DialogUtils.getInstance().showProgressDialog(context);
                currentIndex = currentIndex - 1;
                showDeviceAt();
            }

            @Override
            public void onSwipeLeft() {
                if (currentIndex == deviceList.size() - 1) return; // if right swiped and all devices are loaded, Skip.
                if (weatherBarVisible) cancelWeatherHide();
                DialogUtils.getInstance().showProgressDialog(context);
                currentIndex = currentIndex + 1;
                showDeviceAt();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While offline, every touch on the swipe area is refused: it returns false
                // without passing the event on and shows the connection message.
                if (!AppUtils.isNetworkConnected(requireActivity())) {
                    showMessage(context.getResources().getString(R.string.network_connection_issue));
                    return false;
                }
                return super.onTouch(v, event);
            }
        };

        binding.swipeArea.setOnTouchListener(touchListener);
    }

    // Hides the energy banner when swiping out while the bar is visible
    private void cancelWeatherHide() {
        // Needs handler to exist. handler is created only in showWeatherBar, which is why the
        // callers first check weatherBarVisible, since that flag is true only after showWeatherBar
        // has run.
        handler.removeCallbacks(hideWeatherRunnable);
        binding.energyBanner.setVisibility(View.INVISIBLE);
    }

    private void showDeviceAt() {
        setCurrentPage(currentIndex); // Preload the selected device. No API call is made at this point.
        // Saving the target device before the fetch lets showError redraw this device from
        // PrefsManager if the request fails.
        PrefsManager.getInstance().saveDeviceInfo(deviceList.get(currentIndex));
        presenter.fetchDeviceInfo(deviceList.get(currentIndex).getId());
    }

    /**
     * A fan mode of 0 is treated as 2. With priority mode 0 the title reads schedule-on only for
     * mode 1 and paused otherwise, in green, while any other priority mode shows schedule off in
     * red. setFanSpeed receives the resolved color int.
     */
    private void updateScheduleStatus() {
        int modeId = dashboardState.getFanMode() == 0 ? 2 : dashboardState.getFanMode();
        if (deviceInfo.getPriorityMode() == 0) {
            dashboardState.setTitle(getString(modeId == 1 ? R.string.schedule_is_on : R.string.schedule_pause));
            dashboardState.setFanSpeed(ContextCompat.getColor(requireActivity(), R.color.color_lux_green));
        } else {
            dashboardState.setTitle(getString(R.string.schedule_off));
            dashboardState.setFanSpeed(ContextCompat.getColor(requireActivity(), R.color.color_lux_red));
        }
    }

    /**
     * Applies the same rule as updateScheduleStatus. The EventBus and SignalR paths call this one
     * after a priority or run mode change.
     */
    private void updateScheduleText() {
        int modeId = dashboardState.getFanMode() == 0 ? 2 : dashboardState.getFanMode();
        if (deviceInfo.getPriorityMode() == 0) {
            dashboardState.setTitle(getString(modeId == 1 ? R.string.schedule_is_on : R.string.schedule_pause));
            dashboardState.setFanSpeed(ContextCompat.getColor(requireActivity(), R.color.color_lux_green));
        } else {
            dashboardState.setTitle(getString(R.string.schedule_off));
            dashboardState.setFanSpeed(ContextCompat.getColor(requireActivity(), R.color.color_lux_red));
        }
    }

    // Setup a view to reflect the interactions and play the sound effect.
    private void setupClickSounds() {
        binding.dialImage.setEnabled(false); // IT should be initially disabled
        binding.dialKnob.setEnabled(false);
        // TempTracker is a singleton, so one tracker is shared across fragment instances. It is
        // seeded only while this fragment has none, with fanSpeed, which is still 0 at this point.
        if (dialHelper == null) {
            dialHelper = TempTracker.getInstance();
            dialHelper.setTargetTemp(fanSpeed);
            dialHelper.setCurrentTemp(fanSpeed);
        }

        // The player is created only if app sounds are on when the view is built. A null player
        // makes playClickSound do nothing.
        if (PrefsManager.getInstance().isAppSoundOn() && clickPlayer == null)
            clickPlayer = MediaPlayer.create(requireActivity(), R.raw.click);

        // Passes this fragment twice, as its OnProgressListener and its ThermostatListener, so
        // dial events come back to the overridden callbacks in this class.
        binding.dialTouchArea.setOnTouchListener(new DialTouchListener(requireActivity(), binding.dialKnob, this, this));
    }

    // Fan Label
    private void updateFanLabel() {
        // Devices whose model is the GEOX ordinal show humidity text as the subtitle, or 0 when
        // none is set. Other models show the fan label.
        if (deviceInfo.getDeviceModel() == DeviceModel.GEOX.ordinal()) {
            dashboardState.setSubtitle(dashboardState.getHumidityText() != null ? dashboardState.getHumidityText() : "0");
        } else {
            updateFanLabelMode();
        }
    }

    // In mode case, check the the fan mode and update the label.
    private void updateFanLabelMode() {
        // A cool setpoint of 18 takes precedence over the heat setpoint check. Otherwise only heat
        // setpoint 0 gives Fan - Auto, and every other value gives Fan - On.
        if (dashboardState.getCoolSetpoint() == 18) {
            dashboardState.setSubtitle("Fan - IAQ");
        } else {
            switch (dashboardState.getHeatSetpoint()) {
                case 0:
                    dashboardState.setSubtitle("Fan - Auto");
                    break;
                case 1:
                    dashboardState.setSubtitle("Fan - On");
                    break;
                default:
                    dashboardState.setSubtitle("Fan - On");
                    break;
            }
        }
    }

    // Controls are enabled only while the device is online
    private void updateControlsEnabled() {
        ((View) binding.dialKnob.getParent()).setEnabled(dashboardState.isHumidityEnabled());
        // The isonline property sets the humidity-enabled flag, so the dial and menu button follow
        // the device's online state. An offline device disables them and skips the away checks.
        binding.dialImage.setEnabled(dashboardState.isHumidityEnabled());
        binding.btnMenu.setEnabled(dashboardState.isHumidityEnabled());
        // When online, an away hold disables the controls again and asks the presenter to refresh
        // the home instead of showing the weather bar. Without an away hold the weather bar is
        // made visible.
        if (dashboardState.isHumidityEnabled()) {
            setControlsForAway();
            if (isAwayHold())
                presenter.refreshLocation(homeInfo.getId());
            else binding.weatherBar.setVisibility(dashboardState.isHumidityEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Away hold means fan mode 6 together with a system mode other than 0.
     */
    private boolean isAwayHold() {
        return dashboardState.getFanMode() == 6 && dashboardState.getSystemMode() != 0;
    }

    private void setControlsForAway() {
        boolean isAway = isAwayHold();
        ((View) binding.dialKnob.getParent()).setEnabled(!isAway);
        binding.dialImage.setEnabled(!isAway);
        binding.btnMenu.setEnabled(!isAway);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The alert popup flags are reset each time the screen is resumed
        clearAlertFlags();

    }

    /**
     * Writes false under the four popup-shown keys, so the next alert checks may open their popups
     * again. The key fields are filled by the check methods, so they hold the names set by the
     * most recent checks.
     */
    private void clearAlertFlags() {

        PrefsManager.getInstance().saveString(highTempAlertKey, "false");
        PrefsManager.getInstance().saveString(lowTempAlertKey, "false");
        PrefsManager.getInstance().saveString(batteryAlertKey, "false");
        PrefsManager.getInstance().saveString(filterAlertKey, "false");
    }


    public void attachPresenter(DeviceDashboardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String error) {
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null) return;
        if (!error.isEmpty())
            DialogUtils.getInstance().showAlert(context, error);
        // While the first weather request is pending, the error is taken to belong to it and only
        // the weather fields get placeholders. Otherwise the last device saved in PrefsManager
        // replaces deviceInfo and is redrawn.
        if (refreshPending) showWeatherPlaceholder();
        else if ((deviceInfo = PrefsManager.getInstance().getDeviceInfo()) != null)
            refreshDashboard();
        // Cleared in both cases, so only the first error after onViewCreated is treated as a
        // weather failure.
        refreshPending = false;
    }

    @Override
    public void onClick(View view) {
        AppUtils.disableTemporarily(view);

        switch (view.getId()) {
            case R.id.btnGeo:
            case R.id.btnMyKono: {
                Intent intent = new Intent(requireActivity(), DeviceSettingsActivity.class);
                intent.putExtra("DeviceInfoObject", deviceInfo);
                // Request code 1 is the one onActivityResult checks to take back the device edited
                // in settings.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.btnMenu: // Open mode control
                if (deviceInfo == null) return;
                // The button's selected state is flipped here and flipped back when the mode
                // dialog closes, in the listener set in showModeControl.
                binding.btnMenu.setSelected(!binding.btnMenu.isSelected());
                showModeControl();
                break;
            case R.id.btnRunTime:
                openRunTime();
                break;
            case R.id.btnSchedule: {
                Intent intent = new Intent(requireActivity(), ScheduleActivity.class);
                intent.putExtra("DeviceInfoObj", deviceInfo);
                startActivity(intent);
                break;
            }
            case R.id.btnOptOut:
                showOptOutPopup();
                break;

            case R.id.weatherBar:
                openWeatherPage();
                break;
        }
    }

    private void openWeatherPage() {
        // Does nothing until a weather report has loaded with a non-empty mobile link, or after
        // detach.
        if (context == null || weatherInfo == null) return;
        String weatherURL = weatherInfo.getMobileLink();
        if (weatherURL == null || weatherURL.isEmpty()) return;
        Intent weatherPreview = new Intent(requireActivity(), WebViewActivity.class);
        weatherPreview.putExtra("WebViewURL", weatherInfo.getMobileLink());
        startActivity(weatherPreview);
    }

    // Update new temperature and turn off the schedule.
    @Override
    public void onPause(long value) {
        // Called from the pause-schedule popup with a duration. Auto mode writes pendingTemp to
        // both override setpoints, system mode 2 writes only the cool one, and other modes write
        // only the heat one. The converted value also becomes the desired temperature.
        if (dashboardState.isAutoMode()) {
            deviceInfo.setOverrideCool(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
            deviceInfo.setOverrideHeat(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
        } else {
            if (dashboardState.getSystemMode() == 2) {
                deviceInfo.setOverrideCool(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
            } else {
                deviceInfo.setOverrideHeat(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
            }
        }
        // Priority is set to the SCHEDULE ordinal with the chosen duration. Fan mode 1 also sets
        // run mode 3 before the whole device object is sent.
        deviceInfo.setOverrideDuration(value);
        deviceInfo.setPriorityMode(HoldType.SCHEDULE.ordinal());
        deviceInfo.setDesiredTemp(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
        if (dashboardState.getFanMode() == 1)
            deviceInfo.setRunMode(3);
        sendDeviceCommand(dashboardState.getDeviceId(), deviceInfo);

        // The popup closes right after the send starts, before any reply arrives. Closing it
        // triggers the dismiss listener that resets the dial from the view model.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    @Override
    public void onScheduleOff() {
        // Mirrors onPause(long) but writes the hold setpoints instead, with run mode 2 and the
        // HOLD priority ordinal and no duration.
        if (dashboardState.isAutoMode()) {
            deviceInfo.setHoldCool(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
            deviceInfo.setHoldHeat(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
        } else {
            if (dashboardState.getSystemMode() == 2) {
                deviceInfo.setHoldCool(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
            } else {
                deviceInfo.setHoldHeat(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
            }
        }
        deviceInfo.setRunMode(2);
        deviceInfo.setPriorityMode(HoldType.HOLD.ordinal());
        deviceInfo.setDesiredTemp(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));

        sendDeviceCommand(dashboardState.getDeviceId(), deviceInfo);

        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    @Override
    public void onOptOutYes()
    {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        submitOptOut();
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
     * true selects the energy-increased text and up icon, false the decreased text and down icon.
     */
    private void setEnergyText(boolean increased) {
        if (increased) {
            binding.energyText.setText(R.string.energy_increased_text);
            binding.energyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_energy_use_up));
        } else {
            binding.energyText.setText(R.string.energy_decreased_text);
            binding.energyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_energy_use_down));
        }
    }

    private void showWeatherBar() {
        // Does nothing unless the energy impact banner preference is on. After that check, the
        // time and device are recorded so that applyDevice can re-show the banner for quick
        // updates to the same device.
        if (!PrefsManager.getInstance().isEnergyImpactBannerShown()) return;
        weatherBarShownAt = new Date();
        weatherBarDeviceId = deviceInfo.getId();
        if (weatherBarVisible)
            handler.removeCallbacks(hideWeatherRunnable); // Ensure that only one view is shown at a time
        // System mode 2 shows increased use when the dial went down, mode 1 when it went up, and
        // mode 0 only with auto change on and then always increased. Other modes keep whatever
        // text the banner had before.
        switch (deviceInfo.getSystemMode()) {
            case 0:
                if (deviceInfo.isAutoChange()) setEnergyText(true);
                break;
            case 2:
                setEnergyText(!tempRising);
                break;
            case 1:
                setEnergyText(tempRising);
                break;
            default:
                break;
        }
        binding.energyBanner.setVisibility(View.VISIBLE);
        binding.flipContainer.startAnimation(new FlipAnimation(binding.weatherBar, binding.energyBanner));
        weatherBarVisible = true;
        // The view model stays busy until hideWeatherBar clears the flag after the 7000 ms delay.
        dashboardState.setBusy(true);
        // Created on first use. cancelWeatherHide and the removeCallbacks above depend on this
        // having happened.
        if (handler == null) handler = new Handler();
        // A fresh runnable is stored on every call, so the later removeCallbacks calls target the
        // most recently posted one.
        hideWeatherRunnable = this::hideWeatherBar;
        handler.postDelayed(hideWeatherRunnable, 7000); // After delay ms the weather bar will be disappeared.
    }

    private void hideWeatherBar() {
        // Runs from the handler, possibly after the view is gone, so it checks getView first. It
        // then flips from the energy banner back to the weather bar on the lytWheather container.
        if (getView() == null) return;
        View lytWeather = getView().findViewById(R.id.lytWheather);
        lytWeather.startAnimation(new FlipAnimation(binding.energyBanner, binding.weatherBar));
        weatherBarVisible = false;
        dashboardState.setBusy(false);
    }

    @Override
    public void onRefresh() {
        // Start of a dial drag. Any pending debounced send is cancelled so that only the final
        // value goes out after the drag ends.
        dialDragging = true;
        if (tempSendTimer != null) {
            tempSendTimer.cancel();
            tempSendTimer = null;
        }
        tempAtDialStart = Integer.parseInt(dashboardState.getTemperature());
    }

    @Override
    public void onHumidityChanged(int temp) {
        dialDragging = false;
        Map<String, String> properties = new HashMap<>();
        properties.put("desiredTemperature", String.valueOf(temp));
        Analytics.trackEvent("DeviceManagement.changeTemperature", properties);
        if (!AppUtils.isNetworkConnected(requireActivity())) {
            showError(getResources().getString(R.string.network_connection_issue));
            return;
        }

        // Compared with the status message before clamping. For example, a status of 70 and a drag
        // to 72 sets tempRising to true.
        tempRising = Integer.parseInt(dashboardState.getStatusMessage()) < temp;

        // Keep the temperature in a valid range always
        if (temp >= deviceInfo.getScheduledHeatTemp() || temp <= deviceInfo.getScheduledCoolTemp()) {
            // A value at or beyond either limit is pinned to it. With a scheduled heat temperature
            // of 90 and a cool one of 50, a drag to 95 becomes 90 and a drag to 40 becomes 50, and
            // the dial tracker is moved to the pinned value.
            temp = temp >= deviceInfo.getScheduledHeatTemp() ? deviceInfo.getScheduledHeatTemp() : deviceInfo.getScheduledCoolTemp();
            dialHelper.setTargetTemp(temp);
        } // If the thermostat is off, ignoring the interaction
        if (!dashboardState.isAutoMode() && dashboardState.getSystemMode() == 0) {
            return;
        }

        // Leaves the expanded loading state entered while dragging, then shows the staged value as
        // the target while the current temperature text stays as the view model has it.
        setLoadingState(false);
        pendingTemp = temp;
        updateArrowsForMode();
        binding.targetTempText.setText(String.valueOf(pendingTemp));
        binding.currentTempText.setText(dashboardState.getTemperature()); // Keep the current temperature as it's

        // Fan modes 2 and 4 stage the hold setpoints and send after the one-second debounce, and
        // only when the value differs from the status message. Fan modes 1 and 3 open the popup to
        // pause the schedule or hold. Other fan modes only update the text.
        if (dashboardState.getFanMode() == 2 || dashboardState.getFanMode() == 4) { // Send the request after a short delay
            if (Integer.parseInt(dashboardState.getStatusMessage()) != temp) {
                if (dashboardState.isAutoMode()) {
                    deviceInfo.setHoldCool(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
                    deviceInfo.setHoldHeat(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
                } else {
                    if (dashboardState.getSystemMode() == 2) {
                        deviceInfo.setHoldCool(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
                    } else {
                        deviceInfo.setHoldHeat(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));
                    }
                }
                // Fan mode 4 also switches run mode to 2 before sending.
                if (dashboardState.getFanMode() == 4)
                    deviceInfo.setRunMode(2);

                deviceInfo.setDesiredTemp(TemperatureConverter.toUnitValue(pendingTemp, dashboardState.getUnit()));

                scheduleTempSend();
            }
        } else if (dashboardState.getFanMode() == 1 || dashboardState.getFanMode() == 3) {
            showTempPopup(); // Pause schedule mode
        }
    }


    private void scheduleTempSend() {
        // Any earlier pending send is cancelled first, so a burst of changes produces one request
        // carrying the last staged values.
        if (tempSendTimer != null) {
            tempSendTimer.cancel();
            tempSendTimer = null;
        }
        // Wait for stopping dragging and Reflecting the new value to UI for a second, and make a API call after that.
        tempSendTimer = new Timer();
        tempSendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own background thread, so the send is posted to
                // the UI thread, where it opens a progress dialog.
                HandlerUtils.runOnUiThread(() -> sendDeviceCommand(dashboardState.getDeviceId(), deviceInfo));
            }
        }, 1000);
    }

    private void hideOverlays() {
        // Fades both overlays from half to zero over 300 ms. The starting alpha comes from the
        // animator values, not from the views' current alpha.
        ObjectAnimator.ofFloat(binding.fadeOverlay, View.ALPHA, .5f, 0f).setDuration(300).start();
        ObjectAnimator.ofFloat(binding.secondFadeOverlay, View.ALPHA, .5f, 0f).setDuration(300).start();
    }

    /**
     * Shows the target views, then moves the temperature container by half the size difference
     * toward the top-left and scales it to 1.5. For example, an area 600 wide with a container 300
     * wide gives deltaX of -150.
     */
    private void animateExpand() {
        binding.targetTempText.setVisibility(View.VISIBLE);
        binding.targetTempUnitText.setVisibility(View.VISIBLE);
        AnimationSet bounceAnimation = new AnimationSet(true);
        bounceAnimation.setFillAfter(true); // this for remain the result of the animation
        bounceAnimation.setDuration(400);
        // target button - width
        int deltaX = -((binding.tempArea.getWidth() - binding.tempContainer.getWidth()) / 2);
        // target button - height
        int deltaY = -((binding.tempArea.getHeight() - binding.tempContainer.getHeight()) / 2);
        TranslateAnimation translationAnim = new TranslateAnimation(0, deltaX, 0, deltaY);
        bounceAnimation.addAnimation(translationAnim);

        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                binding.targetTempText.setGravity(Gravity.CENTER);
                binding.targetTempUnitText.setGravity(Gravity.CENTER);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.tempContainer.startAnimation(bounceAnimation);
        binding.tempContainer.animate().scaleX(1.5f).scaleY(1.5f).start();
    }

    private void showOverlays() {
        ObjectAnimator.ofFloat(binding.fadeOverlay, View.ALPHA, .05f, 1f).setDuration(300).start();
        ObjectAnimator.ofFloat(binding.secondFadeOverlay, View.ALPHA, .05f, 1f).setDuration(300).start();
    }

    /**
     * Plays the same translation from the offset back to zero and returns the scale to 1. The
     * offsets are recomputed from the current sizes, so they match the expand only if the sizes
     * have not changed.
     */
    private void animateCollapse() {
        binding.targetTempText.setGravity(Gravity.START);
        binding.targetTempUnitText.setGravity(Gravity.START);
        AnimationSet bounceAnimation = new AnimationSet(true);
        bounceAnimation.setFillAfter(true); // this for remain the result of the animation
        bounceAnimation.setDuration(400);
        // target button - width
        int deltaX = -((binding.tempArea.getWidth() - binding.tempContainer.getWidth()) / 2);
        // target button - height
        int deltaY = -((binding.tempArea.getHeight() - binding.tempContainer.getHeight()) / 2);
        TranslateAnimation translationAnim = new TranslateAnimation(deltaX, 0, deltaY, 0);
        bounceAnimation.addAnimation(translationAnim);

        binding.tempContainer.startAnimation(bounceAnimation);
        binding.tempContainer.animate().scaleX(1f).scaleY(1f).start();
    }

    /**
     * Turning the loading state off always runs. Turning it on is skipped when it is already
     * shown, so each drag step after the first does not replay the expand animation.
     */
    private void setLoadingState(boolean isLoading) {
        // Skip when the loading state is already shown
        if (!isLoading || !loadingVisible)
            HandlerUtils.runOnUiThread(() -> applyLoadingState(isLoading));
    }

    private void applyLoadingState(boolean isLoading) {
        // Hides the dial info while loading and shows it otherwise, then plays the matching
        // overlay fade and container animation.
        binding.dialInfoLayout.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        // loading started
        if (isLoading) {
            loadingVisible = true;
            hideOverlays();
            animateExpand();
        } else {
            loadingVisible = false;
            showOverlays();
            animateCollapse();
        }
    }

    // Show the current value
    @Override
    public void onRangeChanged(int value, int degree) {
        // Each drag step stages the value through applyTemperature, and then degree chooses the
        // dial image through onProgress.
        applyTemperature(value);
        onProgress(degree);
    }

    @Override
    public void onModeChanged(int mode) {
        // Logs the value, then treats it like a range change without touching the dial image.
        Log.d("onHoldAction:: ", mode + "");
        applyTemperature(mode);
    }

    /**
     * Opened when the dial is turned in system mode 0 with auto mode off. The dialog's action
     * opens the mode control menu if a device is loaded.
     */
    private void showSystemModeAlert() {
        if (context == null) return;
        if (systemModeAlert == null) {
            systemModeAlert = new SystemModeAlertDialog(view -> {
                if (deviceInfo == null) return;
                toggleMenu();
            });
            systemModeAlert.setSystemModeAlertListener(() -> systemModeAlert = null);
            systemModeAlert.show(requireActivity().getSupportFragmentManager(), "SystemMode Alert");
        }
    }

    public void toggleMenu() {
        binding.btnMenu.setSelected(!binding.btnMenu.isSelected());
        showModeControl();
    }

    private void applyTemperature(int value) {
        // Keep the temperature in a valid range always
        if (value >= deviceInfo.getScheduledHeatTemp() || value <= deviceInfo.getScheduledCoolTemp()) {
            // Same clamp as onHumidityChanged: a value at or beyond the heat or cool limit is
            // pinned to that limit, and the dial tracker follows.
            value = value >= deviceInfo.getScheduledHeatTemp() ? deviceInfo.getScheduledHeatTemp() : deviceInfo.getScheduledCoolTemp();
            dialHelper.setTargetTemp(value);
        }
        // If the thermostat is off, showing the system mode alert and ignoring the interaction
        if (!dashboardState.isAutoMode() && dashboardState.getSystemMode() == 0)
            showSystemModeAlert();
        else {
            // The first step enters the loading state. The click plays only when the clamped value
            // differs from the shown target text, which must be whole-number text for parseInt.
            setLoadingState(true);
            if (value != Integer.parseInt(binding.targetTempText.getText().toString()))
                playClickSound();
            int finalValue = value;
            // The text update is posted to the UI thread like the other view changes made from
            // dial callbacks.
            HandlerUtils.runOnUiThread(() -> setTempText(finalValue));
            pendingTemp = value + 1;
        }
    }

    private void setTempText(int value) {
        binding.targetTempText.setText(value + "");
    }

    // Plays a sound effect on app settings is enabled.
    private void playClickSound() {
        if (clickPlayer != null) {
            try {
                // A player that is still playing is stopped, released and recreated, because a
                // stopped MediaPlayer cannot start again without being prepared. Any failure is
                // only printed.
                if (clickPlayer.isPlaying()) {
                    clickPlayer.stop();
                    clickPlayer.release();
                    clickPlayer = MediaPlayer.create(requireActivity(), R.raw.click);
                }
                clickPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Shows the hold control popup for Heat/Cool.
    private void showTempPopup() {
        // The popup receives the minutes until the next schedule event, the staged temperature,
        // whether the model is the GEO or GEOX ordinal, and the auto-change flag. Its choices come
        // back through the PauseScheduleListener methods of this class.
        tempPopupView = new PauseSchedulePopup(getContext(), deviceInfo.getMinutesUntilNextEvent(), pendingTemp, deviceInfo.getDeviceModel() == DeviceModel.GEO.ordinal() || deviceInfo.getDeviceModel() == DeviceModel.GEOX.ordinal(), deviceInfo.isAutoChange());
        tempPopupView.setPopupOverRideTempViewDelegate(this);
        tempPopupView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        //Keep the popup width is as that of the activity
        popupWindow = new PopupWindow(tempPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Shown centred over the dial image. It is focusable and accepts outside touches with a
        // transparent background, and every way of closing it runs the dismiss listener below.
        popupWindow.showAtLocation(binding.dialImage, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setOnDismissListener(() -> { // Reset the dial from the dashboard state
            // Closing the popup for any reason, including after a send, resets the dial from the
            // view model using the same rule as updateTempDial.
            if (dashboardState.getSystemMode() == 0) {
                fanSpeed = Integer.parseInt(dashboardState.getTemperature());
                dialHelper.setTargetTemp(fanSpeed);
                dialHelper.setCurrentTemp(fanSpeed);
            } else {
                fanSpeed = Integer.parseInt(dashboardState.getStatusMessage());
                dialHelper.setTargetTemp(fanSpeed);
                dialHelper.setCurrentTemp(fanSpeed);
            }
        });
    }

    /**
     * Returns the end time of the first interval whose end is not yet past, or the last interval's
     * end time when all are past. A missing demand response, an empty list, or a list whose last
     * entry is null gives the empty string.
     */
    private String getNextScheduleTime() {

        if (homeInfo.getDemandResponse() == null) return "";
        List<ProgramSchedule> eventSchedules = homeInfo.getDemandResponse().getIntervals();

        for (int i = 0; i < eventSchedules.size(); i++) {

            ProgramSchedule schedule = eventSchedules.get(i);
            if (schedule == null) continue;

            String systemEventDate = DateUtils.formatEventDate(schedule.getEndTime());
            boolean completed = DateUtils.isPast(systemEventDate);
            if (!completed) return eventSchedules.get(i).getEndTime();

            if (i == eventSchedules.size() - 1) { // Last one
                return eventSchedules.get(i).getEndTime();
            }
        }
        return "";
    }

    // Refresh the dashboard header with the event end time
    private void showScheduleEnd() {

        // The away check runs first, even when the home has no demand response.
        setControlsForAway();

        if (homeInfo.getDemandResponse() == null) return;
        // getNextScheduleTime is evaluated twice, once for the test and once for the text, and the
        // result is converted from UTC to local time for display.
        if (!getNextScheduleTime().equals("")) {
            String outputString2 = getString(R.string.endtime) + " " + DateUtils.utcToLocalTime(getNextScheduleTime());
            // The opt-out button is hidden once the home has already opted out.
            binding.btnOptOut.setVisibility((homeInfo.getDemandResponse().isOptOut()) ? View.INVISIBLE : View.VISIBLE);
            binding.endTimeText.setText(outputString2);
            final View showRemember = binding.flipContainer;
            // Flips the container from the weather bar to the demand-response event bar, which
            // shows the end time.
            final FlipAnimation showRemapFlip = new FlipAnimation(binding.weatherBar, binding.drEventBar);
            showRemember.startAnimation(showRemapFlip);
            showRemember.startAnimation(showRemapFlip);
        }
    }

    private void showOptOutPopup() {
        // Any progress dialog is closed first so that it does not sit over the popup. The answers
        // come back through onOptOutYes and onOptOutNo.
        DialogUtils.getInstance().dismissProgressDialog();
        OptOutPopupView optOutView = new OptOutPopupView(requireActivity());
        optOutView.setPopupOptOutDRViewDelegate(this);
        optOutView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //Keep the popup width is as that of the activity
        popupWindow = new PopupWindow(optOutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void submitOptOut() {
        // Offline, a snackbar is shown and nothing is sent or tracked. Only the current device's
        // id is sent in the opt-out list.
        if (!AppUtils.isNetworkConnected(requireActivity())) {
            AppUtils.showSnackbar(binding.getRoot(), getResources().getString(R.string.network_connection_issue));
            return;
        }
        DialogUtils.getInstance().showProgressDialog(context);
        ArrayList<String> mOptOutId = new ArrayList<>();
        mOptOutId.add(deviceInfo.getId());
        presenter.optOutFromDr(mOptOutId);
        Analytics.trackEvent("DR-Event.optOut");
    }

    @Override
    public void onHoldStatus(SuccessResult result) {
        // A successful result re-reads the home, whose reply shows the event end time. The progress
        // dialog is closed either way.
        if (result != null && result.isSuccess()) presenter.refreshLocation(homeInfo.getId());
        DialogUtils.getInstance().dismissProgressDialog();
    }

    // Update the dial based on the temperature change
    @Override
    public void onProgress(int value) {
        // Maps the dial step to one of seven images.
        binding.dialImage.setImageDrawable(getDialDrawable(value));
    }


    /**
     * Steps -3 to 3 each have their own image, and 0 or any value outside that range uses the
     * dial_0 image. It reads resources through the context field, so it needs the fragment to be
     * attached.
     */
    private Drawable getDialDrawable(int step) {
        Drawable dialPositionDrawable;
        switch (step) {
            case -3:
                dialPositionDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dial_minus_3_gray, null);
                break;
            case -2:
                dialPositionDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dial_minus_2_gray, null);
                break;
            case -1:
                dialPositionDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dial_minus_1_gray, null);
                break;
            case 1:
                dialPositionDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dial_1_gray, null);
                break;
            case 2:
                dialPositionDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dial_2_gray, null);
                break;
            case 3:
                dialPositionDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dial_3_gray, null);
                break;

            default:
                dialPositionDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dial_0_gray, null);
        }
        return dialPositionDrawable;
    }

    // Shows the loaded weather and stores when it expires (30 min).
    @Override
    public void onWeatherLoaded(WeatherReport weatherInfo) {
        // Cleared first, so that later errors redraw the device instead of showing weather
        // placeholders.
        refreshPending = false;
        DialogUtils.getInstance().dismissProgressDialog();
        String homeId = homeInfo.getId();
        String storedTimeKey = "WeatherFetchingTime" + homeId;
        // The expiry is stored even when the report is null. For example, a fetch at time t stores
        // t plus 1,800,000 ms under a key that includes the home id.
        long weatherExpiryMs = new Date().getTime() + (1000 * 60 * 30); // add 30min
        PrefsManager.getInstance().saveString(storedTimeKey, "" + weatherExpiryMs); // keep the time until those weather records are valid.
        if (weatherInfo != null) {
            this.weatherInfo = weatherInfo;
            PrefsManager.getInstance().saveWeatherModel(weatherInfo, homeId);
            // The report is kept and cached even when the fragment is no longer added. Binding and
            // scheduling the next refresh happen only while it is added.
            if (isAdded()) {
                bindWeather(weatherInfo);
                // Without a timestamp the report is shown but no further hourly refresh is
                // scheduled.
                if (this.weatherInfo.getTimestamp() == null) return;
                weatherTime = DateUtils.addMinutes(DateUtils.parseIsoWithZone(weatherInfo.getTimestamp()), 65);
                scheduleWeatherRefresh();
            }
        }
    }

    /**
     * Schedules one fetch an hour from now. Each load that reaches this point adds one more task,
     * and after cancelTimers a new Timer is built because the cancelled one cannot accept tasks.
     */
    private void scheduleWeatherRefresh() {
        if (weatherTimerCancelled || weatherTimer == null) weatherTimer = new Timer();
        weatherTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HandlerUtils.runOnUiThread(() -> presenter.fetchWeather(homeInfo.getId()));
            }
        }, (1000 * 60 * 60));
    }

    /**
     * The send timer is cancelled and cleared, but the weather timer is only cancelled and
     * flagged, which is the state scheduleWeatherRefresh checks.
     */
    public void cancelTimers() {
        // Cancel the weather fetching timer and temperature change timer
        if (tempSendTimer != null) {
            tempSendTimer.cancel();
            tempSendTimer = null;
        }
        if (weatherTimer != null) {
            weatherTimer.cancel();
            weatherTimerCancelled = true;
        }
    }

    /**
     * The widget copy is saved first. GEO and GEOX models also push the device to the widget, then
     * the device is applied and the energy banner is shown.
     */
    @Override
    public void onDeviceSelected(Thermostat deviceInfo) {
        saveWidgetDevice(deviceInfo);

        if (deviceInfo.getDeviceModel() == DeviceModel.GEO.ordinal() || deviceInfo.getDeviceModel() == DeviceModel.GEOX.ordinal())
            updateWidget(deviceInfo);

        applyDevice(deviceInfo);
        showWeatherBar();
    }

    @Override
    public void onDeviceUpdated(Thermostat deviceInfo) {
        // The online state is read before applyDevice replaces this.deviceInfo. A connection error
        // is reported only when both the old and new states are offline, and only once per
        // setRefreshOnResume call.
        boolean wasOnline = this.deviceInfo.isOnline();
        applyDevice(deviceInfo);
        saveWidgetDevice(deviceInfo);
        updateAppWidget();
        if (deviceInfo.isIsotaRequired()) {
            showFirmwareUpdatePopup();
        }
        if (resumeRefresh) {
            resumeRefresh = false;
            showConnectionError(deviceInfo, wasOnline);
        }
    }

    /**
     * GEO devices with power source 2 get a separate retry message. Messages go through
     * showMessage, so none is shown while another message dialog is open.
     */
    private void showConnectionError(Thermostat device, boolean wasOnline) {
        if (!device.isOnline() && !wasOnline) {
            if (device.getDeviceModel() == DeviceModel.GEO.ordinal() && device.getPowerSource() == 2) {
                if (context != null && isAdded())
                    showMessage(getString(R.string.connection_not_successful_retry_65));
            } else {
                if (context != null && isAdded())
                    showMessage(getString(R.string.connection_not_successful));
            }
        }
    }

    // Update dashboard UI based on device status from server
    private void applyDevice(Thermostat deviceInfo) {
        // The progress dialog closes even for a null device, which changes nothing else.
        DialogUtils.getInstance().dismissProgressDialog();
        if (deviceInfo == null) return;
        this.deviceInfo = deviceInfo;
        ((DeviceDashBoardActivity) requireActivity()).updateDeviceInfo(deviceInfo);
        dashboardState.bind(deviceInfo);
        deviceDetailChangeListener.onDeviceInfoChanged(deviceInfo);// Update device data in device details page

        PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
        refreshDashboard();
        // Because this fragment subscribes to Thermostat events, this post also reaches its own
        // onDeviceDetailChange, which binds and redraws the same device again.
        EventBus.getDefault().post(deviceInfo);

        if (weatherBarShownAt != null && weatherBarDeviceId != null) {
            Date currentTime = new Date();
            // The banner is re-shown only when the computed seconds since it was last shown are
            // under 7, matching the 7000 ms hide delay, and only for the same device id.
            long seconds = ((currentTime.getTime() - weatherBarShownAt.getTime()) / 1000) % 60;
            if (seconds < 7 && weatherBarDeviceId.equals(deviceInfo.getId()))
                showWeatherBar();
        }
    }

    @Override
    public void onNetworkReconnected() {
        // Shows the retry message, then mirrors showError: placeholders while the first weather
        // request is pending, otherwise any pending connection report is dropped and the saved
        // device is redrawn.
        AppUtils.showTryAgainError(requireActivity());
        if (refreshPending) showWeatherPlaceholder();
        else {
            resumeRefresh = false;
            if ((deviceInfo = PrefsManager.getInstance().getDeviceInfo()) != null)
                refreshDashboard();
        }
        refreshPending = false;
    }

    @Override
    public void onLocationSelected(Location organizationRespond) {
        // A null reply keeps the previous home.
        DialogUtils.getInstance().dismissProgressDialog();
        if (organizationRespond != null)
            homeInfo = organizationRespond;
    }

    // Saves the updated home and refreshes the event end time on the dashboard
    @Override
    public void onLocationUpdated(Location location2) {
        homeInfo = location2;
        saveHome(location2);
        showScheduleEnd();
    }

    private void bindWeather(WeatherReport weatherInfo) {
        // Needs homeInfo with a numeric time zone index. A local hour value of 18 or more, or 6 or
        // less, selects the night description.
        if (weatherInfo == null) return;
        binding.humidityText.setText(String.format("%s%% Humidity", weatherInfo.getHumidity()));
        Double hour = Double.parseDouble(DateUtils.currentHourMinuteIn(DateUtils.timezoneIdForIndex(Integer.valueOf(homeInfo.getTimeZone()))));
        if (hour >= 18 || hour <= 6)
            binding.weatherDescriptionText.setText(weatherInfo.getIconTextNight());
        else
            binding.weatherDescriptionText.setText(weatherInfo.getIconTextDay());

        // weather bar message
        String markup;
        // Unit 0 uses the Celsius forecast fields, and any other unit uses the Fahrenheit ones.
        markup = (dashboardState.getUnit() == 0) ?
                "High " + weatherInfo.getForecastHighC() + "° Low " + weatherInfo.getForecastLowC() + "°" :
                "High " + weatherInfo.getForecastHighF() + "° Low " + weatherInfo.getForecastLowF() + "°";

        binding.highLowText.setText(markup);

        // weather Bar Temperature
        if (dashboardState.getUnit() == 0) {
            // The report's current temperature is only in Fahrenheit, so for unit 0 it is
            // converted here.
            binding.outdoorTempText.setText(String.format("%s°", TemperatureConverter.toCelsius(weatherInfo.getTemperatureF())));
        } else {
            binding.outdoorTempText.setText(String.format("%s°", weatherInfo.getTemperatureF()));
        }

        // Takes the context from the view rather than the field, which onDetach sets to null.
        Context context = binding.weatherIcon.getContext();

        // Icons 14, 17 and 26 are mapped to 13, 16 and 25 before the name lookup, and this
        // rewrites the icon on the report object itself.
        if (weatherInfo.getIcon() == 14) weatherInfo.setIcon(13);
        else if (weatherInfo.getIcon() == 17) weatherInfo.setIcon(16);
        else if (weatherInfo.getIcon() == 26) weatherInfo.setIcon(25);

        String resourceName = "weather_icon_" + weatherInfo.getIcon();
        // The drawable is found by name, and getIdentifier returns 0 when no drawable has that
        // name.
        int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        binding.weatherIcon.setImageResource(resId);
    }

    private void showWeatherPlaceholder() {
        // Reads strings through the context field and puts dashes in the humidity, description and
        // outdoor temperature fields.
        String degree = context.getString(R.string.deg_symbol);
        // weather Humidity
        binding.humidityText.setText(String.format("%s%%%s", "--", " " + context.getString(R.string.humidity)));
        binding.weatherDescriptionText.setText("--");
        binding.highLowText.setText(String.format("High %%%sLow %%%s", degree, degree));
        binding.outdoorTempText.setText(String.format("%s%s", "--", degree));
    }

    private void showModeControl() {
        // The dialog is placed from the menu button's x and y. When it closes with a choice, the
        // button state is flipped back, analytics are recorded for fan or system mode, and the
        // choice is applied as a SignalRModel.
        ModeControlDialog modeControl = ModeControlDialog.newInstance(new float[]{binding.btnMenu.getX(), binding.btnMenu.getY()}, deviceInfo);
        modeControl.show(requireActivity().getSupportFragmentManager(), "Mode Control");
        modeControl.setDialogCloseListener((mode, value) -> {

            binding.btnMenu.setSelected(!binding.btnMenu.isSelected());
            Map<String, String> properties = new HashMap<>();
            if (mode.equalsIgnoreCase("fanmode")) {
                // A fan mode choice sets the cool setpoint to 0, which moves updateFanLabelMode
                // off the IAQ label. A system mode choice turns auto mode off in the view model.
                dashboardState.setCoolSetpoint(0);
                properties.put("desiredFanMode", value);
                Analytics.trackEvent("DeviceManagement.changeFanMode", properties);
            } else if (mode.equalsIgnoreCase("systemmode")) {
                dashboardState.setAutoMode(false);
                properties.put("desiredSystemMode", value);
                Analytics.trackEvent("DeviceManagement.changeSystemMode", properties);
            }
            SignalRModel signalModel = new SignalRModel(dashboardState.getDeviceId(), mode, value);
            // This fragment also subscribes to SignalRModel, so the post delivers the change to
            // OnDeviceDetailChange in addition to the direct call below.
            EventBus.getDefault().post(signalModel);
            OnDeviceDetailChange(signalModel);
        });
    }

    private void updateAlerts() {
        // Groups the unacknowledged active alerts whose type is enabled in the device's alert
        // settings into types 1 to 4, then runs one check for each type present, in the order
        // high, low, battery, filter.
        List<Alert> deviceAlertList = deviceInfo.getActiveAlerts();
        List<Alert> highTempAlertList = new ArrayList<>();
        List<Alert> lowTempAlertList = new ArrayList<>();
        List<Alert> batteryAlertList = new ArrayList<>();
        List<Alert> filterAlertList = new ArrayList<>();
        // No active alerts means no checks, so the flags from earlier popups stay as they are.
        if (deviceAlertList == null || deviceAlertList.size() == 0)
            return;

        for (int i = 0; i < deviceAlertList.size(); i++) {
            if (!deviceAlertList.get(i).isAcknowledged()) {
                if (hasAlert(deviceAlertList.get(i).getAlertType())) {
                    if (deviceAlertList.get(i).getAlertType() == 1) {
                        highTempAlertList.add(deviceAlertList.get(i));
                    }
                    if (deviceAlertList.get(i).getAlertType() == 2) {
                        lowTempAlertList.add(deviceAlertList.get(i));
                    }
                    if (deviceAlertList.get(i).getAlertType() == 3) {
                        batteryAlertList.add(deviceAlertList.get(i));
                    }
                    if (deviceAlertList.get(i).getAlertType() == 4) {
                        filterAlertList.add(deviceAlertList.get(i));
                    }
                }
            }
        }

        if (highTempAlertList.size() > 0) {
            checkHighTempAlert((int) deviceInfo.getHighRoomTempThreshold());
        }
        if (lowTempAlertList.size() > 0) {
            checkLowTempAlert((int) deviceInfo.getLowRoomTempThreshold());
        }
        if (batteryAlertList.size() > 0) {
            checkBatteryAlert();
        }
        if (filterAlertList.size() > 0) {
            checkFilterAlert();
        }
    }

    private boolean hasAlert(int alertId) {
        // Scans every configured alert and returns the enabled flag of the last one with the given
        // type. No configured list, or no match, gives false.
        boolean hasAlert = false;
        if (deviceInfo.getAlerts() != null) {
            for (int i = 0; i < deviceInfo.getAlerts().size(); i++) {
                if (deviceInfo.getAlerts().get(i).getAlertType() == alertId) {
                    hasAlert = deviceInfo.getAlerts().get(i).isEnabled();
                }
            }
        }
        return hasAlert;
    }

    private boolean isDashboardOnTop() {
        // True only when the container holds a DeviceDashboardFragment. Every alert check returns
        // immediately otherwise, so no popups open over other screens.
        if (requireActivity().getSupportFragmentManager().findFragmentById(R.id.container) instanceof DeviceDashboardFragment)
            return true;
        else
            return false;
    }

    /**
     * In-memory flags for popups this instance has opened. markAlertsShown clears the matching
     * flag when a dialog reports its key.
     */
    boolean highTempAlertShown;
    boolean lowTempAlertShown;
    boolean batteryAlertShown;
    boolean filterAlertShown;

    /**
     * Acknowledgement flags read from PrefsManager at the start of each check.
     */
    private boolean highTempAcked;
    private boolean lowTempAcked;
    private boolean batteryAcked;
    private boolean filterAcked;

    /**
     * Preference key names, each assigned inside its matching check method and null until that
     * check has run.
     */
    private String highTempAlertKey;
    private String lowTempAlertKey;
    private String batteryAlertKey;
    private String filterAlertKey;

    /**
     * Copies of the stored popup-shown flags, read fresh in each check.
     */
    private boolean isBatteryAlertShown;
    private boolean isHighTempAlertShown;
    private boolean isLowTempAlertShown;
    private boolean isFilterAlertShown;

    private void checkBatteryAlert() {
        // Opens the battery popup at most once while it is unflagged. If a temperature popup is
        // flagged as shown, that dialog is closed and its flag cleared, the battery popup is
        // shown, and the temperature check runs again so that its popup reopens after the battery
        // one.
        if (!isDashboardOnTop()) return;
        batteryAlertKey = "BatteryAlertPopUPShown";
        String battery = "BatteryAlertAck";
        String batteryAckText = battery + dashboardState.getDeviceId();
        batteryAcked = Boolean.parseBoolean(PrefsManager.getInstance().getString(batteryAckText));
        isBatteryAlertShown = Boolean.parseBoolean(PrefsManager.getInstance().getString(batteryAlertKey));
        boolean isLowTempAlertAck = Boolean.parseBoolean(PrefsManager.getInstance().getString(lowTempAlertKey));
        boolean isHighTempAlertAcknowledged = Boolean.parseBoolean(PrefsManager.getInstance().getString(highTempAlertKey));

        if (!isBatteryAlertShown && hasAlert(AlertType.BatteryReplacement.ordinal() + 1)) {
            if (isLowTempAlertAck || isHighTempAlertAcknowledged) {
                if (temperatureAlertDialog != null && temperatureAlertDialog.isVisible())
                    temperatureAlertDialog.dismiss();

                if (isLowTempAlertAck) {
                    PrefsManager.getInstance().saveString(lowTempAlertKey, "false");
                    lowTempAlertShown = false;
                    showBatteryPopup();
                    checkLowTempAlert((int) deviceInfo.getLowRoomTempThreshold());
                } else if (isHighTempAlertAcknowledged) {
                    PrefsManager.getInstance().saveString(highTempAlertKey, "false");
                    highTempAlertShown = false;
                    showBatteryPopup();
                    batteryAlertShown = true;
                    checkHighTempAlert((int) deviceInfo.getHighRoomTempThreshold());
                }
            } else {
                if (!batteryAlertShown) {
                    showBatteryPopup();
                    batteryAlertShown = true;
                }
            }

        } else {
            // Reached when the battery alert is disabled or its popup is already flagged, and it
            // resets the stored flag. In the flagged case the in-memory batteryAlertShown still
            // holds back a repeat from this instance.
            PrefsManager.getInstance().saveString(batteryAlertKey, "false");
        }
    }

    private void showBatteryPopup() {
        // Type 3 is the battery type that markAlertsShown matches when the dialog reports its key.
        // The stored flag is then set so later checks see the popup as shown.
        addAlertPopup(
                new PersonalizationItem(
                        R.drawable.batteries,
                        getResources().getString(R.string.battery_alert_desc),
                        getResources().getString(R.string.low_battery_setting),
                        null
                ),
                3,
                deviceInfo.getId()
        );
        PrefsManager.getInstance().saveString(batteryAlertKey, "true");
    }

    private void checkHighTempAlert(int threshold) {
        // With the alert enabled, the dialog opens only when neither the stored flag nor the
        // in-memory flag marks it as shown. Otherwise an open dialog just receives the current air
        // temperature and threshold, rounded for the unit.
        if (!isDashboardOnTop())
            return;
        String highTemp = "HighTempAlertAck";
        highTempAlertKey = "HighTempAlertPopUPShown";
        highTempAcked = Boolean.parseBoolean(PrefsManager.getInstance().getString(highTemp));
        isHighTempAlertShown = Boolean.parseBoolean(PrefsManager.getInstance().getString(highTempAlertKey));


        if (hasAlert(AlertType.HighRoomTemp.ordinal() + 1)) {
            if (!isHighTempAlertShown && !highTempAlertShown) {
                showTempAlertDialog(TemperatureConverter.parseTemperatureString(dashboardState.getTemperature(), dashboardState.getUnit()),
                        TemperatureConverter.roundForUnit(threshold, dashboardState.getUnit()), deviceInfo.getId(), 1);
                PrefsManager.getInstance().saveString(highTempAlertKey, "true");
                highTempAlertShown = true;
            } else {
                if (temperatureAlertDialog != null) {
                    temperatureAlertDialog.updateAirTemp(TemperatureConverter.parseTemperatureString(dashboardState.getTemperature(), dashboardState.getUnit()));
                    temperatureAlertDialog.updateAlertValue(TemperatureConverter.roundForUnit(threshold, dashboardState.getUnit()));
                }
            }
        } else {
            // This branch runs only when the alert is disabled, in which case the condition holds
            // and both stored flags are reset.
            if (threshold > deviceInfo.getCurrentTemp() || !hasAlert(AlertType.HighRoomTemp.ordinal() + 1)) {
                PrefsManager.getInstance().saveString(highTempAlertKey, "false");
                PrefsManager.getInstance().saveString(highTemp, "false");
            }
        }

    }

    private void checkLowTempAlert(int threshold) {
        // If the high temperature popup is flagged as shown and the low one is not, the high
        // dialog is closed and its flag cleared, and both checks run again, low first. The
        // recursive low check then opens the low popup and the high check reopens the high one
        // after it.
        if (!isDashboardOnTop())
            return;
        lowTempAlertKey = "LowTempAlertPopUPShown";
        String lowTemp = "LowTempAlertAck";
        lowTempAcked = Boolean.parseBoolean(PrefsManager.getInstance().getString(lowTemp));
        isLowTempAlertShown = Boolean.parseBoolean(PrefsManager.getInstance().getString(lowTempAlertKey));
        boolean isHighTempAlertAck = Boolean.parseBoolean(PrefsManager.getInstance().getString(highTempAlertKey));

        if (hasAlert(AlertType.LowRoomTemp.ordinal() + 1)) {
            if (isHighTempAlertAck && !isLowTempAlertShown) {
                if (temperatureAlertDialog != null && temperatureAlertDialog.isVisible())
                    temperatureAlertDialog.dismiss();

                PrefsManager.getInstance().saveString(highTempAlertKey, "false");
                highTempAlertShown = false;
                checkLowTempAlert((int) deviceInfo.getLowRoomTempThreshold());
                checkHighTempAlert((int) deviceInfo.getHighRoomTempThreshold());
            } else {
                if (!isLowTempAlertShown && !lowTempAlertShown) {
                    if (!isLowTempAlertShown) {
                        showTempAlertDialog(TemperatureConverter.parseTemperatureString(dashboardState.getTemperature(), dashboardState.getUnit()),
                                TemperatureConverter.roundForUnit(threshold, dashboardState.getUnit()), deviceInfo.getId(), 2);
                        lowTempAlertShown = true;
                        PrefsManager.getInstance().saveString(lowTempAlertKey, "true");
                    }
                } else {
                    if (temperatureAlertDialog != null) {
                        temperatureAlertDialog.updateAirTemp(TemperatureConverter.parseTemperatureString(dashboardState.getTemperature(), dashboardState.getUnit()));
                        temperatureAlertDialog.updateAlertValue(TemperatureConverter.roundForUnit(threshold, dashboardState.getUnit()));
                    }

                }
            }
        } else {
            // As in the high check, this branch runs only with the alert disabled, so both stored
            // low flags are reset.
            if (threshold < deviceInfo.getCurrentTemp() || !hasAlert(AlertType.LowRoomTemp.ordinal() + 1)) {
                PrefsManager.getInstance().saveString(lowTempAlertKey, "false");
                PrefsManager.getInstance().saveString(lowTemp, "false");
            }
        }

    }

    private void showTempAlertDialog(Integer temp, Integer threshold, String deviceId, Integer alertType) {
        // Replaces the reference with a new dialog. When the dialog reports its key, the reference
        // is cleared and the matching active alert is marked acknowledged.
        temperatureAlertDialog = HighPriorityAlertDialog.newInstance(temp,
                threshold, deviceId, alertType);
        FragmentTransaction transaction = fragmentTransaction = getFragmentManager().beginTransaction();
        temperatureAlertDialog.show(transaction, "dialog");

        temperatureAlertDialog.setListener((String key) -> {
            temperatureAlertDialog = null;
            markAlertsShown(key);
        });
    }

    private void checkFilterAlert() {
        // Decides how the filter popup fits in with any temperature or battery popup flagged as
        // shown. The flagged dialogs are closed and their flags cleared, the filter popup is
        // shown, and then the battery and temperature checks run again so those popups reopen
        // after it. With nothing else flagged, the filter popup shows once.
        if (!isDashboardOnTop()) return;
        filterAlertKey = "FilterAlertShown";
        String filter = "FilterTempAlertAck";
        filterAcked = Boolean.parseBoolean(PrefsManager.getInstance().getString(filter));
        boolean isLowTempAlertAck = Boolean.parseBoolean(PrefsManager.getInstance().getString(lowTempAlertKey));
        boolean isHighTempAlertAck = Boolean.parseBoolean(PrefsManager.getInstance().getString(highTempAlertKey));
        boolean isBatteryAlertAck = Boolean.parseBoolean(PrefsManager.getInstance().getString(batteryAlertKey));
        isFilterAlertShown = Boolean.parseBoolean(PrefsManager.getInstance().getString(filterAlertKey));
        if (hasAlert(AlertType.FilterReplacement.ordinal() + 1)) {
            if ((isHighTempAlertAck || isLowTempAlertAck) && isBatteryAlertAck && !isFilterAlertShown) {
                if (temperatureAlertDialog != null && temperatureAlertDialog.isVisible())
                    temperatureAlertDialog.dismiss();
                if (filterAlertDialog != null && filterAlertDialog.isVisible())
                    filterAlertDialog.dismiss();

                clearAlertFlag(batteryAlertKey);
                if (isHighTempAlertAck) {
                    PrefsManager.getInstance().saveString("isHighTempAlertShownWithDeviceID", "false");
                    highTempAlertShown = false;
                    clearAlertFlag(highTempAlertKey);
                    showFilterPopup();
                    checkBatteryAlert();
                    checkHighTempAlert((int) deviceInfo.getHighRoomTempThreshold());
                } else if (isLowTempAlertAck) {
                    PrefsManager.getInstance().saveString("isLowTempAlertShownWithDeviceID", "false");
                    lowTempAlertShown = false;
                    clearAlertFlag(lowTempAlertKey);
                    showFilterPopup();
                    checkBatteryAlert();
                    checkLowTempAlert((int) deviceInfo.getLowRoomTempThreshold());
                }
            } else if ((isHighTempAlertAck || isLowTempAlertAck) && !isFilterAlertShown) {
                if (temperatureAlertDialog != null && temperatureAlertDialog.isVisible())
                    temperatureAlertDialog.dismiss();
                if (isHighTempAlertAck) {
                    highTempAlertShown = false;
                    clearAlertFlag(highTempAlertKey);
                    showFilterPopup();
                    checkHighTempAlert((int) deviceInfo.getHighRoomTempThreshold());
                } else if (isLowTempAlertAck) {
                    lowTempAlertShown = false;
                    clearAlertFlag(lowTempAlertKey);
                    showFilterPopup();
                    checkLowTempAlert((int) deviceInfo.getLowRoomTempThreshold());
                }
            } else if (isBatteryAlertAck && !isFilterAlertShown) {
                if (filterAlertDialog != null)
                    filterAlertDialog.dismiss();
                clearAlertFlag(batteryAlertKey);
                showFilterPopup();
                checkBatteryAlert();
            } else {
                if (!isFilterAlertShown && !filterAlertShown) {
                    showFilterPopup();
                    filterAlertShown = true;
                }
            }
        } else {
            PrefsManager.getInstance().saveString(filterAlertKey, "false");
        }
    }

    private void clearAlertFlag(String key) {
        PrefsManager.getInstance().saveString(key, "false");
    }

    private void showFilterPopup() {
        // Type 4 is the filter type matched in markAlertsShown. The last save leaves the stored
        // filter flag holding the device's battery warning value as text.
        addAlertPopup(
                new PersonalizationItem(
                        R.drawable.filter,
                        getResources().getString(R.string.filter_alert_desc),
                        getResources().getString(R.string.filter_replacement_info),
                        null
                ),
                4,
                deviceInfo.getId()
        );

        PrefsManager.getInstance().saveString(filterAlertKey, "true");
        PrefsManager.getInstance().saveString(filterAlertKey, deviceInfo.getBattWarn() + "");
    }

    private void addAlertPopup(PersonalizationItem item, Integer alertType, String ID) {
        // The same field holds battery and filter dialogs. The dialog's callback clears it and
        // marks the matching active alert acknowledged.
        filterAlertDialog = AlertInfoDialog.newInstance(item, alertType, ID);
        filterAlertDialog.show(getFragmentManager(), "dialog");
        filterAlertDialog.bindPresenter((String key) -> {
            filterAlertDialog = null;
            markAlertsShown(key);
        });
    }

    private void openRunTime() {
        // Started from the stored context, not through the fragment, so no result comes back to
        // onActivityResult.
        Intent k = new Intent(context, RunTimeActivity.class);
        context.startActivity(k);
    }

    // Sends device commands
    private void sendDeviceCommand(String deviceId, Thermostat deviceInfo) {
        // The sends from the dial, the debounce timer and the hold popup all go through here: a
        // progress dialog opens and the whole Thermostat object is handed to the presenter.
        DialogUtils.getInstance().showProgressDialog(context);
        presenter.sendDeviceCommand(deviceId, deviceInfo);
    }

    private void saveHome(Location home) {
        PrefsManager.getInstance().saveUserLocation(home);
    }

    /**
     * Takes the key as the text 1 to 4, marks the first active alert of the matching type as
     * acknowledged, and clears that type's in-memory shown flag. An unknown key, or no matching
     * alert, changes nothing.
     */
    private void markAlertsShown(String alertType) {
        if (deviceInfo.getActiveAlerts() == null) return;
        for (int i = 0; i < deviceInfo.getActiveAlerts().size(); i++) {
            if (alertType.equals("1")) {
                if (deviceInfo.getActiveAlerts().get(i).getAlertType() == AlertType.HighRoomTemp.ordinal() + 1) {
                    deviceInfo.getActiveAlerts().get(i).setAcknowledged(true);
                    highTempAlertShown = false;
                    return;
                }
            } else if (alertType.equals("2")) {
                if (deviceInfo.getActiveAlerts().get(i).getAlertType() == AlertType.LowRoomTemp.ordinal() + 1) {
                    deviceInfo.getActiveAlerts().get(i).setAcknowledged(true);
                    lowTempAlertShown = false;
                    return;
                }
            } else if (alertType.equals("3")) {
                if (deviceInfo.getActiveAlerts().get(i).getAlertType() == AlertType.BatteryReplacement.ordinal() + 1) {
                    deviceInfo.getActiveAlerts().get(i).setAcknowledged(true);
                    batteryAlertShown = false;
                    return;
                }
            } else if (alertType.equals("4")) {
                if (deviceInfo.getActiveAlerts().get(i).getAlertType() == AlertType.FilterReplacement.ordinal() + 1) {
                    deviceInfo.getActiveAlerts().get(i).setAcknowledged(true);
                    filterAlertShown = false;
                    return;
                }
            }
        }
    }

    /**
     * Stores a widget copy only when a widget device id is saved and equals this device's id,
     * ignoring case.
     */
    private void saveWidgetDevice(Thermostat data) {
        String widgetStoredId = PrefsManager.getInstance().getString("DeviceIdForWidget");
        if (widgetStoredId.isEmpty() || !widgetStoredId.equalsIgnoreCase(data.getId())) return;
        PrefsManager.getInstance().saveDeviceInfoForWidget(data);
    }

    /**
     * EventBus delivers every posted Thermostat here, including the ones this fragment posts
     * itself. Another device's object is ignored, and when no device is loaded yet any device is
     * taken.
     */
    @Subscribe
    public void onDeviceDetailChange(Thermostat deviceInfo) {
        if (deviceInfo == null || (this.deviceInfo != null && !this.deviceInfo.getId().equals(deviceInfo.getId()))) return;

        this.deviceInfo = deviceInfo;
        dashboardState.bind(deviceInfo);

        deviceDetailChangeListener.onDeviceInfoChanged(deviceInfo);
        if (weatherInfo != null) bindWeather(weatherInfo);

        // update the homeInfo object (device attribute in the organizationInfo object).
        Location homeInfo = PrefsManager.getInstance().getOrganizationInfo();
        // The local homeInfo hides the field, so the field is not updated here. The device is
        // replaced in the stored home by index, and indexOf looks it up with a Thermostat built
        // from the id alone.
        if (homeInfo != null && homeInfo.hasDevice(deviceInfo.getId(), homeInfo)) {
            int deviceIndex = homeInfo.getDevices().indexOf(new Thermostat(deviceInfo.getId()));
            if (deviceIndex != -1) {
                // Replace old object with the new one
                homeInfo.getDevices().set(deviceIndex, deviceInfo);
            }
        }
        PrefsManager.getInstance().saveDeviceInfo(this.deviceInfo);
        saveHome(homeInfo);
        // refreshDashboard then re-reads the home that was just saved, and updateScheduleText
        // repeats the schedule title on the new view model.
        refreshDashboard();
        updateScheduleText();
    }


    /**
     * Sends the raw property change to the widget provider through an explicit intent with a
     * custom action.
     */
    private void broadcastPropertyChange(SignalRModel data) {
        if (context == null) return;
        Intent widgetIntent = new Intent(context, AppWidgetProvider.class);
        widgetIntent.setAction("WidgetDevicePropertyChangeAction");
        widgetIntent.putExtra("SignalRModel", data);
        context.sendBroadcast(widgetIntent);
    }


    /**
     * Requires widgets to be enabled and this device to be the one saved for the widget, compared
     * without regard to case.
     */
    private void updateWidget(Thermostat data) {
        if (context == null) return;
        if (!PrefsManager.getInstance().isWidgetEnabled()) return;
        String widgetStoredId = PrefsManager.getInstance().getString("DeviceIdForWidget");
        if (widgetStoredId.isEmpty() || !widgetStoredId.equalsIgnoreCase(data.getId())) return;

        Intent widgetIntent = new Intent(context, AppWidgetProvider.class);
        widgetIntent.setAction("WidgetDeviceUpdated");
        widgetIntent.putExtra("DeviceInfoModel", data);
        context.sendBroadcast(widgetIntent);
    }

    /**
     * Asks every placed widget of this provider to redraw through the standard update action with
     * all their ids. It applies the same checks as updateWidget, but against the current device.
     */
    private void updateAppWidget() {
        if (context == null) return;
        if (!PrefsManager.getInstance().isWidgetEnabled()) return;
        String widgetStoredId = PrefsManager.getInstance().getString("DeviceIdForWidget");
        if (widgetStoredId.isEmpty() || !widgetStoredId.equalsIgnoreCase(deviceInfo.getId()))
            return;

        Intent intent = new Intent(context, AppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context).
                getAppWidgetIds(new ComponentName(context, AppWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }


    /**
     * Applies one property change. For the shown device it updates deviceInfo, the view model and
     * the saved device, and most keys also update the matching device in the stored home. Values
     * go through parseInt, parseDouble or parseBoolean, so a value that does not fit its key's
     * type throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDeviceDetailChange(SignalRModel data) {
        String deviceId = data.getDeviceId();
        String key = data.getPropertyName();
        String value = data.getPropertyValue();
        trackSignalR(deviceId, key, value);

        if (key == null || value == null) return;
        // deviceId must be non-null. The comparison here is case-sensitive, unlike
        // findSelectedIndex.
        boolean validateDevice = deviceId.equals(dashboardState.getDeviceId());
        Location homeInfo = PrefsManager.getInstance().getOrganizationInfo();
        int deviceIndex = -1;
        // Find the changed device in the stored home
        if (homeInfo != null && homeInfo.hasDevice(deviceId, homeInfo)) {
            deviceIndex = homeInfo.getDevices().indexOf(new Thermostat(deviceId));
        }
        // Widgets receive every change, for any device, before the key is handled.
        broadcastPropertyChange(data); // Send a broadcast event to widgets
        switch (key) {
            case "mode":
                if (validateDevice) {
                    deviceInfo.setMode(Integer.parseInt(value));
                    dashboardState.setRangeSetting(Integer.parseInt(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                }

                break;
            case "systemmode":
                if (validateDevice) {
                    deviceInfo.setSystemMode(Integer.parseInt(value));
                    dashboardState.setSystemMode(Integer.parseInt(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    // After a system mode change the status message is taken from the scheduled
                    // temperature and the dial is reset, since updateTempDial reads a different
                    // field in system mode 0.
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                    updateControlsEnabled();
                }
                if (deviceIndex != -1) homeInfo.getDevices().get(deviceIndex).setSystemMode(Integer.parseInt(value));
                break;

            case "autochange":
                if (validateDevice) {
                    // 1 or true, ignoring case, turns auto mode on for the shown device, and
                    // anything else turns it off.
                    if (value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true")) {
                        deviceInfo.setAutoChange(true);
                        dashboardState.setAutoMode(true);
                    } else {
                        deviceInfo.setAutoChange(false);
                        dashboardState.setAutoMode(false);
                    }
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setAutoChange(Boolean.parseBoolean(value));
                break;

            case "desiredtemp":
                if (validateDevice) {
                    deviceInfo.setDesiredTemp(Double.parseDouble(value));
                    dashboardState.bind(deviceInfo);
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setDesiredTemp(Double.parseDouble(value));
                break;

            case "currenttemp":
                if (validateDevice) {
                    deviceInfo.setCurrentTemp(Double.parseDouble(value));
                    dashboardState.setTemperature(value);
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    // Current temperature changes also re-run the alert checks, which may open
                    // temperature dialogs or update an open one.
                    updateAlerts();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setCurrentTemp(Double.parseDouble(value));
                break;

            case "runmode":
                if (validateDevice) {
                    deviceInfo.setRunMode(Integer.parseInt(value));
                    dashboardState.setFanMode(Integer.parseInt(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    updateScheduleText();
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                    updateControlsEnabled();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setRunMode(Integer.parseInt(value));
                break;

            case "outputstatus":
                if (validateDevice) {
                    deviceInfo.setOutputStatus(value);
                    dashboardState.setSystemState(value);
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setOutputStatus(value);
                break;

            case "prioritymode":
                if (validateDevice) {
                    deviceInfo.setPriorityMode(Integer.parseInt(value));
                    dashboardState.setHoldType(Integer.parseInt(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    updateScheduleText();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setPriorityMode(Integer.parseInt(value));
                break;

            case "isonline":
                if (validateDevice) {
                    deviceInfo.setOnline(Boolean.parseBoolean(value));
                    dashboardState.setHumidityEnabled(Boolean.parseBoolean(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    // On an online change any message dialog closes, the device is fetched again
                    // with no connection report, and the Thermostat is posted so that subscribers,
                    // this fragment included, redraw.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    setRefreshOnResume(false);
                    updateControlsEnabled();
                    EventBus.getDefault().post(deviceInfo);
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setOnline(Boolean.parseBoolean(value));
                break;

            case "tempformat":
                if (validateDevice) {
                    deviceInfo.setTempFormat(Integer.parseInt(value));
                    dashboardState.setUnit(Integer.parseInt(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    dashboardState.setTemperature(String.valueOf(deviceInfo.getCurrentTemp()));
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                    bindWeather(weatherInfo);
                    // An open temperature dialog is re-labelled in the new unit, using the high
                    // threshold when the high popup is flagged as shown and the low threshold
                    // otherwise.
                    if (temperatureAlertDialog != null) {
                        isHighTempAlertShown = Boolean.parseBoolean(PrefsManager.getInstance().getString(highTempAlertKey));
                        if (isHighTempAlertShown) {
                            temperatureAlertDialog.updateAirTemp(TemperatureConverter.parseTemperatureString(dashboardState.getTemperature(), dashboardState.getUnit()));
                            temperatureAlertDialog.updateAlertValue(TemperatureConverter.roundForUnit((int) deviceInfo.getHighRoomTempThreshold(), dashboardState.getUnit()));

                        } else {
                            temperatureAlertDialog.updateAirTemp(TemperatureConverter.parseTemperatureString(dashboardState.getTemperature(), dashboardState.getUnit()));
                            temperatureAlertDialog.updateAlertValue(TemperatureConverter.roundForUnit((int) deviceInfo.getLowRoomTempThreshold(), dashboardState.getUnit()));
                        }
                    }
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setTempFormat(Integer.parseInt(value));

                break;

            case "holdheat":
                if (validateDevice) {
                    deviceInfo.setHoldHeat(Double.parseDouble(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setHoldHeat(Double.parseDouble(value));
                break;

            case "holdcool":
                if (validateDevice) {
                    deviceInfo.setHoldCool(Double.parseDouble(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setHoldCool(Double.parseDouble(value));
                break;

            case "overrideheat":
                if (validateDevice) {
                    deviceInfo.setOverrideHeat(Double.parseDouble(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setOverrideHeat(Double.parseDouble(value));
                break;

            case "overridecool":
                if (validateDevice) {
                    deviceInfo.setOverrideCool(Double.parseDouble(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setOverrideCool(Double.parseDouble(value));
                break;
            //Away
            case "awayheat":
                if (validateDevice) {
                    deviceInfo.setAwayHeat(Double.parseDouble(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setAwayHeat(Double.parseDouble(value));
                break;

            case "awaycool":
                if (validateDevice) {
                    deviceInfo.setAwayCool(Double.parseDouble(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    dashboardState.setStatusMessage(deviceInfo.getScheduledTemp().toString());
                    updateTempDial();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setAwayCool(Double.parseDouble(value));
                break;

            case "fancycle":
                if (validateDevice) {
                    deviceInfo.setFanCycle(Integer.parseInt(value));
                    dashboardState.setCoolSetpoint(Integer.parseInt(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    // A stage count of 2 skips the fan label refresh.
                    if (dashboardState.getStageCount() != 2)
                        updateFanLabelMode();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setFanCycle(Integer.parseInt(value));
                break;

            case "fanmode":
                if (validateDevice) {
                    deviceInfo.setFanMode(Integer.parseInt(value));
                    dashboardState.setHeatSetpoint(Integer.parseInt(value));
                    PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                    if (dashboardState.getStageCount() != 2)
                        updateFanLabelMode();
                }
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setFanMode(Integer.parseInt(value));
                break;

            case "isotarequired":
                if (validateDevice) {
                    boolean firmwareUpdateNeeded = Boolean.parseBoolean(value);
                    deviceInfo.setIsotaRequired(firmwareUpdateNeeded);
                    if (firmwareUpdateNeeded) {
                        showFirmwareUpdatePopup();
                    }
                }
                break;

            case "lowTempAlert":
                if (validateDevice) {
                    checkLowTempAlert((int) deviceInfo.getLowRoomTempThreshold());
                }
                break;

            case "highTempAlert":
                if (validateDevice) {
                    checkHighTempAlert((int) deviceInfo.getHighRoomTempThreshold());
                }
                break;

            case "lowBatteryAlert":
                if (validateDevice) {
                    checkBatteryAlert();
                }
                break;

            case "filterAlert":
                if (validateDevice) {
                    checkFilterAlert();
                }
                break;

            case "lowroomtempthreshold":
                if (validateDevice) {
                    deviceInfo.setLowRoomTempThreshold(Integer.parseInt(value));
                }
                break;

            case "highroomtempthreshold":
                if (validateDevice) {
                    deviceInfo.setHighRoomTempThreshold(Integer.parseInt(value));
                }
                break;

            case "emergencyheat":
                if (validateDevice) {
                    deviceInfo.setEmergencyHeat(Boolean.parseBoolean(value));
                    dashboardState.setEmergencyHeat(Boolean.parseBoolean(value));
                }
                break;

            case "systemtype":
                if (validateDevice) {
                    deviceInfo.setSystemType(Integer.parseInt(value));
                }
                break;

            case "stage2offsetheat":
                if (validateDevice) {
                    deviceInfo.setStage2OffsetHeat(Integer.parseInt(value));
                }
                break;

            case "stage2offsetcool":
                if (validateDevice) {
                    deviceInfo.setStage2OffsetCool(Integer.parseInt(value));
                }
                break;

            case "stageauxiliaryoffset":
                if (validateDevice) {
                    deviceInfo.setStageAuxiliaryOffset(Integer.parseInt(value));
                }
                break;

            case "dualfuel":
                if (validateDevice) {
                    deviceInfo.setDualFuel(Boolean.parseBoolean(value));
                }
                break;
            // Geo X
            case "humiditymode":
                if (validateDevice) {
                    deviceInfo.setHumidityMode(Integer.parseInt(value));
                }
                // The menu text is refreshed for any device's change, but it always reads the
                // shown device.
                updateMenuButtonText();
                break;

            case "dehumidificationsetpoint":
                if (validateDevice) {
                    deviceInfo.setDehumidificationSetpoint(Integer.parseInt(value));
                }
                break;

            case "dehumidificationcoollimit":
                if (validateDevice) {
                    deviceInfo.setDehumidificationCoolLimit(Integer.parseInt(value));
                }
                break;

            case "humidityappliance":
                if (validateDevice) {
                    deviceInfo.setHumidityAppliance(Integer.parseInt(value));
                }
                break;

            case "dehumidificationappliance":
                if (validateDevice) {
                    deviceInfo.setDehumidificationAppliance(Integer.parseInt(value));
                }
                updateMenuButtonText();
                break;

            case "lock": // user setting
                if (validateDevice) {
                    deviceInfo.setLock(Integer.parseInt(value));
                }
                break;

            case "lcdbrightness":
                if (validateDevice) {
                    deviceInfo.setLcdBrightness(Integer.parseInt(value));
                }
                break;

            case "screenontime":
                if (validateDevice) {
                    deviceInfo.setScreenOnTime(Integer.parseInt(value));
                }
                break;

            case "orientation":  // Screen Rotation
                if (validateDevice) {
                    deviceInfo.setOrientation(Integer.parseInt(value));
                }
                break;

            case "lastconnected":
                // lastconnected, language and dateformat are applied to the shown device without
                // checking the device id.
                deviceInfo.setLastConnected(DateUtils.formatToIsoUtc(value));
                dashboardState.setLastConnectedAt(deviceInfo.getLastConnected());
                break;

            case "language":
                deviceInfo.setLanguage(Integer.parseInt(value));
                break;

            case "dateformat":
                deviceInfo.setDateFormat(Integer.parseInt(value));
                break;

            case "balancepointlow":
                if (validateDevice) {
                    deviceInfo.setBalancePointLow(Integer.parseInt(value));
                }
                break;

            case "indoorrelativeairhumidity":
                if (validateDevice) {
                    deviceInfo.setIndoorHumidity(Integer.parseInt(value));
                    // Integer division by 100 gives the displayed humidity. For example, 4550
                    // becomes 45.
                    dashboardState.setHumidityText(String.valueOf(Integer.parseInt(value) / 100) + getString(R.string.humidity_desc));
                }
                // The saved device and the fan label are refreshed for every device's humidity
                // change, not only the shown one.
                PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
                if (deviceIndex != -1)
                    homeInfo.getDevices().get(deviceIndex).setIndoorHumidity(Integer.parseInt(value));
                updateFanLabel();
                break;

            case "timeformat":
                if (validateDevice)
                    deviceInfo.setTimeFormat(Integer.parseInt(value));
                break;

            default:
                break;
        }
        // After any non-null key, known or not, the host is told about the shown device, the
        // arrows are recomputed and the stored home is saved.
        deviceDetailChangeListener.onDeviceInfoChanged(deviceInfo);// update device data in device details page
        updateArrowsForMode();
        saveHome(homeInfo);
    }

    /**
     * Request 1 comes from the settings screen. A returned device replaces the current one and is
     * redrawn, but is not saved to PrefsManager here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null && data.hasExtra("DeviceInfoObject") && data.getSerializableExtra("DeviceInfoObject") != null) {
                Thermostat dataModel = (Thermostat) data.getSerializableExtra("DeviceInfoObject");
                if (dataModel != null) {
                    deviceInfo = dataModel;
                    refreshDashboard();
                }
            }
        }
    }

    /**
     * One analytics event per property change, carrying the device id and the key and value pair.
     * It runs before the null check, so incomplete events are logged too.
     */
    private void trackSignalR(String deviceId, String key, String value) {
        Map<String, String> properties = new HashMap<>();
        properties.put("DeviceId", deviceId);
        properties.put(key, value);
        Analytics.trackEvent("ModernDashboardSignalR", properties);
    }

    /**
     * Only one message dialog at a time: a message that arrives while one is showing is dropped.
     */
    public void showMessage(String msg) {
        if (alertDialog != null && alertDialog.isShowing()) return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
        alertDialogBuilder.setMessage(msg).setPositiveButton(android.R.string.ok, null);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


}
