package com.nd.sdp.android.common.search_widget.provider;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.search_widget.SearchMode;

import java.util.List;

import rx.Observable;

/**
 * 搜索数据提供者
 */
@Keep
public interface ISearchProvider<T> {

    /**
     * 获取当前数据提供方的Code
     *
     * @return code
     */
    String getSearchSourceCode();

    /**
     * 获取搜索模式
     *
     * @return 搜索模式
     */
    SearchMode getSearchMode();

    /**
     * 检索搜索结果
     *
     * @param searchCondition 检索条件对象
     */
    Observable<List<T>> getSearchObservable(ISearchCondition searchCondition);

    /**
     * 获取一个条目的ViewType
     *
     * @param item 列表数据
     * @return ViewType int值
     */
    int getItemViewType(T item);

    /**
     * 获取指定viewType的视图
     *
     * @param parent   父布局容器
     * @param viewType 视图类型
     * @return 视图的ViewHolder
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 展示数据
     *
     * @param viewHolder 目标视图容器
     * @param item       条目数据
     */
    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, T item);

    /**
     * 视图回收
     *
     * @param viewHolder 回收视图容器
     */
    void onViewRecycled(RecyclerView.ViewHolder viewHolder);

    /**
     * 获取显示无搜索结果时的视图
     *
     * @return 视图
     */
    View getSearchNoneView(ViewGroup parent, String keyword);

    /**
     * 获取分组标题
     *
     * @return 对应的资源ID
     */
    int getSectionHeaderStringResId();

    /**
     * 获取分组脚部（索引）
     *
     * @return 对应的资源ID
     */
    int getSectionFooterStringResId();

    /**
     * 资源回收处理
     */
    void onDestroy();

}
