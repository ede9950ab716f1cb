/*
 * Computes pixel rectangles for a horizontal step bar: points centred in equal-width columns, a
 * line rectangle between each pair of neighbouring points, and a text and optional subtext
 * rectangle under each point. setWidthHeightAndCount fills the lists and returns the measured
 * width and height. The result is cached until the size or the clamped step count changes, or a
 * spacing setter resets it. The getters hand out the live lists, which reset empties in place.
 */
package com.nd.sdp.android.common.ui.step.concrete;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.common.ui.step.adapter.IStepAdapter;
import com.nd.sdp.android.common.ui.step.base.IAllocLocation;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的坐标分配管理类
 */

public class DefaultAllocLocation implements IAllocLocation {
    /**
     * Pixel defaults used when no Context is given; the constructor replaces them with dp and
     * dimension-resource values.
     */
    private int PADDING_LTRB = 20,//窗口与节点的间隔
            POINT_W = 64, //节点大小
            PADDING_TEXT = 10,//节点与文字的间隔
            TEXT_H = 24,
            SUBTEXT_H = 20;

    private List<Rect> mPointRects, mLineRects, mTextRects, mSubtextRects;
    private int mCount, mMeasureWidth, mMeasureHeight;
    /**
     * Cached {width, height} from the last measure; null forces the next measure to recompute.
     */
    private int[] mWhResult;

