package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' GCM Network Manager (no registry serves it): a task for
 * GcmNetworkManager.schedule, named by its service and tag.
 */
public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;

    final String key;

    Task(Builder<?> builder) {
        key = builder.service.getName() + "/" + builder.tag;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        Class<? extends GcmTaskService> service;
        String tag;

        public B setService(Class<? extends GcmTaskService> service) { this.service = service; return (B) this; }
        public B setTag(String tag) { this.tag = tag; return (B) this; }
        /**
         * Extras, network, persistence and update flags are dropped here; the real builder keeps
         * them.
         */
        public B setExtras(Bundle extras) { return (B) this; }
        public B setRequiredNetwork(int requiredNetwork) { return (B) this; }
        public B setPersisted(boolean persisted) { return (B) this; }
        public B setUpdateCurrent(boolean updateCurrent) { return (B) this; }
        public abstract Task build();
    }
}
