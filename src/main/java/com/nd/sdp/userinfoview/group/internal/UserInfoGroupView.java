/*
 * Lays out user-info particle views in up to three lines beside an optional avatar, with an
 * optional insert view placed after them. ready() attaches and shows the particles, then groups
 * them into numbered lines. onMeasure asks ViewPresenter for a view-id-to-point map and a
 * HeightInfo. onLayout then hands those same maps and that HeightInfo to a direction-specific
 * LayoutPresenter. Because layout reads what measure stored, the two maps and mHeightInfo are
 * state shared between the passes, and the margins live in static fields that ViewPresenter reads.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ent.ILog;
import com.nd.ent.ViewIdGenerator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IUIVGMeasureListener;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.R;
import com.nd.sdp.userinfoview.group.UIVGMeasureResult;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;
import com.nd.sdp.userinfoview.single.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The only constructor takes extra arguments and no AttributeSet, so this view is built in code
 * and cannot be inflated from XML; the lint check for that is silenced here.
 */
@SuppressLint("ViewConstructor")
public final class UserInfoGroupView extends ViewGroup implements IUserInfoGroupView {

    /**
     * Static, so each new instance rewrites it from the same resource; ViewPresenter reads it as
     * the horizontal gap between the avatar and the info lines.
     */
    static int sMarginLeft; //间距
    /**
     * Vertical gap between lines and above the insert view; ViewPresenter also trims it off the
     * bottom of the last line.
     */
    static int sMarginTop; //间距
    private static final String TAG = "UserInfoGroupView";

    /**
     * Line number to particles: key 0 holds the avatar, keys 1 and up hold info lines.
     */
    private final Map<Integer, List<IParticle>> mUserViewMap;
    /**
     * Top-left position of each particle keyed by its view id, rebuilt on every measure and read
     * in layout; particles sharing an id would overwrite each other.
     */
    private final Map<Integer, Point> mPointMap;
    private boolean mIsUpdated = false;

    @Inject
    ILog mILog;
    private GroupViewManager.MyRequest mMyRequest;
    /**
     * Every list passed to ready() is appended here; nothing in this class clears it.
     */
    private Collection<IParticle> mUserInfoViews;
    private View mInsertView;
    private int mLayoutWidth;
    /**
     * Result of the last measure pass; null until onMeasure has run once.
     */
    private HeightInfo mHeightInfo;
    private int mInsertViewWidth;
    private LayoutPresenter layoutPresenter;
    private IUIVGMeasureListener mMeasureListener;
    private UIVGMeasureResult mMeasureResult;
    /**
     * Width asked for by the caller; 0 means use the width from the parent's measure spec.
     */
    private int mSettedWidth;
    private GroupRequest mGroupRequest;

    public UserInfoGroupView(Context context, View insertView, int width, int insertViewWidth) {
        super(context);
        setId(ViewIdGenerator.generateViewId());
        // Injects mILog, which the log call at the end of the constructor needs.
        UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(UserInfoGroupView.this);
        mUserInfoViews = new ArrayList<>();
        sMarginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.user_info_view_group_margin_left);
        sMarginTop = getContext().getResources().getDimensionPixelSize(R.dimen.user_info_view_group_margin_top);
        mSettedWidth = width;
        setWillNotDraw(false);
        setInsertView(insertView, insertViewWidth);
        mILog.d(TAG, "constructor viewId=" + getId());
        mUserViewMap = new HashMap<>();
        mPointMap = new HashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setMeasureListener(IUIVGMeasureListener listener) {
        mMeasureListener = listener;
    }

    @Override
    public void setPadding(@Px int left, @Px int top, @Px int right, @Px int bottom) {
        /*约定不给padding*/
    }

    @Override
    public void setWidth(int width) {
        // A layout is requested only on a real change; 0 switches back to the parent's width.
        if (mSettedWidth != width) {
            mSettedWidth = width;
            requestLayout();
        }
    }

    public void setMyRequest(GroupViewManager.MyRequest myRequest) {
        mMyRequest = myRequest;
    }

    public GroupViewManager.MyRequest getMyRequest() {
        return mMyRequest;
    }

    public void setGroupRequest(GroupRequest groupRequest) {
        mGroupRequest = groupRequest;
    }

