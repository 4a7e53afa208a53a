/*
 * Shows a centered lock/unlock choice for one thermostat and saves the choice to the server. The
 * constructor inflates the layout, wires both buttons to onClick and marks the button that matches
 * the device's lock value. onClick checks the network, updates the buttons and the device's lock
 * value, shows a progress dialog and asks the presenter to save. The presenter answers through
 * showDeviceInfo, which publishes the saved device on EventBus and closes the popup, or through
 * showError, which dismisses the progress dialog and shows an alert.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.binding.LockButtonsBaseBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.model.alert.UserIdentity;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsContract;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsPresenter;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.AppUtils;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LockUnlockPopup extends BasePopupView implements View.OnClickListener,DeviceSettingsContract.View {
	Context context;
	private LockButtonsBaseBinding binding;
	private Thermostat device;
	private DeviceSettingsContract.Presenter presenter;

	public LockUnlockPopup(Context context, OnSelectionListener onSelectionListener, Thermostat device) {
		super(context);
		this.context = context;
		// Assign click listener
		this.listener = onSelectionListener;
		this.device = device;
		// Ignore click on main modal window
		setOnClickListener(null);
		// Align modal to center screen
		setGravity(Gravity.CENTER);
		// Inflate modal content layout
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.popup_thermostat_lock_unlock, null, false);
		binding.getRoot().setLayoutParams(new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		// The presenter is built with this popup as its view, so save results come back to
		// showDeviceInfo and showError.
		presenter =new DeviceSettingsPresenter(this);
		setPopupInfoText(getResources().getString(R.string.lock_unlock_popup_info_text));
		
		adjustForTablet(binding.getRoot());
		// Add modal to view
		addView(binding.getRoot());
		bindButtons(binding.getRoot());
		binding.lockButton.setOnClickListener(this);
		binding.unlockButton.setOnClickListener(this);
		// Runs after the buttons are bound, so the initial selection reflects the device passed
		// in.
		updateLockState();
	}

	private void updateLockState() {
		if(device!=null) {
			int lockState = device.getLock();
			// Any non-zero lock value counts as locked and only 0 selects unlock, so exactly one
			// button is selected.
			binding.lockButton.setSelected(lockState != 0);
			binding.unlockButton.setSelected(lockState == 0);
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		updateLockState();
	}

	@Override
	public void onClick(View v) {
		// With no network, the alert is shown and neither the buttons nor the device change.
		if(!AppUtils.isNetworkConnected(getContext())){
			DialogUtils.getInstance().showAlert(context,getResources().getString(R.string.network_connection_issue));
			return;
		}else if (v.getId() == R.id.btnLock || v.getId() == R.id.btnUnLock) {
			DialogUtils.getInstance().showProgressDialog(context);
			binding.lockButton.setSelected(v.getId() == R.id.btnLock);
			binding.unlockButton.setSelected(v.getId() == R.id.btnUnLock);
			// Locking stores 2 and unlocking stores 0. The device object is changed before the
			// save, so it holds the new value even if the save fails.
			device.setLock(binding.lockButton.isSelected() ? 2 : 0);
			if(binding.lockButton.isSelected())
				Analytics.trackEvent("DeviceManagement.lock");
			else
				Analytics.trackEvent("DeviceManagement.unlock");
			// The progress dialog shown above is dismissed by showDeviceInfo or showError.
			presenter.saveSetting(device.getId(), device);
		}
	}

	@Override
	public void showDeviceInfo(Thermostat device) {
		this.device=device;
		EventBus.getDefault().post(device);
		DialogUtils.getInstance().dismissProgressDialog();
		// Clicking the inherited close button reuses the popup's normal close handling after a
		// successful save.
		this.closeButton.performClick();
	}

	@Override
	public void setPresenter(DeviceSettingsContract.Presenter presenter) {
		this.presenter=presenter;
	}

	@Override
	public void showError(String errorMessage) {
		// The dismiss comes before the context check, so the progress dialog from onClick is
		// closed on every error.
		DialogUtils.getInstance().dismissProgressDialog();
		if(context==null)
			return;
		if(!errorMessage.isEmpty()){
			DialogUtils.getInstance().showAlert(context,errorMessage);
		}
	}

	@Override
	public void showDevices(List<UserIdentity> deviceList) {

	}
}
