/*
 * Coordinates a step indicator. An IAllocLocation computes the size and the rectangles for points,
 * lines and texts. An IStepAdapter supplies the step count, views, statuses, colours, texts and
 * pictures, and the three drawing strategies paint each kind of item. onMyMeasure asks the
 * location object for the size, and onCreateChildViews builds the adapter's point and line views
 * and caches them by index. onMyLayout places those views into the rectangles, and onMyDraw hands
 * the canvas to the IDrawSeq. Layout and drawing read whatever rectangles the location object
 * holds at that moment; DefaultAllocLocation fills them only in setWidthHeightAndCount, so
 * measuring must come first.
 */
package com.nd.sdp.android.common.ui.step.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.sdp.android.common.ui.step.adapter.IStepAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 父类负责测量、子View创建与布局，具体的线、节点、文字绘制交给各绘制策略。
 */

public abstract class AbsTotalStrategy implements IDrawContent, ITotalStrategy {
    /**
     * Set through the chainable setters below, and any of them may be null; the methods here check
     * before use and skip or default the affected work.
     */
    private IAllocLocation mAllocRect;
    private IStepAdapter mAdapter;
    private IDrawSeq mDrawSeq;
    private IDrawLines mDrawLines;
    private IDrawPoints mDrawPoints;
    private IDrawTexts mDrawTexts;

    /**
     * Adapter views keyed by step index, held weakly; a view nothing else keeps alive drops out
     * and is then skipped by layout and picture loading.
     */
    private final ArrayMap<Integer, WeakReference<View>> mPointViewCache = new ArrayMap<>(5);
    private final ArrayMap<Integer, WeakReference<View>> mLineViewCache = new ArrayMap<>(5);

    public AbsTotalStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private View getPointView(int index) {
        WeakReference<View> w = mPointViewCache.get(index);
        return (w != null) ? w.get() : null;
    }

    /**
     * Returns null when there is no location object or list, for a negative index, or for an index
     * past the list. This lets callers loop over the adapter count even when it exceeds the
     * rectangle count, as with more than five steps or the last index, which has no line.
     */
    private Rect getPointRect(int index) {
        if(mAllocRect != null && mAllocRect.getPointsRect() != null && index >= 0 && mAllocRect.getPointsRect().size() > index){
            return mAllocRect.getPointsRect().get(index);
        }
        return null;
    }

    private Rect getLineRect(int index){
        if(mAllocRect != null && mAllocRect.getLineRect() != null && index >= 0 && mAllocRect.getLineRect().size() > index){
            return mAllocRect.getLineRect().get(index);
        }
        return null;
    }

    private View getLineView(int index) {
        WeakReference<View> w = mLineViewCache.get(index);
        return (w != null) ? w.get() : null;
    }

    @Override
    public int[] onMyMeasure(int mw, int mh) {
        if(mAllocRect != null) {
            return mAllocRect.setWidthHeightAndCount(mw, mh, getAdapter());
        }
        return new int[]{mw, mh};
    }

    @Override
    public List<View> onCreateChildViews() {
        final int COUNT = (mAdapter != null) ? mAdapter.getCount() : 0;
        // Capacity is two per step: one point view and one line view.
        List<View> list = new ArrayList<View>(COUNT * 2);

        for (int i = 0; i < COUNT; i++) {
            View pointView = (mAdapter != null) ? mAdapter.onCreatePointView(i) : null;
            // A cache entry is stored even for a null view, replacing any earlier view at that
            // index; only non-null views go into the returned list.
            mPointViewCache.put(i, new WeakReference<View>(pointView));
            if (pointView != null) {
                list.add(pointView);
            }

            View lineView = (mAdapter != null) ? mAdapter.onCreateLineView(i) : null;
            mLineViewCache.put(i, new WeakReference<View>(lineView));
            if (lineView != null) {
                list.add(lineView);
            }
        }
        return list;
    }

    @Override
    public void onMyLayout() {
        // Loops over the adapter count, not the rectangle count; an index whose rectangle is
        // missing or whose view was collected is skipped.
        for (int i = 0; (mAdapter != null && i < mAdapter.getCount()); i++) {
            View lineView = getLineView(i);
            Rect r = getLineRect(i);
            if(lineView != null && r != null){
                lineView.layout(r.left, r.top, r.right, r.bottom);
            }

            View pointView = getPointView(i);
            r = getPointRect(i);
            if (pointView != null && r != null) {
                pointView.layout(r.left, r.top, r.right, r.bottom);
            }
        }
    }

    @Override
    public void onMyDraw(Canvas canvas, Context context) { //注意，setAdapter之前，其它绘制组件是否有初始化
        if(mDrawSeq != null){
            mDrawSeq.onDrawAtSeq(canvas, context, this);
        }
    }

