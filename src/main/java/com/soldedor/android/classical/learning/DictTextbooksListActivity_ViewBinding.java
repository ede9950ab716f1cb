/*
 * Binds the activity's toolbar, filter panel, grid, refresh layout and its loading, failure and
 * empty views from the given root view, then clears them again on unbind. Each lookup uses
 * ButterKnife's required-view helper, which throws if an id is missing or has the wrong type. The
 * binding keeps its target until unbind, and a second unbind throws.
 */
package com.soldedor.android.classical.learning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.common.ui.filter.view.PanelFilterView;

public class DictTextbooksListActivity_ViewBinding<T extends DictTextbooksListActivity> implements Unbinder {
	protected T target;

	@UiThread
	public DictTextbooksListActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
		target.mPanelFilterView = Utils.findRequiredViewAsType(source, R.id.panelFilterView, "field 'mPanelFilterView'", PanelFilterView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_textbooks, "field 'mRecyclerView'", RecyclerView.class);
		target.ll_loading = Utils.findRequiredViewAsType(source, R.id.common_loading, "field 'll_loading'", LinearLayout.class);
		target.ll_retry = Utils.findRequiredViewAsType(source, R.id.common_load_fail, "field 'll_retry'", LinearLayout.class);
		target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
		target.ll_empty = Utils.findRequiredViewAsType(source, R.id.common_load_empty, "field 'll_empty'", LinearLayout.class);
		target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_msg_empty, "field 'tvEmpty'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran; calling it twice is treated as an error, not
		// ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mToolbar = null;
		target.mPanelFilterView = null;
		target.mRecyclerView = null;
		target.ll_loading = null;
		target.ll_retry = null;
		target.srl_refresh = null;
		target.ll_empty = null;
		target.tvEmpty = null;

		// Dropping the target reference releases the activity and marks this binding as cleared.
		this.target = null;
	}
}
