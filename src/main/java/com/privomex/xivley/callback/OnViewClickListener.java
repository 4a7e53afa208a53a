/*
 * Callback that passes the clicked view together with its integer position to the implementer.
 */
package com.privomex.xivley.callback;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View view, int position);
}
