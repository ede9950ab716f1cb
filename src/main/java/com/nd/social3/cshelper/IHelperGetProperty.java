package com.nd.social3.cshelper;

/**
 * Supplied by the caller: which component asks, for which user, and how long a token or session
 * stays cached (milliseconds).
 */
public interface IHelperGetProperty {
    long getExpireAt();

    String getCmpId();

    long getCurrentUid();
}
