package com.raizlabs.android.dbflow.config;

import android.content.Context;

/** Stand-in for DBFlow (not served): the context the databases open in. */
public final class FlowConfig {
    private final Context mContext;

    private FlowConfig(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Unlike DBFlow's builder, this one takes no database configs or other options.
     */
    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public FlowConfig build() {
            return new FlowConfig(mContext);
        }
    }
}
