/*
 * RecyclerView adapter that shows one row per SSID string and reports a tapped row's SSID through
 * an optional listener.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.binding.WifiStatusBinding;
import com.luxproducts.homecomfort.thermostat.R;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {

    /**
     * Holds only the most recently inflated row. Each view holder keeps its own binding.
     */
    private WifiStatusBinding binding;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The field is static, so constructing a new adapter replaces the array every existing
     * instance reads.
     */
    private static String[] ssids;
    private OnSsidSelectedListener listener;

    interface OnSsidSelectedListener {
        void onSsidSelected(String ssid);
    }

    public void setOnSsidSelectedListener(OnSsidSelectedListener listener) {
        this.listener = listener;
    }

    public WifiListAdapter(final Context context, final String[] ssids) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.ssids = ssids;
    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        binding = DataBindingUtil.inflate(inflater, R.layout.lst_cell_wifi, viewGroup, false);
        return new WifiViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(WifiViewHolder wifiViewHolder, final int position) {
        // Entries can be null when loadNetworks skipped a line with an empty first field. TextView
        // shows null as empty text.
        wifiViewHolder.binding.wifiText.setText(ssids[position]);
        wifiViewHolder.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set. The position is the one captured when
                // this row was bound.
                if(listener != null) {
                    listener.onSsidSelected(ssids[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ssids.length;
    }


    public static class WifiViewHolder extends RecyclerView.ViewHolder {

         WifiStatusBinding binding;

        WifiViewHolder(WifiStatusBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
