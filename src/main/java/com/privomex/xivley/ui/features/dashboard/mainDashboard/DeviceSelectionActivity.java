/*
 * Runs the main dashboard screen. It holds one fragment container that starts with a location
 * list, and the header buttons move between that list and a settings area while keeping one base
 * back-stack entry. Header icons follow the back stack and a pending-invites count, which comes
 * from the stored user profile or from EventBus posts. While no location status is saved, it opens
 * a disclosure dialog that leads through system location settings and runtime permission prompts.
 * That flow ends by registering saved geofences or by saving the status, and any change in
 * location availability is sent to the server through the presenter.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.binding.ContainerBinding;
import com.privomex.xivley.services.SignalRConnectionManager;
import com.privomex.xivley.ui.features.auth.splash.SplashActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList.DeviceListFragment;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.location.LocationListFragment;
import com.privomex.xivley.ui.features.schedule.GeofenceAlertActivity;
import com.privomex.xivley.ui.preferences.AppPreferencesFragment;
import com.privomex.xivley.ui.preferences.PartnersFragment;
import com.privomex.xivley.ui.preferences.PendingInvitesFragment;
import com.privomex.xivley.ui.preferences.SettingsFragment;
import com.privomex.xivley.ui.profile.ProfileInfoFragment;
import com.privomex.xivley.util.ApiResponse;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.GeofenceManager;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.LocationPermissions;
import com.privomex.xivley.app.model.user.UserProfile;
import com.luxproducts.homecomfort.thermostat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the dashboard view, so the presenter built in onCreate can hand itself back through
 * setPresenter.
 */
public class DeviceSelectionActivity extends AppCompatActivity implements View.OnClickListener, MainDashboardContract.View {

    /**
     * Set by showInitialFragment and showPreferencesFragment; the settings branch of onClick pops
     * through this field and relies on onCreate having set it first.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private ContainerBinding binding;
    private String logTag = getClass().getCanonicalName();
    /**
     * Static, so it outlives this instance; onLocationDialogResult sets it before opening system
     * location settings, and the next onResume reads it and clears it.
     */
    private static boolean returnFromLocationSettings = false;

    /**
     * Assigned twice while onCreate runs: first through setPresenter from inside the presenter
     * constructor, then by the assignment of that constructor's result.
     */
    private MainDashboardContract.Presenter presenter;

    @Override
    public void setPresenter(MainDashboardContract.Presenter o) {
        // Called from the MainDashboardPresenter constructor.
        setDashboardPresenter(o);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

         super.onCreate(savedInstanceState);

        // A non-null bundle means the system recreated this activity after losing its state, so
        // the whole task restarts from the splash screen; onCreate still runs on, because finish()
        // only schedules the close.
        if (savedInstanceState != null) {
            restartToSplash();
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_selection);

        // The constructor registers itself back through setPresenter, so presenter is ready for
        // syncLocationSetting below.
        presenter = new MainDashboardPresenter(this);

        setSupportActionBar(binding.header.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        binding.header.toolbar.setTitle("");
        binding.header.toolbar.setSubtitle("");


        // Pushes the location list as the first back-stack entry; the home, settings and back
        // logic all treat a count of one as the bottom of the stack.
        showInitialFragment();

        binding.header.accountSettingButton.setOnClickListener(this);
        binding.header.homeScreenButton.setOnClickListener(this);

        binding.header.homeScreenButton.setVisibility(View.GONE);

        // Must run after the presenter exists, because a mismatch sends an update through it.
        syncLocationSetting();
        registerEventBus();

        // The status is saved as true on every declining path of the location flow below, which
        // keeps this disclosure from opening again.
        if (!PrefsManager.getInstance().getLocationPermissionStatus()) {
            showProminentDisclosure();
        }

        updateUIForPendingInvites(getPendingInvitesCount());
    }

    private void restartToSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // True only after the user was sent to system location settings. If location is now on,
        // the flow resumes at the permission step, as in checkLocationPermission; if it is still
        // off, the status is saved so the disclosure stops.
        if (returnFromLocationSettings) {

            if (LocationPermissions.isLocationServiceEnabled()) {
                if (!LocationPermissions.hasAllLocationPermissions(this)) {
                    // From Android 10 (API 29), background location is a separate permission, so a
                    // different request is made there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        LocationPermissions.requestBackgroundLocation(this);
                    } else {
                        LocationPermissions.requestFineLocation(this);
                    }
                } else {
                    startLocationUpdates();
                }
            } else {
                PrefsManager.getInstance().saveLocationPermissionStatus(true);
            }
        }
        // Cleared on every resume, so later resumes do not repeat the permission step.
        returnFromLocationSettings = false;

