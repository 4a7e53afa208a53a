/*
 * Lists a location's users followed by its pending invitations in one RecyclerView: the first
 * users.size() rows are users and the rest are invitations. Each holder fills its row from the
 * shared users, invites and session state. When the list is editable, tapping the row image lets
 * an owner open a delete dialog. A confirmed delete removes the entry from the stored location and
 * from the adapter's lists, notifies the RecyclerView, rewrites the saved location list and
 * reports the current users to the change listener.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.users.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.user.UserSummary;
import com.privomex.xivley.binding.EndUserItemBinding;
import com.privomex.xivley.model.UserRole;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.delete.DeleteActionFragment;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.List;

public class EndUserAdapter extends RecyclerView.Adapter<EndUserAdapter.EndUserViewHolder> {
    /**
     * Receives the current users list after each image tap and each confirmed delete; it may stay
     * null, and every call site checks for that.
     */
    private OnUsersChangedListener changeListener;
    /**
     * When false the image gets no click listener, so no delete path can start; bind also uses it
     * to choose between the plain icon and the delete icon.
     */
    private boolean editable;
    final int VIEW_TYPE_USER = 0;
    final int VIEW_TYPE_INVITE = 1;
    /**
     * Location the lists came from; after each delete it is replaced by the freshly loaded stored
     * location.
     */
    private Location session;
    /**
     * Taken from the location as returned, so removals made here act on the list the location
     * handed out.
     */
    private List<UserSummary> users;
    /**
     * Stays an empty list when the location has no invitations, so getItemCount and bind need no
     * null checks.
     */
    private List<Invitation> invites = new ArrayList<>();
    /**
     * Scratch value rebuilt on each invitation bind: the row's index among the invitations, plus
     * one.
     */
    private int invitesShown = 0;
    /**
     * Holds only the binding of the most recently created holder; each holder keeps its own
     * reference.
     */
    private EndUserItemBinding binding;
    private UserActionListener actionListener;
    private AppCompatActivity activity;
    private boolean loaded = false;

    public EndUserAdapter(Location org, AppCompatActivity mActivity) {
        session = org;
        users = org.getUsers();
        if (org.getInvitations() != null) {
            invites = org.getInvitations();
        }
        activity = mActivity;
    }

    public void setActionListener(UserActionListener listener) {
        actionListener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setChangeListener(OnUsersChangedListener listener) {
        changeListener = listener;
    }

    public interface UserActionListener {
    }

    public interface OnUsersChangedListener {
        void onUsersChanged(boolean isInvite, List<UserSummary> users);
    }

    /**
     * Every row uses the same layout whatever the viewType; bind applies the difference between
     * users and invitations.
     */
    @Override
    public EndUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.end_user_list_item, parent, false);
        return new EndUserViewHolder(binding);
    }

    public class EndUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EndUserItemBinding binding;

        public EndUserViewHolder(EndUserItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Taps on the root go to onClick, which ignores any view other than the image.
            binding.getRoot().setOnClickListener(this);
        }

        public void bind(int position) {
            // Set again on every bind because recycled holders may have been bound under a
            // different editable state.
            binding.endUserImage.setOnClickListener(editable ? this : null);
            String userRole;
            // Positions past the users get an empty role, which sends them to the invitation
            // branch below.
            if (position < users.size()) {
                userRole = session.getRoleName(users.get(position));
            } else {
                userRole = "";
            }

            if (userRole.equalsIgnoreCase(UserRole.OWNER.toString())) {
                binding.endUserTitle.setTag(users.get(position));
                binding.endUserTitle.setText(users.get(position).getName());
                binding.userAccessLevel.setText(R.string.user_role_owner);
                binding.endUserImage.setBackgroundResource(R.drawable.icon_user_admin);
            } else if (userRole.equalsIgnoreCase(UserRole.TENANT.toString())
                    || userRole.equalsIgnoreCase(UserRole.OTAAdmin.toString())) {
                binding.endUserTitle.setTag(users.get(position));
                binding.endUserTitle.setText(users.get(position).getName());
                if (userRole.equalsIgnoreCase((UserRole.TENANT).toString())) {
                    binding.userAccessLevel.setText(R.string.user);
                } else {
                    binding.userAccessLevel.setText(UserRole.OTAAdmin.toString());
                }

                // Resets the 0.4 opacity that an earlier invitation bind may have left on this
                // recycled row.
                binding.endUserContainer.setAlpha(1.0f);
                if (editable) {
                    binding.endUserImage.setBackgroundResource(R.drawable.icon_user_guest_delete);
                } else {
                    binding.endUserImage.setBackgroundResource(R.drawable.icon_user_guest);
                }

            } else {
                // Example: with 2 users and 3 invites, adapter position 3 gives 1, which is bumped
                // to 2, so invites.get(1) is shown.
                invitesShown = getAdapterPosition() - users.size();
                if (invitesShown + 1 <= invites.size()) {
                    invitesShown = invitesShown + 1;
                }
                binding.endUserTitle.setTag(invites.get(invitesShown - 1));
                binding.endUserTitle.setText(invites.get(invitesShown - 1).getInviteeName());
                binding.endUserTitle.setTextColor(activity.getResources().getColor(R.color.colorDirtyWhite));
                binding.userAccessLevel.setTextColor(activity.getResources().getColor(R.color.colorDirtyWhite));
                binding.userAccessLevel.setText(R.string.invite_sent);
                binding.endUserContainer.setAlpha(0.4f);
                if (editable) {
                    binding.endUserImage.setBackgroundResource(R.drawable.icon_user_guest_delete);
                } else {
                    binding.endUserImage.setBackgroundResource(R.drawable.icon_user_guest);
                }
            }
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.endUserImage) {
                // user image is clicked. Owners get the delete action
                if (session.isCurrentUserOwner(session)) {
                    showDeleteAction();
                }
                // The listener is called on every image tap, even when no delete dialog opens, and
                // always with isInvite false.
                if (changeListener != null) {
                    changeListener.onUsersChanged(false, users);
                }
            }
        }

        private void showDeleteAction() {
            final Object target;
            final DeleteActionFragment deleteAction;
            // The row kind comes from the position, and the tag set in bind supplies the matching
            // UserSummary or Invitation.
            if (getItemViewType() == VIEW_TYPE_USER) {
                target = binding.endUserTitle.getTag();
                deleteAction = DeleteActionFragment.createForEndUser((UserSummary) target, "User");
            } else {
                target = binding.endUserTitle.getTag();
                deleteAction = DeleteActionFragment.createForInvite((Invitation) target, "User");
            }
            deleteAction.show(activity.getSupportFragmentManager(), "deleteAction");
            // The listener is attached after show, and the callback runs only when the fragment
            // reports a completed delete.
            deleteAction.setOnDeletedListener(new DeleteActionFragment.OnDeletedListener() {
                @Override
                public void onDeleted() {
                    // Edits a fresh copy of the stored location rather than session, saves it,
                    // then adopts it as session.
                    Location updatedLocation = PrefsManager.getInstance().getOrganizationInfo();
                    if (getItemViewType() == VIEW_TYPE_USER) {
                        // The object passed to remove on the stored users list is a summary built
                        // from the row's id alone.
                        UserSummary user =
                                    new UserSummary(users.get(getAdapterPosition()).getId());
                        updatedLocation.getUsers().remove(user);
                        PrefsManager.getInstance().saveDeviceInfo(updatedLocation);
                        session = updatedLocation;
                        users.remove(getAdapterPosition());
                    } else {
                        Invitation invitation = new Invitation(((Invitation) target).getId());
                        updatedLocation.getInvitations().remove(invitation);
                        PrefsManager.getInstance().saveDeviceInfo(updatedLocation);
                        session = updatedLocation;
                        invites.remove(invitation);
                    }
                    // Both notify calls read getAdapterPosition after the lists have shrunk. The
                    // range call rebinds the rows from that position onward, so invitation indexes
                    // are computed again.
                    EndUserAdapter.this.notifyItemRemoved(getAdapterPosition());
                    EndUserAdapter.this.notifyItemRangeChanged(getAdapterPosition(), users.size() + invites.size());
                    List<Location> locations = PrefsManager.getInstance().getUserLocations();
                    if (locations != null && locations.size() > 0) {
                        // Replaces the saved location that equals the updated session and writes
                        // the list back; nothing is written when no locations are saved.
                        locations.set(locations.indexOf(session), session);
                        PrefsManager.getInstance().saveUserLocations(locations);
                    }
                    if (changeListener != null) {
                        changeListener.onUsersChanged(false, users);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(EndUserViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same split as bind: the first users.size() positions are users.
        if (position < users.size()) {
            return VIEW_TYPE_USER;
        }
        return VIEW_TYPE_INVITE;
    }

    @Override
    public int getItemCount() {
        // Reads both lists live, so removals made by the delete path show once the notify calls
        // run.
        return users.size() + invites.size();
    }
}
