package com.privomex.xivley.ui.features.setUpFlow.setDeviceType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.binding.DeviceItemLayoutBinding;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

/**
 * RecyclerView adapter that lists device-type names, each in a cell_select_device row. Each row
 * shows an image chosen by comparing the name, ignoring case, against string resources.
 * onCreateViewHolder and onBindViewHolder hand off to public helpers that work with the concrete
 * DeviceTypeViewHolder.
 */
public class DeviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> devices;
    private Context context;
    /**
     * Overwritten on every inflation; each holder keeps its own binding, so this field only holds
     * the latest one.
     */
    private DeviceItemLayoutBinding binding;
    private LayoutInflater inflater;

    DeviceTypeAdapter(Context context, List<String> devices) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    public DeviceTypeViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(inflater, R.layout.cell_select_device, parent, false);
        return new DeviceTypeViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns DeviceTypeViewHolder.
        bindViewHolder((DeviceTypeViewHolder) holder, position);
    }

    public void bindViewHolder(DeviceTypeViewHolder holder, int position) {
        holder.binding.deviceNameText.setText(devices.get(position).toString());
        // kono_smart and G2 share one image, and geo and geox each have their own. Every other
        // name, CS1 and AIRZ among them, falls to myw100.
        if (devices.get(position).equalsIgnoreCase(context.getString(R.string.kono_smart)) ||
                devices.get(position).equalsIgnoreCase(context.getString(R.string.G2))) {
            holder.binding.deviceImage.setImageResource(R.drawable.kono_img);
        } else if (devices.get(position).equalsIgnoreCase(context.getString(R.string.geo))) {

            holder.binding.deviceImage.setImageResource(R.drawable.mygeo);
        } else if (devices.get(position).equalsIgnoreCase(context.getString(R.string.geox))) {

            holder.binding.deviceImage.setImageResource(R.drawable.mygeo_x);
        } else {
            holder.binding.deviceImage.setImageResource(R.drawable.myw100);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Keeps the row's binding so binding a row needs no view lookups.
     */
    public static class DeviceTypeViewHolder extends RecyclerView.ViewHolder {
        DeviceItemLayoutBinding binding;

        DeviceTypeViewHolder(DeviceItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
