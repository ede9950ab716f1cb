/*
 * Declares operations for starting a search with a final key by moving to the results page,
 * removing a section no longer used by its provider class, and returning the search portal.
 */
package com.nd.sdp.android.common.search_widget.view;

import android.support.annotation.NonNull;

import com.nd.sdp.android.common.search_widget.provider.IPageSectionProvider;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

public interface ISearchHandler {

	/** 执行搜索--跳转到搜索结果页的方式
	 * @param finalSearchKey 搜索的 key
	 */
	void goSearch(@NonNull String finalSearchKey);

	/**
	 * 移除section
	 * 默认该section不再被使用了
	 *
	 * @param clazz 待移除section的class
	 */
	void removeSection(@NonNull Class<? extends IPageSectionProvider> clazz);

	/**
	 * 返回搜索门户实体
	 *
	 */
	SearchPortal getSearchPortal();
}
