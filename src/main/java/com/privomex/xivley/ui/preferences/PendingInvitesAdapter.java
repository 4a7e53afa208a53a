/*
 * Shows one card per inviter, with the inviter's name and email taken from the first invitation in
 * that inviter's group, and nests an AcceptRejectAdapter listing that group's invitations.
 * Positions map to groups through the iteration order of the map's values, so the map given by
 * PendingInvitesFragment must keep a stable order. The close button removes a group from that same
 * map, which is shared with the fragment, and once the map is empty the fragment closes the
 * screen.
 */
package com.privomex.xivley.ui.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.binding.InviteeStatusBinding;
import com.privomex.xivley.app.model.invitation.InvitationDetails;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;
import java.util.Map;

public class PendingInvitesAdapter extends RecyclerView.Adapter<PendingInvitesAdapter.InviteViewHolder> {

    private InviteeStatusBinding binding;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Same map object the fragment built, so removals made here are also seen by the fragment.
     */
    private Map<String, List<InvitationDetails>> groupedInvites;
    private PendingInvitesFragment fragment;

    PendingInvitesAdapter(PendingInvitesFragment fragment, Map<String, List<InvitationDetails>> invitations) {
        this.fragment = fragment;
        groupedInvites = invitations;
    }

    @NonNull
    @Override
    public InviteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        inflater = LayoutInflater.from(viewGroup.getContext());
        context = viewGroup.getContext();
        binding = DataBindingUtil.inflate(inflater, R.layout.pending_invite_item, viewGroup, false);
        return new InviteViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull InviteViewHolder inviteViewHolder, int i) {
        inviteViewHolder.bindInvite(i);
        // A fresh nested adapter is built on every bind, and it sorts this group's list in place
        // by location name.
        AcceptRejectAdapter acceptRejectAdapter = new AcceptRejectAdapter(fragment, groupedInvites.values().toArray()[i]);


        // Each nested list needs its own layout manager, since one LinearLayoutManager can be
        // attached to only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        inviteViewHolder.binding.rvAcceptRejectStatus.setLayoutManager(layoutManager);
        inviteViewHolder.binding.rvAcceptRejectStatus.setAdapter(acceptRejectAdapter);

    }

    @Override
    public int getItemCount() {
        return groupedInvites.size();
    }


    class InviteViewHolder extends RecyclerView.ViewHolder {

        InviteeStatusBinding binding;

        InviteViewHolder(InviteeStatusBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }

        public void bindInvite(int position) {
            // The fragment only creates a group while adding an invite to it, so every group has
            // at least one entry and get(0) is filled.
            List<InvitationDetails> inv = (List<InvitationDetails>) groupedInvites.values().toArray()[position];
            binding.inviteeName.setText(inv.get(0).getInviter().getName());
            binding.inviteeEmailId.setText(inv.get(0).getInviter().getEmail());

            // The listener captures the bind position; the notifyItemRangeChanged call in
            // removeInvite rebinds later cards so their captured positions move down.
            binding.btnClose.setOnClickListener(v -> removeInvite(position, v));


        }

        // Drops this inviter's group; the screen is closed once no group is left
        private void removeInvite(int position,View v) {
            // The size check ignores a position that no longer exists, e.g. a second tap on card 1
            // after it was removed from a two-group map that now has size 1.
            if(groupedInvites != null && position < groupedInvites.size()) {
                // Removing through the values view deletes the entry from the map itself. No
                // request is sent, so the invitations in that group stay unanswered.
                groupedInvites.values().remove(groupedInvites.values().toArray()[position]);
                PendingInvitesAdapter.this.notifyItemRemoved(position);
                // Rebinds the cards from position onward so each captures its new index; with
                // groups A, B, C and B closed, C moves from index 2 to 1.
                PendingInvitesAdapter.this.notifyItemRangeChanged(position, groupedInvites.size());
                if (groupedInvites.size() == 0)
                    fragment.getJwt();
            }
        }


    }


}
