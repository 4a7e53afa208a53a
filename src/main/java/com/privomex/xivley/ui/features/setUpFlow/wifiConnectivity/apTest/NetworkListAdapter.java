/*
 * RecyclerView adapter that lists scanned Wi-Fi networks. Each network entry is a list of strings:
 * element 0 is shown as the name, and element 2 is passed along as the id. Tapping a row reports
 * that name and id to an optional NetworkSelectListener.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.binding.WifiStatusBinding;
import com.privomex.xivley.model.device.NetworkList;
import com.luxproducts.homecomfort.thermostat.R;

public class NetworkListAdapter extends RecyclerView.Adapter<NetworkListAdapter.WifiViewHolder> {

    /**
     * Holds only the most recently inflated row; each row reads its own binding through its
     * holder.
     */
    private WifiStatusBinding binding;
    private NetworkSelectListener listener;
    private Context context;
    private LayoutInflater inflater;
    private NetworkList networks;

    public void setOnNetworkSelectListener(NetworkSelectListener listener) {
        this.listener = listener;
    }

    public NetworkListAdapter(Context context, NetworkList networks) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.networks = networks;
    }

    @Override
    public WifiViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.lst_cell_wifi, parent, false);
        return new WifiViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final WifiViewHolder holder, int position) {
        // Each entry needs at least three elements, or get(2) throws; element 1 is not read.
        final String networkName = networks.getNetworks().get(position).get(0).toString();
        final String networkId = networks.getNetworks().get(position).get(2);

        holder.binding.wifiText.setText(networkName);
        holder.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps are ignored until setOnNetworkSelectListener is
                // called.
                if (listener != null) {
                    listener.onNetworkSelected(networkName, networkId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires the NetworkList and its inner list to be non-null; an empty list shows no rows.
        return networks.getNetworks().size();
    }



    /**
     * Keeps each row's own binding so that onBindViewHolder writes into that row and not into the
     * adapter's last inflated one.
     */
    public static class WifiViewHolder extends RecyclerView.ViewHolder {
        WifiStatusBinding binding;

        WifiViewHolder(WifiStatusBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    interface NetworkSelectListener {
        void onNetworkSelected(String name, String id);
    }
}
