/*
 * Shows a centered, title-less dialog offering two choices, a dismiss button and an auto-schedule
 * card, and reports the choice through a DismissListener. onCreate and onCreateDialog make it
 * non-cancelable, block the back key and ignore outside touches, so only those two views can close
 * it. onResume clears the window background and centers it each time the dialog comes back to the
 * foreground. Call setDismissListener before the user taps, or the choice is dropped after the
 * dialog closes.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.location;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.binding.AutoScheduleBinding;
import com.luxproducts.homecomfort.thermostat.R;

public class GeofencingSetupDialog extends DialogFragment implements DialogInterface.OnDismissListener, View.OnClickListener {

    private AutoScheduleBinding binding;
    private DismissListener dismissListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must be assigned before bindListeners runs, because that method reads its
        // views.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_geofencing_setup_migrated_users, container, false);
        bindListeners();
        return binding.getRoot();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With cancel disabled, neither back nor an outside touch fires a cancel, so every close
        // goes through dismissAndNotify.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Swallow the back key so the dialog can only be closed through its buttons
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog() is non-null here because onCreateDialog has already built it by the time the
        // fragment resumes.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        // A transparent window background lets the inflated layout's own shape and margins show
        // instead of the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void bindListeners() {
        binding.btnDismiss.setOnClickListener(this);
        binding.cardViewAutoSchedule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views wired in bindListeners reach this method, and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btn_dismiss:
                dismissAndNotify(false);
                break;

            case R.id.card_view_auto_schedule:
                dismissAndNotify(true);
                break;
        }
    }

    /**
     * The dialog is dismissed first and the listener is told afterwards. It receives true only for
     * the auto-schedule card and false for the dismiss button.
     */
    private void dismissAndNotify(boolean isAutoScheduleSelected) {
        dismiss();

        if (dismissListener != null) {
            dismissListener.onDialogDismiss(isAutoScheduleSelected);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Callback for the single choice the user made, delivered once per close.
     */
    public interface DismissListener {
        void onDialogDismiss(boolean isAutoScheduleSelected);
    }
}
