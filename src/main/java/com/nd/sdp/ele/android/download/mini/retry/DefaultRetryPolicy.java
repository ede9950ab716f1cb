package com.nd.sdp.ele.android.download.mini.retry;

public class DefaultRetryPolicy implements RetryPolicy {
    /**
     * This equals the 5 second timeouts set on the Retrofit client.
     */
    public static final int DEFAULT_TIMEOUT_MS = 5000; //This is the default timeout value per http request.
    /**
     * A multiplier of 1 keeps the timeout the same on every retry instead of growing it.
     */
    public static final float DEFAULT_BACKOFF_MULTI = 1f;
    public static final int DEFAULT_MAX_RETRIES = 3; //Number of retries

    /**
     * The current timeout in milliseconds.
     */
    private int mTimeoutMs;

    /**
     * The maximum number of retries.
     */
    private final int mRetryCount;

    /**
     * The backoff multiplier for the policy.
     */
    private final float mBackoffMultiplier;

    /**
     * Constructs a new retry policy using the default timeouts.
     */
    public DefaultRetryPolicy() {
        // Gives a 5000 ms timeout, 3 retries and no backoff growth.
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULTI);
    }

    /**
     * Constructs a new retry policy.
     *
     * @param initialTimeoutMs  The initial timeout for the policy.
     * @param maxNumRetries     The maximum number of retries.
     * @param backoffMultiplier Backoff multiplier for the policy.
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        // The values are stored exactly as given, with no range checks, so a zero or negative
        // count or timeout is passed on unchanged.
        this.mTimeoutMs = initialTimeoutMs;
        this.mRetryCount = maxNumRetries;
        this.mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public float getBackOffMultiplier() {
        return mBackoffMultiplier;
    }

    @Override
    public int getTimeoutPeriod() {
        return mTimeoutMs;
    }

    @Override
    public int getRetryCount() {
        return mRetryCount;
    }

}
