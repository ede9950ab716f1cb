/*
 * Launch parameters for a card screen, read from an Intent: whether the card belongs to another
 * user, and which user id to load. The no-argument constructor leaves both at their defaults. The
 * Intent constructor fills them and falls back to the current id from URLParam.
 */
package com.nd.pbl.pblcomponent.home.domain;

import android.content.Intent;

import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.command.URLParam;

/**
 * 参数
 */
public class CardProperties {
    private boolean isOtherUser;
    private long otherUserId;

    public boolean isOtherUser() {
        return isOtherUser;
    }

    public long getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
    }

    public CardProperties() {
        super();
    }

    public CardProperties(Intent intent) {
        // Without a LifeComponent instance nothing is read, so isOtherUser stays false and
        // otherUserId stays 0.
        if (LifeComponent.instance() != null) {
            isOtherUser = intent.getBooleanExtra("IS_OTHER_USER", false);
            if (isOtherUser) {
                String userIdString = LifeComponent.instance().getPropertyString(intent, "uid");
                // Only an all-digit uid is parsed; for example, "42" gives 42, while null, "-7" or
                // "abc" give 0.
                otherUserId = userIdString != null && userIdString.matches("\\d+") ? Long.parseLong(userIdString) : 0;
            }
            // Any id that is not positive, including the case where isOtherUser is false, falls
            // back to URLParam.getUserId().
            if (otherUserId <= 0) {
                otherUserId = URLParam.getUserId();
            }
        }
    }


}
