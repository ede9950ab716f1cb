package com.nd.sdp.userinfoview.sdk.process;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.List;
import java.util.Map;

/**
 * UserViewInfo entity 类接口
 */

public interface UserInfo {

    /**
     * 获取 componentId
     *
     * @return componentId
     */
    String getComponentId();

    /**
     * 获取 uid
     *
     * @return uid
     */
    long getUid();

    /**
     * 获取 额外参数
     *
     * @return 额外参数
     */
    Map<String, String> getExtraParam();

    /**
     * 获取 条目数组
     *
     * @return 条目数组
     */
    List<? extends UserInfoItem> getUserInfoItemList();

    /**
     * 获取 更新时间
     *
     * @return 更新时间
     */
    long getUpdateTime();

    /**
     * 判断是否已经经过其他处理
     *
     * @return 判断是否已经经过其他处理
     */
    boolean hasProcessed();

    /**
     * 构造器
     */
    final class Builder {

        private final DMUserInfo mUserInfo;

        private List<? extends UserInfoItem> mList;

        private boolean mHasProcessed = false;

        /**
         * 构造器
         *
         * @param userInfo 要修改的对象,目前只支持 {@link DMUserInfo}
         */
        public Builder(UserInfo userInfo) {
            // Only DMUserInfo is accepted, because build() copies its component id, uid, extra
            // params, update time, callback status and request source type. Any other UserInfo
            // implementation fails here with IllegalStateException.
            if (!(userInfo instanceof DMUserInfo)) {
                throw new IllegalStateException("userInfo must be an instance of DMUserInfo.");
            }
            mUserInfo = (DMUserInfo) userInfo;
            // The builder starts with the source's own item list, so build() without setList keeps
            // the same list.
            mList = mUserInfo.getUserInfoItemList();
            // This branch never runs. It only keeps a reference to Hack in the class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 替换数组
         *
         * @param list 新的数组
         * @return builder
         */
        public Builder setList(List<? extends UserInfoItem> list) {
            this.mList = list;
            return this;
        }

        /**
         * 设置已经处理
         *
         * @param hasProcessed 是否已经处理
         * @return builder
         */
        public Builder hasProcessed(boolean hasProcessed) {
            this.mHasProcessed = hasProcessed;
            return this;
        }

        /**
         * 创建最终对象
         *
         * @return {@link UserInfo}
         */
        public UserInfo build() {
            // Only the list and the processed flag can change. mHasProcessed is false unless
            // hasProcessed(true) is called, whatever the source reported.
            return new DMUserInfo(
                    mUserInfo.getComponentId(),
                    mUserInfo.getUid(),
                    mUserInfo.getExtraParam(),
                    mList,
                    mUserInfo.getUpdateTime(),
                    mHasProcessed,
                    mUserInfo.getCallbackStatus(),
                    mUserInfo.getRequestSourceType()
            );
        }
    }
}
