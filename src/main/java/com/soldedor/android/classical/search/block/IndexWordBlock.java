/*
 * Shows index-style search results as two linked lists: the index list holds the groups, and the
 * content list holds the words of the selected group. Selecting a group highlights it and replaces
 * the content list with that group's words. Tapping a word converts it with BlockUtil.parseEntity,
 * saves it to the search history and opens a card for its id. Starting a finger drag on either
 * list hides the soft keyboard. The adapters are created in setViews, so setData and both click
 * listeners depend on it having run.
 */
package com.soldedor.android.classical.search.block;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.SearchWordIndexAdapter;
import com.soldedor.android.classical.adapter.SearchWordIndexContentAdapter;
import com.soldedor.android.classical.base.uiblock.UIBlock;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.http.entity.SearchWordResultIndexEntity;
import com.soldedor.android.classical.dao.model.DictWord;
import com.soldedor.android.classical.search.BaseSearchWordActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class IndexWordBlock extends UIBlock implements AbsListView.OnScrollListener{

    //adapter
    public SearchWordIndexAdapter mSearchWordIndexAdapter;
    public SearchWordIndexContentAdapter mSearchWordIndexContentAdapter;
    //view
    public ListView mIndexLv;
    public ListView mIndexContentLv;
    /**
     * Null when the host is not a BaseSearchWordActivity; every use of it below checks for that
     * first.
     */
    public BaseSearchWordActivity mActivity;

    public IndexWordBlock() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        if (getActivity() instanceof BaseSearchWordActivity) {
            mActivity = (BaseSearchWordActivity) getActivity();
        }
        mIndexLv = (ListView) rootView.findViewById(R.id.listview_index);
        // The block itself listens to scrolling on both lists, so a drag on either one hides the
        // keyboard in the same way.
        mIndexLv.setOnScrollListener(this);
        mIndexContentLv = (ListView) rootView.findViewById(R.id.listview_content);
        mIndexContentLv.setOnScrollListener(this);
    }

    @Override
    protected void setViews() {
        // Both adapters start with no data; setData fills them.
        mSearchWordIndexAdapter = new SearchWordIndexAdapter(getActivity(), null, R.layout.item_search_word_index);
        mIndexLv.setAdapter(mSearchWordIndexAdapter);
        mIndexLv.setOnItemClickListener(itemIndexClickListener);

        mSearchWordIndexContentAdapter = new SearchWordIndexContentAdapter(getActivity(), null, R.layout.item_search_word_index_content);
        mIndexContentLv.setAdapter(mSearchWordIndexContentAdapter);
        mIndexContentLv.setOnItemClickListener(itemIndexContentClickListener);
    }

    @Override
    protected void onDestory() {

    }

    /**
     * Resets the highlight to the first group and shows that group's words, setting the keyword on
     * the content adapter before its data. list needs at least one group, because list.get(0) is
     * read without a check. For example, with three groups, group 0 is highlighted and its words
     * fill the content list.
     */
    public void setData(List<SearchWordResultIndexEntity.ItemsBean> list, String keyword) {
        mSearchWordIndexAdapter.setSelectItem(0);
        mSearchWordIndexAdapter.replaceAll(list);

        mSearchWordIndexContentAdapter.setKeyWord(keyword);
        mSearchWordIndexContentAdapter.replaceAll(list.get(0).getWords());
    }

    public SearchWordIndexAdapter getIndexAdapter() {
        return mSearchWordIndexAdapter;
    }

    public SearchWordIndexContentAdapter getIndexContentAdapter() {
        return mSearchWordIndexContentAdapter;
    }


    ///////////////////////////////////////////////////////////////////////////
    //  listener
    ///////////////////////////////////////////////////////////////////////////
    AdapterView.OnItemClickListener itemIndexClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The highlight moves first, and notifyDataSetChanged redraws the index rows to show
            // it. The content list is then replaced with the tapped group's words, and the keyword
            // set in setData is kept.
            mSearchWordIndexAdapter.setSelectItem(position);
            mSearchWordIndexAdapter.notifyDataSetChanged();

            SearchWordResultIndexEntity.ItemsBean itemsBean = mSearchWordIndexAdapter.getItem(position);

            mSearchWordIndexContentAdapter.replaceAll(itemsBean.getWords());
        }
    };

    AdapterView.OnItemClickListener itemIndexContentClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchWordResultIndexEntity.ItemsBean.WordsBean wordsBean = mSearchWordIndexContentAdapter.getItem(position);

            // Empty rows and finishing activities are skipped. Otherwise the word is saved to the
            // history before the card opens.
            if (wordsBean != null && mActivity != null && !mActivity.isFinishing()) {
                DictWord dWord=BlockUtil.parseEntity(wordsBean);
                mActivity.saveSearchWordRecordToDB(dWord);

                mActivity.setIsPopSoftInput(true);
                // The card helper gets only the word id here, while MatchWordBlock also passes the
                // spell.
                new CommonCardJsHelper(getActivity(), wordsBean.getId());
            }

        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the change into touch scrolling hides the keyboard; flings and the idle state leave
        // it alone.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && mActivity!=null && !mActivity.isFinishing()) {
            //关闭输入法
            mActivity.hideSoftInputMethod();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 页面消失 清空数据
     */
    public void clear(){
        // Clears the data only; the adapters and listeners stay bound for reuse.
        if (mSearchWordIndexAdapter != null) {
            mSearchWordIndexAdapter.clear();
        }
        if (mSearchWordIndexContentAdapter != null) {
            mSearchWordIndexContentAdapter.clear();
        }
    }
}