        ((LuxApp) getApplication()).refreshHttpClient();
    }

    private void registerEventBus() {
        // EventBus throws if an already registered subscriber is registered again, so registration
        // is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.homeScreenBtn:
                // Hides the keyboard that may still be open from the profile editor before leaving
                // it.
                if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileInfoFragment) {
                    AppUtils.hideKeyboardFromView(this, view);
                }

                // Pops down to the base list. With 3 entries the loop runs for i=3 and i=2 and
                // issues two pops. popBackStack is asynchronous, so the count read inside the loop
                // stays the same while the loop runs.
                int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

                for (int i = backStackCount; i > 1; i--) {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        getSupportFragmentManager().popBackStack();
                        showHomeButton();
                    }
                }
                // Resets the plain icon first; the invites update then swaps in the badge icon if
                // the count is above zero.
                binding.header.accountSettingButton.setImageResource(R.mipmap.personalprefs);
                updateUIForPendingInvites(getPendingInvitesCount());
                break;

            case R.id.accountSettingBtn:
                Fragment currFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                int count = getSupportFragmentManager().getBackStackEntryCount();


                // From the settings screen this button works as a back arrow.
                if (currFragment instanceof SettingsFragment) {
                    binding.header.accountSettingButton.setImageResource(R.mipmap.personalprefs);
                    updateUIForPendingInvites(getPendingInvitesCount());

                    // More than two entries, for example list, device list and settings, means
                    // everything above the base is popped. With two entries, one synchronous pop
                    // returns to the list underneath.
                    if (count > 2) {
                        backStackCount = getSupportFragmentManager().getBackStackEntryCount();

                        for (int i = backStackCount; i > 1; i--) {
                            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                                getSupportFragmentManager().popBackStack();
                                showHomeButton();
                            }
                        }

                    } else {
                        binding.header.homeScreenButton.setVisibility(View.INVISIBLE);
                        fragmentManager.popBackStackImmediate();
                    }

                }

                else if (currFragment instanceof LocationListFragment
                        || currFragment instanceof ProfileInfoFragment
                        || currFragment instanceof DeviceListFragment
                        || currFragment instanceof PendingInvitesFragment
                        || currFragment instanceof PartnersFragment
                        || currFragment instanceof AppPreferencesFragment) {

                    // Settings sub-pages go back one step through onBackPressed. From the location
                    // list, device list or profile, settings is pushed instead. Either way the
                    // button then shows a back arrow and home becomes visible.
                    if (currFragment instanceof PendingInvitesFragment
                            || currFragment instanceof ProfileInfoFragment
                            || currFragment instanceof PartnersFragment
                            || currFragment instanceof AppPreferencesFragment) {
                        onBackPressed();
                    } else {
                        showPreferencesFragment();
                    }
                    binding.header.accountSettingButton.setImageResource(R.drawable.back_arrow);
                    binding.header.homeScreenButton.setVisibility(View.VISIBLE);
                }
                else {
                    // Any other fragment pushes settings and hides the account button, leaving
                    // only home.
                    showPreferencesFragment();
                    binding.header.accountSettingButton.setVisibility(View.GONE);
                    binding.header.homeScreenButton.setVisibility(View.VISIBLE);

                }

                break;
        }

    }

    public void showBackButton() {
        binding.header.homeScreenButton.setVisibility(View.VISIBLE);
    }

    /**
     * commit is asynchronous, so the new settings fragment is not yet the current fragment when
     * this method returns.
     */
    private void showPreferencesFragment() {

        SettingsFragment preferencesFragment = new SettingsFragment();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, preferencesFragment);
        fragmentTransaction.addToBackStack(SettingsFragment.class.getName());
        fragmentTransaction.commit();
    }

    public void showHomeButton() {
        binding.header.accountSettingButton.setVisibility(View.VISIBLE);
        binding.header.homeScreenButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // Profile edits are submitted before the profile screen is left.
        Fragment currFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currFragment instanceof ProfileInfoFragment) {
            ((ProfileInfoFragment) currFragment).submitChanges();
        }

        // Leaving settings or the device list heads back toward the base screen, so the header
        // resets; leaving the device list also ends all SignalR subscriptions.
        if (currFragment instanceof SettingsFragment || currFragment instanceof DeviceListFragment) {
            updateUIForPendingInvites(getPendingInvitesCount());
            showHomeButton();

            if (currFragment instanceof DeviceListFragment) {
                SignalRConnectionManager.getInstance().unsubscribeAll();
            }
        } else if (currFragment instanceof PendingInvitesFragment) {
            ((PendingInvitesFragment) currFragment).getInstance();
            showBackButton();
        }

        // The base list is never popped; with one entry the task goes to the background instead of
        // leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            moveTaskToBack(true);
        }
    }

    private void showInitialFragment() {
        LocationListFragment fragment = new LocationListFragment();

        final Bundle args = new Bundle();
        // Marks the list as shown on first launch, through a serializable Boolean argument.
        args.putSerializable("isFirstLaunch", true);
        fragment.setArguments(args);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(LocationListFragment.class.getName());
        fragmentTransaction.commit();
    }

    /**
     * Every posted Boolean sets the same expanded background colour; the isExpanded value is not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLocationExpandedOrCollapsed(Boolean isExpanded) {

        binding.lytContainer.setBackgroundResource(R.color.location_list_expanded_bg_color);
    }


    private void showLocationPermissionDialog() {
        // The message template is filled with the app name.
        DialogUtils
                .getInstance()
                .showConfirmDialog(
                        this,
                        getString(R.string.location_permission_popup_title),
                        String.format(getString(R.string.location_permission_popup_message), getString(R.string.app_name)),
                        this::onLocationDialogResult
                );
    }

    private void onLocationDialogResult(DialogInterface dialog, int which) {
        Log.d(logTag, "onClick:: " + which);

        // Positive opens system location settings and sets the static flag, so onResume continues
        // the flow on return; any other button saves the status and ends the disclosure.
        if (which == DialogInterface.BUTTON_POSITIVE) {

            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            returnFromLocationSettings = true;

        } else {
            PrefsManager.getInstance().saveLocationPermissionStatus(true);
        }
    }

    /**
     * Three outcomes: if the location service is off, the user is asked to open settings; if it is
     * on but permissions are missing, they are requested; if all are granted, geofences are
     * registered.
     */
    private void checkLocationPermission() {
        if (!LocationPermissions.isLocationServiceEnabled()) {
            showLocationPermissionDialog();

        } else {
            if (!LocationPermissions.hasAllLocationPermissions(this)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LocationPermissions.requestBackgroundLocation(this);
                } else {
                    LocationPermissions.requestFineLocation(this);
                }
            } else {
                startLocationUpdates();
            }
        }
    }

    private void showProminentDisclosure() {

        // Shown with an empty title; turn on leads to checkLocationPermission and no thanks saves
        // the status.
        DialogUtils
                .getInstance()
                .showCustomConfirmDialog(
                        this,
                        "",
                        getString(R.string.prominent_disclosure_alert_msg),
                        getString(R.string.turn_on),
                        getString(R.string.no_thanks),
                        this::onProminentDisclosureResult
                );
    }

    private void onProminentDisclosureResult(DialogInterface dialog, int which) {
        Log.d(logTag, "onClick:: " + which);

        if (which == DialogInterface.BUTTON_POSITIVE) {
            checkLocationPermission();
        } else {
            PrefsManager.getInstance().saveLocationPermissionStatus(true);
        }
    }

    private void startLocationUpdates() {
        GeofenceManager.getInstance().registerSavedGeofences();
    }

    /**
     * Does nothing when no user is stored. On a mismatch it changes the stored profile object and
     * sends it to the server; for example, a stored true with location now off becomes false and
     * goes out through updateLocation.
     */
    private void syncLocationSetting() {

        UserProfile user = PrefsManager.getInstance().getUserResponse();

        if (user == null) {
            return;
        }

        boolean isLocationEnabled = LocationPermissions.isLocationAvailable(this);


        if (Boolean.compare(user.isGpsEnabled(), isLocationEnabled) != 0) {
            user.setGpsEnabled(isLocationEnabled);
            presenter.updateLocation(user);
        }
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length < 1) {
            return;
        }

        // Code 2 results are matched by permission name rather than position; a grant of either
        // fine or background location is enough to start geofences.
        if (requestCode == 2) {

            boolean hasFetchLocation = false;
            boolean hasFetchBackgroundLocation = false;

            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    hasFetchBackgroundLocation = true;
                } else if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    hasFetchLocation = true;
                }
            }

            if (hasFetchLocation || hasFetchBackgroundLocation) {
                startLocationUpdates();
            } else {
                PrefsManager.getInstance().saveLocationPermissionStatus(true);
            }
        } else if (requestCode == 1) {
            // Code 1 checks only the first entry, which must be a granted fine location
            // permission.
            if (permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                PrefsManager.getInstance().saveLocationPermissionStatus(true);
            }
        } else {
            // Any other request code counts as declined and saves the status.
            PrefsManager.getInstance().saveLocationPermissionStatus(true);
        }
    }

    /**
     * Returns 0 when no user is stored or the stored count is zero or negative.
     */
    private int getPendingInvitesCount() {
        UserProfile user = PrefsManager.getInstance().getUserResponse();
        if (user != null && user.getPendingInvites() > 0) {
            return user.getPendingInvites();
        }
        return 0;
    }

    public void setDashboardPresenter(MainDashboardContract.Presenter dashboardPresenter) {
        this.presenter = dashboardPresenter;
    }

    @Override
    public void setCurrentLocation(UserProfile userProfile) {
        // Receives the profile the presenter got back from the server after updateLocation.
        PrefsManager.getInstance().saveUserResponse(userProfile);
    }

    /**
     * Also an EventBus subscriber for Integer events, so other screens can post a new count; the
     * value must be non-null because it is unboxed for the comparison.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUIForPendingInvites(Integer pendingInvitesCount) {
        if (pendingInvitesCount > 0) {
            binding.header.accountSettingButton.setImageResource(R.mipmap.personalprefs_with_pending_invites);
        } else {
            binding.header.accountSettingButton.setImageResource(R.mipmap.personalprefs);
        }
    }

    /**
     * Any ApiResponse posted on the bus opens the geofence alert screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGeofenceStatusUpdateFailure(ApiResponse response) {
        Intent i = new Intent(this, GeofenceAlertActivity.class);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 returning result code 1 is handled like a home tap, which pops back to the
        // base list.
        if (requestCode == 1 && resultCode == 1) {
            binding.header.homeScreenButton.performClick();
        }
    }
}
