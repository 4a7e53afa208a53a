/*
 * Click listener that fixes a position when it is built and passes each click to an
 * ItemClickCallback. The callback receives that position first and the clicked view second, the
 * reverse of the onClick parameter order.
 */
package com.privomex.xivley.ui.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final ItemClickCallback listener;
    final int position;

    public PositionClickListener(ItemClickCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(position, view);
    }

    public interface ItemClickCallback {
        void onItemClick(int p, View view);
    }
}
