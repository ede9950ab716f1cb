/*
 * Shared helpers for the portal getters: a default portal to fall back on, and an Rx map step that
 * strips invalid provider codes. Subclasses create their portal inside an Observable and append
 * checkProviders() with map. Each emitted portal is therefore filtered before it is delivered.
 */
package com.nd.sdp.android.common.search_widget.provider;

import com.nd.sdp.android.common.search_widget.utils.CodeValidator;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

/**
 * 搜索门户获取器基类
 */

/*package*/ abstract class SearchPortalGetterBase implements ISearchPortalGetter {

    /**
     * 获取默认搜索门户
     *
     * @return 搜索门户对象
     */
    protected SearchPortal getDefaultSearchPortal() {
        SearchPortal portal = new SearchPortal();
        portal.setMaxProviderCount(0);
        portal.setShowMoreMinCount(0);
        portal.setPageSize(1);
        return portal;
    }

    /**
     * 清楚多余的无效的providerCode
     *
     * @return 处理过的数据
     */
    protected Func1<SearchPortal, SearchPortal> checkProviders() {
        return new Func1<SearchPortal, SearchPortal>() {
            @Override
            public SearchPortal call(SearchPortal portal) {
                /*清楚多余的无效的providerCode*/
                removeInvalidProviders(portal.getProviderCodes());
                return portal;
            }
        };
    }

    /**
     * 抛除无效得value
     *
     * @param data 值列表
     */
    private void removeInvalidProviders(final List<String> data) {
        if (ParamUtils.isListEmpty(data)) {
            return;
        }
        // Removes through the iterator, which lets the list shrink during iteration without a
        // ConcurrentModificationException. For example, codes [a, x, b] where x fails
        // CodeValidator become [a, b] in the same list.
        for (Iterator<String> iter = data.iterator(); iter.hasNext(); ) {
            if (!CodeValidator.isValid(iter.next())) {
                iter.remove();
            }
        }
    }
}
