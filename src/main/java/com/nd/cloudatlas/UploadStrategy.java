package com.nd.cloudatlas;

/**
 * When collected data is sent.
 */
public enum UploadStrategy {
    /** Once the bulk size is reached, else after the flush interval. */
    BATCH,
    /** As soon as anything is recorded. */
    REALTIME
}
