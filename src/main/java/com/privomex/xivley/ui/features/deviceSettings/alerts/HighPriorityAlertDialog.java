/*
 * Shows a blocking dialog for a triggered high (alertType 1) or low temperature alert, with the
 * current air temperature and the threshold. Back presses are consumed and outside touches are
 * ignored, so only the close and contact buttons close it. Both buttons call the presenter's
 * enableAlert with the device id and alert type and show a progress dialog. When the presenter
 * reports success, showAlert closes the progress dialog and this dialog and tells the listener
 * which alert type was closed. updateAirTemp and updateAlertValue let the caller refresh the
 * numbers while the dialog is open.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.binding.HighPriorityAlertBinding;
import com.privomex.xivley.ui.features.webView.WebViewActivity;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.model.alert.AlertTag;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

public class HighPriorityAlertDialog extends DialogFragment implements View.OnClickListener, AlertsContract.AlertView {

    private HighPriorityAlertBinding binding;
    /**
     * Boxed, so alertType.equals(1) picks the high or low image and strings; any value other than
     * 1 is treated as low.
     */
    Integer airTemp,alertIntValue,alertType;
    String deviceId;
    private AlertsContract.AlertPresenter alertPresenter = null;
    /**
     * Set while the fragment is attached; the methods below skip UI work when it is null.
     */
    private Context context;

    private String highTempPopupShownKey = "HighTempAlertPopUPShown" ;
    private String lowTempPopupShownKey = "LowTempAlertPopUPShown" ;

    // declare interface
    public interface DialogCloseListener {
        /**
         * Receives the alert type as a string, for example "1" for a high alert.
         */
        public void handleDialogClose(String dialogName);
    }

    @Override
    public void setPresenter(AlertsContract.AlertPresenter presenter) {
        setAlertPresenter(presenter);
    }

    private DialogCloseListener listener;

    public void setListener(DialogCloseListener listener) {
        this.listener = listener;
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
     * The keys must match those read in onCreateView, including the capitalised deviceID key.
     */
    public static HighPriorityAlertDialog newInstance(Integer airTemp,Integer alertIntValue,String deviceId,Integer alertType) {
        Bundle bundle = new Bundle();
        bundle.putInt("airTemp", airTemp);
        bundle.putInt("alertIntValue",alertIntValue);
        bundle.putInt("alertType", alertType);
        bundle.putString("deviceID", deviceId);
        HighPriorityAlertDialog fragment = new HighPriorityAlertDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public HighPriorityAlertDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_high_priority_alert_dialog, container, false);
        alertPresenter = new HighTempAlertPresenter(HighPriorityAlertDialog.this,deviceId);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Together with the key listener, this leaves only the buttons able to close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        setupKeyListener();
        if (getArguments() != null) {
            airTemp = getArguments().getInt("airTemp");


            alertIntValue = getArguments().getInt("alertIntValue");
            alertType = getArguments().getInt("alertType");
            deviceId = getArguments().getString("deviceID");
            if (binding != null){
                binding.currentTemp.setText(airTemp + getString(R.string.deg_symbol));
                // alertType 1 picks the high-temperature image and label; any other value picks
                // the low ones.
                binding.alertImage.setBackgroundResource(alertType.equals(1) ? R.drawable.hightemp : R.drawable.lowtemp);
                binding.tempText.setText(getString(alertType.equals(1)? R.string.high_temp_alert: R.string.low_temp_alert) + " "+ alertIntValue + getString(R.string.deg_symbol));
                binding.setTempClose.setOnClickListener(this);
                binding.lytContactPro.setOnClickListener(this);
            }
        }
        return binding.getRoot();
    }

    public void updateAirTemp(int value){
        // Skips the update once the fragment is detached, because getString needs an attached
        // fragment.
        if (context == null) {
            return;
        }
        binding.currentTemp.setText(value + getString(R.string.deg_symbol));
    }


    public void updateAlertValue(int value){
        if (context == null) {
            return;
        }
        binding.tempText.setText(getString(alertType.equals(1)? R.string.high_temp_alert: R.string.low_temp_alert) + " "+ value + getString(R.string.deg_symbol));
    }

    public void setupKeyListener(){
        // Returning true for the back key marks the event as handled, so back never cancels the
        // dialog; other keys pass through.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> HighPriorityAlertDialog.isBackKey(keyCode,event));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.set_temp_close) {
            dismissDialog();
        }else if (id == R.id.lyt_contact_pro){
            dismissDialog();
            openHomeAdvisor();
            Analytics.trackEvent("UserHelp.clickContactHVACPro");
        }
    }

    private void openHomeAdvisor(){
        if (context == null) {
            return;
        }
        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
        intent.putExtra("WebViewURL", "https://www.vendor.example/homeadvisor");
        startActivity(intent);
    }

    private void dismissDialog(){
        // enableAlert is sent before dismissing. The progress dialog opened afterwards stays up
        // until showAlert or showError closes it.
        alertPresenter.enableAlert(deviceId,alertType);
        dismiss();
        if (context == null) {
            return;
        }
        DialogUtils.getInstance().showProgressDialog(context);
    }

    private void notifyClose(){
        if (listener != null){
            // Reached only through showAlert, not from the buttons directly.
            listener.handleDialogClose(String.valueOf(alertType));
        }
    }

    @Override
    public void showAlert(AlertTag alertTag) {
        DialogUtils.getInstance().dismissProgressDialog();
        dismiss();
        notifyClose();
    }

    public void setAlertPresenter(AlertsContract.AlertPresenter alertPresenter) {
        this.alertPresenter = alertPresenter;
    }

    @Override
    public void showError(String error) {
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null) {
            return;
        }
        // An empty message only closes the progress dialog.
        if (!error.isEmpty()){
            DialogUtils.getInstance().showAlert(context,error);
        }
    }

    private static boolean isBackKey(int keyCode, KeyEvent event)
    {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
