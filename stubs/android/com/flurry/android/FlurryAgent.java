/*
 * Stand-in for Flurry analytics' FlurryAgent: the builder and logEvent record nothing.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static void logEvent(String eventId) {
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
