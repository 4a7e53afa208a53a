/*
 * Hosts the setup fragments in R.id.container. onCreate starts with SetUpProvisioningFragment as
 * the first back-stack entry, and onResume calls LuxApp.switchToDevicePairing unless the device
 * type is geo or geox. Back presses are ignored on the success screen; otherwise they pop one
 * fragment or finish. The isFromDashboard extra is kept so ConnectionSuccessFragment can pass it
 * on to the dashboard.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.binding.ContainerBaseBinding;
import com.privomex.xivley.ui.base.BaseActivity;
import com.luxproducts.homecomfort.thermostat.R;

public class DeviceInstallationActivity extends BaseActivity {

    private ContainerBaseBinding binding;
    private boolean fromDashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (ContainerBaseBinding) bindView(R.layout.activity_device_installation);

        binding.contentBinding.progressBar.setProgress(62);
        fromDashboard = getIntent().getBooleanExtra("isFromDashboard", false);
        Log.d("isFromDashboard::Act", "" + fromDashboard);
        // After recreation the fragment manager restores the fragments itself, so adding here
        // again would stack a second provisioning fragment.
        if (savedInstanceState != null) {
            return;
        }
        SetUpProvisioningFragment setUpProvisioningFragment = new SetUpProvisioningFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, setUpProvisioningFragment);
        // Being on the back stack makes the count at least 1; back handling and the failure
        // screen's try-again treat one entry as the bottom.
        fragmentTransaction.addToBackStack(SetUpProvisioningFragment.class.getName());
        fragmentTransaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!(PrefsManager.getInstance().getString("deviceType").equalsIgnoreCase(getString(R.string.geo))
                || (PrefsManager.getInstance().getString("deviceType").equalsIgnoreCase(getString(R.string.geox))))) {
            ((LuxApp) getApplication()).switchToDevicePairing();
        }
    }


    @Override
    public void onBackPressed() {
        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The success screen ignores back while pairing and navigation run.
        if (fragment instanceof ConnectionSuccessFragment) {
            return;
        }
        // With exactly one entry, the provisioning fragment, back finishes the activity instead of
        // leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    public boolean restartSplash() {
        return fromDashboard;
    }
}
