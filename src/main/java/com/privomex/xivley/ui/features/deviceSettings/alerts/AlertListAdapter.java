/*
 * Lists a thermostat's alerts, one row per entry of device.getAlerts(), with an on/off switch, an
 * info button and, for type 1 and 2 alerts, a threshold edit button. getAlertType maps alert names
 * to numeric types, and those numbers decide which dialog or request a tap leads to. A user toggle
 * updates the device's alert in memory, records an analytics event, shows a progress dialog and
 * asks the hosting ActivityAlert's presenter to save the change. When the presenter answers, the
 * activity calls postAlertsEvent, which posts the updated device on the EventBus. Every dialog and
 * the toggle request cast context to ActivityAlert, so the adapter only works inside that
 * activity.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.binding.ToggleLayoutBinding;
import com.privomex.xivley.model.AlertType;
import com.privomex.xivley.ui.features.InfoDialogFragment;
import com.privomex.xivley.ui.features.personalization.PersonalizationInfoDialog;
import com.privomex.xivley.ui.features.personalization.PersonalizationItem;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.model.alert.AlertSettings;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlertListAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten on each inflate; rows use their holder's own binding.
     */
    private ToggleLayoutBinding binding;
    private Context context;
    private PersonalizationItem selectedAlert;
    private ArrayList<AlertSettings> alerts = new ArrayList<>();
    private Thermostat device = null;
    /**
     * Holds a FragmentTransaction, not a manager. A new one is begun and stored each time a dialog
     * is shown.
     */
    private FragmentTransaction fragmentManager;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlertViewHolder) holder, position);
    }

    class AlertViewHolder extends RecyclerView.ViewHolder {
        ToggleLayoutBinding binding;

        public AlertViewHolder(ToggleLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindAlert(int position) {

            binding.alertName.setText(alerts.get(position).getName());
            binding.highTempInfo.setBackgroundResource(R.drawable.alert_info_gray);
            // To hide edit High temp threshold button for filter and low battery popups
            if (alerts.get(position).getAlertType() == 1 || alerts.get(position).getAlertType() == 2)
                binding.editHighTempButton.setVisibility(View.VISIBLE);
            else {
                binding.editHighTempButton.setVisibility(View.GONE);
            }
            // The switch state comes from the stored enabled flag on every bind, so a recycled row
            // never keeps another alert's state.
            if (alerts.get(position).isEnabled())
                binding.highTempToggle.setChecked(true);
            else
                binding.highTempToggle.setChecked(false);

            // To check the alert in ON/OFF state
            binding.highTempToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Ignores changes not made by a press. Without this, setChecked during a
                    // rebind would fire the listener left from the previous bind and resend the
                    // alert state.
                    if (!buttonView.isPressed())
                        return;
                    // Outside ActivityAlert the switch moves on screen, but nothing is stored or
                    // sent.
                    if (context instanceof ActivityAlert) {
                        // To get current item alert name
                        String alertName = alerts.get(position).getName();
                        // To get type of alert based on name (type=1,2,3,4)
                        int alertType = getAlertType(alertName);
                        // To call alert ON/OFF api
                        updateAlertEnabled(isChecked, alertName, alertType);
                    }
                }
            });
            // To open Threshold popup  in case of High/Low temperature
            binding.editHighTempButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Thresholds can only be edited while the alert is on; otherwise a message is
                    // shown using the application context.
                    if (alerts.get(position).isEnabled()) {
                        // Type 1 opens the editor with the device's high threshold and type 2 with
                        // the low one. Other types do nothing here, although visibility is decided
                        // by AlertSettings.getAlertType rather than by the name.
                        if (getAlertType(alerts.get(position).getName()) == 1) {
                            showTemperatureDialog(getAlertType(alerts.get(position).getName()), device.getHighRoomTempThreshold(), device.getTempFormat());
                        } else if (getAlertType(alerts.get(position).getName()) == 2) {
                            showTemperatureDialog(getAlertType(alerts.get(position).getName()), device.getLowRoomTempThreshold(), device.getTempFormat());
                        }
                    } else {
                        DialogUtils.getInstance().showAlert(LuxApp.getAppContext(), LuxApp.getAppContext().getString(R.string.enable_alert_text));
                    }
                }
            });
            // To show Info popup dialog
            binding.highTempInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int alertType = getAlertType(alerts.get(position).getName());
                    // Types 1 to 3 open a PersonalizationInfoDialog with the priority icon and
                    // their own texts, and type 4 opens a plain InfoDialogFragment. An
                    // unrecognised name maps to 0 and opens nothing.
                    switch (alertType) {
                        case 1:
                            selectedAlert = new PersonalizationItem(R.drawable.high_priority_icon, LuxApp.getAppContext().getString(R.string.high_temperature), LuxApp.getAppContext().getString(R.string.high_temp_info), null);
                            showInfoDialog(selectedAlert);
                            break;
                        case 2:
                            selectedAlert = new PersonalizationItem(R.drawable.high_priority_icon, LuxApp.getAppContext().getString(R.string.low_temperature), LuxApp.getAppContext().getString(R.string.low_temp_info), null);
                            showInfoDialog(selectedAlert);
                            break;
                        case 3:
                            selectedAlert = new PersonalizationItem(R.drawable.high_priority_icon, LuxApp.getAppContext().getString(R.string.battery_warning), LuxApp.getAppContext().getString(R.string.battery_warning_info), null);
                            showInfoDialog(selectedAlert);
                            break;
                        case 4:
                            showFilterDialog(LuxApp.getAppContext().getString(R.string.filter_replacement), LuxApp.getAppContext().getString(R.string.filter_replacement_info));
                            break;
                    }
                }
            });
        }
    }

    /**
     * The cast needs getAlerts to return an ArrayList at run time. context must be an
     * ActivityAlert for the dialogs and toggle requests to work.
     */
    public AlertListAdapter(Thermostat device, Context mContext) {
        this.device = device;
        alerts = (ArrayList<AlertSettings>) device.getAlerts();
        Log.d("ALERT_LIST_SIZE:: ", "" + alerts.size());
        this.context = mContext;
    }

    public AlertViewHolder inflateHolder(ViewGroup parent, int viewType) {
        binding = (ToggleLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.alert_list_item, parent, false);
        return new AlertViewHolder(binding);
    }

    public void bindHolder(AlertViewHolder holder, int position) {
        holder.bindAlert(position);
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    /**
     * Marks every alert whose name equals alertTag, so duplicate names are all changed, and each
     * records its own analytics event with the same reused map. The change is applied locally
     * before the server answers, and alertType, not the name, is what goes to the presenter.
     */
    public void updateAlertEnabled(boolean isChecked, String alertTag, int alertType) {
        Map<String, String> alertEnable = new HashMap<String, String>();
        for (int i = 0; i < device.getAlerts().size(); i++) {
            if (device.getAlerts().get(i).getName().equals(alertTag)) {
                device.getAlerts().get(i).setEnabled(isChecked);
                alertEnable.put("alertName", device.getAlerts().get(i).getName());
                alertEnable.put("enableDisableStatus", String.valueOf(isChecked));
                Analytics.trackEvent("AlertManagement.enable", alertEnable);
            }
        }
        // ActivityAlert.showAlertToggle closes this progress dialog when the presenter reports the
        // new settings.
        DialogUtils.getInstance().showProgressDialog(context);
        ((ActivityAlert) context).holder.setAlertEnabled(device.getId(), alertType, isChecked);
    }
    /**
     * Posts the device object itself, carrying its in-memory alert states, to any EventBus
     * subscriber.
     */
    public void postAlertsEvent(){
        EventBus.getDefault().post(device);
    }
    /**
     * Maps the displayed name to an AlertType ordinal plus one, so the first enum constant gives
     * 1. Names must match exactly: "Low Battery" yields BatteryReplacement.ordinal()+1, while "low
     * battery" or an unknown name yields 0. A 0 opens no dialog but is still sent by a toggle.
     */
    public int getAlertType(String alertTag) {
        int alertType = 0;
        switch (alertTag) {
            case "High Temperature":
                alertType = AlertType.HighRoomTemp.ordinal()+1;
                break;
            case "Low Temperature":
                alertType = AlertType.LowRoomTemp.ordinal()+1;
                break;
            case "Low Battery":
                alertType = AlertType.BatteryReplacement.ordinal()+1;
                break;
            case "Filter Replacement":
                alertType = AlertType.FilterReplacement.ordinal()+1;
                break;
        }
        return alertType;
    }

    /**
     * Opens the threshold editor with the current value, the device's temperature format and the
     * device, and adds the transaction to the back stack.
     */
    private void showTemperatureDialog(int alertType, double temperature, int tempFormat) {
        EditAlertTempFragment editAlertTempFragment = EditAlertTempFragment.newInstance(alertType, temperature, tempFormat, device);
        fragmentManager = ((ActivityAlert) context).getSupportFragmentManager().beginTransaction();
        fragmentManager.addToBackStack(null);
        editAlertTempFragment.show(fragmentManager, "dialog");
        editAlertTempFragment.setListener(new EditAlertTempFragment.EditAlertTempListener() {
        });
    }

    /**
     * Unlike the other two dialogs, the filter info dialog is shown without adding its transaction
     * to the back stack.
     */
    private void showFilterDialog(String title, String description) {
        InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(title, description);
        fragmentManager = ((ActivityAlert) context).getSupportFragmentManager().beginTransaction();
        infoDialogFragment.show(fragmentManager, "dialog");

    }

    /**
     * Shows the prepared item in a PersonalizationInfoDialog through a back-stacked transaction.
     */
    private void showInfoDialog(PersonalizationItem selectedAlert) {
        PersonalizationInfoDialog infoDialog = PersonalizationInfoDialog.newInstance(selectedAlert);
        fragmentManager = ((ActivityAlert) context).getSupportFragmentManager().beginTransaction();
        fragmentManager.addToBackStack(null);
        infoDialog.show(fragmentManager, "dialog");
    }
}
