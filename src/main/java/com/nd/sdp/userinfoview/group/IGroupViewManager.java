package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.nd.sdp.userinfoview.group.GroupRequestBuilder.viewType;

import java.util.Map;

public interface IGroupViewManager {
    /**
     * 此方法获取多个头像展示组件(IUserInfoGroupView)实例。以下方法会在保持状态下异步绑定数据。
     *
     * @param context             上下文
     * @param componentKey        组件的唯一 key. 格式为组件 id + 当前页面. 例如 我的日程中时间安排组件的key应设置为 收件箱.时间安排
     * @param width               想要显示的最大宽度，调用方设置时需要注意，如果与父容器差5dp以内，有几率与父容器起冲突，这种情况由调用方自行ex；值为-1时，组件会自适应父layout宽度；
     * @param extraParams         扩展参数
     * @param defaultViewType     显示类型
     * @param insertView          将要插入的view，方法将直接插入到这个view之后
     * @param groupServerUrlSpace 参数配置路径, 参见 根据组件meta.xml中service的type, id配置组件uv/uc/cid/md信息
     * @return mUserInfoGroupViewList实例
     */
    @NonNull
    @MainThread
    IUserInfoGroupView getGroupView(final Context context,
                                    final String componentKey, final long width,
                                    final Map<String, String> extraParams,
                                    final int defaultViewType, final @Nullable View insertView,
                                    final @Nullable String groupServerUrlSpace);

    /**
     * 此方法获取多个头像展示组件(IUserInfoGroupView)实例。以下方法会在保持状态下异步绑定数据。
     *
     * @param context         上下文
     * @param componentKey    组件的唯一 key. 格式为组件 id + 当前页面. 例如 我的日程中时间安排组件的key应设置为 收件箱.时间安排
     * @param width           想要显示的最大宽度，调用方设置时需要注意，如果与父容器差5dp以内，有几率与父容器起冲突，这种情况由调用方自行ex；值为-1时，组件会自适应父layout宽度；
     * @param extraParams     扩展参数
     * @param defaultViewType 显示类型
     * @param insertView      将要插入的view，方法将直接插入到这个view之后
     * @return mUserInfoGroupViewList实例
     */
    @NonNull
    @MainThread
    IUserInfoGroupView getGroupView(final Context context, final String componentKey,
                                    final long width,
                                    final Map<String, String> extraParams,
                                    final @viewType int defaultViewType, final @Nullable View insertView);


    /**
     * 此方法获取多个头像展示组件(IUserInfoGroupView)实例。以下方法会在保持状态下异步绑定数据。
     *
     * @param groupRequest 各种参数
     * @return mUserInfoGroupViewList实例
     */
    @NonNull
    @MainThread
    IUserInfoGroupView getGroupView(final GroupRequestBuilder groupRequest);


    /**
     * @param groupView           mUserInfoGroupViewList实例
     * @param componentKey        组件的唯一 key. 格式为组件 id + 当前页面. 例如 我的日程中时间安排组件的key应设置为 收件箱.时间安排
     * @param width               想要显示的最大宽度，调用方设置时需要注意，如果与父容器差5dp以内，有几率与父容器起冲突，这种情况由调用方自行ex；值为-1时，组件会自适应父layout宽度；
     * @param extraParams         扩展参数
     * @param defaultViewType     显示类型
     * @param insertView          将要插入的view，方法将直接插入到这个view之后
     * @param groupServerUrlSpace 多个组件组的 id (demo、online、debug....)
     */
    @MainThread
    void bindGroupView(final IUserInfoGroupView groupView,
                       final String componentKey, final long width, final Map<String, String> extraParams,
                       final @viewType int defaultViewType, final @Nullable View insertView,
                       final @Nullable String groupServerUrlSpace);

    /**
     * @param groupView       mUserInfoGroupViewList实例
     * @param componentKey    组件的唯一 key. 格式为组件 id + 当前页面. 例如 我的日程中时间安排组件的key应设置为 收件箱.时间安排
     * @param width           想要显示的最大宽度，调用方设置时需要注意，如果与父容器差5dp以内，有几率与父容器起冲突，这种情况由调用方自行ex；值为-1时，组件会自适应父layout宽度；
     * @param extraParams     扩展参数
     * @param defaultViewType 显示类型
     * @param insertView      将要插入的view，方法将直接插入到这个view之后
     */
    @MainThread
    void bindGroupView(final IUserInfoGroupView groupView,
                       final String componentKey, final long width, final Map<String,
            String> extraParams, final @viewType int defaultViewType, final @Nullable View insertView);

    /**
     * @param builder 各个参数
     */
    @MainThread
    void bindGroupView(final GroupRequestBuilder builder);
}
