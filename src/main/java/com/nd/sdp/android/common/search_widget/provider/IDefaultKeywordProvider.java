package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;

/**
 * Gives the keyword a search box shows before anything is typed, and its description.
 */
public interface IDefaultKeywordProvider {

    String getKeyword(Context context);

    String getKeywordDescription(Context context);
}
