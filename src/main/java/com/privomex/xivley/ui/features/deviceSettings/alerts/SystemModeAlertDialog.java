/*
 * A dialog fragment whose two buttons share one click handler: it always dismisses first, then
 * passes on only a click on the view with id btn_change_mode. Every dismissal reaches onDismiss,
 * whether it comes from a button or not, and onDismiss notifies the alert listener if one is set.
 * The change-mode listener is fixed at construction. The alert listener is set afterwards and is
 * read only at dismissal.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.binding.ButtonsBaseBinding;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Tells the user that the thermostat's system mode is Off. "Change mode" closes the dialog and
 * hands the click to the listener given at construction, which opens the mode control; "Dismiss"
 * only closes it.
 */
public class SystemModeAlertDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Told when the dialog has gone, however it was closed.
     */
    public interface SystemModeAlertListener {
        void onAlertDismissed();
    }

    private final View.OnClickListener changeModeListener;
    private SystemModeAlertListener alertListener;
    private ButtonsBaseBinding binding;

    /**
     * The framework uses this constructor when it recreates the fragment, so a recreated dialog
     * has no change-mode listener and both of its buttons only close it.
     */
    public SystemModeAlertDialog() {
        this(null);
    }

    public SystemModeAlertDialog(View.OnClickListener changeModeListener) {
        this.changeModeListener = changeModeListener;
    }

    public void setSystemModeAlertListener(SystemModeAlertListener alertListener) {
        this.alertListener = alertListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog exists, so the title bar is dropped and the
        // DialogStyle theme applies.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.popup_system_in_offmode, container, false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.changeModeButton.setOnClickListener(this);
        binding.dismissButton.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // The dismissal starts before the listener runs, so a listener that finishes the host
        // activity, as ScheduleActivity's does, leaves no dialog behind.
        dismiss();
        if (view.getId() == R.id.btn_change_mode && changeModeListener != null) {
            changeModeListener.onClick(view);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires for button clicks and for back or outside-touch cancels alike.
        super.onDismiss(dialog);
        if (alertListener != null) {
            alertListener.onAlertDismissed();
        }
    }
}
