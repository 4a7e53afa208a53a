/*
 * Edits a thermostat's dehumidification cool limit, which is stored in tenths of a Fahrenheit
 * degree and kept between 30 and 150. setupSeekBar turns the stored limit into a bar position and
 * a label, in Celsius or Fahrenheit depending on the device's format. onProgressChanged rewrites
 * the label from the position unless the humidity mode is AUTO. onClick parses the label back,
 * clamps it, sets the appliance to cooling and sends the device through AlertUpdatePresenter. The
 * presenter answers through showAlert or showError, which end the progress dialog.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.binding.TempAlertBaseBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.customviews.SeekerView;
import com.privomex.xivley.model.FanMode;
import com.privomex.xivley.model.HumidityMode;
import com.privomex.xivley.ui.features.deviceSettings.alerts.AlertUpdateContract;
import com.privomex.xivley.ui.features.deviceSettings.alerts.AlertUpdatePresenter;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.luxproducts.homecomfort.thermostat.R;

import org.greenrobot.eventbus.EventBus;

public class OverCoolPopup extends BasePopupView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AlertUpdateContract.View {

    Context context;
    public TempAlertBaseBinding binding;
    /**
     * Copied from the device's temperature format; 0 selects the Celsius labels and conversions,
     * and any other value selects Fahrenheit.
     */
    int scale;
    /**
     * computeOffsets sets offset and step for the Celsius mapping; in Fahrenheit step is 1 and
     * offset stays 0.
     */
    double offset, step;
    SeekerView seekerView;
    private Thermostat device;
    private AlertUpdateContract.Presenter presenter;

    public OverCoolPopup(Context context, OnSelectionListener onSelectionListener, Thermostat device) {
        super(context);
        this.context = context;
        this.listener = onSelectionListener;
        this.device = device;

        this.scale = device.getTempFormat();
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        binding = (TempAlertBaseBinding) DataBindingUtil.inflate(layoutInflaterAndroid, R.layout.fragment_edit_alert_setting, null, false);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        binding.getRoot().setLayoutParams(params);

        presenter = new AlertUpdatePresenter(this);
        adjustForTablet(binding.getRoot());
        addView(binding.getRoot());
        bindButtons(binding.getRoot());
        String degree = device.getTempFormat() == 0 ? "8.3°C" : "15°F";
        setPopupInfoText(getResources().getString(R.string.overcool_popup_info_text) + String.format(getResources().getString(R.string.over_cool_popup_text), degree));
        setupSeekBar();

        binding.saveTempButton.setOnClickListener(this);
    }

    private void setupSeekBar() {

        seekerView = (SeekerView) binding.getRoot().findViewById(R.id.seeker_view);
        // Fahrenheit positions 0..13 stand for 2..15 degrees, shown as i + 2; Celsius positions
        // 0..12 go through toCelsius to 1.7..8.3.
        seekerView.seekBar.setMax(scale == 0 ? 12 : 13);
        seekerView.stepCount = scale == 0 ? 13 : 12;
        seekerView.setValueLabels(scale == 0 ? "1.7°C" : "3°F", scale == 0 ? "8.3°C" : "15°F");
        seekerView.seekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_red, null));

        step = scale == 0 ? 0.5 : 1;
        // In Celsius, currentTemperature() also updates step and offset before they are used
        seekerView.seekBar.setProgress((int) (scale == 0 ? (Double.parseDouble("" + currentTemperature()) * step) - offset : Double.parseDouble("" + (currentTemperature() - 2))));
        binding.alertTempValueText.setText(currentTemperature() + "°");
        seekerView.seekBar.swapDimensions();
        seekerView.seekBar.setOnSeekBarChangeListener(this);
    }

    private Double currentTemperature() {
        // Integer division drops the tenths in Fahrenheit, so 85 shows as 8.0.
        return scale == 0 ? computeOffsets(device.getDehumidificationCoolLimit()) : (double) (device.getDehumidificationCoolLimit() / 10);
    }

    private Double computeOffsets(int value) {

        // value / 10 is integer division; 0.555 scales Fahrenheit degrees to Celsius, e.g. 150
        // gives 15 * 0.555 = 8.325, rounded to 8.3.
        double deg = (value / 10) * 0.555;
        Double degrees = (double) Math.round(deg * 10) / 10;

        // With 8.3, step 2 and offset 4 give position 12, the Celsius maximum; with 1.7, step 2.1
        // and offset 3 give position 0.
        step = degrees > 5 ? 2 : 2.1;
        offset = degrees > 3.5 ? 4 : 3;

        return degrees;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.save_temp) {

            // Clamped to 30..150 tenths, the same 3 to 15 degree range the Fahrenheit bar shows.
            int temp = getSetPointValue();
            if (temp > 150) {
                temp = 150;
            }
            if (temp < 30) {
                temp = 30;
            }

            device.setDehumidificationCoolLimit(temp);
            // Stores the cooling mode's ordinal as the appliance code.
            device.setDehumidificationAppliance(FanMode.COOLING.ordinal());

            presenter.updateAlert(device.getId(), device);
            // The dialog stays up until showAlert or showError dismisses it.
            DialogUtils.getInstance().showProgressDialog(context);
        }
    }

    /**
     * Drops the label's final character and parses the rest. In Celsius, "4.4" becomes 4.4 * 9 / 5
     * * 10 = 79.2, cut to 79 and rounded to 80 tenths. In Fahrenheit the tenths go through
     * TemperatureConverter.toUnitValue.
     */
    private int getSetPointValue() {
        return scale == 0 ?
                ((roundToNearest((int) (Double.parseDouble(binding.alertTempValueText.getText().
                        toString().substring(0, binding.alertTempValueText.getText().length() - 1)) * 9 / 5 * 10), 10)))
                : (int) TemperatureConverter.toUnitValue((int) (Double.parseDouble(binding.alertTempValueText.getText().
                toString().substring(0, binding.alertTempValueText.getText().length() - 1)) * 10), scale);
    }

    /**
     * Rounds the value to the nearest multiple of step
     */
    private int roundToNearest(int value, int step) {
        // With step 10, 79 leaves remainder 9, which is at least 5, so it rounds up to 80; 74
        // rounds down to 70.
        int remainder = value % step;
        if (remainder < step / 2) {
            return value - remainder;
        }
        return value - remainder + step;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Fahrenheit position 0 (2 degrees) leaves the label as it was, so 3 is the lowest value
        // the label can reach.
        if (scale == 1 && i == 0)
            return;

        if (device.getHumidityMode() == HumidityMode.AUTO.ordinal()) {
            // In AUTO humidity mode the first change disables the bar and the label is not
            // updated.
            seekBar.setEnabled(false);
        } else {
            double value = scale == 0 ? toCelsius(i) : (i + 2);
            binding.alertTempValueText.setText(value + getResources().getString(R.string.deg_symbol));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Converts the seek bar position to a temperature difference in Celsius
     */
    public double toCelsius(int value) {
        // (value + 3) * 10 / 10.0 is just value + 3 Fahrenheit degrees; position 0 gives 3 * 5 / 9
        // = 1.67, rounded to 1.7, and position 12 gives 8.3.
        return (double) Math.round((value + 3) * 10 / 10.0 * 5.0 / 9.0 * 10.0) / 10.0;
    }

    @Override
    public void showAlert(Thermostat device) {
        // Success callback from the presenter: it keeps the returned device, posts it on the
        // EventBus for other screens, then closes the popup through its close button.
        DialogUtils.getInstance().dismissProgressDialog();
        this.device = device;

        EventBus.getDefault().post(this.device);

        this.closeButton.performClick();
    }

    @Override
    public void setPresenter(AlertUpdateContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorMessage) {
        DialogUtils.getInstance().dismissProgressDialog();
        // An empty message only dismisses the dialog; a null context skips the alert.
        if (context == null) {
            return;
        }
        if (!errorMessage.isEmpty()) {
            DialogUtils.getInstance().showAlert(context, errorMessage);
        }
    }
}
