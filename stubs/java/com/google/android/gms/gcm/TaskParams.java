package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for GCM Network Manager's parameters of a task run.
 */
public class TaskParams {
    private Bundle extras;

    /**
     * Always null in this stub; the real params carry the task's extras.
     */
    public Bundle getExtras() { return extras; }
}
