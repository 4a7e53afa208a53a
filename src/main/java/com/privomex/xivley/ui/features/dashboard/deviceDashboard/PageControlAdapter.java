/*
 * Drives a row of page-indicator cells for a list of thermostats. The constructor records the list
 * size and a page number. getItemCount uses those two values to decide how many cells to show.
 * Each bound cell marks itself selected when its position matches that page number. Both counts
 * are read once, so a changed list needs a new adapter.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.binding.ImageBinding;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

public class PageControlAdapter extends RecyclerView.Adapter<PageControlAdapter.PageCellHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<Thermostat> items;
    private int itemCount;
    private int pageSize;
    private ImageBinding binding;

    /**
     * pageCount is unboxed into pageSize here, so a null value throws NullPointerException.
     */
    public PageControlAdapter(Context context, List<Thermostat> items, Integer pageCount) {
        this.context = context;

        this.inflater = LayoutInflater.from(context);

        this.items = items;

        this.itemCount = items.size();

        this.pageSize = pageCount;
    }


    @Override
    public PageCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateCell(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PageCellHolder holder, int position) {
        bindCell(holder, position);
    }

    @Override
    public int getItemCount() {
        // At most seven cells are shown. For example, 5 items gives 5, and 10 items on page 3
        // gives 7. With 20 items on page 9 the result is 7, since 20 / 7 = 2 exceeds 9 / 7 = 1.
        // With 10 items on page 8 the result is 10 % 7 = 3.
        return pageSize > 7 &&itemCount > 8 ? (pageSize / 7 > 0 && pageSize % 7 > 0 && itemCount / 7 > pageSize / 7 ? 7 : itemCount % 7) : itemCount > 8 ? 7 : itemCount;
    }
    public class PageCellHolder extends RecyclerView.ViewHolder {

        ImageBinding binding;

        public PageCellHolder(ImageBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        public void updateSelection(int position) {
            // With more than eight items and pageSize of at least 7, the cell at pageSize % 7 is
            // selected, so page 9 lights cell 2. In every other case the cell at pageSize itself
            // is selected.
            if (itemCount > 8 && (itemCount <= 8 || pageSize >= 7)) {
                if (itemCount > 8 && pageSize > 6) {
                    binding.imageView.setSelected(position == pageSize % 7);
                } else {
                    binding.imageView.setSelected(position == pageSize);
                }
            } else {
                binding.imageView.setSelected(position == pageSize);
            }
            binding.executePendingBindings();
        }
    }
    public PageCellHolder inflateCell(ViewGroup parent, int itemCount) {

        binding = DataBindingUtil.inflate(inflater, R.layout.lst_page_control_cell, parent, false);

        return new PageCellHolder(binding);

    }

    public void bindCell(PageCellHolder cell, int position) {
        cell.updateSelection(position);
    }

}
