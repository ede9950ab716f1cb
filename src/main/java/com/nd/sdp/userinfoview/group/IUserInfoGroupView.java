package com.nd.sdp.userinfoview.group;

import android.view.View;

/**
 * The width given to setWidth excludes the width of the inserted view; callers pass the two
 * separately.
 */
public interface IUserInfoGroupView {

    /**
     * 定义组件UI在调用组件API时，设定的最大显示宽度(不含insert view的宽度)
     *
     * @param width 全组件UI展示的最大宽度
     */
    void setWidth(int width);

    /**
     * 定义组件UI插入的其他view的宽度，或若没有其他view设为0，width字段不包含该宽度。
     *
     * @param insertView      组件UI插入的其他view
     * @param insertViewWidth 组件UI插入的其他view的宽度，或若没有其他view设为0
     */

    void setInsertView(View insertView, int insertViewWidth);

    /**
     * 获取View，实际返回的可能是实现IUserInfoGroupView的view对象
     *
     * @return 实现IUserInfoGroupView的view对象
     */

    View getView();
}
