/*
 * Lets the user choose between the classic and modern device view, a choice kept only in
 * PrefsManager and not sent to any device. The constructor inflates the layout, wires the two
 * buttons and calls refreshSelection to show the saved choice. onClick marks the tapped button,
 * recolours both labels and writes the new choice back to preferences. The button selection and
 * the label colours are always set together from the same boolean.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.binding.ViewModeBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.util.PrefsManager;
import com.luxproducts.homecomfort.thermostat.R;

public class DeviceViewPopup extends BasePopupView implements View.OnClickListener {

    Context context;
    private ViewModeBinding binding;

    public DeviceViewPopup(Context context, OnSelectionListener onSelectionListener) {
        super(context);

        this.context = context;
        this.listener = onSelectionListener;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = (ViewModeBinding) DataBindingUtil.inflate(layoutInflater, R.layout.popup_device_view, null, false);
        binding.getRoot().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        adjustForTablet(binding.getRoot());
        addView(binding.getRoot());
        bindListeners();
        refreshSelection();
        bindButtons(binding.getRoot());
        setPopupInfoText(getResources().getString(R.string.device_view_info_text));
    }

    /**
     * Capture the click events
     */
    private void bindListeners() {
        // Setting a null listener still makes the popup itself clickable, so taps on its
        // background are consumed instead of reaching views underneath.
        setOnClickListener(null);
        binding.btnClassicView.setOnClickListener(this);
        binding.btnModernView.setOnClickListener(this);
    }

    /**
     * Shows the saved device view selection
     */
    private void refreshSelection() {
        boolean selected = PrefsManager.getInstance().isModernViewSelected();
        binding.btnClassicView.setSelected(!selected);
        binding.btnModernView.setSelected(selected);
        updateTextColors(selected); // Update text color based on the selection
    }

    /**
     * Updates the text colors of the TextViews based on selection
     */
    private void updateTextColors(boolean selected) {
        // When modern is chosen, the classic label takes away_temp_text_color and the modern label
        // takes color_lux_blue; the reverse applies for classic.
        binding.tvClassicView.setTextColor(ResourcesCompat.getColor(context.getResources(),
                selected ? R.color.away_temp_text_color : R.color.color_lux_blue, null));
        binding.tvModernView.setTextColor(ResourcesCompat.getColor(context.getResources(),
                selected ? R.color.color_lux_blue : R.color.away_temp_text_color, null));
    }

    /**
     * Handles button click events
     */
    @Override
    public void onClick(View view) {
        // Only the two buttons use this listener, so exactly one of them ends up selected after
        // each click.
        binding.btnClassicView.setSelected(view.getId() == R.id.btnClassicView);
        binding.btnModernView.setSelected(view.getId() == R.id.btnModernView);

        updateTextColors(view.getId() == R.id.btnModernView); // Update text color

        // Save the new preference
        PrefsManager.getInstance().setModernViewSelected(binding.btnModernView.isSelected());
    }
}
