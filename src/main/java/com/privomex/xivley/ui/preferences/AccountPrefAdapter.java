/*
 * Binds one menu title per RecyclerView row. Each view holder keeps its data binding, so binding a
 * row is a single text update. The pending-invite count is read once in the constructor, so a
 * later change to it appears only in a newly built adapter.
 */
package com.privomex.xivley.ui.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.binding.NameLayoutBinding;
import com.privomex.xivley.util.PrefsManager;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

/**
 * Rows of the settings menu. The "Pending Invites" row shows the pending-invite count stored in
 * the user profile when the adapter is built.
 */
public class AccountPrefAdapter extends RecyclerView.Adapter<AccountPrefAdapter.PrefViewHolder> {

    private List<String> menuItems;
    private LayoutInflater inflater;
    private int pendingInvites;

    public AccountPrefAdapter(Context context, List<String> menuItems) {
        this.menuItems = menuItems;
        this.inflater = LayoutInflater.from(context);
        UserProfile userProfile = PrefsManager.getInstance().getUserResponse();
        // With no stored profile the count is 0, which leaves the title plain.
        this.pendingInvites = userProfile == null ? 0 : userProfile.getPendingInvites();
    }

    @Override
    public PrefViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row view itself.
        NameLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_accountpref_sub_layout, parent, false);
        return new PrefViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(PrefViewHolder holder, int position) {
        String title = menuItems.get(position);
        // The match is exact and case-sensitive. With a count of 3 the row reads "Pending Invites
        // (3)"; a count of 0 or below leaves the title unchanged.
        if (title.equals("Pending Invites") && pendingInvites > 0) {
            title = title + " (" + pendingInvites + ")";
        }
        holder.binding.nameText.setText(title);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    static class PrefViewHolder extends RecyclerView.ViewHolder {
        NameLayoutBinding binding;

        PrefViewHolder(NameLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
