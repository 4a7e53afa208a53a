/*
 * Hosts the dashboard for one thermostat, passed in as the serialized "deviceInfo" extra, and also
 * saved to preferences. A saved preference picks either the modern DeviceDashboardFragment or the
 * ClassicDashboardFragment, and that fragment is added to the container. Bottom buttons open the
 * schedule, runtime and device settings screens, and the toolbar gives back and refresh actions.
 * Fragments report fresh thermostat data through onDeviceInfoChanged, which enables or disables
 * those buttons. The launch flags decide where back navigation goes once only the dashboard is
 * left. A recreated instance is not rebuilt: it restarts from the splash screen.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.util2.ThermostatIcons;
import com.privomex.xivley.binding.BottomNavigationBaseBinding;
import com.privomex.xivley.model.DeviceModel;
import com.privomex.xivley.ui.features.auth.splash.SplashActivity;
import com.privomex.xivley.ui.features.dashboard.viewmodel.ClassicDashboardFragment;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsActivity;
import com.privomex.xivley.ui.features.schedule.ScheduleActivity;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class DeviceDashBoardActivity extends AppCompatActivity implements View.OnClickListener, DeviceInfoListener {

    /**
     * Request code that onActivityResult matches to recognise a result coming back from
     * ScheduleActivity.
     */
    private final int scheduleRequestCode = 211;
    /**
     * These launch flags default to false when the extra is absent, and only onBackPressed reads
     * them to choose the exit route.
     */
    boolean isFromProvisioning;
    boolean isFromDashboard;
    boolean isFromSplash;
    private Thermostat deviceInfo;
    private Location locationInfo;
    private BottomNavigationBaseBinding binding;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private DeviceDashboardFragment homeFragment;
    /**
     * Read once in onCreate, so only one of homeFragment or dashboardFragment is created per
     * launch; the other stays null and the null checks in onClick and onActivityResult skip it.
     */
    boolean isModernDashboard;
    private ClassicDashboardFragment dashboardFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        Bundle intentExtras = getIntent().getExtras();
        isFromProvisioning = getIntent().getBooleanExtra("isFromProvisioning",false);
        isFromDashboard = getIntent().getBooleanExtra("isFromDashboard",false);
        isFromSplash = getIntent().getBooleanExtra("isFromSplash",false);
        isModernDashboard = PrefsManager.getInstance().isModernViewSelected();
        // Without extras, deviceInfo and locationInfo stay null.
        if (intentExtras != null) {
            deviceInfo = (Thermostat) intentExtras.getSerializable("deviceInfo");
            PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
            this.locationInfo = (Location) intentExtras.getSerializable("locationInfo");
            System.out.println(deviceInfo);
        }

        // A null bundle means a fresh launch; a non-null bundle means the system recreated the
        // activity, which is handled by going back to the splash screen.
        if (savedInstanceState == null) {
            setupToolbar();
            setupClickListeners();
            if (isModernDashboard) {
                showHomeFragment();
            } else {
                showDashboardFragment();
                binding.scheduleButton.setImageResource(R.drawable.ic_classic_dashboard_edit_schedule);
            }
            // Passing the activity's own deviceInfo always passes the id check in
            // onDeviceInfoChanged, so the initial button visibility and enabled state are applied
            // here.
            onDeviceInfoChanged(deviceInfo);
            Map<String, String> logsMap = new HashMap<>();
            logsMap.put("isModernDashboard", String.valueOf(isModernDashboard));
            Analytics.trackEvent("isModernDashboard", logsMap);
        } else {
            Map<String, String> logsMap = new HashMap<>();
            logsMap.put("AppResumeState","savedInstanceState != null");
            Analytics.trackEvent("AppResumeState::Dash", logsMap);
            if (homeFragment != null)
                homeFragment.cancelTimers();
            openSplash();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbarBinding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The classic layout labels the schedule button "edit schedule" and gets a matching icon
        // in onCreate; the modern layout uses the plain "schedule" label.
        binding.scheduleText.setText(getString(isModernDashboard ? R.string.schedule : R.string.edit_schedule));

        binding.toolbarBinding.toolbar.setTitle("");
        binding.toolbarBinding.toolbar.setSubtitle("");
        // The toolbar's account and home buttons are given back-arrow and refresh icons; onClick
        // treats them as back and refresh.
        binding.toolbarBinding.accountSettingButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.back_arrow, null));
        binding.toolbarBinding.homeScreenButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_refresh_icon, null));
    }

    private void setupClickListeners() {
        binding.scheduleButton.setOnClickListener(this);
        binding.geoButton.setOnClickListener(this);
        binding.myKonoButton.setOnClickListener(this);
        binding.runTimeButton.setOnClickListener(this);
        binding.toolbarBinding.accountSettingButton.setOnClickListener(this);
        binding.toolbarBinding.homeScreenButton.setOnClickListener(this);
    }

    private void openSplash() {
        Intent splash = new Intent(this, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so the launched screen becomes its
        // only activity and back cannot return here.
        splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splash);
        finish();
    }

    private void updateButtonVisibility() {
        // kono is true when the model is not KONO. In that case the geo button is shown and the
        // myKono button hidden, and both cases take their icon from the same model lookup.
        boolean kono = deviceInfo.getDeviceModel() != DeviceModel.KONO.ordinal();
        binding.myKonoButton.setVisibility(kono ? View.GONE : View.VISIBLE);
        binding.geoButton.setVisibility(kono ? View.VISIBLE : View.GONE);
        if (kono)
            binding.geoButton.setImageResource(ThermostatIcons.getKonoOrGeoIcon(deviceInfo.getDeviceModel()));
        else
            binding.myKonoButton.setImageResource(ThermostatIcons.getKonoOrGeoIcon(deviceInfo.getDeviceModel()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The account button acts as back, so it follows the same exit rules as the system
            // back key.
            case R.id.accountSettingBtn:
                onBackPressed();
                break;

            case R.id.btnRunTime:
                openRunTime();
                break;

            case R.id.btnSchedule:
                openSchedule();
                break;

            // Geo and myKono buttons are never visible together, and both open device settings.
            case R.id.btnGeo:
            case R.id.btnMyKono:
                openDeviceSettings();
                break;

            // Refresh differs by layout: the modern fragment is only flagged to refresh on its
            // next resume, while the classic fragment refreshes at once.
            case R.id.homeScreenBtn:
                if (isModernDashboard) {
                    if (homeFragment != null && homeFragment.isAdded())
                        homeFragment.setRefreshOnResume(true);
                } else if (dashboardFragment != null && dashboardFragment.isAdded()){
                    dashboardFragment.refreshDeviceData(true);
                }
                break;
        }
    }

    private void openDeviceSettings() {
        Intent settings = new Intent(this, DeviceSettingsActivity.class);
        settings.putExtra("DeviceInfoObject", deviceInfo);
        // Request code 1 is not matched in onActivityResult, so the settings result only reaches
        // super.
        startActivityForResult(settings, 1);
    }

    private void openRunTime() {
        startActivity(new Intent(this, RunTimeActivity.class));
    }


    private void openSchedule() {
        Intent schedule = new Intent(this, ScheduleActivity.class);
        schedule.putExtra("DeviceInfoObj", deviceInfo);
        startActivityForResult(schedule, scheduleRequestCode);
    }

    private void showHomeFragment() {
        homeFragment = DeviceDashboardFragment.newInstance(deviceInfo, isFromProvisioning, isFromSplash);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, homeFragment);
        // Putting the dashboard on the back stack makes the entry count 1 while it is alone, which
        // is the threshold onBackPressed checks.
        fragmentTransaction.addToBackStack(DeviceDashboardFragment.class.getName());
        fragmentTransaction.commit();
    }

    private void showDashboardFragment () {
        dashboardFragment = ClassicDashboardFragment.newInstance(deviceInfo, isFromProvisioning, isFromSplash);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, dashboardFragment);
        fragmentTransaction.addToBackStack(ClassicDashboardFragment.class.getName());
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // With only the dashboard on the stack (count 1), popping would leave an empty container,
        // so back pops only when something sits above it, e.g. at count 2.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (isFromProvisioning ) {
            Log.d("isFromDashboard:: ",""+ isFromDashboard);
            if (isFromDashboard){
                finish();
            } else {
                openDeviceSelection();
            }
        } else if (isFromSplash ) {
            openDeviceSelection();
        } else {
            finish();
        }
    }

    /**
     * Open device selection activity
     */
    private void openDeviceSelection() {
        Intent intent = new Intent(this, DeviceSelectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDeviceInfoChanged(Thermostat deviceInfo) {
        // Updates for another thermostat are ignored; ids are compared without regard to case.
        if (deviceInfo == null || !this.deviceInfo.getId().equalsIgnoreCase(deviceInfo.getId()))
            return;
        this.deviceInfo = deviceInfo;
        updateButtonVisibility();
        // Example: run mode 6 with system mode 2 disables the buttons, while run mode 6 with
        // system mode 0, or any other run mode, leaves them enabled.
        boolean disableButtons = deviceInfo.getRunMode() == 6 && deviceInfo.getSystemMode() != 0;
        // Model 3 gets the lock on the myKono button; every other model gets it on the geo button.
        if (deviceInfo.getDeviceModel() != 3) {
            binding.geoButton.setEnabled(!disableButtons);
        } else {
            binding.myKonoButton.setEnabled(!disableButtons);
        }
        // Schedule also needs the device to be online, so an offline device disables it even when
        // disableButtons is false.
        binding.scheduleButton.setEnabled(!disableButtons && deviceInfo.isOnline());
    }

    /**
     * Replaces the stored thermostat under the same id rules as onDeviceInfoChanged but leaves the
     * buttons untouched.
     */
    protected void updateDeviceInfo(Thermostat thermostat) {
        if (thermostat == null)
            return;

        if (!this.deviceInfo.getId().equalsIgnoreCase(thermostat.getId()))
            return;
        this.deviceInfo = thermostat;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful schedule result whose "openSystemMode" extra equals "true", ignoring
        // case, toggles the menu, and only on the modern fragment.
        if (requestCode == scheduleRequestCode && resultCode == RESULT_OK && data != null) {
            String openSystemMode = "true";
            if (openSystemMode.equalsIgnoreCase(data.getStringExtra("openSystemMode"))) {
                if (homeFragment != null && homeFragment.isAdded()) {
                    homeFragment.toggleMenu();
                }
            }
        }
    }
}
