/*
 * Supplies shared helpers for portal getters: a fallback SearchPortal that shows only the search
 * history, and an Rx step that trims a portal's source items down to the providers that
 * ProviderUtil reports as registered. The trimming step removes entries from the list returned by
 * getSourceItems and passes the same portal object on, so it can sit inside a map() chain.
 */
package com.nd.sdp.android.common.search_widget.provider;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.util.ProviderUtil;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

abstract class BaseSearchPortalGetter implements ISearchPortalGetter {
    /**
     * 获取默认的搜索入口配置对象，即显示搜索历史<br/>
     *
     * @return SearchPortal搜索入口对象
     */
    protected SearchPortal getDefaultSearchPortal() {
        // Status 1 switches a section on and 0 switches it off; HistorySectionProvider, for
        // example, emits nothing unless getHistoryStatus() is 1.
        SearchPortal searchPortal = new SearchPortal();
        //联想
        searchPortal.setKeywordStatus(0);
        //推荐
        searchPortal.setSuggestStatus(0);
        //历史
        searchPortal.setHistoryStatus(1);
        return searchPortal;
    }


    /**
     * 检索列表数据检测
     */
    protected Func1<SearchPortal, SearchPortal> checkProviders() {
        return new Func1<SearchPortal, SearchPortal>() {
            @Override
            public SearchPortal call(SearchPortal searchPortal) {
                checkProviders(searchPortal.getSourceItems());
                return searchPortal;
            }
        };
    }

    /**
     * Entries are removed through the iterator, not through list.remove, so the loop does not hit
     * a ConcurrentModificationException. A null or empty list is left as it is.
     */
    private void checkProviders(List<String> sourceItems) {
        if (!ParamUtils.isListEmpty(sourceItems)) {
            Iterator<String> iterator = sourceItems.iterator();
            while (iterator.hasNext()) {
                String providerName = iterator.next();
                if (!ProviderUtil.isProviderRegistered(providerName)) {
                    iterator.remove();
                }
            }
        }
    }

}
