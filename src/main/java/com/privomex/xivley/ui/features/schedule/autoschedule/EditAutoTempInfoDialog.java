/*
 * Shows an information layout in a full-screen dialog with a transparent window background, closed
 * from its button.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.binding.InfoLayoutBinding;
import com.luxproducts.homecomfort.thermostat.R;

public class EditAutoTempInfoDialog extends DialogFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InfoLayoutBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.edit_auto_temp_info_fragment, container, false);
        // Both window dimensions are stretched to the parent, making the dialog cover the screen.
        getDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.closeButton.setOnClickListener(this);

        return binding.getRoot();
    }

    /**
     * Dismisses only for the btnClose id; clicks from any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                this.dismiss();
                break;
        }
    }
}
