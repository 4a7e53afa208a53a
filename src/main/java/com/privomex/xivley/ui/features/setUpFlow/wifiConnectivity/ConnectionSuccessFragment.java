/*
 * Runs the last step of Wi-Fi setup. It waits until the phone has internet again, asks
 * WifiPairingPresenter to pair the serial number from its arguments, and on success stores the
 * device in the saved location list before opening the dashboard. onCreateView builds the view,
 * creates the presenter and starts initPairing, which polls connectivity on a Timer thread.
 * Presenter failures arrive through showError and replace this fragment with
 * ConnectionFailureFragment. The progress dialog shown when pairing starts is dismissed on both
 * the success and the failure path.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.binding.ConnectSuccessBaseBinding;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashBoardActivity;
import com.privomex.xivley.widget.AppWidgetProvider;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectionSuccessFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, WifiConnectivityContract.WifiConnectivityView {

    private WifiConnectivityContract.WifiConnectivityPresenter presenter;
    private String serialNumber = "";
    private Context context;
    private ConnectSuccessBaseBinding binding;
    /**
     * Starts false, so the first waitForInternet call always schedules a check. Later it is
     * written by the timer thread with the result of isNetworkConnected.
     */
    private boolean internetAvailable;
    /**
     * Static, so it is shared by every instance; initPairing resets it to 0 before each polling
     * run. It counts the 2-second checks that found no connection.
     */
    private static int retryCount = 0;
    private Location locationInfo;
    /**
     * Each waitForInternet call creates a new Timer and overwrites this field, so onDestroy
     * cancels only the latest one.
     */
    private Timer nodeTimeOutTimer;

    public ConnectionSuccessFragment() {
        // Required empty public constructor
    }

    @Override
    public void setPresenter(WifiConnectivityContract.WifiConnectivityPresenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        // Cleared on detach; sendWidgetUpdateBroadcast checks for null, but navigateToDashboard
        // uses it without checking. The timer is cancelled in onDestroy.
        context = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        if (nodeTimeOutTimer != null) {
            nodeTimeOutTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = (ConnectSuccessBaseBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_connection_success, container, false);

        updateSuccessView();
        binding.connectionSuccessButton.setOnClickListener(this);

        // The WifiPairingPresenter constructor calls setPresenter(this), which stores the same
        // object here again. It must exist before initPairing, because the timer task calls
        // presenter.pairDevice.
        presenter = new WifiPairingPresenter(this, getContext());
        initPairing();
        return binding.getRoot();
    }

    private void initPairing() {
        // Pairing starts only when a "serialnumber" argument is present. Without it there is no
        // dialog and no timer, and serialNumber stays "" for the button.
        if (getArguments() != null && getArguments().getString("serialnumber") != null) {
            serialNumber = getArguments().getString("serialnumber");
            DialogUtils.getInstance().showProgressDialog(context);
            retryCount = 0;
            waitForInternet();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnConnectionSuccess) {
            DialogUtils.getInstance().showProgressDialog(context);
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            presenter.pairDevice(serialNumber);
            Analytics.trackEvent("DeviceManagement.pair");
        }
    }

    private void updateSuccessView() {
        String deviceType = PrefsManager.getInstance().getString("deviceType");
        // For example, deviceType "geo" gives "geo " followed by the connected text. Unlike the
        // failure screen, any unmatched type falls back to the kono picture.
        String d = deviceType + " " + getString(R.string.connected_kono);
        if (deviceType.equalsIgnoreCase(getString(R.string.geo))) {
            binding.mykonoImage.setImageResource(R.drawable.geo_success1);
        } else if (deviceType.equalsIgnoreCase(getString(R.string.geox))) {
            binding.mykonoImage.setImageResource(R.drawable.geox_success1);
        } else if (deviceType.equalsIgnoreCase(getString(R.string.CS1)) || deviceType.equalsIgnoreCase(getString(R.string.AIRZ))) {
            binding.mykonoImage.setImageResource(R.drawable.w100_success1);
        } else {
            binding.mykonoImage.setImageResource(R.drawable.kono_success1);
        }
        binding.connectKonoText.setText(d);
    }

    @Override
    public void showPairedDevice(Thermostat paireddevice) {
        saveDeviceToLocation(paireddevice);
    }

    /**
     * Finds the saved location equal to the organization info, using Location equality through
     * contains and indexOf, and creates its device list if it is null. An equal device is replaced
     * in place; a new one is appended, and only appending refreshes the widget. The whole list and
     * the chosen location are saved, and the location is kept for the dashboard intent. If the
     * list is empty or lacks that location, nothing is saved and locationInfo stays null.
     */
    private void saveDeviceToLocation(Thermostat paireddevice) {
        ArrayList<Location> locationInfoArrayList = (ArrayList<Location>) PrefsManager.getInstance().getUserLocations();

        if (locationInfoArrayList != null && locationInfoArrayList.size() > 0) {
            Location locationInfo = PrefsManager.getInstance().getOrganizationInfo();

            if (locationInfo != null && locationInfoArrayList.contains(locationInfo)) {
                int app = locationInfoArrayList.indexOf(locationInfo);
                if (locationInfoArrayList.get(app).getDevices() == null) {
                    locationInfoArrayList.get(app).setDevices(new ArrayList<>());
                }
                if (locationInfoArrayList.get(app).getDevices().contains(paireddevice)) {
                    int d = locationInfoArrayList.get(app).getDevices().indexOf(paireddevice);
                    locationInfoArrayList.get(app).getDevices().set(d, paireddevice);
                } else {
                    locationInfoArrayList.get(app).getDevices().add(paireddevice);
                    updateWidgetDevice(locationInfoArrayList);

                }
                PrefsManager.getInstance().saveUserLocations(locationInfoArrayList);
                PrefsManager.getInstance().saveDeviceInfo(locationInfoArrayList.get(app));
                this.locationInfo = locationInfoArrayList.get(app);
            }
        }
        // Navigation happens even when nothing was saved above.
        navigateToDashboard(paireddevice);
        DialogUtils.getInstance().dismissProgressDialog();

    }

    /**
     * Picks the first device of the first location that has any devices, which need not be the
     * device just paired. For example, locations A [t1] and B [t2 new] put t1 on the widget.
     */
    private void updateWidgetDevice(ArrayList<Location> arrayList) {
        for (Location location : arrayList) {
            if (location != null && location.getDevices() != null && location.getDevices().size() > 0) {
                Thermostat device = location.getDevices().get(0);
                PrefsManager.getInstance().saveString("DeviceIdForWidget", device.getId());
                PrefsManager.getInstance().saveDeviceInfoForWidget(device);
                sendWidgetUpdateBroadcast();
                break;
            }
        }
    }

    /**
     * Returns early after onDetach has cleared context, or when the widget is disabled. The
     * broadcast carries every widget id of AppWidgetProvider, so each placed widget refreshes.
     */
    private void sendWidgetUpdateBroadcast() {
        if (context == null) {
            return;
        }
        if (!PrefsManager.getInstance().isWidgetEnabled()) {
            return;
        }
        Intent updateIntent = new Intent(context, AppWidgetProvider.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetProvider.class));
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(updateIntent);
    }

    /**
     * The cast requires the host to be DeviceInstallationActivity, whose isFromDashboard extra is
     * passed through. The host finishes with result -1, which is Activity.RESULT_OK, before the
     * dashboard starts.
     */
    private void navigateToDashboard(Thermostat devicename) {
        Intent intent = new Intent(requireActivity(), DeviceDashBoardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("locationInfo", locationInfo);
        intent.putExtra("deviceInfo", devicename);
        intent.putExtra("isFromProvisioning", true);
        intent.putExtra("isFromDashboard", ((DeviceInstallationActivity)context).restartSplash());
        if (requireActivity() != null) {
            requireActivity().setResult(-1);
            requireActivity().finish();
        }
        startActivity(intent);
    }

    public void attachPresenter(WifiConnectivityContract.WifiConnectivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        showFailure(message);
    }

    /**
     * commitAllowingStateLoss lets the replacement go through even after the activity state is
     * saved, as can happen when this is reached from the timer thread or a network callback. The
     * failure fragment is not added to the back stack.
     */
    private void showFailure(String message) {
        if (requireActivity() != null) {
            DialogUtils.getInstance().dismissProgressDialog();
            ConnectionFailureFragment failureFragment = ConnectionFailureFragment.newInstance(message);
            FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, failureFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    // Checks the connection every 2 seconds and pairs once it is back; gives up after 60 retries.
    private void waitForInternet() {
        nodeTimeOutTimer = new Timer();
        if (!internetAvailable || !AppUtils.isInternetAvailable()) {
            nodeTimeOutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Pairing needs both checks to pass: isNetworkConnected here and
                    // isInternetAvailable below.
                    internetAvailable = AppUtils.isNetworkConnected(requireActivity());
                    if (retryCount == 60) {
                        showFailure("Please check internet connection!");
                    } else {
                        if (internetAvailable && AppUtils.isInternetAvailable()) {
                            Log.d("-- ", "isConnect : " + "isInternetAvailable");
                            ((LuxApp) context.getApplicationContext()).refreshHttpClient();
                            presenter.pairDevice(serialNumber);
                            Analytics.trackEvent("DeviceManagement.pair");
                        } else {
                            Log.d("-- ", "isConnect : " + "isInternetAvailable not yet");
                            retryCount++;
                            waitForInternet();
                        }
                    }
                }

            }, 2000);
        }
    }
}
