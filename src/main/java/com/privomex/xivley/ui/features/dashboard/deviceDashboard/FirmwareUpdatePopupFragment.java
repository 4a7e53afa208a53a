/*
 * Shows a cancelable firmware-update popup as a dialog with a transparent window background,
 * closed by its close button.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.binding.FirmwareUpdateBinding;
import com.luxproducts.homecomfort.thermostat.R;

public class FirmwareUpdatePopupFragment extends DialogFragment implements View.OnClickListener {

    private FirmwareUpdateBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_firmware_update_popup, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding.btnClose.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Style 1 is DialogFragment.STYLE_NO_TITLE; it is set in onCreate, before the dialog is
        // built.
        setStyle(1, R.style.DialogStyle);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered, and it dismisses the dialog.
        if (R.id.btn_close == v.getId()) {
            dismiss();
        }
    }

}
