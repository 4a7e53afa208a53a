package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (no registry serves it): a Fabric kit that reports nowhere.
 */
public class Crashlytics extends Kit {
}