    public GroupRequest getGroupRequest() {
        return mGroupRequest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // The insert view is measured at exactly the full width, while particles get an
                // unspecified width so they report their natural size for line wrapping;
                // ViewPresenter may later re-measure the insert view narrower.
                if (child == mInsertView) {
                    measureChild(child,
                            MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.UNSPECIFIED));
                } else {
                    measureChild(child,
                            MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.UNSPECIFIED));
                }
            }
        }

        if (mSettedWidth == 0) {
            mLayoutWidth = sizeWidth;
        } else {
            mLayoutWidth = mSettedWidth;
        }

        // Fills mPointMap and returns the total height, the line count and the avatar and info y
        // offsets.
        mHeightInfo = ViewPresenter.calculateHeight(mLayoutWidth, mPointMap, mUserViewMap, mInsertView);

        int layoutHeight = mHeightInfo.getHeight();
        notifyMeasureResult(layoutHeight, mLayoutWidth);
        // The height spec is never consulted; the height is always what the line calculation
        // produced.
        setMeasuredDimension(mLayoutWidth, layoutHeight);
    }

    private void notifyMeasureResult(int height, int width) {
        if (mIsUpdated) {
            notifyMeasureResultSuccess(height, width);
        }
    }

    /**
     * Reports the last measured size even when mIsUpdated is false; it reads mHeightInfo, so at
     * least one measure pass must have run first.
     */
    public void notifyGetDataFail() {
        //自适应大小
        notifyMeasureResultSuccess(mHeightInfo.getHeight(), mLayoutWidth);
    }

    private void notifyMeasureResultSuccess(int height, int width) {
        if (null != mMeasureListener) {
            boolean hasNotify = false;
            // One result object is reused and handed out each time; the listener fires only when
            // the height or width differs from what the object last held, so repeated measures at
            // an unchanged size stay silent.
            if (mMeasureResult == null) {
                mMeasureResult = new UIVGMeasureResult();
            }

            if (height != mMeasureResult.getHeight()) {
                mMeasureResult.setHeight(height);
                hasNotify = true;
            }

            if (width != mMeasureResult.getWidth()) {
                mMeasureResult.setWidth(width);
                hasNotify = true;
            }

            if (hasNotify) {
                mMeasureListener.gvMeasureComplete(mMeasureResult);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The presenter is chosen once, on the first layout, from the direction at that moment;
        // before API 17 there is no layout direction, so LTR is used.
        if (null == layoutPresenter) {
            int layoutDirection = View.LAYOUT_DIRECTION_LTR;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutDirection = getLayoutDirection();
            }
            
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                layoutPresenter = new LayoutPresenterRTL();
            } else {
                layoutPresenter = new LayoutPresenterLTR();
            }
        }
        
        layoutPresenter.layoutByPoint(mInsertView, mUserViewMap, mPointMap, mHeightInfo, mLayoutWidth);
    }

    /**
     * update list views
     *
     * @param list data list
     */
    public void setUserInfoList(List<IParticle> list) {
        // Clearing and regrouping both maps, then requesting layout, makes the next onMeasure
        // rebuild every point from the new grouping.
        mUserViewMap.clear();
        mPointMap.clear();
        listToLine(list);
        requestLayout();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setInsertView(View insertView, int insertViewWidth) {
        // Nothing changes unless the view or width differs. The old view is detached first. The
        // new one is attached only if it has no parent, with a fixed width when insertViewWidth >
        // 0 and default wrap-content params otherwise.
        if (mInsertViewWidth != insertViewWidth || mInsertView != insertView) {
            removeView(mInsertView);
            mInsertView = insertView;
            mInsertViewWidth = insertViewWidth;

            if (null != mInsertView && mInsertView.getParent() == null) {
                if (insertViewWidth > 0) {
                    addView(mInsertView, new ViewGroup.LayoutParams(insertViewWidth, LayoutParams.WRAP_CONTENT));
                } else {
                    addView(mInsertView);
                }
            }
            postInvalidate();
        }
    }

    private void listToLine(List<IParticle> list){
        mUserViewMap.clear();
        ViewPresenter.listToMonoLineMap(list, mUserViewMap);
    }

    private void safeAddView(View view) {
        if (view != null && view.getParent() == null) {
            addView(view);
        }
    }

    public boolean isUpdated() {
        return mIsUpdated;
    }

    public void setUpdated(boolean updated) {
        this.mIsUpdated = updated;
    }
    
    public Collection<IParticle> getUserInfoViews() {
        return mUserInfoViews;
    }
    
    /**
     * 准备完毕，开始装载
     * @param cmp
     * @param uid
     */
    public void ready(String cmp, long uid, Map<String, String> ext, @NonNull List<IParticle> newList, @NonNull Collection<IParticle> unused) {
        mILog.d(TAG, "ready viewId=" + getId() +", cmp=" + cmp + ", uid=" + uid + ", ext=" + UIVSUtil.flat(ext) + ", newList=" + Util.getViewIdString(newList) + ", unused=" + Util.getViewIdString(unused));
        // Particles are made visible before grouping, because listToMonoLineMap may then hide the
        // ones that overflow the line limit.
        for (IParticle iParticle : newList) {
            View view = iParticle.getView();
            iParticle.getView().setVisibility(VISIBLE);
            safeAddView(view);
        }
        // Unused particles stay as children but are GONE, so onMeasure skips them.
        for (IParticle iParticle : unused) {
            iParticle.getView().setVisibility(GONE);
        }
        setUserInfoList(newList);
        mUserInfoViews.addAll(newList);
    }

}
