/*
 * Holds a group's tab icons, its emotions by id and its ordered emotion array, and cuts that array
 * into panel pages. Subclasses supply getColumn and getRow, and the paging methods derive every
 * page bound from those two values and from getTotal. A subclass that keeps its emotions elsewhere
 * can therefore override just getTotal and getEmotion. getGridView builds the view for one page
 * from these counts.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.ImageUtils;
import com.nd.android.sdp.im.common.emotion.library.view.OnEmotionLongClickListener;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A group of emotions as the panel shows it: a tab (its normal and selected icons) and pages of
 * getColumn() x getRow() emotions. Its emotions are kept by id, and in order for the pages.
 */
public abstract class Group implements IGroup, Serializable {

    /**
     * Turns the tab icon names into full paths, resolved against mDirName.
     */
    protected final IFileStragedy mFileStragedy;
    protected String mId;
    protected String mName;
    protected int mType;
    protected int mOrder;
    protected String mDirName;
    protected String mThumbExt = "png";
    protected String mNormalImg;
    protected String mSelectedImg;
    /**
     * Keyed by emotion id for code lookups; the pages read mEmotionArrays instead, which the
     * parser fills in file order.
     */
    protected LinkedHashMap<String, Emotion> mEmotions = new LinkedHashMap<>();
    protected Emotion[] mEmotionArrays;

    public Group(IFileStragedy pFileStragedy) {
        mFileStragedy = pFileStragedy;
    }

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        mId = pId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public int getType() {
        return mType;
    }

    public void setType(int pType) {
        mType = pType;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int pOrder) {
        mOrder = pOrder;
    }

    public String getDirName() {
        return mDirName;
    }

    public void setDirName(String pDirName) {
        mDirName = pDirName;
    }

    public String getThumbExt() {
        return mThumbExt;
    }

    public void setThumbExt(String pThumbExt) {
        mThumbExt = pThumbExt;
    }

    /** The tab's icon, found in the group's folder. */
    public String getNormalImg() {
        return mFileStragedy.getIconPath(mDirName, mNormalImg, mThumbExt);
    }

    public void setNormalImg(String pNormalImg) {
        mNormalImg = pNormalImg;
    }

    public String getSelectedImg() {
        return mFileStragedy.getIconPath(mDirName, mSelectedImg, mThumbExt);
    }

    public void setSelectedImg(String pSelectedImg) {
        mSelectedImg = pSelectedImg;
    }

    public LinkedHashMap<String, Emotion> getEmotions() {
        return mEmotions;
    }

    public void addEmotion(String pKey, Emotion pEmotion) {
        mEmotions.put(pKey, pEmotion);
    }

    public Emotion[] getEmotionArrays() {
        return mEmotionArrays;
    }

    public void setEmotionArrays(Emotion[] pEmotionArrays) {
        mEmotionArrays = pEmotionArrays;
    }

    protected int getTotal() {
        // Zero until setEmotionArrays has been called.
        return mEmotionArrays == null ? 0 : mEmotionArrays.length;
    }

    @Override
    public int getPageCount() {
        // Never fewer than one page, so an empty group still shows its empty page; 17 emotions at
        // 4 x 2 give ceil(17 / 8) = 3 pages.
        return Math.max(1, (int) Math.ceil((float) getTotal() / (getColumn() * getRow())));
    }

    @Override
    public int getEmotionCount(int page) {
        int perPage = getColumn() * getRow();
        // A full page gives perPage, the last page gives the remainder and pages past the end give
        // 0; with 17 emotions at 8 a page, page 2 gives 1 and page 3 gives 0.
        return Math.max(0, Math.min(perPage, getTotal() - page * perPage));
    }

    @Override
    public Emotion getEmotion(int page, int position) {
        // The index counts the whole pages before this one, so page 1, position 3 at 4 x 2 is
        // element 11; position needs to stay below getEmotionCount(page).
        return mEmotionArrays[page * getColumn() * getRow() + position];
    }

    /** One page of the panel: rows of the page's emotions, each tagged with its emotion. */
    @Override
    public View getGridView(Context pContext, int pPosition, int pWidth, View.OnClickListener pOnClickListener,
                            final OnEmotionLongClickListener pOnEmotionLongClickListener) {
        LayoutInflater inflater = LayoutInflater.from(pContext);
        // The layout's first child is the table that receives the cells; its second is the text
        // shown when the page is empty.
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.emotion_lib_pager_emotion, null);
        TableLayout tableLayout = (TableLayout) view.getChildAt(0);
        int emotionCount = getEmotionCount(pPosition);
        if (emotionCount == 0) {
            ((TextView) view.getChildAt(1)).setVisibility(View.VISIBLE);
            return view;
        }
        TableRow tableRow = null;
        for (int i = 0; i < emotionCount; i++) {
            // Starts a new row every getColumn() cells, so the last row may be short.
            if (i % getColumn() == 0) {
                tableRow = new TableRow(pContext);
                tableLayout.addView(tableRow);
            }
            Emotion emotion = getEmotion(pPosition, i);
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.emotion_lib_view_item_pic_emotion, null);
            ImageView emotionView = (ImageView) item.getChildAt(0);
            ImageUtils.displayImage(emotionView, emotion.getThumbFileName());
            // The emotion's code also serves as the cell's content description.
            emotionView.setContentDescription(emotion.encode());
            // The tag hands the emotion to the shared click listener, which receives only the
            // view.
            item.setTag(emotion);
            item.setOnClickListener(pOnClickListener);
            if (pOnEmotionLongClickListener != null) {
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        pOnEmotionLongClickListener.onLongClickStart(v);
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
            // Each cell gets an equal share of pWidth by integer division, e.g. 1080 / 4 = 270.
            tableRow.addView(item, new TableRow.LayoutParams(pWidth / getColumn(), TableRow.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
