/*
 * Displays one alert's title, optional icon and description in a dialog, and acknowledges that
 * alert on the server when its close button is pressed. newInstance packs the item, alert type and
 * device id into arguments that onCreateView reads back. onCreateView also creates the
 * BatteryAlertPresenter, which sends the acknowledgement and reports errors back through
 * showError. The back key is swallowed and outside touches do not cancel, so the close button is
 * the way out. context is held only between onAttach and onDetach, which showError checks because
 * the reply can arrive after the dialog is gone.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.binding.PersonalizeBindingBase;
import com.privomex.xivley.ui.features.personalization.PersonalizationItem;
import com.privomex.xivley.util.DialogUtils;
import com.luxproducts.homecomfort.thermostat.R;

public class AlertInfoDialog extends DialogFragment implements View.OnClickListener,
        InfoDialogContract.InfoDialogView {

    private PersonalizeBindingBase binding;
    private Context context;
    private PersonalizationItem model;
    private AlertInfoPresenter infoPresenter;
    private BatteryAlertPresenter batteryPresenter = null;
    private int alertType;
    private String deviceId;

    @Override
    public void setPresenter(InfoDialogContract.InfoDialogPresenter presenter) {
        setDialogPresenter(presenter);
    }

    /**
     * Optional second listener, notified after the acknowledgement request has been started.
     */
    public interface AlertInfoPresenter {
        /**
         * Told the alert type, as a string ("3" battery, "4" filter), when the close button
         * acknowledges the alert.
         */
        void onAlertClosed(String alertType);
    }

    public void bindPresenter(AlertInfoPresenter presenter) {
        this.infoPresenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    /**
     * alertType is unboxed by putInt, so a null value throws here.
     */
    public static AlertInfoDialog newInstance(PersonalizationItem item, Integer alertType, String deviceId) {
        Bundle args = new Bundle();
        args.putSerializable("model", item);
        args.putInt("alerttype", alertType);
        args.putString("deviceid", deviceId);
        AlertInfoDialog fragment = new AlertInfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (PersonalizeBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_personalization_info_dialog, container, false);

        // Reading these keys assumes the dialog was created through newInstance, which writes the
        // same keys.
        model = (PersonalizationItem) getArguments().getSerializable("model");
        alertType = getArguments().getInt("alerttype");
        deviceId = getArguments().getString("deviceid");
        // A new presenter is made on each view creation; its constructor calls setPresenter on
        // this dialog.
        batteryPresenter = new BatteryAlertPresenter(this, deviceId);
        if (null != model) {
            binding.personalizeTitle.setText(model.getTitle());
            binding.personalizeTitle.setTypeface(binding.personalizeTitle.getTypeface(), Typeface.BOLD);
            binding.personalizeTitle.setTextSize(getResources().getDimension(R.dimen._5sdp));
            Typeface locationNameCustomFont = ResourcesCompat.getFont(context, R.font.gotham_medium);
            binding.personalizeTitle.setTypeface(locationNameCustomFont);
            binding.personalizeTitle.setTextColor(getResources().getColor(R.color.color_lux_red));
            // An icon resource of 0 means the item has no icon, so the image view is hidden.
            if (model.getIconRes() == 0) {
                binding.personalizeImage.setVisibility(View.GONE);
            } else {
                binding.personalizeImage.setVisibility(View.VISIBLE);
                binding.personalizeImage.setImageResource(model.getIconRes());
            }

            binding.personalizeInfo.setText(model.getDescription());
            Typeface locationNameCustomFont2 = ResourcesCompat.getFont(context, R.font.gothamlight);
            binding.personalizeInfo.setTypeface(locationNameCustomFont2);
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        setKeyListener();
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);

        binding.btnClose.setOnClickListener(this);

        return binding.getRoot();
    }

    public void setKeyListener() {
        // The lambda returns isBackKey's result, which decides whether the key event is consumed.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
    }

    private static boolean isBackKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
        // Consumes both the down and up events of the back key; any other key returns false and
        // gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            // Progress is shown here and closed by the presenter's callbacks. The dialog dismisses
            // at once without waiting for the reply, and infoPresenter then receives the type as
            // text, so 4 becomes "4".
            DialogUtils.getInstance().showProgressDialog(context);
            batteryPresenter.enableAlert(deviceId, alertType);
            dismiss();
            if (infoPresenter != null) infoPresenter.onAlertClosed(String.valueOf(alertType));
        }
    }

    @Override
    public void showError(String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        // The progress dialog is closed even when detached; only the alert needs a live context.
        if (context == null) {
            return;
        }
        // An empty message, such as a blank HTTP reason phrase passed from onResponse, only closes
        // the progress dialog.
        if (!message.isEmpty()) {
            DialogUtils.getInstance().showAlert(context, message);
        }
    }

    public void setDialogPresenter(InfoDialogContract.InfoDialogPresenter presenter) {
    }

}
