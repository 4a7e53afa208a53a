/*
 * Shows the user's locations in a RecyclerView and routes taps. In normal mode a verified location
 * is stored as the current device info and a DeviceListFragment is pushed onto the back stack,
 * while an unverified location, or any row in edit mode, opens an AddLocationFragment dialog. Edit
 * mode also shows a delete button per row that opens a DeleteActionFragment. When dialogs close,
 * the list is reloaded from PrefsManager and handed to the ListChangeListener. selectedIndex, set
 * on a row tap, ties that tap to the later dialog result.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.location;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.user.UserSummary;
import com.privomex.xivley.util2.ThermostatIcons;
import com.privomex.xivley.binding.LocationItemBinding;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.delete.DeleteActionFragment;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList.DeviceListFragment;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.LocationViewHolder> {

    /**
     * The constructor keeps the caller's list itself, so clear and addLocations change it.
     * reloadLocations swaps in a fresh list from PrefsManager.
     */
    private List<Location> locations;
    private AppCompatActivity activity;
    /**
     * pendingSelect lets the first bind auto-open a lone location, then turns off for good.
     */
    private boolean editMode, pendingSelect;
    /**
     * Stays -1 until a row is tapped, and later dialog results are applied to this row.
     */
    private int selectedIndex = -1;
    private SelectionListener selectionListener;
    private ItemSelectedListener itemListener;
    /**
     * Holds only the binding from the most recent createLocationHolder. Each holder keeps its own
     * copy.
     */
    private LocationItemBinding binding;
    private ListChangeListener listChangeListener;

    public LocationListAdapter(List<Location> locations, AppCompatActivity activity, boolean pendingSelect) {
        this.locations = locations;
        this.activity = activity;
        this.pendingSelect = pendingSelect;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemListener = itemSelectedListener;
    }

    public void setListChangeListener(ListChangeListener listener) {
        this.listChangeListener = listener;
    }

    @NonNull
    @Override
    public LocationListAdapter.LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLocationHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        bindLocationHolder(holder, position);
    }

    public LocationViewHolder createLocationHolder(@NonNull ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.location_list_item, parent, false);
        return new LocationViewHolder(binding);
    }

    public void bindLocationHolder(@NonNull LocationViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * In edit mode the tapped row opens the edit dialog without a bounds check. In normal mode pos
     * is first checked against the list size, which also rejects NO_POSITION (-1).
     */
    public void onItemClick(int pos) {
        if (editMode) {
            openLocationDialog(activity.getString(R.string.edit_location_info), locations.get(pos));
            notifySelectionChange();
        } else {
            Log.d("OrgListAdapter:: pos:: ", "" + pos);
            if (pos >= 0 && pos < locations.size()) {
                if (locations.get(pos).isVerified()) {
                    PrefsManager.getInstance().saveDeviceInfo(locations.get(pos));
                    openLocationDetail(pos, false);
                }
                // verify location info dialog
                else
                    openLocationDialog(activity.getString(R.string.verify_location_info), locations.get(pos));


                if (editMode) notifySelectionChange();
            }
        }
    }

    private void notifySelectionChange() {
        if (selectionListener != null)
            selectionListener.onSelectionChanged(false);
    }

    /**
     * listChangeListener must be set before any reload, since it is called without a null check.
     */
    private void reloadLocations() {
        locations = PrefsManager.getInstance().getUserLocations();
        listChangeListener.onLocationListChangeListener(locations);
        notifyDataSetChanged();
    }

    private void openLocationDetail(int pos, boolean isNewLocation) {
        // The fragment swap is skipped entirely while the activity is finishing or destroyed.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            DialogUtils.getInstance().dismissProgressDialog();
            // FragmentTransaction to launch Location Detail Screen

            DeviceListFragment locationFrag = DeviceListFragment.newInstance(locations.get(pos), isNewLocation);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, locationFrag);
            ft.addToBackStack(null);
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state.
            ft.commitAllowingStateLoss();

        }
    }

    private void openLocationDialog(final String title, Location location) {
        DialogUtils.getInstance().dismissProgressDialog();
        AddLocationFragment addLocationFragment = AddLocationFragment.newInstance(title, location);
        addLocationFragment.show(activity.getSupportFragmentManager(), "newLocationFragment");
        // The close listener is attached right after show, and its result is applied to the row in
        // selectedIndex.
        addLocationFragment.setDialogCloseListener((isNewLocation, newlyAddedId) -> {
            onLocationDialogResult(isNewLocation, newlyAddedId);

        });
    }

    /**
     * selectedIndex must already point at a row, since it is read for tracking first. For example,
     * a tap on row 2 followed by (true, "") saves row 2 and opens it as new. A result of (false,
     * "abc") reloads the list, finds "abc" and opens it as existing. newlyAddedId must be
     * non-null.
     */
    private void onLocationDialogResult(boolean isNewLocation, final String newlyAddedId) {
        trackLocation(locations.get(selectedIndex).getId() + " " + isNewLocation);
        if (isNewLocation && selectedIndex != -1) {
            PrefsManager.getInstance().saveDeviceInfo(locations.get(selectedIndex));
            openLocationDetail(selectedIndex, true);
        } else {
            reloadLocations();

            if (!newlyAddedId.isEmpty()) {
                // The lookup uses indexOf on a Location built only from the id, so it depends on
                // Location.equals matching by id.
                selectedIndex = locations.indexOf((new Location(newlyAddedId)));
                PrefsManager.getInstance().saveDeviceInfo(locations.get(selectedIndex));
                openLocationDetail(selectedIndex, false);
            }
        }
    }

    private void trackLocation(String locationId) {
        Map<String, String> properties = new HashMap<>();
        properties.put("locationId", locationId);
        Analytics.trackEvent("locationId", properties);
    }

    /**
     * An owner gets a delete dialog with no user attached. Any other user is looked up in the
     * location's users by their stored id, and if they are not found no dialog is shown.
     */
    private void showDeleteDialog(int position, boolean isLocation) {
        DeleteActionFragment fragment = null;
        Location location = locations.get(position);

        if (location.isCurrentUserOwner(location)) {
            fragment = DeleteActionFragment.createForLocation(location, null, "Group", isLocation);
        } else {
            UserSummary currentUser = new UserSummary(PrefsManager.getInstance().getUserId());
            int userIndex = location.getUsers().indexOf(currentUser);
            if (userIndex != -1) {
                fragment = DeleteActionFragment.createForLocation(location, location.getUsers().get(userIndex), "Group", isLocation);
            }
        }

        if (fragment != null) {
            fragment.show(activity.getSupportFragmentManager(), "deleteAction");
            // A successful delete reloads the list from PrefsManager so the removed location
            // disappears.
            fragment.setOnDeletedListener(new DeleteActionFragment.OnDeletedListener() {
                @Override
                public void onDeleted() {
                    reloadLocations();
                }
            });
        }
    }

    /**
     * This empties the shared list in place, so the caller's list is emptied too.
     */
    public void clear() {
        locations.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    void addLocations(List<Location> locations) {
        this.locations.addAll(locations);
        notifyDataSetChanged();
    }

    /**
     * Each holder keeps its own binding and handles clicks for the row and its delete button.
     */
    public class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LocationItemBinding binding;

        public LocationViewHolder(LocationItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
            itemView.getRoot().setOnClickListener(this);
        }

        public void bind(int position) {
            // The delete button is shown and wired only in edit mode.
            if (editMode) {
                binding.btnDelete.setVisibility(View.VISIBLE);
                binding.btnDelete.setOnClickListener(this);
            } else
                binding.btnDelete.setVisibility(View.GONE);

            binding.locationName.setText(locations.get(position).getName());
            binding.locationTypeImage.setBackgroundResource(ThermostatIcons.getHomeTypeIcon(locations.get(getAdapterPosition()).getLocationType(), false));

            binding.seperator.setVisibility(View.VISIBLE);
            binding.rootLayout.setOnClickListener(this);
            binding.executePendingBindings();

            // Open the only location automatically, once
            if (locations.size() == 1 && pendingSelect)
                binding.rootLayout.performClick();

            pendingSelect = false;
        }

        @Override
        public void onClick(View view) {
            // Clicks from the root view and rootLayout both land here, but only the btn_delete and
            // layout_location_item ids trigger anything.
            switch (view.getId()) {
                case R.id.btn_delete:
                    showDeleteDialog(getAdapterPosition(), false);
                    // The listener gets the opposite of editMode, so it receives false whenever a
                    // delete is started from edit mode.
                    if (selectionListener != null)
                        //noinspection ConstantConditions
                        selectionListener.onSelectionChanged(editMode != true);
                    break;

                case R.id.layout_location_item:
                    // selectedIndex is recorded before onItemClick so the dialog result it may
                    // open applies to this row. itemListener must be set, since it is called
                    // without a null check.
                    selectedIndex = getAdapterPosition();
                    onItemClick(selectedIndex);
                    itemListener.OnItemSelected(selectedIndex);
                    break;
            }
        }
    }

    /**
     * Receives a boolean on selection changes, which is false for row edits.
     */
    interface SelectionListener {
        void onSelectionChanged(boolean isEmpty);
    }

    interface ItemSelectedListener {
        void OnItemSelected(int pos);
    }

    /**
     * Receives the freshly reloaded list after each reload.
     */
    interface ListChangeListener {
        void onLocationListChangeListener(List<Location> locations);
    }
}
