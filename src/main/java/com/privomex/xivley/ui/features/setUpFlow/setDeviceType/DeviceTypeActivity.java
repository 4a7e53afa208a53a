package com.privomex.xivley.ui.features.setUpFlow.setDeviceType;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.binding.ProgressContainerBaseBinding;
import com.privomex.xivley.ui.base.BaseActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.location.AddLocationFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.DeviceInstallationActivity;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Hosts the device-type part of setup in R.id.container. From the dashboard it shows
 * SelectDeviceFragment, or, in the "IntelliSync" app, stores the geo type and goes straight to
 * DeviceInstallationActivity. Otherwise it shows AddLocationFragment. Installation results come
 * back here: request code 0 closes the activity, and request code 1 closes it only on RESULT_OK.
 * fromDashboard is read from the intent in onCreate, and ConfirmDeviceFragment reads it through
 * isFromDashboard.
 */
public class DeviceTypeActivity extends BaseActivity {
    boolean fromDashboard;
    private ProgressContainerBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ProgressContainerBaseBinding) bindView(R.layout.activity_device_type);
        // The progress bar is fixed at 20 on this step.
        binding.progressBinding.progressBar.setProgress(20);
        fromDashboard = getIntent().getBooleanExtra("isFromDashboard", false);
        // After recreation the fragment manager restores the fragments already in the container,
        // so adding them again would stack duplicates.
        if (savedInstanceState != null) {
            return;
        }
        if (fromDashboard) {
            if (AppUtils.getAppName().equalsIgnoreCase("IntelliSync")) {
                openDeviceInstallation();
            } else {
                showSelectDeviceFragment();
            }
        } else {
            showMainDashboardFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Outside the dashboard flow, backing out of the device list restarts
        // DeviceSelectionActivity in a cleared task. The back-stack check below still runs
        // afterwards.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelectDeviceFragment && !fromDashboard) {
            Intent intent = new Intent(this, DeviceSelectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // SelectDeviceFragment is entry one and ConfirmDeviceFragment entry two, so back from the
        // confirm screen pops to the list, and back from the list finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    private void openDeviceInstallation() {
        // Stores the geo type, which the device list would otherwise have saved, before skipping
        // the list.
        PrefsManager.getInstance().saveString("deviceType", getString(R.string.geo));
        Intent intent = new Intent(this, DeviceInstallationActivity.class);
        intent.putExtra("isFromDashboard", fromDashboard);
        startActivityForResult(intent, 0);
    }

    private void showSelectDeviceFragment() {
        Fragment fragment = new SelectDeviceFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, fragment);
        fragmentTransaction.addToBackStack(SelectDeviceFragment.class.getName());
        fragmentTransaction.commit();
    }

    private void showMainDashboardFragment() {
        // Added without a back-stack entry, so back with only this fragment showing finishes the
        // activity.
        Fragment fragment = new AddLocationFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, fragment);
        fragmentTransaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from openDeviceInstallation, and the activity finishes whatever the
        // result.
        if (requestCode == 0) {
            if (!fromDashboard) {
                Intent intent = new Intent(this, DeviceSelectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isFromDashboard", fromDashboard);
                startActivity(intent);
            }
            finish();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isFromDashboard() {
        return fromDashboard;
    }
}
