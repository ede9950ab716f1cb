/*
 * Holds the string item ids used as defaults for the avatar and nickname items.
 */
package com.nd.sdp.userinfoview.single;

final public class DefaultItemId {

    /**
     * 头像的"默认"id
     */
    public static final String AVATAR_ITEM_ID = "1";

    /**
     * 昵称的"默认"id
     */
    public static final String NICKNAME_ITEM_ID = "2";

    public DefaultItemId(){}
}
