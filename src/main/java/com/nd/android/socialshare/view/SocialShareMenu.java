package com.nd.android.socialshare.view;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A share menu that a component registers (event_socialshare_register_menu): its title and icon,
 * the event its share raises, and whether the user adds a text.
 */
public class SocialShareMenu implements Serializable {
    private String mId;
    private int mTitleResId;
    private String mTitle;
    private int mIcon;
    private String mClickEventName;
    private boolean mNeedInput;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setTitleResId(int titleResId) {
        mTitleResId = titleResId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** The title, or else the title resource's text. */
    public String getTitle(Context context) {
        if (!TextUtils.isEmpty(mTitle)) {
            return mTitle;
        }
        return mTitleResId != 0 ? context.getString(mTitleResId) : null;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public String getClickEventName() {
        return mClickEventName;
    }

    public void setClickEventName(String clickEventName) {
        mClickEventName = clickEventName;
    }

    public boolean isNeedInput() {
        return mNeedInput;
    }

    public void setNeedInput(boolean needInput) {
        mNeedInput = needInput;
    }
}
