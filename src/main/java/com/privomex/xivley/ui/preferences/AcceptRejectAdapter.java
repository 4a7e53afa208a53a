/*
 * Lists one inviter's pending invitations as rows, each showing the location name and a home-type
 * icon with accept and deny actions. The constructor sorts the given list in place by location
 * name, so the caller's list is reordered too. A tap goes through the view holder's respond
 * method, which passes the invitation id and the choice to PendingInvitesFragment.respondToInvite.
 */
package com.privomex.xivley.ui.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.binding.AcceptRejectItemBinding;
import com.privomex.xivley.util2.ThermostatIcons;
import com.privomex.xivley.app.model.invitation.InvitationDetails;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Collections;
import java.util.List;

public class AcceptRejectAdapter extends RecyclerView.Adapter<AcceptRejectAdapter.AcceptRejectViewHolder> {

    /**
     * Holds the binding from the latest onCreateViewHolder call only; each row uses the copy kept
     * by its own view holder.
     */
    private AcceptRejectItemBinding binding;
    private Context context;
    private LayoutInflater inflater;
    private List<InvitationDetails> invites;
    private PendingInvitesFragment fragment;

    /**
     * The invites argument is cast unchecked, so it must be a list of InvitationDetails;
     * PendingInvitesAdapter passes one value of its grouped map here.
     */
    AcceptRejectAdapter(PendingInvitesFragment fragment, Object invites) {
        this.fragment = fragment;
        this.invites = (List<InvitationDetails>) invites;
        Collections.sort(this.invites, (e1, e2) -> compareByName(e1, e2));
    }

    /**
     * Case-insensitive order by location name, so "cabin" sorts before "Home".
     */
    private static int compareByName(InvitationDetails e1, InvitationDetails e2) {
        return e1.getLocation().getName().compareToIgnoreCase(e2.getLocation().getName());
    }

    @NonNull
    @Override
    public AcceptRejectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        inflater = LayoutInflater.from(viewGroup.getContext());
        context = viewGroup.getContext();
        binding = DataBindingUtil.inflate(inflater, R.layout.pending_invite_accept_reject_item, viewGroup, false);
        return new AcceptRejectViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AcceptRejectViewHolder inviteViewHolder, int i) {
        InvitationDetails invite = invites.get(i);
        // Writes to this holder's own binding.
        AcceptRejectItemBinding binding = inviteViewHolder.binding;
        binding.locationNameText.setText(invite.getLocation().getName());

        binding.locationTypeImage.setBackgroundResource(ThermostatIcons.getHomeTypeIcon(invite.getLocation().getLocationType(), false));

        // Both listeners capture the bind position i, so respond looks up the invite at that
        // position in the sorted list when the tap happens.
        binding.acceptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteViewHolder.respond(i, true);
            }
        });
        binding.denyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteViewHolder.respond(i, false);

            }
        });


    }

    @Override
    public int getItemCount() {
        return invites.size();
    }


    public class AcceptRejectViewHolder extends RecyclerView.ViewHolder {

        AcceptRejectItemBinding binding;

        AcceptRejectViewHolder(AcceptRejectItemBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }


        /**
         * Does nothing when no fragment was given; otherwise index selects from the sorted
         * invites, and only that invite's id and the accept flag reach the fragment.
         */
        public void respond(int index, boolean isAccept) {

            if (fragment != null) {

                fragment.respondToInvite(isAccept, invites.get(index).getId());
            }
        }


    }


}
