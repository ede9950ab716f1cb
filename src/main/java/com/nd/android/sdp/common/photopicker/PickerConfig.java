/*
 * Holds the picker's options in one Serializable object, so PhotoPickerActivity can carry it as an
 * Intent extra. Values are set only through the nested builder and read through the getters.
 */
package com.nd.android.sdp.common.photopicker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the picker offers: how many items may be chosen, whether videos and the camera cell show,
 * whether "original size" can be asked for, and the paths chosen before it opens.
 */
public class PickerConfig implements Serializable {
    /**
     * Defaults: up to 9 items, 1 video, original size offered and camera shown; the other flags
     * start false, the lists and binder class null, and doneTextRes 0.
     */
    private int maxCount = 9;
    private int videoMaxCount = 1;
    private boolean needOriginal = true;
    private boolean selectImagesOriginal;
    private boolean showCamera = true;
    private boolean video;
    private boolean onlyVideo;
    private int doneTextRes;
    private ArrayList<String> selectImages;
    private ArrayList<String> cannotSelectImages;
    private Class<?> extItemBinder;

    public int getMaxCount() {
        return maxCount;
    }

    public int getVideoMaxCount() {
        return videoMaxCount;
    }

    public boolean isNeedOriginal() {
        return needOriginal;
    }

    public boolean isSelectImagesOriginal() {
        return selectImagesOriginal;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isOnlyVideo() {
        return onlyVideo;
    }

    /** The done button's text, or 0 for the picker's own. */
    public int getDoneTextRes() {
        return doneTextRes;
    }

    /**
     * Null unless setChooseImages was called.
     */
    public ArrayList<String> getSelectImages() {
        return selectImages;
    }

    public ArrayList<String> getCannotSelectImages() {
        return cannotSelectImages;
    }

    public Class<?> getExtItemBinder() {
        return extItemBinder;
    }

    public static class Builder {
        /**
         * build returns this very instance, so a setter called after build still changes the
         * config already handed out, and one builder yields only one config.
         */
        private final PickerConfig mConfig = new PickerConfig();

        public Builder setMaxCount(int maxCount) {
            mConfig.maxCount = maxCount;
            return this;
        }

        public Builder setNeedOriginal(boolean needOriginal) {
            mConfig.needOriginal = needOriginal;
            return this;
        }

        public Builder setSelectImagesOriginal(boolean selectImagesOriginal) {
            mConfig.selectImagesOriginal = selectImagesOriginal;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            mConfig.showCamera = showCamera;
            return this;
        }

        public Builder setVideo(boolean video) {
            mConfig.video = video;
            return this;
        }

        /**
         * 0 keeps the picker's own text, as PhotoPickerActivity.onSelectChange checks.
         */
        public Builder setDoneTextRes(int doneTextRes) {
            mConfig.doneTextRes = doneTextRes;
            return this;
        }

        public Builder setChooseImages(ArrayList<String> chooseImages) {
            // The list is stored as given, not copied.
            mConfig.selectImages = chooseImages;
            return this;
        }

        public PickerConfig build() {
            return mConfig;
        }
    }
}
