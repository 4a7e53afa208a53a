package com.google.android.gms.gcm;

/**
 * Stand-in for GCM Network Manager's periodic task.
 */
public class PeriodicTask extends Task {

    private PeriodicTask(Builder builder) {
        super(builder);
    }

    public static class Builder extends Task.Builder<Builder> {

        /**
         * The stub drops the period, unlike Play services, which keeps it.
         */
        public Builder setPeriod(long period) { return this; }

        @Override
        public PeriodicTask build() { return new PeriodicTask(this); }
    }
}
