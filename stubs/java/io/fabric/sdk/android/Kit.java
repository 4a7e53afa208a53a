package io.fabric.sdk.android;

/**
 * Stand-in for Fabric (no registry serves it): a kit that Fabric.with starts.
 */
public abstract class Kit {
}