    public DefaultAllocLocation(Context context) {
        if (context != null) {
            PADDING_LTRB = ResourceUtils.dpToPx(context, 10);
            POINT_W = ResourceUtils.dpToPx(context, 32);
            PADDING_TEXT = ResourceUtils.dpToPx(context, 5);

            TEXT_H = ((int) context.getResources().getDimension(R.dimen.fontsize6));
            SUBTEXT_H = ((int) context.getResources().getDimension(R.dimen.fontsize8));
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A changed value clears the cached layout so the next measure rebuilds it; the other setters
     * below follow the same rule.
     */
    public DefaultAllocLocation setPaddingLTRB(int px) {
        if (PADDING_LTRB != px) {
            reset();
        }
        PADDING_LTRB = px;
        return this;
    }

    @Override
    public int getPointW() {
        return POINT_W;
    }

    @Override
    public DefaultAllocLocation setPointW(int px) {
        if (POINT_W != px) {
            reset();
        }
        POINT_W = px;
        return this;
    }

    public DefaultAllocLocation setPaddingText(int px) {
        if (PADDING_TEXT != px) {
            reset();
        }
        PADDING_TEXT = px;
        return this;
    }

    public DefaultAllocLocation setTextH(int px) {
        if (TEXT_H != px) {
            reset();
        }
        TEXT_H = px;
        return this;
    }

    public DefaultAllocLocation setSubtextH(int px) {
        if (SUBTEXT_H != px) {
            reset();
        }
        SUBTEXT_H = px;
        return this;
    }

    /**
     * Clears the lists in place rather than replacing them, so lists already handed out by the
     * getters become empty too.
     */
    public void reset() {
        mWhResult = null;
        if (mPointRects != null) {
            mPointRects.clear();
        }
        if (mLineRects != null) {
            mLineRects.clear();
        }
        if (mTextRects != null) {
            mTextRects.clear();
        }
        if (mSubtextRects != null) {
            mSubtextRects.clear();
        }
    }

    @Override
    public int[] setWidthHeightAndCount(int mw, int mh, IStepAdapter adapter) {
        int count = (adapter != null) ? adapter.getCount() : 0;
        // Fewer than two steps lays out nothing, and more than five are capped at five. At least
        // three columns are always used, so two steps are first placed as a three-column layout.
        count = (count < 2) ? 0 : ((count > 5) ? 5 : count);
        final int TEMP_COUNT = Math.max(3, count);

        // With the defaults of 20 px padding and 64 px points, three columns need 64 * 3 + 20 * 4
        // = 272 px, so a smaller requested width grows to 272.
        final int miniWidth = getPointW() * TEMP_COUNT + PADDING_LTRB * (TEMP_COUNT + 1);
        mw = Math.max(mw, miniWidth);
        // Recompute when the size or count changed, when nothing was built yet, or after a reset.
        // Fewer than two steps always enters here and returns the requested size with emptied
        // lists.
        if (mh != mMeasureHeight || mw != mMeasureWidth || count != mCount || mPointRects == null || mWhResult == null || count < 2) {
            reset();

            mCount = count;
            mMeasureWidth = mw;
            mMeasureHeight = mh;
            mWhResult = new int[]{mw, mh};

            if (adapter == null || mCount < 2) {
                return mWhResult;
            }

            boolean hasSubText = false;
            // Scans every adapter item, including those beyond the five laid out, to decide
            // whether subtext rectangles are built at all.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (!TextUtils.isEmpty(adapter.getSubtext(i))) {
                    hasSubText = true;
                    break;
                }
            }

            // Column width left after the paddings; at 272 px and three columns this is (272 - 80)
            // / 3 = 64.
            int itemW = (mw - PADDING_LTRB * (TEMP_COUNT + 1)) / TEMP_COUNT;

            mPointRects = new ArrayList<Rect>(TEMP_COUNT);
            mLineRects = new ArrayList<Rect>(TEMP_COUNT);
            mTextRects = new ArrayList<Rect>(TEMP_COUNT);
            if (hasSubText) {
                mSubtextRects = new ArrayList<Rect>(TEMP_COUNT);
            }
            for (int i = 0; i < TEMP_COUNT; i++) {
                if (i == 0) {
                    // The first point is centred in the first column: left 20 + 32 - 32 = 20, top
                    // 20, right 84, bottom 84 with the defaults. Each later point copies the
                    // previous one shifted by padding plus column width (84 px). The line
                    // rectangle spans the two centres, 52 to 136, at the points' height.
                    mPointRects.add(new Rect(PADDING_LTRB + itemW / 2 - POINT_W / 2, PADDING_LTRB, 0, PADDING_LTRB + POINT_W));
                    mPointRects.get(0).right = mPointRects.get(0).left + POINT_W;
                } else {
                    mPointRects.add(new Rect(mPointRects.get(i - 1)));
                    mPointRects.get(i).left += PADDING_LTRB + itemW;
                    mPointRects.get(i).right += PADDING_LTRB + itemW;

                    mLineRects.add(new Rect(mPointRects.get(i - 1).centerX(), mPointRects.get(i - 1).top,
                            mPointRects.get(i).centerX(), mPointRects.get(i).bottom));
                }

                // Text is one column wide around the point's centre and PADDING_TEXT below it:
                // 20..84 across and 94..118 down with the defaults. The subtext repeats the same
                // gap further down.
                mTextRects.add(new Rect(mPointRects.get(i).centerX() - itemW / 2, mPointRects.get(i).bottom + PADDING_TEXT,
                        mPointRects.get(i).centerX() + itemW / 2, mPointRects.get(i).bottom + PADDING_TEXT + TEXT_H));
                if (hasSubText) {
                    mSubtextRects.add(new Rect(mTextRects.get(i)));
                    mSubtextRects.get(i).top = mTextRects.get(i).bottom + PADDING_TEXT;
                    mSubtextRects.get(i).bottom = mSubtextRects.get(i).top + SUBTEXT_H;
                }
            }
            // 两个节点时按三个节点布局，去掉中间节点并合并两段连线
            if (mCount == 2) {
                // Dropping index 1 keeps the two outer points; the first line is stretched to the
                // last point's centre before the second line is removed.
                mPointRects.remove(1);
                mTextRects.remove(1);
                mLineRects.get(0).right = mLineRects.get(1).right;
                mLineRects.remove(1);
                if (hasSubText) {
                    mSubtextRects.remove(1);
                }
            }
            // Height is the text bottom plus padding, 118 + 20 = 138 with the defaults, and 30
            // more with subtexts; a taller requested height wins.
            mWhResult[1] = (mTextRects.get(0).bottom + PADDING_LTRB);
            if (hasSubText) {
                mWhResult[1] += PADDING_TEXT + SUBTEXT_H;
            }
            if (mh > mWhResult[1]) {
                mWhResult[1] = mh;
            }
        }
        return mWhResult;
    }

    @Override
    public List<Rect> getPointsRect() {
        return mPointRects;
    }

    @Override
    public List<Rect> getLineRect() {
        return mLineRects;
    }

    @Override
    public List<Rect> getTextsRect() {
        return mTextRects;
    }

    @Override
    public List<Rect> getSubtextsRect() {
        return mSubtextRects;
    }
}
