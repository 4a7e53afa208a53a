/*
 * Callback that carries a selection's type string, its position and its data string.
 */
package com.privomex.xivley.callback;

public interface OnSelectionListener {
    void onSelected(String type, int position, String data);
}
