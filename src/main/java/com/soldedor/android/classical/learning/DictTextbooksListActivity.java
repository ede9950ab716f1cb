/*
 * Shows the full list of textbooks in a three-column grid and reloads it whenever the user pulls
 * to refresh or changes the grade filter. The activity builds its toolbar, filter panel, grid and
 * a TextbooksPresenterImpl in initData, then fills the filter panel's grade options in initFilter.
 * The current filter values are kept in mType and mGrade and passed on every getTextbookList call.
 * The presenter reports back through the TextbooksPresenter.View callbacks, which switch between
 * loading, empty, retry and list states. Tapping a book only sends a view log through the
 * presenter.
 */
package com.soldedor.android.classical.learning;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;
import com.soldedor.android.classical.learning.adapter.TextbooksAdapter;
import com.soldedor.android.classical.learning.presenter.TextbooksPresenter;
import com.soldedor.android.classical.learning.presenter.TextbooksPresenterImpl;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.GridItemDecoration;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.common.ui.common.OnFilterChangedListener;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.ele.common.ui.filter.view.AbsFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.PanelFilterView;

import java.util.ArrayList;
import java.util.List;

public class DictTextbooksListActivity extends DictWrapActivity implements TextbooksPresenter.View {

    @BindView(R.id.toolbar)
    CommonToolBar mToolbar;

    @BindView(R.id.panelFilterView)
    PanelFilterView mPanelFilterView;

    @BindView(R.id.rv_textbooks)
    RecyclerView mRecyclerView;
    private TextbooksAdapter mAdapter;
    @BindView(R.id.common_loading)
    LinearLayout ll_loading;
    @BindView(R.id.common_load_fail)
    LinearLayout ll_retry;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    private TextbooksPresenterImpl mPresenter;
    /**
     * Filter values sent with each list request; both stay null until the filter listener receives
     * a non-empty value for their key.
     */
    private String mType;
    private String mGrade;
    @BindView(R.id.common_load_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_msg_empty)
    TextView tvEmpty;

    @Override
    protected int getLayout() {
        return R.layout.activity_dict_textbooks_list;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        initData();
        initFilter();
    }

