/*
 * Supplies the keyword, search mode, extra bundle and toolbar title that a stateless search page
 * is launched with.
 */
package com.nd.sdp.android.common.search_widget.stateless;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.SearchMode;

public interface IStateLessSearchCondition {
    String getKeyword();
    SearchMode getSearchMode();
    Bundle getExtraParams();
    String getTitleString();
}
