package com.google.android.gms.gcm;

/**
 * Stand-in for GCM Network Manager's one-off task.
 */
public class OneoffTask extends Task {

    private OneoffTask(Builder builder) {
        super(builder);
    }

    public static class Builder extends Task.Builder<Builder> {

        /**
         * The stub drops the window, unlike Play services, which keeps it.
         */
        public Builder setExecutionWindow(long windowStart, long windowEnd) { return this; }

        @Override
        public OneoffTask build() { return new OneoffTask(this); }
    }
}
