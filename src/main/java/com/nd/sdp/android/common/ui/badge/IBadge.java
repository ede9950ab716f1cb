package com.nd.sdp.android.common.ui.badge;

import android.view.View;

/**
 * A badge view: a number, text or dot drawn by the strategy of its type, on a red or gray
 * background, optionally dragged away by the user.
 */
public interface IBadge {

    /**
     * Told of each step of a drag: 1 started, 2 dragging with the bridge drawn, 3 dragged past the
     * bridge's reach, 4 released inside the parent (the badge goes back), 5 released outside it
     * (the badge is dismissed).
     */
    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, IBadge badge, View targetView);
    }

    IBadge setBgGray(boolean useGray);

    boolean isBgGray();

    void reset(boolean resetValue);

    IBadge setType(String type);

    IBadge setNumber(int badgeNumber);

    IBadge setText(String text);

    IBadge setBadgeData(IBadgeData badgeData);

    String getText();

    IBadge stroke(int colorBackgroundBorder, float backgroundBorderWidth, boolean dp);

    IBadge setBgRedColor(int redBgColor);

    int getBgRedColor();

    IBadge setBgGrayColor(int grayBgColor);

    int getBgGrayColor();

    IBadge setBadgeTextColor(int textColor);

    int getBadgeTextColor();

    IBadge setBadgeTextSize(float textSize, boolean unitIsSP);

    float getBadgeTextSize(boolean unitIsSP);

    boolean isDraggable();

    IBadge setDraggable(boolean draggable);

    IBadge setOnDragStateChangedListener(OnDragStateChangedListener listener);
}
