package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionRecentsManager;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.view.IInputView;

import java.io.Serializable;

/**
 * One emotion of a group. In text it stands as its code "[group id:emotion id]"; its picture and
 * thumbnail are found through the group's file strategy (assets, the installed packages, or the
 * collection's urls).
 */
public class Emotion implements Serializable {

    private final IFileStragedy mFileStragedy;
    private final Class<? extends Group> mGroupClass;
    private String mId;
    private String mGroupID;
    private int mGroupType;
    private String mFileName;
    private String mThumbName;
    private String mExt = "png";
    private String mThumbExt = "png";
    private String mShortcuts;

    protected Emotion(IFileStragedy fileStragedy, Class<? extends Group> groupClass) {
        mFileStragedy = fileStragedy;
        mGroupClass = groupClass;
    }

    public static Emotion create(IFileStragedy fileStragedy, Class<? extends Group> groupClass) {
        return new Emotion(fileStragedy, groupClass);
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getGroupID() {
        return mGroupID;
    }

    public void setGroupID(String groupID) {
        mGroupID = groupID;
    }

    public int getGroupType() {
        return mGroupType;
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }

    public Class<? extends Group> getGroupClass() {
        return mGroupClass;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setThumbName(String thumbName) {
        mThumbName = thumbName;
    }

    public void setExt(String ext) {
        mExt = ext;
    }

    public void setThumbExt(String thumbExt) {
        mThumbExt = thumbExt;
    }

    public String getShortcuts() {
        return mShortcuts;
    }

    public void setShortcuts(String shortcuts) {
        mShortcuts = shortcuts;
    }

    /** The thumbnail the panel shows (an assets://, file://, drawable:// or http address). */
    public String getThumbFileName() {
        return mFileStragedy.getImagePath(mGroupID, mThumbName != null ? mThumbName : mFileName, mThumbExt, 0);
    }

    /** The full picture. */
    public String getImageFileName() {
        return mFileStragedy.getImagePath(mGroupID, mFileName, mExt, 1);
    }

    public String encode() {
        return "[" + mGroupID + ":" + mId + "]";
    }

    /** A tapped emotion goes into the input and to the front of the recent emotions. */
    public void click(Context pContext, IInputView pInputView) {
        EmotionRecentsManager.getInstance(pContext).addRecent(this);
        pInputView.onEmotionClick(this);
    }
}