    @Override
    public void onDrawLines(Canvas canvas, Context context) {
        List<Rect> lineRects = null;
        if(mAllocRect != null){
            lineRects = mAllocRect.getLineRect();
        }
        if (mDrawLines != null) {
            mDrawLines.onStart(canvas, lineRects);
            for (int i = 0; lineRects != null && i < lineRects.size(); i++) {
                // Line i joins point i to point i+1, so its colour comes from the status of the
                // step it leads into. With two steps the single merged line takes step 1's colour,
                // and opaque black is used without an adapter.
                int touIndex = (i + 1);
                int color = 0xFF000000;
                if(mAdapter != null) {
                    int status = mAdapter.getStatus(touIndex);
                    color = mAdapter.getColor4Status(status, touIndex);
                }
                mDrawLines.onDrawItem(canvas, context, color, i, lineRects.get(i));
            }
            mDrawLines.onEnd(canvas, lineRects);
        }
    }

    @Override
    public void onDrawPoints(Canvas canvas, Context context) {
        List<Rect> pointsRect = null;
        if(mAllocRect != null) {
            pointsRect = mAllocRect.getPointsRect();
        }
        if (mDrawPoints != null) {
            mDrawPoints.onStart(canvas, pointsRect);
            for (int i = 0; pointsRect != null && i < pointsRect.size(); i++) {
                int status = (mAdapter != null) ? mAdapter.getStatus(i) : 0;
                String picUrl = (mAdapter != null) ? mAdapter.getPicWhenStatusAndIndex(status, i) : null;
                // A non-empty picture URL is loaded with Glide into the cached point view when it
                // is an ImageView, and the point strategy is not called for that index. Otherwise
                // the strategy draws the point with the status colour and the adapter's progress,
                // or black and 100 without an adapter.
                if (!TextUtils.isEmpty(picUrl)) {
                    View pointView = getPointView(i);
                    if (pointView instanceof ImageView) {
                        Glide
                                .with(context)
                                .load(picUrl)
                                .into(((ImageView) pointView));
                    }
                } else {
                    int stroke = (mAdapter != null) ? mAdapter.getColor4Status(status, i) : 0xFF000000;
                    int progress = (mAdapter != null) ? mAdapter.getProgress(i) : 100;
                    mDrawPoints.onDrawItem(canvas, context, i, pointsRect.get(i), status, stroke, picUrl, progress);
                }
            }
            mDrawPoints.onEnd(canvas, pointsRect);
        }
    }

    @Override
    public void onDrawTexts(Canvas canvas, Context context) {
        List<Rect> textRects = null, subRect = null;
        if(mAllocRect != null){
            textRects = mAllocRect.getTextsRect();
            subRect = mAllocRect.getSubtextsRect();
        }
        if (mDrawTexts != null) {
            mDrawTexts.onStart(canvas, textRects, subRect);
            // Texts are drawn only when an adapter is set; a missing subtext rectangle (no
            // subtexts, or fewer entries) is passed as null.
            for (int i = 0; mAdapter != null && textRects != null && i < textRects.size(); i++) {
                int status = mAdapter.getStatus(i);
                Rect subTextRect = (subRect != null && subRect.size() > i) ? subRect.get(i) : null;
                Rect textRect = ((textRects != null && textRects.size() > i) ? textRects.get(i) : null);
                int color = mAdapter.getColor4Status(status, i);
                mDrawTexts.onDrawItem(canvas, context, i,
                        mAdapter.getText(i), textRect,
                        mAdapter.getSubtext(i), subTextRect,
                        status, color);
            }
            mDrawTexts.onEnd(canvas, textRects, subRect);
        }
    }

    @Override
    public ITotalStrategy setDrawLineStrategy(IDrawLines strategy) {
        mDrawLines = strategy;
        return this;
    }

    public IDrawLines getDrawLineStrategy() {
        return mDrawLines;
    }

    @Override
    public ITotalStrategy setDrawPointStrategy(IDrawPoints strategy) {
        mDrawPoints = strategy;
        return this;
    }

    public IDrawPoints getDrawPointStrategy() {
        return mDrawPoints;
    }

    @Override
    public ITotalStrategy setDrawTextStrategy(IDrawTexts strategy) {
        mDrawTexts = strategy;
        return this;
    }

    public IDrawTexts getDrawTextStrategy() {
        return mDrawTexts;
    }

    @Override
    public ITotalStrategy setDrawSeq(IDrawSeq seq) {
        // A null argument is ignored, so an existing sequence cannot be cleared through this
        // setter.
        if(seq != null){
            mDrawSeq = seq;
        }
        return this;
    }

    public IDrawSeq getDrawSeq(IDrawContent target) {
        return mDrawSeq;
    }

    public IAllocLocation getAllocRect(){
        return mAllocRect;
    }

    @Override
    public ITotalStrategy setAllocLocation(IAllocLocation rect) {
        mAllocRect = rect;
        return this;
    }

    @Override
    public ITotalStrategy setAdapter(IStepAdapter adapter) {
        mAdapter = adapter;

        return this;
    }

    @Override
    public IStepAdapter getAdapter() {
        return mAdapter;
    }

}
