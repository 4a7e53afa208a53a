/*
 * Callback interface that reports one of two outcomes, accept or decline, to its implementer.
 */
package com.privomex.xivley.callback;

public interface OnDecisionListener {
    void onAccept();

    void onDecline();
}
