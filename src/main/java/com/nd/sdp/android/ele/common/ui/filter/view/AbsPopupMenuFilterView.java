/*
 * Filter view that shows its conditions in a full-screen, focusable popup. The popup layout holds
 * two containers around a placeholder as tall as this view. On open, the subclass's content view
 * goes into whichever container has more room, above or below the view. The subclass creates that
 * content once through onCreateContentView and binds conditions to it through onBindContentView
 * whenever the list changes or the popup opens. Dismissal refreshes the view and calls the
 * onDismiss hook, and detaching dismisses the popup.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.util.WindowUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 带有一个弹出框的视图
 */
public abstract class AbsPopupMenuFilterView extends AbsCompoundFilterView implements PopupWindow.OnDismissListener {

    private PopupWindow mPopupWindow;
    private LinearLayout mContentLayoutOne;
    private LinearLayout mContentLayoutTwo;
    private View mFakeGroup;

    private View mRealContent;

    public AbsPopupMenuFilterView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AbsPopupMenuFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPopupMenuFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent, so the popup window itself provides the full-screen size.
        View showView = LayoutInflater.from(getContext()).inflate(R.layout.ele_sort_filter_cmp_abs_menu_filter, null, false);
        mContentLayoutOne = (LinearLayout) showView.findViewById(R.id.contentLayoutOne);
        mContentLayoutTwo = (LinearLayout) showView.findViewById(R.id.contentLayoutTwo);
        mFakeGroup = showView.findViewById(R.id.fakeGroup);
        // Tapping the backdrop outside the content closes the popup.
        showView.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
        // Called from the constructor, so field initializers in the subclass have not yet run when
        // it executes.
        mRealContent = onCreateContentView();
        if (mRealContent != null) {
            // A clickable content view consumes its own taps, so they never reach the root's
            // dismiss listener.
            mRealContent.setClickable(true);
        }
        mPopupWindow = new PopupWindow(showView
                , ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT
        );
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss() {
                // Refreshing on dismissal updates the view's checked appearance whichever way the
                // popup was closed.
                refresh();
                AbsPopupMenuFilterView.this.onDismiss();
            }
        });
        WindowUtil.initPopupWindow(getContext(), mPopupWindow);
    }

    @Override
    public boolean hasPopupWindow() {
        return true;
    }

    @Override
    public boolean isShowingPopupWindow() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    @Override
    public void setDataList(List<AbsFilterCondition> dataList) {
        super.setDataList(dataList);
        // The list passed in is bound to the content view after the parent class has stored it.
        onBindContentView(mRealContent, dataList);
    }

    @Override
    public void setConditionList(List<AbsFilterCondition> list) {
        super.setConditionList(list);
        onBindContentView(mRealContent, getConditionList());
    }

    @Override
    public void setCondition(AbsFilterCondition condition) {
        super.setCondition(condition);
        onBindContentView(mRealContent, getConditionList());
    }

    @Override
    public void onDismiss() {

    }

    /**
     * 创建popup window 承载的视图
     */
    public abstract View onCreateContentView();

    /**
     * 将条件绑定到popup window 承载的视图
     *
     * @param contentView 如果多次调用setData, setDataList,  会重复多次调用 onBindContentView
     * @param condition   条件
     */
    public abstract void onBindContentView(View contentView, List<AbsFilterCondition> condition);

    @Override
    public void onClickView() {
        // With no conditions a click neither opens nor closes the popup.
        if (getConditionList() == null || getConditionList().size() <= 0) {
            return;
        }
        // A click while the popup is showing closes it; otherwise conditions are bound again
        // before showing, so the content reflects the latest state.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            onBindContentView(mRealContent, getConditionList());

            calculateAndShowWindow();
        }
        refresh();
    }

    /**
     * Space above is the view's top minus the status bar, and space below is the screen height
     * minus the view's bottom. With status bar 50, top 300, height 100 and screen 1920: 250 above
     * and 1520 below, so the content goes below and the upper area stays transparent. With top
     * 1600: 1550 above and 220 below, so the content goes above on the backdrop color.
     */
    private void calculateAndShowWindow() {

        //根据视图上下的可用空间, 选择弹出内容显示在视图的上方还是下方
        int h_statuBar = 0;
        if (WindowUtil.hasStatusBar(getContext())) {
            h_statuBar = AndroidUtil.getStatusBarHeight(getContext());
        }

        int[] showPos = new int[2];
        getLocationOnScreen(showPos);
        int[] screenSize = AndroidUtil.getScreenDimention(getContext());

        ViewGroup.LayoutParams paramsLayoutOne = mContentLayoutOne.getLayoutParams();
        // Layout one spans from under the status bar to the view's top, and the placeholder takes
        // the view's height, so layout two starts exactly at the view's bottom.
        paramsLayoutOne.height = showPos[1] - h_statuBar;
        mContentLayoutOne.setLayoutParams(paramsLayoutOne);

        ViewGroup.LayoutParams paramsFakeGroup = mFakeGroup.getLayoutParams();
        paramsFakeGroup.height = getHeight();
        mFakeGroup.setLayoutParams(paramsFakeGroup);

        LinearLayout container = null;
        if (showPos[1] - h_statuBar < screenSize[1] - showPos[1] - getHeight()) {
            container = mContentLayoutTwo;
            mContentLayoutOne.setBackgroundColor(0x00000000);
        } else {
            container = mContentLayoutOne;
            mContentLayoutOne.setBackgroundResource(R.color.com_nd_sort_filter_popmenu_bg);
        }
        // Both containers are cleared so the content view has no parent before addView, which
        // throws if the child already has one.
        mContentLayoutOne.removeAllViewsInLayout();
        mContentLayoutTwo.removeAllViewsInLayout();
        container.addView(mRealContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        WindowUtil.showPopupWindow(mPopupWindow, this);

        mRealContent.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ele_sort_filter_cmp_slide_top_in));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A popup left open would outlive its anchor view, so it is closed here.
        dismissPopupWindow();
    }

    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
