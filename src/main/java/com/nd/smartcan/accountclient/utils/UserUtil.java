/*
 * Sorts users in place by a weight that a UserSortWeight computes for a key and filter, highest
 * weight first.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UserSortWeight;
import com.nd.smartcan.accountclient.core.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserUtil {

    private UserUtil() {
        super();
    }

    public static List<User> sort(List<User> users, final String key, final String filter,
                                  final UserSortWeight userSortWeight) {
        // If any input or setting is missing, the list is returned untouched, even when it is
        // null.
        if (users == null || users.isEmpty() || TextUtils.isEmpty(key) || userSortWeight == null) {
            return users;
        }

        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                // Subtracting lhs from rhs gives descending order. Weights of 5 for lhs and 2 for
                // rhs yield -3, so lhs goes first.
                return userSortWeight.sortWeight(rhs, key, filter) - userSortWeight.sortWeight(lhs, key, filter);
            }
        });

        return users;
    }
}
