/*
 * Shows a site's thermostats as tiles and handles taps on them. Each tile shows the name, current
 * temperature, connection state, alert status and model icon, with a delete button only in delete
 * mode for the site owner. Tapping a tile shows a progress dialog, starts a retry timer and
 * fetches fresh device details; on success it opens the device dashboard. Tapping delete opens a
 * confirmation dialog, and the list it returns replaces the adapter's list and is passed on to the
 * listener. The list, the delete flag and the refresh timer are shared between binding, click
 * handling and the network callbacks.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.model.alert.Alert;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.util2.ThermostatIcons;
import com.privomex.xivley.binding.DeviceTileLayoutBinding;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashBoardActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.delete.DeleteActionFragment;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    /**
     * Starts as the site's own device list and is replaced wholesale by updateDevices after a
     * deletion; getItemCount treats null as an empty list.
     */
    private List<Thermostat> devices;
    private Location site;
    private AppCompatActivity activity;
    /**
     * A new timer is created on each tile tap. Every fetchDevice path except onMessage cancels
     * whatever timer this field holds at that moment.
     */
    private Timer refreshTimer = new Timer();
    /**
     * Reassigned on every inflate, so it holds only the most recently created row's binding; each
     * holder keeps its own copy.
     */
    private DeviceTileLayoutBinding binding;
    public DeviceListener listener;
    /**
     * Read on each bind, so a change takes effect only for rows bound after it is set.
     */
    private boolean deleteMode;
    private DeleteModeListener deleteModeListener;
    private DeviceListFragment fragment;

    public DeviceListAdapter(Location site,
                             AppCompatActivity activity,
                             DeviceListFragment fragment) {
        this.site = site;
        devices = site.getDevices();
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setListener(DeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the adapter; the caller must trigger a rebind for visible rows to update.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setDeleteModeListener(DeleteModeListener listener) {
        deleteModeListener = listener;
    }

    @Override
    public DeviceListAdapter.DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.device_list_iteam, parent, false);
        return new DeviceViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(DeviceListAdapter.DeviceViewHolder holder, int position) {
        holder.bind(position);
    }

 

    protected class DeviceViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        DeviceTileLayoutBinding binding;

        DeviceViewHolder(DeviceTileLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The root listener is registered once per holder. The delete button's listener is
            // attached in bind, only while that button is shown.
            binding.getRoot().setOnClickListener(this);
        }

        public void bind(int pos) {
            // Both non-owner and normal mode set GONE explicitly, so a recycled row never keeps a
            // button shown for an earlier position.
            if (deleteMode) {
                if (site.isCurrentUserOwner(site)) {
                    binding.deleteButton.setVisibility(View.VISIBLE);
                    binding.deleteButton.setOnClickListener(this);
                } else {
                    binding.deleteButton.setVisibility(View.GONE);
                }
            } else {
                binding.deleteButton.setVisibility(View.GONE);
            }
            // A device with no display name gets a fixed fallback label.
            if (devices.get(pos).getDisplayName() == null) {
                binding.alertText.setText("Acme Thermostat");
            } else {
                binding.alertText.setText(devices.get(pos).getDisplayName());
            }
            // The temperature is rounded for the device's own unit, then the degree symbol string
            // is appended.
            binding.titleText.setText(TemperatureConverter.roundForUnit(devices.get(pos).getCurrentTemp(), devices.get(pos).getTempFormat()) + LuxApp.getAppContext().getString(R.string.deg_symbol));
            if (devices.get(pos).isConnected()) {
                binding.connectionImage.setImageResource(R.drawable.wifi_connected);
                binding.connectionText.setText("Connected");
            } else {
                binding.connectionImage.setImageResource(R.drawable.wifi_not_connected);
                binding.connectionText.setText("Offline");
            }

            if (devices != null && devices.size() > 0) {
                // The tile icon reflects active alerts; see statusIcon.
                binding.deviceIcon.setImageDrawable(statusIcon(devices.get(pos)));
            }
            binding.alertImage.setImageResource(ThermostatIcons.getKonoOrGeoIcon(devices.get(pos).getDeviceModel()));
            // Applies the new values at once instead of on the next frame, so a recycled row does
            // not briefly show the previous device.
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 while the holder is unbound or a layout is pending.
            // The upper bound also guards against the list having been replaced with a shorter
            // one.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < devices.size()) {
                switch (v.getId()) {
                    case R.id.layout_device_item:
                        // The progress dialog shown here is dismissed in openDevice when the fetch
                        // succeeds.
                        DialogUtils.getInstance().showProgressDialog(activity);
                        refreshTimer = new Timer();
                        AppUtils.scheduleRetryCheck(activity, refreshTimer, 60);
                        fetchDevice(devices.get(getAdapterPosition()).getId());

                        // Opening a device always asks the listener to leave delete mode.
                        if (deleteModeListener != null) {
                            deleteModeListener.onDeleteModeChanged(false);
                        }
                        break;

                    case R.id.btn_delete:
                        showDeleteDialog(getAdapterPosition());

                        if (deleteModeListener != null) {
                            // Asks the listener to flip delete mode relative to the adapter's
                            // current flag.
                            deleteModeListener.onDeleteModeChanged(!deleteMode);
                        }
                        break;
                }
            }
        }
    }

    private void showDeleteDialog(final int pos) {
        // The listener is registered after show(); the dialog hands back the device list to
        // display after the deletion.
        DeleteActionFragment deleteActionFragment = DeleteActionFragment.createForDevice(site,
                devices.get(pos), "Device");
        deleteActionFragment.show(activity.getSupportFragmentManager(), "deleteAction");
        deleteActionFragment.setOnDevicesDeletedListener(new DeleteActionFragment.OnDevicesDeletedListener() {
            @Override
            public void onDevicesDeleted(List<Thermostat> devices) {
                updateDevices(devices);
            }
        });
    }

    private void updateDevices(List<Thermostat> devices) {
        // Replaces the list reference, not its contents, then redraws every row and forwards the
        // same list to the listener.
        this.devices = devices;
        notifyDataSetChanged();
        if (listener != null)
            listener.getDevices(this.devices);
    }


    /**
     * Runs only on a successful fetch. It logs the selection, closes the progress dialog and
     * starts the dashboard with the fetched thermostat as the "deviceInfo" extra. Request code 1
     * routes the result to the hosting activity.
     */
    private void openDevice(final Thermostat info) {
        trackDeviceSelected(info.getId());
        DialogUtils.getInstance().dismissProgressDialog();
        Intent intent = new Intent(activity, DeviceDashBoardActivity.class);
        intent.putExtra("deviceInfo", info);
        activity.startActivityForResult(intent, 1);
    }


    /**
     * Sends one analytics event named "deviceId" whose single property is the selected device's
     * id.
     */
    private void trackDeviceSelected(String deviceId) {
        Map<String, String> eventProperties = new HashMap<>();
        eventProperties.put("deviceId", deviceId);
        Analytics.trackEvent("deviceId", eventProperties);
    }


    /**
     * On success a non-null result is cast to Thermostat and opened; a null result only cancels
     * the timer. An ApiException failure shows the no-internet message, and any other error shows
     * the generic retry message.
     */
    private void fetchDevice(final String deviceId) {
        ApiClient.getInstance().getDeviceInfo(deviceId, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                AppUtils.cancelTimer(refreshTimer);
                if (result != null) {
                    Thermostat deviceInfo = (Thermostat) result;
                    openDevice(deviceInfo);
                }
            }

            @Override
            public void onFailure(Call call, Throwable error, String message) {
                AppUtils.cancelTimer(refreshTimer);
                if (error instanceof ApiException) {
                    AppUtils.showErrorMessage(activity, LuxApp.getAppContext().getString(R.string.no_internet_available));
                } else {
                    AppUtils.showErrorMessage(activity, LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onResponse(Response response) {
                AppUtils.cancelTimer(refreshTimer);
                AppUtils.showTryAgainError(activity);
            }

            @Override
            public void onMessage(String message) {
                // When the server text contains the unauthorized-device message, the fragment
                // reloads its device list. The message is shown in every case.
                if (message.contains(LuxApp.getAppContext().getString(R.string.device_unauthorized_error_msg))) {
                    if (fragment != null)
                        fragment.refreshDeviceList(true);
                }
                AppUtils.showErrorMessage(activity, message);
            }
        });
    }

    /**
     * Any non-empty active alert list gives the bad status icon. A null or empty list gives the
     * very good icon.
     */
    private Drawable statusIcon(Thermostat thermostat) {
        List<Alert> thermostatAlerts = thermostat.getActiveAlerts();
        return thermostatAlerts != null && thermostatAlerts.size() > 0 ? ResourcesCompat.getDrawable(activity.getResources(), R.drawable.icon_status_bad, null) :
                ResourcesCompat.getDrawable(activity.getResources(), R.drawable.icon_status_verygood, null);
    }

    interface DeleteModeListener {
        void onDeleteModeChanged(boolean deleteMode);
    }

    interface DeviceListener {
        void getDevices(List<Thermostat> devices);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return devices == null ? 0 : devices.size();
    }
}