    private void initData() {
        mToolbar.setTitle(R.string.dict_learning_all_textbooks);
        mToolbar.setRightIcon(R.drawable.dict_icon_filter);
        mToolbar.setOnRightClickListener(new CommonToolBar.OnRightClickListener() {
            @Override
            public void OnRightLayoutClick() {
                // The toolbar's filter icon only simulates a click on the filter panel, so the
                // panel's own click handling decides what opens.
                mPanelFilterView.performClick();
            }
        });
        tvEmpty.setText(R.string.dict_learning_textbook_no_data);
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reuses the last chosen filter values instead of resetting them.
                mPresenter.getTextbookList(mDataService, mType, mGrade);
            }
        });
        mPanelFilterView.addFilterChangedListener(new OnFilterChangedListener() {
            @Override
            public void onFilterResultChanged(AbsFilterView filterView, List<SingleFilterResult> filterResultList) {
                if (filterResultList != null) {
                    for (int i = 0; i < filterResultList.size(); i++) {
                        // A result with no values is skipped, so the earlier mType or mGrade is
                        // kept for that key.
                        if (filterResultList.get(i).getValueList() == null || filterResultList.get(i).getValueList().isEmpty())
                            continue;
                        if (filterResultList.get(i).getKey().equals("type")) {
                            // Only the first value is used because each condition is
                            // single-choice. For example, the result {key "grade", values
                            // ["SECOND_GRADE"]} sets mGrade to "SECOND_GRADE", leaves mType
                            // unchanged and then triggers one reload.
                            mType = filterResultList.get(i).getValueList().get(0);
                        } else if (filterResultList.get(i).getKey().equals("grade")) {
                            mGrade = filterResultList.get(i).getValueList().get(0);
                        }
                    }
                    // One request is made per filter change, after all keys have been applied, not
                    // one per key.
                    mPresenter.getTextbookList(mDataService, mType, mGrade);
                }
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The spacing is given in dp and converted to pixels for this screen, so it matches the
        // three grid columns.
        mRecyclerView.addItemDecoration(new GridItemDecoration(3, ScreenUitls.dp2px(this, 24)));
        mAdapter = new TextbooksAdapter(this);
        mAdapter.setmOnBookItemClickListener(new TextbooksAdapter.OnBookItemClickListener() {
            @Override
            public void onItemClick(String identifier_id) {
                mPresenter.putTextbookViewLog(mDataService, identifier_id);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The presenter and data service are created after the listeners are registered but before
        // the first request; the request needs both, and the listeners only use them when they
        // fire later.
        mPresenter = new TextbooksPresenterImpl(this);
        mDataService = DictServiceFactory.getFactory().getDataServiceByNet();
        mPresenter.getTextbookList(mDataService, mType, mGrade);
    }

    private void initFilter() {
        List<AbsFilterCondition> panelFilterCondition = new ArrayList<>();

        List<ConditionTreeNode> nodeListSingle2 = new ArrayList<>();
        // The first grade option is the "all" choice, and setDefaultCheckedIndex(0) below selects
        // it at start.
        nodeListSingle2.add(new ConditionTreeNode().setText(getString(R.string.dict_learning_all)).setValue(""));
        nodeListSingle2.add(new ConditionTreeNode().setText(getString(R.string.dict_learning_first_grade)).setValue("FIRST_GRADE"));
        nodeListSingle2.add(new ConditionTreeNode().setText(getString(R.string.dict_learning_second_grade)).setValue("SECOND_GRADE"));
        nodeListSingle2.add(new ConditionTreeNode().setText(getString(R.string.dict_learning_three_grade)).setValue("THIRD_GRADE"));
        nodeListSingle2.add(new ConditionTreeNode().setText(getString(R.string.dict_learning_fourth_grade)).setValue("FOURTH_GRADE"));
        nodeListSingle2.add(new ConditionTreeNode().setText(getString(R.string.dict_learning_fifth_grade)).setValue("FIFTH_GRADE"));
        nodeListSingle2.add(new ConditionTreeNode().setText(getString(R.string.dict_learning_six_grade)).setValue("SIXTH_GRADE"));
        // Single-choice grade condition under the key "grade", which the filter listener matches.
        // Its options are laid out in two columns, with no fold button and no subtitle.
        SingleFilterCondition conditionSingle2 = new SingleFilterCondition().setKey("grade")
                .setTitle(getString(R.string.dict_learning_grade)).setColumNum(2).setDefaultCheckedIndex(0).setShowFoldButton(false);
        conditionSingle2.setData(nodeListSingle2);
        panelFilterCondition.add(conditionSingle2.setShowSubTitle(false));

        mPanelFilterView.setConditionList(panelFilterCondition);
    }

    public void showRetry() {
        ll_retry.setVisibility(View.VISIBLE);
    }

    public void hideRetry() {
        ll_retry.setVisibility(View.GONE);
    }

    @Override
    public void gotTextbooks(List<TextBookInfo> textBookInfos) {
        // A null list and an empty list are treated alike: old items are cleared and the empty
        // message appears. showLoading hides it again on the next load.
        if (textBookInfos == null || textBookInfos.isEmpty()) {
            mAdapter.clearData();
            ll_empty.setVisibility(View.VISIBLE);

        } else {
            mAdapter.setData(textBookInfos);
        }
    }

    @Override
    public void gotFailed(Throwable e) {
        // On failure the old items are removed, so only the retry view shows, together with a
        // short network toast.
        mAdapter.clearData();
        toast(R.string.dict_load_no_network_text);
        showRetry();
    }

    @Override
    public void showLoading() {
        // Before each load the retry and empty views are hidden, so only the loading view shows
        // during the request.
        hideRetry();
        ll_empty.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        ll_loading.setVisibility(View.GONE);
        // Also stops the pull-to-refresh spinner, so the spinner ends no matter which path started
        // the load.
        srl_refresh.setRefreshing(false);
    }

    @Override
    public void toast(int pStringRes) {
        Toast.makeText(this, pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is only set inside initData; the null check keeps teardown from failing if
        // that step never ran.
        if (mPresenter != null)
            mPresenter.onDestroy();
    }
}
