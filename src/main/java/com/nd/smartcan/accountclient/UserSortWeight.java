package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.User;

/**
 * How well a user found by a search matches the key: a higher weight sorts first.
 */
public interface UserSortWeight {
    int sortWeight(User user, String key, String filter);
}
