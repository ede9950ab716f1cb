/*
 * Callback that receives the filter view whose choice changed, together with its list of
 * single-condition results.
 */
package com.nd.sdp.android.ele.common.ui.common;

import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.ele.common.ui.filter.view.AbsFilterView;

import java.util.List;

public interface OnFilterChangedListener {
    void onFilterResultChanged(AbsFilterView filterView, List<SingleFilterResult> filterResultList);
}
