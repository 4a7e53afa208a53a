/*
 * Shows a dialog with a seek bar for editing a thermostat's high (alert type 1) or low (type 2)
 * room-temperature alert threshold, then saves it through EditAlertTempPresenter. newInstance
 * packs the type, current threshold, unit format and Thermostat into arguments, which onCreateView
 * unpacks before building the seek bar. Moving the bar rewrites the title text through
 * convertValue. Save parses that title back into a number, converting it with toFahrenheit when
 * tempFormat is 0, writes it on the Thermostat and sends it. A successful reply posts the returned
 * Thermostat on the default EventBus and closes the dialog.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.binding.SeekerSettingsBaseBinding;
import com.privomex.xivley.constants.IntegerConstants;
import com.privomex.xivley.customviews.SeekerView;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EditAlertTempFragment extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, EditAlertTempContract.View {

    private SeekerSettingsBaseBinding binding;
    private int alertType;
    /**
     * The threshold as passed in. getConvertedTemp turns it into the unit shown: through toCelsius
     * when tempFormat is 0, or rounded otherwise.
     */
    private double alertTempValue;
    DecimalFormat decimalFormat;
    private Context context;
    SeekerView seekerView;

    /**
     * 0 selects the half-degree toCelsius scale throughout this class; any other value selects
     * whole-degree steps.
     */
    int tempFormat;
    /**
     * Mutated in place on Save and sent whole, then replaced by the server's copy in showAlert.
     */
    Thermostat deviceInfo;
    private EditAlertTempContract.Presenter alertPresenter;

    private EditAlertTempListener listener;
    @Override
    public void setPresenter(EditAlertTempContract.Presenter presenter) {
        setAlertPresenter(presenter);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so showError can tell whether the fragment is still attached; onDetach clears it.
        this.context = context;
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    @Override
    public void showAlert(Thermostat alertTag) {
        deviceInfo = alertTag;
        // Other screens get the updated thermostat through the default EventBus, and the dialog
        // then closes itself.
        EventBus.getDefault().post(deviceInfo);
        dismiss();
    }

    public void setAlertPresenter(EditAlertTempContract.Presenter alertPresenter) {
        this.alertPresenter = alertPresenter;
    }

    @Override
    public void showError(String error) {
        DialogUtils.getInstance().dismissProgressDialog();
        // After detach there is no context to build an alert on, so only the progress dialog is
        // closed.
        if (context == null) {
            return;
        }
        if (!error.isEmpty()){
            DialogUtils.getInstance().showAlert(context,error);
        }
    }

    public interface EditAlertTempListener {
    }

    public void setListener(EditAlertTempListener listener) {
        this.listener = listener;
    }

    /**
     * The keys written here must match the ones read in onCreateView, including the lowercase
     * tempformat key.
     */
    public static EditAlertTempFragment newInstance(int alert_type,double alertTempValue,int tempFormat, Thermostat deviceInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("alertType",alert_type);
        bundle.putDouble("alertTempValue",alertTempValue);
        bundle.putInt("tempformat",tempFormat);
        bundle.putSerializable("deviceInfoModel",deviceInfo);
        EditAlertTempFragment fragment = new EditAlertTempFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public EditAlertTempFragment() {
        // US symbols keep the decimal separator a dot, which Save needs because Double.valueOf
        // parses the title text. The pattern drops a trailing .0, so 26.0 shows as 26.
        decimalFormat = new DecimalFormat("###.#",
                DecimalFormatSymbols.getInstance(Locale.US));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_edit_alert_temp, container, false);
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (getArguments() != null) {
            alertType = getArguments().getInt("alertType");
            alertTempValue = getArguments().getDouble("alertTempValue");
            tempFormat = getArguments().getInt("tempformat");
            deviceInfo = (Thermostat) getArguments().getSerializable("deviceInfoModel");
            binding.descriptionText.setText(getTitle());
            setupSeekBar();
        }
        // Constructing the presenter also calls setPresenter on this fragment, so the field is set
        // twice to the same object.
        alertPresenter = new EditAlertTempPresenter(EditAlertTempFragment.this);
        binding.valueText.setVisibility(alertType == IntegerConstants.CODE_6_ALIAS.intValue() ? View.VISIBLE:View.GONE);
        if (alertType == IntegerConstants.CODE_6_ALIAS.intValue() || alertType == IntegerConstants.CODE_7_ALIAS.intValue()) {
            binding.descriptionText.setTextSize(24F);
        }
        binding.iconImage.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        seekerView.seekBar.setOnSeekBarChangeListener(this);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        DialogUtils.getInstance().setDialogFullWidth(dialog);
    }

    @Override
    public void onClick(View view) {
        Map<String, String> properties = new HashMap<>();
        // Clicks that arrive while the view is not in the pressed state are ignored.
        if (view.isPressed()) {
            int id = view.getId();
            if (id == R.id.save_temp) {
                // the shown value ends with a unit symbol, which is cut off before parsing
                double temp = 0.0;
                switch (alertType) {
                    case 1:
                        // For example, the title 26.5° set by onProgressChanged gives 26.5 with
                        // tempFormat 0, which is converted with toFahrenheit before it is stored.
                        // With another format, the title 79° parses as the integer 79 and is
                        // stored unchanged.
                        temp = tempFormat == 0 ? TemperatureConverter.toFahrenheit(Double.valueOf(binding.titleText.getText().toString().substring(0, binding.titleText.getText().toString().length() - 1))) : Integer.parseInt(binding.titleText.getText().toString().substring(0, binding.titleText.getText().toString().length() - 1));
                        deviceInfo.setHighRoomTempThreshold(temp);
                        // The progress dialog stays up until the presenter's success or failure
                        // callback dismisses it.
                        DialogUtils.getInstance().showProgressDialog(getActivity());
                        alertPresenter.updateAlert(deviceInfo.getId(), deviceInfo);
                        // The analytics property is read back from the Thermostat after it is set,
                        // so with tempFormat 0 it records the converted value, not the Celsius
                        // value that was displayed.
                        properties.put("desiredThreshold",String.valueOf(deviceInfo.getHighRoomTempThreshold()));
                        Analytics.trackEvent("AlertManagement.changeHighThreshold",properties);
                        break;
                    case 2:
                        // Same parsing as the high-threshold case, but written to the low
                        // threshold instead.
                        temp = tempFormat == 0 ? TemperatureConverter.toFahrenheit(Double.valueOf(binding.titleText.getText().toString().substring(0, binding.titleText.getText().toString().length() - 1))) : Integer.parseInt(binding.titleText.getText().toString().substring(0, binding.titleText.getText().toString().length() - 1));
                        deviceInfo.setLowRoomTempThreshold(temp);
                        DialogUtils.getInstance().showProgressDialog(getActivity());
                        alertPresenter.updateAlert(deviceInfo.getId(), deviceInfo);
                        properties.put("desiredThreshold",String.valueOf(deviceInfo.getLowRoomTempThreshold()));
                        Analytics.trackEvent("AlertManagement.changeLowThreshold", properties);
                        break;
                }

            } else if (id == R.id.set_temp_close) {
                getDialog().dismiss();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean tracking) {
        double value = convertValue(i, alertType);
        // Types 1 and 2 use the one-decimal format, and other types are cut to an int. Types 6 and
        // 8 get a percent sign and all others a degree sign. Example: type 1 with tempFormat 0 at
        // progress 5 shows 26.5°.
        binding.titleText.setText( "" + (alertType == 1 || alertType == 2 ? decimalFormat.format(value) : (int) value) + (alertType == 6 || alertType == 8 ? "%" : "°"));

    }

    // maps a seek bar position to the value it stands for in the current unit
    double convertValue(int value, int type) {
        double output = 0.0;
        switch (type) {
            case 1:
                // tempFormat 0 counts half degrees up from 24, so progress 0 to 22 covers 24 to
                // 35. Otherwise it counts whole degrees up from 75, so 0 to 20 covers 75 to 95,
                // matching the labels set in setupSeekBar.
                output = tempFormat == 0 ? 24.000 + value * 0.5 : 75 + value;
                break;
            case 2:
                // The low range counts half degrees from 7, so 0 to 22 gives 7 to 18, or whole
                // degrees from 45, so 0 to 20 gives 45 to 65.
                output = tempFormat == 0 ? 7.0000 + value * 0.5 : 45 + value;
                break;
            default:
                // Other types use the raw progress as the value.
                output = value;
                break;
        }
        return output;
    }

    private String getTitle() {
        String title = "";
        switch (alertType) {
            case 1:
                title = getResources().getString(R.string.set_high_temp_info);
                break;
            case 2:
                title = getResources().getString(R.string.set_low_temp_info);
                break;
        }
        return title;
    }

    private void setupSeekBar() {

        seekerView=(SeekerView) binding.getRoot().findViewById(R.id.seeker_view);
        switch (alertType) {
            case 1:
                // The max is 22 half-degree steps or 20 whole-degree steps. convertValue must use
                // the same base and step size, or the thumb position and the title would disagree.
                seekerView.seekBar.setMax(tempFormat == 0 ? 22 : 20);
                seekerView.setValueLabels((tempFormat == 0) ? "24": "75" , (tempFormat == 0) ? "35": "95");
                seekerView.seekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_red, null));
                seekerView.stepCount = tempFormat == 0 ? 23 : 20;
                // This is the inverse of convertValue: 26.0 gives (26 - 24) * 2 = 4 with
                // tempFormat 0, and 79 gives 79 - 75 = 4 otherwise. The int cast truncates, so a
                // converted 26.3 lands on 4.
                seekerView.seekBar.setProgress(tempFormat == 0 ? (int) ((getConvertedTemp()-24.000) * 2.0) : (int) (getConvertedTemp()-75));
                // The title starts from the exact converted threshold, which may not sit on a
                // step. The seek bar listener is only attached later in onCreateView, so the title
                // snaps to a step only once the bar moves.
                binding.titleText.setText(decimalFormat.format(getConvertedTemp()) + getString(R.string.deg_symbol));
                seekerView.seekBar.swapDimensions();
                break;
            case 2:
                seekerView.seekBar.setMax(tempFormat == 0 ? 22 : 20);
                seekerView.stepCount = tempFormat == 0 ? 23 : 20;
                seekerView.setValueLabels((tempFormat == 0)? "7" : "45", (tempFormat == 0)? "18": "65");
                seekerView.seekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_blue, null));
                // The same inverse mapping for the low range: 10.5 gives (10.5 - 7) * 2 = 7 with
                // tempFormat 0, and 50 gives 50 - 45 = 5 otherwise.
                seekerView.seekBar.setProgress((tempFormat == 0) ? (int) ((getConvertedTemp() - 7.000000000) * 2) : (int) (getConvertedTemp() - 45));
                binding.titleText.setText(decimalFormat.format(getConvertedTemp()) + getString(R.string.deg_symbol));
                seekerView.seekBar.swapDimensions();
                break;
        }
    }

    private double getConvertedTemp(){
        double value = 0;
        switch (alertType) {
            case 1:
                // With any format other than 0 the value is rounded to a whole number, so an
                // unmoved title still parses with Integer.parseInt on Save.
                value = tempFormat == 0 ? TemperatureConverter.toCelsius(alertTempValue) : Math.round(alertTempValue);
                break;
            case 2:
                value = tempFormat == 0 ? TemperatureConverter.toCelsius(alertTempValue) :   Math.round(alertTempValue);
                break;
        }
        return value;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
