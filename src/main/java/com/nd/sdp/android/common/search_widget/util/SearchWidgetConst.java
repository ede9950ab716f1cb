/*
 * Fixed item counts for the search widget: how many items each section shows and how many each
 * page shows.
 */
package com.nd.sdp.android.common.search_widget.util;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 搜索框常量
 */

public class SearchWidgetConst {

    /**
     * 搜索框页面每个分区显示的条目数
     */
    public static final int SECTION_ITEM_COUNT = 3;

    /**
     * 搜索框每页显示的条目数
     */
    public static final int PAGE_ITEM_COUNT    = 20;

    private SearchWidgetConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
