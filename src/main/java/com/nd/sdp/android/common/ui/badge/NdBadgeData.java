package com.nd.sdp.android.common.ui.badge;

import com.nd.sdp.imapp.fix.Hack;

/**
 *          nd.sdp.android.common_ui.badge
 * <p>
 * browser badge data
 */
public class NdBadgeData implements IBadgeData {

    /**
     * Badge type,default by number
     */
    private String mType = "num";

    /**
     * Badge number,valid when mType is {@link #TYPE_NUM}
     */
    private int mBadgeNum = -1;

    /**
     * Badge text,valid when mType is {@link #TYPE_TEXT}
     */
    private String mBadgeText;

    /**
     * Red background color
     */
    private int mBgRedColor;

    /**
     * Gray background color
     */
    private int mBgGrayColor;

    /**
     * Badge has gray background or red background
     */
    private boolean mBgGray;

    /**
     * Badge background can drag or not
     */
    private boolean mIsDraggable;


    /**
     * Defaults to the "num" type with number -1, no text, colors 0, a red background and not
     * draggable.
     */
    public NdBadgeData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Set red badge background color
     *
     * @param bgRedColor red color value
     */
    @Override
    public NdBadgeData setBgRedColor(int bgRedColor) {
        mBgRedColor = bgRedColor;
        return this;
    }

    @Override
    public int getBgRedColor() {
        return mBgRedColor;
    }

    @Override
    public NdBadgeData setBgGrayColor(int bgGrayColor) {
        mBgGrayColor = bgGrayColor;
        return this;
    }

    @Override
    public int getBgGrayColor() {
        return mBgGrayColor;
    }

    @Override
    public NdBadgeData setBgGray(boolean badgeGray) {
        mBgGray = badgeGray;
        return this;
    }

    @Override
    public boolean isBgGray() {
        return mBgGray;
    }

    /**
     * Set badge type
     *
     * @param type badge type,default is {@link NdBadgeData#TYPE_NUM}
     * @return self NdBadgeData
     */
    @Override
    public NdBadgeData setType(String type) {
        // Type and value are stored independently; setting text does not switch the type, so
        // callers must set both.
        mType = type;
        return this;
    }

    @Override
    public String getType() {
        return mType;
    }

    /**
     * Set badge text
     *
     * @param text badge text, badge type must is {@link NdBadgeData#TYPE_TEXT}
     * @return self NdBadgeData
     */
    @Override
    public NdBadgeData setText(String text) {
        mBadgeText = text;
        return this;
    }

    @Override
    public String getText() {
        return mBadgeText;
    }

    @Override
    public NdBadgeData setNumber(int num) {
        // No range check is done, so negative values other than the default -1 are stored as
        // given.
        mBadgeNum = num;
        return this;
    }

    @Override
    public int getNumber() {
        return mBadgeNum;
    }

    @Override
    public NdBadgeData setDraggable(boolean isDraggable) {
        mIsDraggable = isDraggable;
        return this;
    }

    @Override
    public boolean isDraggable() {
        return mIsDraggable;
    }
}
