/*
 * Popup with two mutually exclusive buttons that show and set the app-sound preference in
 * PrefsManager. The constructor inflates the layout, applies the tablet width, wires the two
 * buttons, loads the stored setting into the selection and binds close and info through the base
 * class. Each tap updates both buttons and writes the new value at once, with no save step or
 * server call.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.binding.AppSoundBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.luxproducts.homecomfort.thermostat.R;

public class AppSoundsPopupView extends BasePopupView implements View.OnClickListener {
    private AppSoundBinding binding;
    Context context;
    public AppSoundsPopupView(Context context, OnSelectionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.popup_app_sounds, null, false);
        binding.getRoot().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.setGravity(Gravity.CENTER);
        adjustForTablet(binding.getRoot());
        addView(binding.getRoot());
        bindListeners();
        updateSoundState();
        bindButtons(binding.getRoot());

        setPopupInfoText(getResources().getString(R.string.app_sounds_info_text));
    }

    private void bindListeners() {
        // Calling setOnClickListener, even with null, makes the container clickable, so taps on
        // the popup background are absorbed instead of reaching the views behind it.
        this.setOnClickListener(null);
        binding.btnAppSoundOn.setOnClickListener(this);
        binding.btnAppSoundOff.setOnClickListener(this);
    }

    private void updateSoundState() {
        boolean isOn = PrefsManager.getInstance().isAppSoundOn();
        binding.btnAppSoundOn.setSelected(isOn);
        binding.btnAppSoundOff.setSelected(!isOn);
    }

    @Override
    public void onClick(View view) {
        binding.btnAppSoundOn.setSelected(view.getId() == R.id.btnAppSoundOn);
        binding.btnAppSoundOff.setSelected(view.getId() == R.id.btnAppSoundOff);
        // The stored value is read back from the On button after both buttons are set, so a tap on
        // Off stores false.
        PrefsManager.getInstance().setAppSoundOn(binding.btnAppSoundOn.isSelected());
    }
}
