/*
 * Shows the entries matched by a dictionary search in a list, either as one flat list or split
 * into tabs, one tab per lowercased spelling. setViews creates the collections, the tab listener
 * and the adapter, and setData depends on all of them already existing. When isHz is true, setData
 * shows every item at once. Otherwise parsePinyinEntity collects the spellings, subGroup builds
 * one item list per spelling, and the private setData shows the first group. After that, a tab
 * click swaps the list to that tab's group, a tap on a row saves a search record and opens the
 * entry, and a touch scroll hides the soft keyboard.
 */
package com.soldedor.android.classical.search.block;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.uiblock.UIBlock;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.soldedor.android.classical.index.view.FlowTabView;
import com.soldedor.android.classical.search.BaseSearchWordActivity;
import com.soldedor.android.classical.search.adapter.SearchMatchWordAdapter;
import com.soldedor.android.classical.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼音匹配词条block
 */
public class PinyinMatchBlockForDict extends UIBlock
        implements AbsListView.OnScrollListener{

    public ListView mLvMatch;
    public FlowTabView mTabs;
    /**
     * Lowercased spellings of the current result in the order they first appear. They are used
     * both as the tab labels and as the keys of mMap.
     */
    private List<String> mSpellList;
    /**
     * Maps each spelling in mSpellList to the items that have that spelling. parsePinyinEntity
     * replaces it with a new map on every result.
     */
    private Map<String, List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean>> mMap;
    public SearchMatchWordAdapter mSearchMatchWordAdapter;
    public BaseSearchWordActivity mActivity;

    /**
     * Only the flat isHz mode passes this keyword to the adapter. The tabbed mode always passes an
     * empty string instead.
     */
    private String mKeyword;

    @Override
    protected void bindViews(View rootView) {
        // If the host is not a BaseSearchWordActivity, mActivity stays null, and every handler
        // below checks for that before using it.
        if (getActivity() instanceof BaseSearchWordActivity) {
            mActivity = (BaseSearchWordActivity) getActivity();
        }

        mTabs = (FlowTabView) rootView.findViewById(R.id.tabs);
        mLvMatch = (ListView) rootView.findViewById(R.id.lv_match);
        mLvMatch.setOnScrollListener(this);
        mLvMatch.setOnItemClickListener(itemMatchWordClickListener);
    }

    @Override
    protected void setViews() {
        mSpellList = new ArrayList<>();
        mMap = new HashMap<>();

        mTabs.setOnTabSelectedListener(new FlowTabView.OnTabSelectedListener() {
            @Override
            public void onTabClick(int selectedTabPos, String selectedTabContent) {
                // The tab text is a spelling taken from mSpellList, so it is also a key of mMap
                // and the lookup finds that spelling's group.
                List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean> list = mMap.get(selectedTabContent);
                mSearchMatchWordAdapter.replaceAll(list);
                // Waits 100 ms before scrolling, then scrolls the list back to its first row so
                // the newly chosen group is shown from the top.
                mLvMatch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLvMatch.smoothScrollToPosition(0);
                    }
                }, 100);
            }
        });

        // Returning here means the adapter is never created. getFirstItem and clear check the
        // adapter for null because of this.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        int itemLayoutId;
        //Normal
        if (mActivity.getType() == BaseSearchWordActivity.TYPE_NORMAL_SEARCH) {
            itemLayoutId = R.layout.dict_item_common_search_word;
        } else {
            //comeFromNotification
            itemLayoutId = R.layout.dict_item_common_notification_search_word;
            // The notification style also switches the tab text to white, in addition to using a
            // different row layout.
            mTabs.setTextNormalColor(mActivity.getResources().getColor(R.color.white));
        }

        // The adapter starts with no data. Rows arrive later through replaceAll.
        mSearchMatchWordAdapter = new SearchMatchWordAdapter(getActivity(), null, itemLayoutId);
        mLvMatch.setAdapter(mSearchMatchWordAdapter);
    }

    @Override
    protected void onDestory() {

    }

    /**
     * For example, isHz=true with three items hides the tabs and shows all three items together.
     * isHz=false with spellings "Hao" and "hao" shows a single tab "hao" that holds both items.
     */
    public void setData(SearchWordResult.SearchWordItem result, boolean isHz) {
        if (isHz) {
            mTabs.setVisibility(View.GONE);
            mSearchMatchWordAdapter.setHz(true);
            mSearchMatchWordAdapter.setKeyword(mKeyword);
            mSearchMatchWordAdapter.replaceAll(result.getIndices().getItems());
            // Setting the adapter again and then calling setSelection(0) puts the new data at the
            // top of the list.
            mLvMatch.setAdapter(mSearchMatchWordAdapter);
            mLvMatch.setSelection(0);
        } else {
            mTabs.setVisibility(View.VISIBLE);
            parsePinyinEntity(result);
        }
    }

    public void parsePinyinEntity(SearchWordResult.SearchWordItem result) {
        mMap.clear();
        mSpellList.clear();
        List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean> list = result.getIndices().getItems();
        for (SearchWordResult.SearchWordItem.IndicesBean.ItemsBean itemsBean : list) {
            mSpellList.add(itemsBean.getSpell().toLowerCase());
        }
        // The list must be reassigned before subGroup runs, because subGroup builds its keys by
        // looping over mSpellList.
        mSpellList = CommonUtils.removeDuplicateWithOrder(mSpellList);
        mMap = subGroup(list);

        setData();
    }

    /**
     * The first tab's group is shown by default. An empty result leaves mSpellList empty, and
     * the list is then cleared.
     */
    private void setData() {
        mTabs.setData(mSpellList);
        if (mSpellList.isEmpty()) {
            mSearchMatchWordAdapter.clear();
            return;
        }
        String pinyin = mSpellList.get(0);
        List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean> list = mMap.get(pinyin);
        // The tabbed mode turns off isHz and clears the keyword, so leftover settings from an
        // earlier flat result do not carry over.
        mSearchMatchWordAdapter.setHz(false);
        mSearchMatchWordAdapter.setKeyword("");
        mSearchMatchWordAdapter.replaceAll(list);
        mLvMatch.setAdapter(mSearchMatchWordAdapter);
        mLvMatch.setSelection(0);
    }

    /**
     * Scans the whole list once for each spelling. For spellings "Ma", "ma" and "mā", the keys are
     * "ma" with two items and "mā" with one item. If a spelling appeared twice in mSpellList, the
     * second put would store an identical list under the same key.
     */
    public HashMap<String, List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean>> subGroup(List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean> list) {
        HashMap<String, List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean>> hashMap = new HashMap<>();
        for (String str : mSpellList) {
            List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean> itemList = new ArrayList<>();
            for (SearchWordResult.SearchWordItem.IndicesBean.ItemsBean itemsBean : list) {
                if (str.equals(itemsBean.getSpell().toLowerCase())) {
                    itemList.add(itemsBean);
                }
            }
            hashMap.put(str, itemList);
        }
        return hashMap;
    }

    /**
     * 获取第一个匹配项
     */
    public SearchWordResult.SearchWordItem.IndicesBean.ItemsBean getFirstItem() {
        SearchWordResult.SearchWordItem.IndicesBean.ItemsBean itemsBean = null;
        // Returns null when the adapter was never created or when it holds no rows.
        if (mSearchMatchWordAdapter != null && mSearchMatchWordAdapter.getCount() > 0) {
            itemsBean = mSearchMatchWordAdapter.getItem(0);
        }

        return itemsBean;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void clear() {
        if (mSearchMatchWordAdapter != null) {
            mSearchMatchWordAdapter.clear();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reacts only when the user drags the list with a finger. Fling and idle states are
        // ignored.
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                != scrollState) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.hideSoftInputMethod();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    AdapterView.OnItemClickListener itemMatchWordClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchWordResult.SearchWordItem.IndicesBean.ItemsBean itemsBean = mSearchMatchWordAdapter.getItem(position);
            if (itemsBean == null) {
                return;
            }
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            // The record is saved before the card helper is created, so the order is save first,
            // then open.
            mActivity.saveSearchWordRecordToDB(BlockUtil.parseEntity(itemsBean));

            mActivity.setIsPopSoftInput(true);
            CommonCardJsHelper helper = new CommonCardJsHelper(getActivity(), itemsBean.getIdentifier(),
                    itemsBean.getSpell());
        }
    };
}
