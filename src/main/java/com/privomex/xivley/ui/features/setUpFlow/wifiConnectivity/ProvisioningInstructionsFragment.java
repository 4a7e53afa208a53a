/*
 * Walks the user through joining a device's Wi-Fi network and then detects which network the phone
 * joined. When the view is created, updateInstructions fills five image/text steps and a header
 * from the stored "deviceType" preference. openWifiSettings opens system Wi-Fi settings and sets
 * awaitingWifiSettings, so the next onResume shows a progress dialog and starts connectionTimer.
 * The timer runs checkNetworkConnection, which reads the DHCP gateway and re-schedules itself
 * until the gateway matches one of two known addresses or attemptCount runs out. It then replaces
 * the container with the matching next screen or a failure screen, and every ending path cancels
 * the timer and resets attemptCount.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.binding.StatusBindingBase;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest.NetworkListFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest.WifiNetworkFragment;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.luxproducts.homecomfort.thermostat.R;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ProvisioningInstructionsFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView, so the bind* helpers may only run after inflation.
     */
    private StatusBindingBase binding;
    /**
     * Reassigned by each show* method just before it commits a replace transaction.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Created only in onResume after a trip to Wi-Fi settings, so it stays null if the user never
     * leaves the screen; onDestroy checks for that.
     */
    private Timer connectionTimer;
    /**
     * Static, so its value is shared by every instance of this fragment; each terminal branch of
     * checkNetworkConnection and onDestroy sets it back to zero.
     */
    private static int attemptCount;
    /**
     * Set after launching Wi-Fi settings and read on the next onResume, which is how the fragment
     * knows the user is returning from settings.
     */
    private boolean awaitingWifiSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        binding = (StatusBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_provisioning_instructions, container, false);
        updateInstructions();
        binding.buttonClose.setOnClickListener(this);
        view = binding.getRoot();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared below, so only the first resume after openWifiSettings starts a
        // check; later resumes leave any running timer alone.
        if (awaitingWifiSettings) {
            DialogUtils.getInstance().showProgressDialogWithMessage(requireActivity(), "Connecting to " + PrefsManager.getInstance().getString("deviceType") + " network");
            connectionTimer = new Timer();
            TimerTask connectionTask = new TimerTask() {
                @Override
                public void run() {
                    checkNetworkConnection();
                }
            };
            // The first check runs one second after the screen resumes, on the Timer's own thread.
            connectionTimer.schedule(connectionTask, 1000);
            awaitingWifiSettings = false;
        }
    }

    @Override
    public void onDestroy() {
        // The timer is only created after a trip to settings, hence the null check; cancelling it
        // stops any pending retry from firing after destruction.
        if (connectionTimer != null) {
            connectionTimer.cancel();
            attemptCount = 0;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGoToWifiSettings) openWifiSettings();
    }

    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
        // Set after startActivity, so the flag is already true by the time the settings screen
        // covers this fragment and onResume fires on return.
        awaitingWifiSettings = true;
    }

    private void updateInstructions() {
        String kono = PrefsManager.getInstance().getString("deviceType");
        String deviceType = kono;
        String header;
        // Step-one header: kono_smart and CS1 map to display-name strings, and any other type is
        // shown exactly as stored in preferences.
        if (deviceType.equalsIgnoreCase(getString(R.string.kono_smart))) header = getString(R.string.step1) + " " + getString(R.string.kono);
        else if (deviceType.equalsIgnoreCase(getString(R.string.CS1))) header = getString(R.string.step1) + " " + getString(R.string.CS1_provisioning);
        else header = getString(R.string.step1) + " " + kono;
        String button = getString(R.string.last_procedure) + " " + kono;
        // Body steps are chosen separately from the header: geo, geox, then CS1 or AIRZ, and any
        // other value falls through to the Kono layout.
        if (deviceType.equalsIgnoreCase(getString(R.string.geo))) bindGeoInstructions();
        else if (deviceType.equalsIgnoreCase(getString(R.string.geox))) bindGeoXInstructions();
        else if (deviceType.equalsIgnoreCase(getString(R.string.CS1)) || deviceType.equalsIgnoreCase(getString(R.string.AIRZ))) bindCs1Instructions(deviceType);
        else bindKonoInstructions(deviceType);
        binding.textSix.setText(button);
        binding.textSeven.setText(header);
    }

    private void bindKonoInstructions(final String deviceType) {
        binding.imageOne.setImageResource(R.drawable.ic_konos_creen_wifi);
        binding.imageTwo.setImageResource(R.drawable.ic_kono_screen_set);
        binding.imageThree.setImageResource(R.drawable.ic_kono_screen_01);
        binding.imageFour.setImageResource(R.drawable.ic_kono_screen_02);
        binding.imageFive.setImageResource(R.drawable.ic_kono_screen_03);
        // G2 shares the Kono images but swaps in its own first and fifth instruction strings.
        boolean deviceIsG2 = deviceType.equalsIgnoreCase(getString(R.string.G2));
        String instruction1 = getString(deviceIsG2 ? R.string.procedure1_g2 : R.string.procedure1);
        String instruction5 = getString(deviceIsG2 ? R.string.procedure5_g2 : R.string.procedure5);
        binding.textOne.setText(instruction1);
        binding.textTwo.setText(getString(R.string.procedure2));
        binding.textThree.setText(getString(R.string.procedure3));
        binding.textFour.setText(getString(R.string.procedure4));
        binding.textFive.setText(instruction5);
    }

    private void bindGeoInstructions() {
        setGeoImages();
        binding.textOne.setText(getString(R.string.geo_procedure1));
        binding.textTwo.setText(getString(R.string.geo_procedure2));
        binding.textThree.setText(getString(R.string.geo_procedure3));
        binding.textFour.setText(getString(R.string.geo_procedure4));
        binding.textFive.setText(getString(R.string.geo_procedure5));
    }

    private void bindGeoXInstructions() {
        // Geo and GeoX share images and steps two and three, and differ only in texts one, four
        // and five.
        setGeoImages();
        binding.textOne.setText(getString(R.string.geo_x_procedure1));
        binding.textTwo.setText(getString(R.string.geo_procedure2));
        binding.textThree.setText(getString(R.string.geo_procedure3));
        binding.textFour.setText(getString(R.string.geo_x_procedure4));
        binding.textFive.setText(getString(R.string.geo_x_procedure5));
    }

    private void setGeoImages() {
        binding.imageOne.setImageResource(R.drawable.icon_geo_menu);
        binding.imageTwo.setImageResource(R.drawable.icon_geo_settings);
        binding.imageThree.setImageResource(R.drawable.icon_geo_network);
        binding.imageFour.setImageResource(R.drawable.icon_geo_ap1);
        binding.imageFive.setImageResource(R.drawable.icon_geo_ap2);
    }

    private void bindCs1Instructions(final String deviceType) {
        boolean deviceIsAirz = deviceType.equalsIgnoreCase(getString(R.string.AIRZ));
        binding.imageOne.setImageResource(R.drawable.ic_cs1_step1_instruction);
        binding.imageTwo.setImageResource(R.drawable.ic_cs1_step2_instruction);
        binding.imageThree.setImageResource(R.drawable.ic_cs1_step3_instruction);
        binding.imageFour.setImageResource(R.drawable.ic_cs1_step4_instruction);
        binding.imageFive.setImageResource(R.drawable.ic_cs1_step5_instruction);
        // The smaller 10dip size is applied only on this branch, to the first and fifth texts.
        binding.textOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        binding.textFive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        binding.textOne.setText(getString(R.string.cs1_procedure1));
        binding.textTwo.setText(getString(R.string.cs1_procedure2));
        binding.textThree.setText(getString(R.string.cs1_procedure3));
        binding.textFour.setText(getString(deviceIsAirz ? R.string.airz_procedure4 : R.string.cs1_procedure4));
        binding.textFive.setText(getString(deviceIsAirz ? R.string.airz_procedure5 : R.string.cs1_procedure5));
    }

    private void checkNetworkConnection() {
        // Called from a TimerTask, so this runs on the Timer's background thread rather than the
        // main thread.
        WifiManager manager = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = Objects.requireNonNull(manager).getDhcpInfo().gateway;
        byte[] bytes = BigInteger.valueOf(ip).toByteArray();
        // the DHCP gateway is stored in reverse byte order
        org.apache.commons.lang3.ArrayUtils.reverse(bytes);
        try {
            // After reversal [C0, A8, 01, 01] gives 192.168.1.1. If the gateway's last octet is 0,
            // BigInteger yields fewer than four bytes; getByAddress then throws
            // UnknownHostException, which is handled below.
            InetAddress inetAddress = InetAddress.getByAddress(bytes);
            String gateway = inetAddress.getHostAddress();
            ConnectivityManager connectManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectManager.getActiveNetworkInfo();
            // When the active network is missing or is not Wi-Fi, the flow stops immediately
            // instead of retrying.
            boolean connectedToWifi = wifiInfo != null && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI;
            if (connectedToWifi) {
                // a known device gateway means the phone joined the device's network
                if (gateway.equalsIgnoreCase("192.168.1.1") || gateway.equalsIgnoreCase("10.10.10.1")) {
                    connectionTimer.cancel();
                    attemptCount = 0;
                    if (gateway.equalsIgnoreCase("192.168.1.1")) showHomeRouterFragment();
                    else if (gateway.equalsIgnoreCase("10.10.10.1")) showDeviceApFragment();
                    else DialogUtils.getInstance().dismissProgressDialog();
                } else {
                    // check again every second until the attempts run out
                    if (attemptCount != 7) {
                        // Starting from zero, retries are scheduled while the count is 1 through
                        // 7, so at most eight checks run, one second apart, before giving up.
                        ++attemptCount;
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                checkNetworkConnection();
                            }
                        };
                        // Rescheduling onto the same Timer works only because it has not been
                        // cancelled on this path.
                        connectionTimer.schedule(timerTask, 1000);
                    } else {
                        connectionTimer.cancel();
                        attemptCount = 0;
                        DialogUtils.getInstance().dismissProgressDialog();
                    }
                }
            } else {
                connectionTimer.cancel();
                attemptCount = 0;
                showDataDisabledMessage();
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            connectionTimer.cancel();
            attemptCount = 0;
            DialogUtils.getInstance().dismissProgressDialog();
        }
    }

    /**
     * Called when the phone is not on Wi-Fi; it shows the failure screen with a fixed "turn off
     * your data" message.
     */
    private void showDataDisabledMessage() {
        DialogUtils.getInstance().dismissProgressDialog();
        ConnectionFailureFragment failureFragment = ConnectionFailureFragment.newInstance("Please turn off your data and try again!");
        fragmentManager = requireActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Unlike the two success screens, this replace is not added to the back stack.
        fragmentTransaction.replace(R.id.container, failureFragment);
        fragmentTransaction.commit();
    }

    private void showDeviceApFragment() {
        DialogUtils.getInstance().dismissProgressDialog();
        WifiNetworkFragment wifiFragment = new WifiNetworkFragment();
        fragmentManager = requireActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, wifiFragment);
        // Added to the back stack, so Back returns to these instructions.
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
    }

    private void showHomeRouterFragment() {
        DialogUtils.getInstance().dismissProgressDialog();
        NetworkListFragment routerFragment = new NetworkListFragment();
        fragmentManager = requireActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, routerFragment);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
    }
}
