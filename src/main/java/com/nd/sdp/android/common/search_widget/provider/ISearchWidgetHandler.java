/*
 * Lets a provider ask the search widget to run another search.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

/**
 * 用于Provider操作外联SearchWidget的接口
 */
public interface ISearchWidgetHandler {

    void doSearch(Bundle condition);
}
