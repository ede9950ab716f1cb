package com.nd.sdp.android.common.ui.badge;

/**
 * The values a badge shows, handed to {@link IBadge#setBadgeData(IBadgeData)} in one batch: its
 * type ("num", "text" or "dot"), number or text, background colours and drag setting.
 */
public interface IBadgeData {
    IBadgeData setBgRedColor(int bgRedColor);

    int getBgRedColor();

    IBadgeData setBgGrayColor(int bgGrayColor);

    int getBgGrayColor();

    IBadgeData setBgGray(boolean bgGray);

    boolean isBgGray();

    IBadgeData setType(String type);

    String getType();

    IBadgeData setText(String text);

    String getText();

    IBadgeData setNumber(int num);

    int getNumber();

    IBadgeData setDraggable(boolean draggable);

    boolean isDraggable();
}
