/*
 * Shows dictionary search results grouped by the number of remaining strokes in an expandable
 * list, and opens a chosen character when a child row is tapped. The host activity is cached in
 * onAttach. onCreateView inflates the layout and initView wires the list, its click and scroll
 * listeners, and the adapter. Each call to setData(SearchWordItem) rebuilds three shared
 * collections: the distinct stroke values, the items grouped by stroke, and the group headers. The
 * private setData() then hands the groups and headers to the adapter, expands groups and scrolls
 * back to the top.
 */
package com.soldedor.android.classical.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.model.SearchWordResult.SearchWordItem;
import com.soldedor.android.classical.dao.model.SearchWordResult.SearchWordItem.IndicesBean.ItemsBean;
import com.soldedor.android.classical.search.BaseSearchWordActivity;
import com.soldedor.android.classical.search.adapter.RadicalSearchAdapter;
import com.soldedor.android.classical.search.block.BlockUtil;
import com.soldedor.android.classical.search.entity.RadicalGroupItem;
import com.soldedor.android.classical.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BsFragmentForDict extends Fragment implements AbsListView.OnScrollListener {

    private BaseSearchWordActivity mActivity;
    private RadicalSearchAdapter mRadicalSearchAdapter;

    /**
     * Distinct rest-stroke values in the order setData first meets them; subGroup walks this list
     * to decide which keys and headers are produced.
     */
    private List<Integer> mStrokesList = new ArrayList<>();
    /**
     * Items keyed by rest-stroke count; as a TreeMap it iterates keys in ascending order, whatever
     * the insertion order.
     */
    private Map<Integer, List<ItemsBean>> mRadicalChildMap = new TreeMap<>();
    /**
     * Header rows, one per non-empty stroke group, appended by setGroupData in the order subGroup
     * visits mStrokesList.
     */
    private List<RadicalGroupItem> mRadicalGroupList = new ArrayList<>();
    private ExpandableListView mListView;
    private View mRootView;

    public BsFragmentForDict() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity stays null when the host is some other activity type; the click and scroll
        // handlers test it for null before use.
        if (getActivity() instanceof BaseSearchWordActivity) {
            this.mActivity = (BaseSearchWordActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_radical_search, container, false);
        initView(root);
        return root;
    }

    /**
     * Builds the adapter lazily if it is asked for before initView has created one, and binds it
     * to the list only if the view already exists.
     */
    public RadicalSearchAdapter getAdapter() {
        if (mRadicalSearchAdapter == null) {
            mRadicalSearchAdapter = new RadicalSearchAdapter(mActivity, mActivity.getType());
            if (null != mListView) {
                mListView.setAdapter(mRadicalSearchAdapter);
            }
        }
        return mRadicalSearchAdapter;
    }


    private void initView(View root) {
        mRootView = root.findViewById(R.id.radical_search_match_root);
        mListView = (ExpandableListView) root.findViewById(R.id.elv_radical);
        // Removes the built-in expand/collapse arrow from group rows.
        mListView.setGroupIndicator(null);
        mListView.setOnScrollListener(this);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
                // Looks up the tapped item through the adapter; a null item makes the tap do
                // nothing.
                ItemsBean itemsBean = mRadicalSearchAdapter.getChild(groupPosition,
                        childPosition);
                if (itemsBean != null) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        // Saves the chosen word to the activity's search history, sets the
                        // activity's soft-input flag, and constructs a CommonCardJsHelper from the
                        // item's identifier and spell.
                        mActivity.saveSearchWordRecordToDB(BlockUtil.parseEntity(itemsBean));
                        mActivity.setIsPopSoftInput(true);
                        CommonCardJsHelper searchJsHelper = new CommonCardJsHelper(getActivity(), itemsBean.getIdentifier(), itemsBean.getSpell());
                    }

                }
                // Returning true consumes the click, even when nothing was done.
                return true;
            }
        });
        mRadicalSearchAdapter = new RadicalSearchAdapter(mActivity, mActivity.getType());
        mListView.setAdapter(mRadicalSearchAdapter);
        // Normal search mode gives the root a different background from the other modes.
        if (mActivity.getType() == BaseSearchWordActivity.TYPE_NORMAL_SEARCH) {
            mRootView.setBackgroundResource(R.color.tab_tv_normal);
        }
    }

    /**
     * Every call starts from empty collections, so results never accumulate across searches. The
     * order is: collect each item's rest stroke, reduce the values to distinct ones, group the
     * items, then push the result to the adapter.
     */
    public void setData(SearchWordItem result) {

        if (mRadicalChildMap != null) {
            mRadicalChildMap.clear();
        }

        if (mStrokesList != null) {
            mStrokesList.clear();
        }

        if (mRadicalGroupList != null) {
            mRadicalGroupList.clear();
        }
        List<ItemsBean> list = result.getIndices().getItems();

        for (ItemsBean itemsBean : list) {
            mStrokesList.add(itemsBean.getRest_stroke());
        }
        mStrokesList = CommonUtils.removeDuplicateWithOrder(mStrokesList);

        mRadicalChildMap = subGroup(list);
        setData();
    }


    private void setData() {

        getAdapter().setData(mRadicalGroupList, mRadicalChildMap);

        // Group 0 is always expanded, and the last group is expanded as well when there is more
        // than one. For example, with three groups, groups 0 and 2 open and group 1 stays
        // collapsed.
        mListView.expandGroup(0);
        if (null != mRadicalChildMap) {
            int count = mRadicalChildMap.size();
            if (count > 1) {
                mListView.expandGroup(count - 1);
            }
        }
        // The scroll to the top is posted on the list's queue with a 100 ms delay instead of
        // running at once.
        mListView.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mListView.smoothScrollToPosition(0);
            }
        }, 100);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Hides the keyboard only when the user starts a touch drag; flings and programmatic
        // scrolls leave it alone.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.hideSoftInputMethod();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Scans the whole list once for each distinct stroke value, so the cost is values × items. For
     * example, values 2 and 5 with items of rest stroke 2, 2 and 5 give a two-item group under key
     * 2 and a one-item group under key 5, plus headers with counts 2 and 1. A value that matches
     * no item is skipped and gets no header.
     */
    public Map<Integer, List<ItemsBean>> subGroup(List<ItemsBean> list) {
        Map<Integer, List<ItemsBean>> map = new TreeMap<>();
        List<ItemsBean> itemList;

        for (Integer strokes : mStrokesList) {
            itemList = new ArrayList<>();
            ItemsBean itemsBean;
            for (int i = 0; i < list.size(); i++) {
                itemsBean = list.get(i);
                if (strokes == itemsBean.getRest_stroke()) {
                    itemList.add(itemsBean);
                }
            }
            if (!(itemList.size() > 0)) {
                continue;
            }
            // The radical label is read from the first item of the whole list, so every header
            // gets the same one. The list cannot be empty here, because each stroke value was
            // taken from one of its items.
            String radical = list.get(0).getBs();

            setGroupData(radical, strokes, itemList.size());
            map.put(strokes, itemList);
        }
        return map;
    }

    private void setGroupData(String radical, int strokes, int count) {
        RadicalGroupItem item = new RadicalGroupItem();
        item.setRadical(radical);
        item.setStrokes(strokes);
        item.setCount(count);
        mRadicalGroupList.add(item);
    }

}
