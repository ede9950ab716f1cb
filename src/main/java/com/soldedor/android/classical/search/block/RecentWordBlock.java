/*
 * Shows the recent search records as a list, with a header made of a title, a divider and a
 * delete-all icon. Each row's delete button calls delReceodClick, which removes that record from
 * the database and from the adapter. The delete-all icon opens a confirmation dialog; confirming
 * hides the header, empties the list, clears the database and shows the tip view. Tapping a row
 * saves that record again and opens its card, and a touch scroll hides the keyboard. bindViews
 * builds the dialog, so it exists by the time setViews attaches the icon's click listener.
 */
package com.soldedor.android.classical.search.block;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.SearchRecentWordAdapter;
import com.soldedor.android.classical.base.uiblock.UIBlock;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.model.SearchRecord;
import com.soldedor.android.classical.search.BaseSearchWordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecentWord
 */
public class RecentWordBlock extends UIBlock
        implements AbsListView.OnScrollListener,
        SearchRecentWordAdapter.OnDelReceodClick{

    public ListView mRecentWordLv;
    public TextView mRecentTv;
    public View mDivider;
    public ImageView mDelAllRecordIv;
    public BaseSearchWordActivity mActivity;
    public MaterialDialog mRemoveAllRecordDialog;
    public SearchRecentWordAdapter mSearchRecentWordAdapter;

    @Override
    protected void bindViews(View rootView) {
        // mActivity stays null when the host is a different kind of activity.
        if (getActivity() instanceof BaseSearchWordActivity) {
            mActivity = (BaseSearchWordActivity) getActivity();
        }

        mRecentWordLv = (ListView) rootView.findViewById(R.id.listview_recent_search);
        mRecentWordLv.setOnScrollListener(this);

        mRecentTv = (TextView) rootView.findViewById(R.id.recent_tv);
        mDelAllRecordIv = (ImageView) rootView.findViewById(R.id.iv_del_record);
        mDivider = rootView.findViewById(R.id.divider);

        // The title and divider are colored only when the activity is still alive. Normal search
        // uses gray, and the notification style uses white.
        if (mActivity != null && !mActivity.isFinishing()) {

            if (mActivity.getType() == BaseSearchWordActivity.TYPE_NORMAL_SEARCH) {
                mRecentTv.setTextColor(Color.parseColor("#999999"));
                mDivider.setBackgroundColor(Color.parseColor("#b2b2b2"));
            } else {
                mRecentTv.setTextColor(Color.WHITE);
                mDivider.setBackgroundColor(Color.WHITE);
            }
        }

        // initDialog builds the dialog from getActivity() rather than mActivity, so the dialog is
        // built even when mActivity is null.
        initDialog();
    }

    @Override
    protected void setViews() {
        // Returning early leaves the adapter, the row click listener and the delete-all click
        // listener unset.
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
        }

        mSearchRecentWordAdapter = new SearchRecentWordAdapter(getActivity(), null, itemLayoutId);
        // Each row's delete button reports back through delReceodClick on this block.
        mSearchRecentWordAdapter.setOnDelReceodClick(this);
        mRecentWordLv.setAdapter(mSearchRecentWordAdapter);
        mRecentWordLv.setOnItemClickListener(itemRecentWordClickListener);

        mDelAllRecordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check keeps repeated taps from showing the dialog a second time
                // while it is already open.
                if (mRemoveAllRecordDialog != null && !mRemoveAllRecordDialog.isShowing()) {
                    mRemoveAllRecordDialog.show();
                }
            }
        });
    }

    @Override
    protected void onDestory() {

    }

    private void initDialog() {
        mRemoveAllRecordDialog = new MaterialDialog.Builder(getActivity())
                .title(getActivity().getString(R.string.dict_search_tip_text))
                .content(getActivity().getString(R.string.dict_search_del_all_record_text))
                .positiveText(android.R.string.ok)
                .positiveColor(getActivity().getResources().getColor(R.color.dict_common_selected_color))
                .negativeText(android.R.string.cancel)
                .negativeColor(getActivity().getResources().getColor(R.color.dict_common_selected_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The header is hidden first. The adapter then gets a new empty list, the
                        // database is cleared through the activity, and finally the activity shows
                        // its tip view.
                        mRecentTv.setVisibility(View.GONE);
                        mDelAllRecordIv.setVisibility(View.GONE);
                        mDivider.setVisibility(View.GONE);

                        List<SearchRecord> searchRecordList = new ArrayList<>();
                        mSearchRecentWordAdapter.replaceAll(searchRecordList);
                        mActivity.clearDB();
                        mActivity.showTipView(true);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Dismisses the dialog only if it is still showing.
                        if (mRemoveAllRecordDialog.isShowing()) {
                            mRemoveAllRecordDialog.dismiss();
                        }
                    }
                }).build();
    }

    AdapterView.OnItemClickListener itemRecentWordClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchRecord searchRecord = mSearchRecentWordAdapter.getItem(position);
            if (searchRecord == null) {
                return;
            }
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            // A record that is tapped is saved again before its card opens, the same way a matched
            // entry is saved.
            mActivity.saveSearchWordRecordToDB(searchRecord);

            mActivity.setIsPopSoftInput(true);
            CommonCardJsHelper helper = new CommonCardJsHelper(mActivity, searchRecord.getIdentifier(),
                    searchRecord.getSpell());
        }
    };

    @Override
    public void delReceodClick(SearchRecord record) {
        mActivity.delRecentWord(record);
        mSearchRecentWordAdapter.remove(record);
        if (mSearchRecentWordAdapter.getCount() == 0) {
            mRecentTv.setVisibility(View.GONE);
            mDelAllRecordIv.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
    }

    /**
     * setData never changes the header's visibility, so callers use these two methods to show or
     * hide the title, icon and divider.
     */
    public void setWidgetVisible() {
        mRecentTv.setVisibility(View.VISIBLE);
        mDelAllRecordIv.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
    }

    public void setWidgetGone() {
        mRecentTv.setVisibility(View.GONE);
        mDelAllRecordIv.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }

    /**
     * Needs the adapter that setViews creates.
     */
    public void setData(List<SearchRecord> list) {
        mSearchRecentWordAdapter.replaceAll(list);
    }

    public SearchRecentWordAdapter getAdapter() {
        return mSearchRecentWordAdapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag hides the soft keyboard.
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

}
