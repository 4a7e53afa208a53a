/*
 * Shows a date and time picker limited to dates no earlier than DateUtils.fifteenMinutesFromNow(),
 * with close, pause and off buttons that each only dismiss the dialog. The host is found in
 * onAttach, a parent fragment first and then the context. It is told through OnDismissCallback
 * whenever the dialog is dismissed. selectedTimeMillis follows the picker, holding what
 * DateUtils.toEpochSeconds returns for the picked date.
 */
package com.privomex.xivley.ui.features.schedule.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.binding.SchedulePickerBindingBase;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Date;

public class OverrideTempDialog extends DialogFragment
        implements View.OnClickListener {
    private SchedulePickerBindingBase binding;
    private OnDismissCallback listener;
    long selectedTimeMillis;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the callback takes priority over the hosting context;
        // if neither does, listener stays null and dismissals report nothing.
        if (getParentFragment() instanceof OnDismissCallback) {
            listener = (OnDismissCallback) getParentFragment();
        } else if (context instanceof OnDismissCallback) {
            listener = (OnDismissCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_over_ride_temp, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The same date serves as both default and minimum, so the picker opens on the earliest
        // allowed time and cannot go earlier.
        Date nowData = DateUtils.fifteenMinutesFromNow();
        binding.timePicker.setDefaultDate(nowData);
        binding.timePicker.setMinDate(nowData);
        // Seeded before any change, so the field holds a value even if the user never touches the
        // picker.
        selectedTimeMillis = DateUtils.toEpochSeconds(binding.timePicker.getDate());

        binding.timePicker.setStepSizeMinutes(1);
        binding.timePicker.addOnDateChangedListener(new SingleDateAndTimePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(String displayed, Date date) {
                selectedTimeMillis = DateUtils.toEpochSeconds(date);
            }
        });

        binding.btnClose.setOnClickListener(this);
        binding.btnPauseSchedule.setOnClickListener(this);
        binding.btnScheduleOff.setOnClickListener(this);
        return binding.getRoot();
    }


    @Override
    public void onClick(View view) {
        // Every button only dismisses; the host learns of it through onDismiss, with no sign of
        // which button was pressed.
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_pause_schedule:
                dismiss();
                break;
            case R.id.btn_schedule_off:
                dismiss();
                break;
        }
    }

    /**
     * Runs for every dismissal, whether by button or by cancelling the dialog, so the callback
     * fires once per close.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public interface OnDismissCallback {
        void onDismissed();
    }
}
