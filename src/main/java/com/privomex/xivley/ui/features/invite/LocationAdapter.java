/*
 * RecyclerView adapter that shows one checkable button per location and collects the ids of
 * checked locations in selectedIds. Each holder writes to that shared list through its check
 * listener, and the invite fragment reads it through getSelectedIds. The list is created on the
 * first check, so getSelectedIds returns null until a location is checked. With preselect on, the
 * location whose id matches the stored organization's id, ignoring case, is checked when it is
 * bound.
 */
package com.privomex.xivley.ui.features.invite;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.binding.RadioLocationBinding;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter {

    private static final String TAG = LocationAdapter.class.getName();
    /**
     * Holds only the most recently inflated binding; each holder keeps its own.
     */
    private RadioLocationBinding binding;
    private List<Location> locations;
    private List<String> selectedIds;
    private FragmentActivity fragmentManager;
    private boolean preselect;
    private String defaultLocationId = "";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLocationViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts to LocationViewHolder, the only holder type this adapter creates, and delegates to
        // the typed overload.
        onBindViewHolder((LocationViewHolder) holder, position);
    }

    public LocationAdapter(ArrayList<Location> locations, FragmentActivity fragmentManager, boolean preselect) {
        this.locations = locations;
        this.fragmentManager = fragmentManager;
        this.preselect = preselect;

        // The organization info supplies the id used for preselection. It is read once, when the
        // adapter is built.
        Location defaultLocation = PrefsManager.getInstance().getOrganizationInfo();
        if(defaultLocation != null) {
            defaultLocationId = defaultLocation.getId();
        }
    }

    public LocationViewHolder createLocationViewHolder(ViewGroup parent, int viewType) {

        binding = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.location_list_invite_user_item, parent, false);

        return new LocationViewHolder(binding);
    }

    public void onBindViewHolder(LocationViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        RadioLocationBinding binding;

        public LocationViewHolder(RadioLocationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.radioBtnLocName.setOnCheckedChangeListener(this);
        }

        public void bind(int position) {
            binding.radioBtnLocName.setText(locations.get(position).getName());

            // A reused holder shows the selection of its current location; preselection then checks it.
            binding.radioBtnLocName.setOnCheckedChangeListener(null);
            binding.radioBtnLocName.setChecked(selectedIds != null && selectedIds.contains(locations.get(position).getId()));
            binding.radioBtnLocName.setOnCheckedChangeListener(this);
            // The listener is attached again by this point, so checking an unchecked box fires
            // onCheckedChanged and adds the default location's id to selectedIds, just as a user
            // tap would.
            if(preselect && locations.get(position).getId().equalsIgnoreCase(defaultLocationId)) {
               binding.radioBtnLocName.setChecked(true);
            }

            binding.executePendingBindings();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // getAdapterPosition gives the row's current place, so the logged name and the stored
            // id match the location now shown.
            Log.d(TAG, "LOC_SELECTED:: " + locations.get(getAdapterPosition()).getName());
            updateSelection(isChecked);
        }

        private void updateSelection(boolean isChecked) {
            // The list is created lazily, which is why getSelectedIds can return null.
            if(selectedIds == null) {
                selectedIds = new ArrayList<>();
            }

            String locationId = locations.get(getAdapterPosition()).getId();
            if(isChecked){
                // A check appends the id and an uncheck removes the first equal entry. For
                // example, checking A, then B, then unchecking A leaves [B].
                selectedIds.add(locationId);
            } else {
                selectedIds.remove(locationId);
            }

            Log.d(TAG, "LOCATION ID LIST:: " + selectedIds.toString());
        }
    }
}
