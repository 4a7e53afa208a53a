/*
 * Callback pair through which a caller learns whether a confirmation was confirmed or cancelled.
 */
package com.privomex.xivley.callback;

public interface OnConfirmListener {
    void onConfirm();
    void onCancel();
}
