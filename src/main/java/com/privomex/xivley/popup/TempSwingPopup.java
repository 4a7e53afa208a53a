/*
 * Shows a seek-bar popup that sets a thermostat's temperature swing and applies one value to both
 * heating and cooling. bindSwingOptions chooses parallel arrays of stored step values and labels
 * by model and temperature format, then places the bar on the stored heat swing. Dragging writes
 * the step for each position into the device. Releasing the bar saves through the presenter, which
 * replies through showDeviceInfo or showError.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.binding.SeekerSignBaseBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.customviews.SeekerView;
import com.privomex.xivley.model.DeviceModel;
import com.privomex.xivley.model.alert.UserIdentity;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsContract;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsPresenter;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.AppUtils;
import com.luxproducts.homecomfort.thermostat.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class TempSwingPopup extends BasePopupView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,DeviceSettingsContract.View {

	private SeekerView seekerView;
	String[] labels;
	/**
	 * Stored swing values, parallel to labels: position i saves stepValues[i] and shows labels[i].
	 */
	String[] stepValues;
	private SeekerSignBaseBinding binding;
	private String subtitle = "";
	private Context context;
	private Thermostat device;
	private DeviceSettingsContract.Presenter presenter;

	public TempSwingPopup(Context context, String subtitle, OnSelectionListener onSelectionListener, Thermostat device) {
		super(context);
		this.context = context;
		this.subtitle = subtitle;
		this.listener = onSelectionListener;
		this.device = device;
		presenter = new DeviceSettingsPresenter(this);
		setOnClickListener(null);
		
		setGravity(Gravity.CENTER);
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.popup_temp_swing, null, false);
		binding.getRoot().setLayoutParams(new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		adjustForTablet(binding.getRoot());
		addView(binding.getRoot());
		bindButtons(binding.getRoot());
		bindSwingOptions();

	}


	private void bindSwingOptions() {
		seekerView=binding.seekerView;
		// GEO and GEOX offer all nine steps from 1 to 9, while other models offer only 1, 2, 4 and
		// 9, so position 2 on those models saves 4.
		if(device.getDeviceModel()==DeviceModel.GEOX.ordinal() || device.getDeviceModel()==DeviceModel.GEO.ordinal()) {
			stepValues = new String[]{"1", "2","3","4","5","6","7","8","9"};
			labels = (device.getTempFormat() == 0) ? new String[]{"0.14°","0.28°", "0.42°", "0.56°", "0.70°", "0.84°", "0.98°", "1.12°", "1.25°"} :
					new String[]{"0.25°","0.5°", "0.75°", "1.0°", "1.25°", "1.5°","1.75°", "2.0°", "2.25°"};
			seekerView.stepCount=8;
		}
		else{
			stepValues = new String[]{"1", "2","4","9"};
			labels = (device.getTempFormat() == 0) ? new String[]{"0.14°","0.28°", "0.56°", "1.25°"} :
					new String[]{"0.25°", "0.5°", "1.0°", "2.25°"};
			seekerView.stepCount=3;
		}

		seekerView.seekBar.setMax(seekerView.stepCount);
		seekerView.setSplitTextValues(labels);


		// The stored heat swing is matched as text, so a value not in the list, for example 3 on a
		// non-GEO model, leaves the bar and label where they were.
		if(Arrays.asList(stepValues).contains(String.valueOf(device.getSwingHeat()))){
			int index = Arrays.asList(stepValues).indexOf(String.valueOf(device.getSwingHeat()));
			binding.swingValue.setText(labels[index]);
			seekerView.seekBar.setProgress(index);
			seekerView.seekBar.swapDimensions();
		}

		// On the first bind, the listener is attached after setProgress, so the initial
		// positioning does not call onProgressChanged. On refresh, the earlier listener is still
		// attached.
		seekerView.seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void refresh() {
		super.refresh();
		bindSwingOptions();
	}

	@Override
	public void onClick(View v) {
	}




	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		binding.swingValue.setText(labels[progress]);
		seekerView.seekBar.swapDimensions();
		// Heat and cool swing always receive the same parsed step; for example, position 3 on a
		// GEO model saves 4.
		device.setSwingHeat(Integer.parseInt(stepValues[seekBar.getProgress()]));
		device.setSwingCool(Integer.parseInt(stepValues[seekBar.getProgress()]));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// This only warns at the start of a drag: the drag still changes the device locally, and
		// onStopTrackingTouch checks the network again before saving.
		if(!AppUtils.isNetworkConnected(getContext())){
			AppUtils.showSnackbar(binding.getRoot(),getResources().getString(R.string.network_connection_issue));
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(AppUtils.isNetworkConnected(getContext())){
			DialogUtils.getInstance().showProgressDialog(this.context);
			presenter.saveSetting(device.getId(), device);
		}
		else{
			AppUtils.showSnackbar(binding.getRoot(),getResources().getString(R.string.network_connection_issue));
		}
	}

	@Override
	public void showDeviceInfo(Thermostat device) {
		this.device=device;
		EventBus.getDefault().post(device);
		DialogUtils.getInstance().dismissProgressDialog();
		// Closes through the inherited close button after a successful save, while on error the
		// popup stays open and shows a snackbar.
		this.closeButton.performClick();
	}

	@Override
	public void setPresenter(DeviceSettingsContract.Presenter presenter) {
		this.presenter=presenter;
	}

	@Override
	public void showError(String errorMessage) {
		DialogUtils.getInstance().dismissProgressDialog();
		if(!errorMessage.isEmpty()){
			AppUtils.showSnackbar(binding.getRoot(),errorMessage);
		}
	}

	@Override
	public void showDevices(List<UserIdentity> deviceList) {

	}
}
