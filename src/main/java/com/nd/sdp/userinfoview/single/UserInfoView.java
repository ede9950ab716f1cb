package com.nd.sdp.userinfoview.single;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * View接口
 */
public interface UserInfoView {

    /**
     * Any negative value means undefined; TYPE_UNDEFINED is just one such value. The positive
     * constants stay distinct from it.
     */
    int TYPE_UNDEFINED = -1;

    /**
     * 头像类型
     */
    int TYPE_AVATAR = 1;

    /**
     * 昵称类型
     */
    int TYPE_NICK_NAME = 2;

    /**
     * 用户工号
     */
    int TYPE_ORG_USER_CODE = 3;

    /**
     * 获取view的类型，小于0表示未定义
     *
     * @return view的类型，小于0表示未定义
     */
    int getType();

    /**
     * 是否需要mono操作才展示完整view <br>
     * 为true时在mono为false时只展示占位view即可<br>
     * 为false时无影响<br>
     *
     * @return 是否需要mono操作才展示完整view
     */
    boolean isMono();

    /**
     * 是否需要auto操作，为true时在auto为false只展示占位view即可<br>
     * 为false时无影响<br>
     *
     * @return 是否需要auto操作
     */
    boolean isAuto();

    /**
     * 获取view实例
     *
     * @return view实例
     */
    @NonNull
    View getView();

    /**
     * 布局开始计算时调用，传入限制的最大宽度
     *
     * @param maxWidth 最大宽度
     */
    void setMaxWidth(float maxWidth);

}
