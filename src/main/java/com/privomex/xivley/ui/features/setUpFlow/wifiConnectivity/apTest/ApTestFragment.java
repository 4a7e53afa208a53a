/*
 * Screen for sending test commands to a device in AP mode and showing each reply in its own text
 * field. Each request button first writes an action name under the "btnClick" key in PrefsManager,
 * then calls the presenter, then disables every button. The presenter reads that key to decide
 * which on* callback gets the reply, and it calls enableButtons when any reply or failure arrives.
 * The bottom button starts as "Continue", which opens WifiNetworkFragment. After an exit result it
 * becomes "Go Back", which goes back instead.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.binding.FragmentApTestBinding;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.luxproducts.homecomfort.thermostat.R;

public class ApTestFragment extends Fragment implements View.OnClickListener, ApTestContract.ApTestView, ApTestPresenter.ApTestResultListener {

    private static String TAG = ApTestFragment.class.getCanonicalName();

    //this is a reference to the View
    private FragmentApTestBinding binding;

    //this is a reference to the Presenter
    private ApTestContract.ApTestPresenterApi presenter;

    @Override
    public void setPresenter(ApTestContract.ApTestPresenterApi presenter) {
        this.bindPresenter(presenter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_w100_aptest, container, false);

        //we bind our Presenter
        this.presenter = new ApTestPresenter(this, getContext());

        AppUtils.attachKeyboardDismiss(binding.getRoot(), requireActivity());

        // The button text doubles as state: onClick compares it with "Go Back" to choose between
        // going forward and going back.
        binding.btnToNetworkConnectFragment.setText("Continue");


        binding.getMacBtn.setOnClickListener(this);
        binding.getTerminalStatusbutton.setOnClickListener(this);
        binding.configureSettingsButton.setOnClickListener(this);
        binding.testHeatStageButton.setOnClickListener(this);
        binding.testCoolStageButton.setOnClickListener(this);
        binding.testFanStageButton.setOnClickListener(this);
        binding.testStageOffButton.setOnClickListener(this);
        binding.testGetSysInfoButton.setOnClickListener(this);
        binding.btnToNetworkConnectFragment.setOnClickListener(this);
        binding.testExitAPModeButton.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Each request first saves its action name because the presenter routes the reply by that
        // saved name; the strings must match the presenter's checks, ignoring case, including the
        // spelling "getTermnalStatus".
        switch (v.getId()) {
            case R.id.getTerminalStatusbutton:
                PrefsManager.getInstance().saveString("btnClick", "getTermnalStatus");
                presenter.sendGetTerminalStatus();
                // Buttons stay disabled until the presenter calls enableButtons on success,
                // failure or a non-success response, so only one request is in flight and its
                // saved "btnClick" value is not overwritten before the reply.
                disableButtons();
                break;
            case R.id.configureSettingsButton:
                PrefsManager.getInstance().saveString("btnClick", "configureSettings");
                presenter.sendConfigureState();
                disableButtons();
                break;
            case R.id.testHeatStageButton:
                PrefsManager.getInstance().saveString("btnClick", "testHeatStage");
                presenter.sendHeatTest();
                disableButtons();
                break;
            case R.id.testCoolStageButton:
                PrefsManager.getInstance().saveString("btnClick", "testCoolStage");
                presenter.sendCoolTest();
                disableButtons();
                break;
            case R.id.testStageOffButton:
                PrefsManager.getInstance().saveString("btnClick", "testOffStage");
                presenter.sendOffTest();
                disableButtons();
                break;
            case R.id.testFanStageButton:
                PrefsManager.getInstance().saveString("btnClick", "testFanStage");
                presenter.sendFanTest();
                disableButtons();
                break;
            case R.id.testExitAPModeButton:
                PrefsManager.getInstance().saveString("btnClick", "testExitAPModeButton");
                presenter.exitApMode();
                disableButtons();
                break;
            case R.id.getMacBtn:
                PrefsManager.getInstance().saveString("btnClick", "pingAPMode");
                presenter.sendApMode();
                disableButtons();
                break;
            // No "btnClick" value is saved here; a DeviceEntry reply goes to onMacAndName without
            // reading that key.
            case R.id.testGetSysInfoButton:
                presenter.cancelRequests();
                disableButtons();
                break;
            case R.id.btnToNetworkConnectFragment:
                // The text becomes "Go Back" only in onExitResult; before that this branch opens
                // the network fragment.
                if (binding.btnToNetworkConnectFragment.getText().toString().equalsIgnoreCase("Go Back")) {
                    requireActivity().onBackPressed();
                } else {
                    showConnectFragment();
                }
                break;
        }
    }

    /**
     * Replaces the whole container without adding to the back stack, so pressing back does not
     * return to this screen.
     */
    public void showConnectFragment() {
        WifiNetworkFragment apTestFragment = new WifiNetworkFragment();
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, apTestFragment);
        transaction.commit();
    }

    public void bindPresenter(ApTestContract.ApTestPresenterApi presenter) {
        this.presenter = presenter;
        this.presenter.setResultListener(this);
    }

    /**
     * Left empty, so error texts from the presenter are not shown on this screen; only the button
     * state changes.
     */
    @Override
    public void showError(String errorMsg) {

    }

    /**
     * Disables all ten controls, including the navigation button, so the user cannot leave or
     * start a second request while one is pending.
     */
    private void disableButtons(){
        binding.getMacBtn.setEnabled(false);
        binding.getTerminalStatusbutton.setEnabled(false);
        binding.configureSettingsButton.setEnabled(false);
        binding.testHeatStageButton.setEnabled(false);
        binding.testCoolStageButton.setEnabled(false);
        binding.testFanStageButton.setEnabled(false);
        binding.testStageOffButton.setEnabled(false);
        binding.testGetSysInfoButton.setEnabled(false);
        binding.testExitAPModeButton.setEnabled(false);
        binding.btnToNetworkConnectFragment.setEnabled(false);

    }

    /**
     * Re-enables exactly the same ten controls that disableButtons turned off.
     */
    @Override
    public void enableButtons() {
        binding.getMacBtn.setEnabled(true);
        binding.getTerminalStatusbutton.setEnabled(true);
        binding.configureSettingsButton.setEnabled(true);
        binding.testHeatStageButton.setEnabled(true);
        binding.testCoolStageButton.setEnabled(true);
        binding.testFanStageButton.setEnabled(true);
        binding.testStageOffButton.setEnabled(true);
        binding.testGetSysInfoButton.setEnabled(true);
        binding.testExitAPModeButton.setEnabled(true);
        binding.btnToNetworkConnectFragment.setEnabled(true);
    }

    @Override
    public void onPingResult(int success, String deviceInfo) {
        // For example, success 0 with device info "x" shows "Success: 0, Device Info x".
        String report = "Success: " + Integer.toString(success) + ", Device Info " + deviceInfo;
        binding.getMacText.setText(report);
    }

    @Override
    public void onTerminalStatus(String state) {
        // Shows the terminal status text taken from the reply's nested state.
        String terminalStatus = "Terminal Status: " +state;
        binding.getTerminalStatusText.setText(terminalStatus);
    }

    @Override
    public void onConfigured(int success) {
        // Shows the raw success code, where 0 is the value ApModePresenter treats as success.
        String report = "Success: " + Integer.toString(success);
        binding.configureSettingsText.setText(report);
    }

    @Override
    public void onHeatStage(int success) {
        String report = "Success: " + Integer.toString(success);
        binding.testHeatStageText.setText(report);
    }

    @Override
    public void onCoolStage(int success) {
        String report = "Success: " + Integer.toString(success);
        binding.testCoolStageText.setText(report);
    }

    @Override
    public void onFanStage(int success) {
        String report = "Success: " + Integer.toString(success);
        binding.testFanStageText.setText(report);
    }

    @Override
    public void onOffStage(int success) {
        String report = "Success: " + Integer.toString(success);
        binding.testStageOffText.setText(report);
    }

    @Override
    public void onMacAndName(String mac, String name) {
        // Fed from a DeviceEntry reply; either value may print as "null" if the entry lacks it.
        String macAndName = "Mac: " + mac + ", Name: " + name;
        binding.testGetSysInfoText.setText(macAndName);
    }

    @Override
    public void onExitResult(int success, String deviceInfo) {
        String report = "Success: " + Integer.toString(success) + ", Device Info " + deviceInfo;
        binding.testExitAPModeText.setText(report);
        // Switches the navigation button to its back mode; the next tap calls onBackPressed
        // instead of opening the network screen.
        binding.btnToNetworkConnectFragment.setText("Go Back");
    }
}
