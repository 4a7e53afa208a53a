/*
 * Binds each IndexedLabel to a list row: the item's index is shown as a drawable resource in the
 * row's image, and a tap on that image opens the item's label as a URL in WebViewActivity.
 * onCreateViewHolder inflates the row through data binding and stores the parent's context. The
 * holder later uses that context to start the web view activity, so taps rely on at least one row
 * having been created. The list passed to the constructor is held by reference and read again on
 * every bind and every click.
 */
package com.privomex.xivley.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.binding.PartnerLogoBinding;
import com.privomex.xivley.ui.features.webView.WebViewActivity;
import com.privomex.xivley.app.model.IndexedLabel;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

public class PartnersAdapter extends RecyclerView.Adapter<PartnersAdapter.PartnerViewHolder> {
    private List<IndexedLabel> partners;
    /**
     * Set from the parent in onCreateViewHolder and null until the first row is created;
     * openWebsite starts its activity from it.
     */
    private Context context;

    PartnersAdapter(List<IndexedLabel> labeledList) {
        this.partners = labeledList;
    }

    @Override
    public PartnersAdapter.PartnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PartnerLogoBinding binding;
        context = parent.getContext();

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.partner_list_item, parent, false);
        return new PartnersAdapter.PartnerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(PartnersAdapter.PartnerViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The size of the held list decides the row count, so an empty list shows no rows.
        return partners.size();
    }

    class PartnerViewHolder extends RecyclerView.ViewHolder {
        PartnerLogoBinding binding;

        PartnerViewHolder(PartnerLogoBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        public void bind(int position) {
            // getIndex is used as a drawable resource id here, not as a position in the list.
            binding.imageView.setImageResource(partners.get(position).getIndex());
            // The lambda captures the position given at bind time; a recycled holder gets a new
            // listener for its new position when it is bound again.
            binding.imageView.setOnClickListener(view -> onPartnerClicked(position, view));
        }

        private void onPartnerClicked(int position, View view) {
            // An item with a null label still shows its image, but tapping it does nothing.
            if (partners.get(position).getLabel() != null) {
                openWebsite(partners.get(position).getLabel());
            }
        }

        private void openWebsite(String _url) {
            Intent aboutIntent = new Intent(context, WebViewActivity.class);
            // The URL goes under the "WebViewURL" extra, the same key that
            // SettingsFragment.openWebPage uses for its pages.
            aboutIntent.putExtra("WebViewURL", _url);
            context.startActivity(aboutIntent);
        }
    }
}
