/*
 * RecyclerView adapter that shows each PersonalizationItem as a selectable cell and writes taps
 * back into the list it was given. It keeps the list reference passed in, so toggling selection
 * changes the same items the fragment later reads when it submits, and userChanged records that a
 * toggle happened. Tapping the view with id personalize_info opens PersonalizationInfoDialog for
 * that cell's item.
 */
package com.privomex.xivley.ui.features.personalization;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.binding.PersonalizeCellBinding;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

public class PersonalizationAdapter extends RecyclerView.Adapter<PersonalizationAdapter.PersonalizationViewHolder> {

    private LayoutInflater inflater;

    private  Context context;
    private List<PersonalizationItem> items;
    /**
     * Set on the first toggle and never reset; PersonalizationFragment reads it to decide whether
     * closing should submit.
     */
    private boolean userChanged;

    public boolean isUserChanged() {
        return userChanged;
    }

    /**
     * The context must be a FragmentActivity, because onClick casts it to open the info dialog.
     */
    PersonalizationAdapter(Context context, List<PersonalizationItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public PersonalizationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PersonalizeCellBinding binding = PersonalizeCellBinding.inflate(inflater, parent, false);
        return new PersonalizationViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(PersonalizationViewHolder holder, int position) {
        holder.bind(items.get(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PersonalizationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private PersonalizeCellBinding binding;

        public PersonalizationViewHolder(PersonalizeCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Underlining is done once per holder since holders are reused across positions.
            binding.title.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        public void bind(PersonalizationItem item) {
            // Selection is reapplied on every bind because a recycled view keeps the selected
            // state of the item it showed before.
            if(item.isSelected()) {
                binding.getRoot().setSelected(true);
            }else {
                binding.getRoot().setSelected(false);
            }
            binding.title.setOnClickListener(this);
            binding.container.setOnClickListener(this);
            binding.setItem(item);
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.personalize_info:
                    final FragmentTransaction ft = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                    PersonalizationInfoDialog dialogFragment = PersonalizationInfoDialog.newInstance(items.get(getAdapterPosition()));
                    // Adding the transaction to the back stack lets the back button close the
                    // dialog by popping it.
                    ft.addToBackStack(null);
                    dialogFragment.show(ft, "dialog");
                    break;
                case R.id.personalization_bg_view:
                    userChanged = true;
                    // The view's selected state and the item's flag are flipped together, so a
                    // later rebind shows the same state the user set.
                    if(view.isSelected()) {
                        view.setSelected(false);
                        items.get(getAdapterPosition()).setSelected(false);
                    }else {
                        view.setSelected(true);
                        items.get(getAdapterPosition()).setSelected(true);
                    }
            }
        }
    }
}
