package com.nd.smartcan.accountclient.core;

/**
 * The user attributes a user search can match.
 */
public enum ATTFilter {
    UserName("user_name"), RealName("real_name"), NickName("nick_name"), OrgUserCode("org_user_code");

    private final String mValue;

    ATTFilter(String value) {
        mValue = value;
    }

    /** The attribute's name in the search filter and the user's JSON. */
    public String getValue() {
        return mValue;
    }
}
