// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview): the library is
// served by no reachable registry; only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * Called when the user confirms a choice: options1 is the index of the chosen option; options2
     * and options3 (second and third lists) are 0, as the pickers here have one list. v is the
     * confirming button.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
