/*
 * Single-method callback that hands an integer progress value to its implementer.
 */
package com.privomex.xivley.callback;

public interface OnProgressListener {
    void onProgress(int progress);
}
