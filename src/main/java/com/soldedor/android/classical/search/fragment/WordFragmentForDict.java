/*
 * Shows dictionary word matches as a flat list and opens a chosen word when a row is tapped. The
 * host activity is cached in onAttach, and its search type picks the row layout used by the
 * adapter that initView (or getAdapter, if it is called earlier) creates. setData replaces the
 * rows with a new result and scrolls back to the top. Touch-scrolling the list hides the
 * activity's soft keyboard.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.model.SearchWordResult.SearchWordItem;
import com.soldedor.android.classical.dao.model.SearchWordResult.SearchWordItem.IndicesBean.ItemsBean;
import com.soldedor.android.classical.search.BaseSearchWordActivity;
import com.soldedor.android.classical.search.adapter.SearchMatchWordAdapter;
import com.soldedor.android.classical.search.block.BlockUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class WordFragmentForDict extends Fragment implements AbsListView.OnScrollListener{



    BaseSearchWordActivity mActivity;

    ListView mMatchListView;
    SearchMatchWordAdapter mSearchMatchWordAdapter;


    /**
     * Resolves the tapped row through getAdapter(), saves it to the activity's search history,
     * sets the soft-input flag and constructs a CommonCardJsHelper from the item's identifier and
     * spell. Nothing happens if the item is null or the activity is missing or finishing.
     */
    AdapterView.OnItemClickListener itemMatchWordClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ItemsBean itemsBean = getAdapter().getItem(position);
            if (itemsBean != null) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    //insert into db

                    mActivity.saveSearchWordRecordToDB(BlockUtil.parseEntity(itemsBean));
                    mActivity.setIsPopSoftInput(true);
                    CommonCardJsHelper searchJsHelper = new CommonCardJsHelper(getActivity(), itemsBean.getIdentifier(), itemsBean.getSpell());

                }
            }
        }
    };


    public WordFragmentForDict() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is set only when the host is a BaseSearchWordActivity; the click and scroll
        // handlers check it for null.
        if (getActivity() instanceof BaseSearchWordActivity) {
            this.mActivity = (BaseSearchWordActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_word_match, container, false);

        initView(root);
        return root;
    }




    private void initView(View root) {
        mMatchListView = (ListView) root.findViewById(R.id.listview_match);
        mMatchListView.setOnScrollListener(this);
        mMatchListView.setOnItemClickListener(itemMatchWordClickListener);
        int layoutId;
        // Normal search uses one row layout; every other activity type uses the notification
        // variant.
        if (mActivity.getType() == BaseSearchWordActivity.TYPE_NORMAL_SEARCH) {
            layoutId = R.layout.dict_item_search_word_bs;
        } else {
            layoutId = R.layout.dict_item_notification_search_word_bs;
        }
        // The adapter is created with a null data argument and receives its rows later through
        // replaceAll.
        mSearchMatchWordAdapter = new SearchMatchWordAdapter(getActivity(), null, layoutId);
        mMatchListView.setAdapter(mSearchMatchWordAdapter);
    }




    /**
     * Repeats initView's adapter setup for calls that arrive before the view exists, and binds the
     * adapter to the list only if the list is already inflated.
     */
    public SearchMatchWordAdapter getAdapter() {
        if (mSearchMatchWordAdapter == null) {
            int layoutId;
            if (mActivity.getType() == BaseSearchWordActivity.TYPE_NORMAL_SEARCH) {
                layoutId = R.layout.dict_item_search_word_bs;
            } else {
                layoutId = R.layout.dict_item_notification_search_word_bs;
            }
            mSearchMatchWordAdapter = new SearchMatchWordAdapter(getActivity(), null, layoutId);
            if (null != mMatchListView) {
                mMatchListView.setAdapter(mSearchMatchWordAdapter);
            }
        }
        return mSearchMatchWordAdapter;
    }




    /**
     * A null or empty item list leaves the current rows in place rather than clearing them. The
     * scroll back to the top is still scheduled either way, 100 ms later on the list's queue.
     */
    public void setData(SearchWordItem result) {
        final List<ItemsBean> list = result.getIndices().getItems();
        if (list != null && list.size() > 0) {
                getAdapter().replaceAll(result.getIndices().getItems());
        }
        mMatchListView.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mMatchListView.smoothScrollToPosition(0);
            }
        }, 100);




    }



    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Reacts only to the start of a touch drag, and only while the activity is alive and not
        // finishing.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.hideSoftInputMethod();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
