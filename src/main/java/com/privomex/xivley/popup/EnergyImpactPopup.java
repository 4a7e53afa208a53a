/*
 * Lets the user choose whether the energy impact banner is shown, a choice kept only in
 * PrefsManager. The constructor wires the show and hide buttons and calls refreshSelection, which
 * selects the button matching the saved flag. onClick selects the tapped button and stores true
 * only when the show button is the selected one. No device setting is sent.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.binding.EnergyImpactBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.util.PrefsManager;
import com.luxproducts.homecomfort.thermostat.R;

public class EnergyImpactPopup extends BasePopupView implements View.OnClickListener{

    Context context;
    private EnergyImpactBinding binding;

    public EnergyImpactPopup(Context context, OnSelectionListener onSelectionListener)
    {
        super(context);

        this.context = context;
        this.listener = onSelectionListener;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = (EnergyImpactBinding) DataBindingUtil.inflate(layoutInflater, R.layout.popup_energy_impact, null, false);
        binding.getRoot().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        adjustForTablet(binding.getRoot());
        addView(binding.getRoot());
        bindListeners();
        refreshSelection();
        bindButtons(binding.getRoot());
        setPopupInfoText(getResources().getString(R.string.energy_impact_banner_info_text));
    }

    /**
     * Capture the click events
     */
    private void bindListeners()
    {
        setOnClickListener(null);
        binding.btnShowEnergyImpactBanner.setOnClickListener(this);
        binding.btnHideEnergyImpactBanner.setOnClickListener(this);
    }

    /**
     * Shows the saved energy impact banner selection
     */
    private void refreshSelection()
    {
        boolean selected = PrefsManager.getInstance().isEnergyImpactBannerShown();
        binding.btnShowEnergyImpactBanner.setSelected(selected);
        // The two buttons always hold opposite states, so exactly one appears selected.
        binding.btnHideEnergyImpactBanner.setSelected(!selected);

    }


    @Override
    public void onClick(View view) {
        // Only the two buttons use this listener, so one of them is always selected here.
        binding.btnShowEnergyImpactBanner.setSelected(view.getId() == R.id.btnShowEnergyImpactBanner);
        binding.btnHideEnergyImpactBanner.setSelected(view.getId() == R.id.btnHideEnergyImpactBanner);

        // Save the new preference
        PrefsManager.getInstance().setEnergyImpactBannerShown(binding.btnShowEnergyImpactBanner.isSelected());
    }
}
