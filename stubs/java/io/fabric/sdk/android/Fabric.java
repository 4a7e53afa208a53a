package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (no registry serves it): starts no kit and reports nowhere.
 */
public class Fabric {

    /**
     * Returns a new object on each call, unlike Fabric's single shared instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
