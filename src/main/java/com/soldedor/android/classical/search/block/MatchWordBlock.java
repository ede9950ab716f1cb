/*
 * Lists the DictWord matches for a query, with a row layout chosen by the host's search type.
 * Tapping a row saves the word to the search history and opens a card with its id and spell.
 * Dragging the list hides the soft keyboard. The adapter exists only after setViews has run with a
 * live BaseSearchWordActivity host, and setData relies on it.
 */
package com.soldedor.android.classical.search.block;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.SearchMatchWordAdapter;
import com.soldedor.android.classical.base.uiblock.UIBlock;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.model.DictWord;
import com.soldedor.android.classical.search.BaseSearchWordActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class MatchWordBlock extends UIBlock implements AbsListView.OnScrollListener {
    //adapter
    public SearchMatchWordAdapter mSearchMatchWordAdapter;

    //view
    public ListView mMatchListView;
    public BaseSearchWordActivity mActivity;

    public MatchWordBlock() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        if (getActivity() instanceof BaseSearchWordActivity) {
            mActivity = (BaseSearchWordActivity) getActivity();
        }
        mMatchListView = (ListView) rootView.findViewById(R.id.listview_match);
        mMatchListView.setOnScrollListener(this);
    }

    @Override
    protected void setViews() {
        // When the host is missing or finishing, no adapter is created and the list gets no click
        // listener, so getAdapter then returns null.
        if (mActivity != null && !mActivity.isFinishing()) {
            // Normal search uses dict_item_common_search_word; every other search type gets the
            // notification row layout.
            int layoutId=mActivity.getType() == BaseSearchWordActivity.TYPE_NORMAL_SEARCH? R.layout.dict_item_common_search_word : R.layout.dict_item_common_notification_search_word;
            mSearchMatchWordAdapter = new SearchMatchWordAdapter(getActivity(), null, layoutId);
            mMatchListView.setAdapter(mSearchMatchWordAdapter);
            mMatchListView.setOnItemClickListener(itemMatchWordClickListener);
        }
    }

    @Override
    protected void onDestory() {

    }

    public SearchMatchWordAdapter getAdapter() {
        return mSearchMatchWordAdapter;
    }

    /**
     * Replaces all rows, and needs the adapter that setViews creates.
     */
    public void setData(List<DictWord> list) {
        mSearchMatchWordAdapter.replaceAll(list);
    }


    ///////////////////////////////////////////////////////////////////////////
    //  listener
    ///////////////////////////////////////////////////////////////////////////
    AdapterView.OnItemClickListener itemMatchWordClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            //获取点击项数据
            DictWord dWord = mSearchMatchWordAdapter.getItem(position);
            // Empty rows and a closing activity are ignored. Otherwise the word is saved to the
            // history and setIsPopSoftInput is set before the card opens.
            if (dWord != null && mActivity != null && !mActivity.isFinishing()) {
                mActivity.saveSearchWordRecordToDB(dWord);
                //卡片内容
                mActivity.setIsPopSoftInput(true);
                new CommonCardJsHelper(getActivity(), dWord.getId(), dWord.getSpell());
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // As in IndexWordBlock, only the start of a finger drag hides the keyboard.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && mActivity!=null && !mActivity.isFinishing()) {
            //关闭输入法
            mActivity.hideSoftInputMethod();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
