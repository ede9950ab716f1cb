/*
 * Holds the display state shared by filter conditions: main title, subtitle, whether a fold button
 * is shown, the default and current open state, and the icons and subtitle colour used to draw
 * them. Setters return this so calls can be chained. Subclasses supply the result through
 * getResult, may report a TYPE_ constant through getFilterType, and may build their own block
 * through onCreateView.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Context;
import android.graphics.Color;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.common.ui.common.AbsCondition;
import com.nd.sdp.android.ele.common.ui.filter.view.block.IBlock;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <div class="para">
 * <p>过滤集合条件的父类</p>
 * <p class="detail">
 * 功能:过滤集合条件的父类{@link AbsFilterCondition}<br/>
 * </p>
 *
 * 类型分为
 * {@link #TYPE_UNKNOWN},
 * {@link #TYPE_COMMON},
 * {@link #TYPE_NUM_RANGE_1},
 * {@link #TYPE_NUM_RANGE_2},
 * {@link #TYPE_RATIO}
 *
 * @category class
 */
public abstract class AbsFilterCondition extends AbsCondition {

    /** 通用筛选条件{@link #TYPE_COMMON} */
    public static final int TYPE_COMMON = 0;
    /** 数字范围筛选条件{@link #TYPE_NUM_RANGE_1} */
    public static final int TYPE_NUM_RANGE_1 = 1;
    /** 数字范围筛选条件{@link #TYPE_NUM_RANGE_2} */
    public static final int TYPE_NUM_RANGE_2 = 2;
    /** 比例筛选条件{@link #TYPE_RATIO} */
    public static final int TYPE_RATIO = 3;

    /** 未知筛选条件{@link #TYPE_UNKNOWN} */
    public static final int TYPE_UNKNOWN = -1;

    private String mTitle;
    private String mSubTitle;
    /**
     * mCurrentOpen changes with setOpening; mDefaultOpen changes only through
     * setDefaultOpenFoldButton.
     */
    private boolean mCurrentOpen;
    private boolean mDefaultOpen;
    /**
     * The fold button is shown unless a caller turns it off.
     */
    private boolean mShowFoldButton = true;
    private boolean mShowSubTitle;

    public AbsFilterCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isShowSubTitle() {
        return mShowSubTitle;
    }

    public AbsFilterCondition setShowSubTitle(boolean showSubTitle) {
        mShowSubTitle = showSubTitle;
        return this;
    }

    /** 是否展示折叠按钮 */
    public boolean isShowFoldButton() {
        return mShowFoldButton;
    }

    /** 设置是否展示折叠按钮 */
    public AbsFilterCondition setShowFoldButton(boolean showFoldButton) {
        this.mShowFoldButton = showFoldButton;
        return this;
    }

    /** 设置默认是否展开筛选条件 */
    public AbsFilterCondition setDefaultOpenFoldButton(boolean value) {
        mDefaultOpen = value;
        // Setting the default also sets the current state, while a later setOpening call leaves
        // the default unchanged.
        setOpening(value);
        return this;
    }

    /** 获取默认是否展开筛选条件 */
    public boolean getDefaultOpenFoldButton() {
        return mDefaultOpen;
    }

    /** 设置当前开启状态 */
    public AbsFilterCondition setOpening(boolean opening) {
        mCurrentOpen = opening;
        return this;
    }

    /** 获取当前是否是开启状态 */
    public boolean isOpening() {
        return mCurrentOpen;
    }

    /** 获取筛选条件主标题 */
    public String getTitle() {
        return mTitle;
    }

    /** 设置筛选条件主标题 */
    public AbsFilterCondition setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /** 获取筛选类型 */
    public int getFilterType() {
        // The base class reports TYPE_UNKNOWN; a subclass overrides this to report one of the
        // TYPE_ constants.
        return TYPE_UNKNOWN;
    }

    /**  获取筛选条件子标题的文字颜色 */
    public int getSubTitleTextColor(Context context) {
        // Without a context the colour resource cannot be read, so a fixed grey #999999 is
        // returned instead.
        return context != null ?
                context.getResources().getColor(R.color.com_nd_sort_filter_common_sub_title_text)
                : Color.parseColor("#999999");
    }

    /**  获取筛选条件子标题 */
    @Deprecated
    public String getSubTitle(Context context) {
        // The context is ignored; this returns the same value as getSubTitle().
        return mSubTitle;
    }

    /**  获取筛选条件子标题*/
    public String getSubTitle() {
        return mSubTitle;
    }

    /** 设置筛选条件子标题 */
    public AbsFilterCondition setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
        return this;
    }

    /**  获取折叠按钮展开图标 */
    public int getDrawableFoldUp() {
        return R.drawable.ele_sort_filter_cmp_arrow_up;
    }

    /**  获取折叠按钮收起图标 */
    public int getDrawableFoldDown() {
        return R.drawable.ele_sort_filter_cmp_arrow_down;
    }

    /**
     * 返回筛选结果，由子类实现
     * */
    @Override
    public abstract SingleFilterResult getResult();

    /**
     * 创建筛选条件的block
     * 默认返回null，子类可覆盖
     * @param context 上下文
     * @return 返回筛选条件的{@link IBlock}对象
     */
    public IBlock onCreateView(Context context) {
        // null means the condition supplies no block of its own.
        return null;
    }
}
