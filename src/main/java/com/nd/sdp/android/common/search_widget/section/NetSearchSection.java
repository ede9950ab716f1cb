/*
 * Shows a single search-the-web entry under a fixed header. The row's first line is a prefix
 * followed by the keywords wrapped in localized quote strings, and its second line joins the
 * display names with a localized connector. The display names and the provider list are kept
 * apart, so what the row shows need not match what a click reports. Clicking the row hands the
 * provider list to whichever listener is set at that moment; with no listener the click does
 * nothing.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;

/**
 * 搜索全网section
 *
 */
public class NetSearchSection extends StatelessSection {

    private String mKeywords;
    /**
     * Display names joined into the row's second line; they come from the constructor's code
     * argument.
     */
    private List<String> mNetSearchItems;
    /**
     * Handed unchanged to the listener on click and never shown.
     */
    private List<String> mSearchProviders;
    private OnNetSearchItemClickListener mOnNetSearchItemClickListener;

    public NetSearchSection(List<String> searchProviders, List<String> code, String keywords, int headerResId) {
        super();
        // The header layout id is passed through ParamUtils.checkNotLessThan with a lower bound of
        // 0 before it is stored.
        this.headerResourceId = ParamUtils.checkNotLessThan(headerResId, 0, "headerResId illegal.");

        this.hasHeader = true;

        mSearchProviders = searchProviders;
        mNetSearchItems = code;
        mKeywords = keywords;
    }

    @Override
    public int getContentItemsTotal() {
        // Always one row, whatever the lists hold.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_widget_item_section_net, parent, false);
        return new NetSearchItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only for holders made by getItemViewHolder above.
        NetSearchItemViewHolder searchItemViewHolder = (NetSearchItemViewHolder) holder;
        Context context = searchItemViewHolder.mKeyword.getContext();
        searchItemViewHolder.mKeyword.setText(genSearchKeyword(context, mKeywords));
        searchItemViewHolder.mProviders.setText(genSearchDetail(context, this.mNetSearchItems));
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks.
        searchItemViewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNetSearchItemClickListener != null) {
                    mOnNetSearchItemClickListener.onNetSearchClicked(v, mSearchProviders);
                }
            }
        });
    }

    private String genSearchKeyword(Context context, String str) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.search_widget_net_search_keyword_prefix));
        stringBuilder.append(context.getString(R.string.search_widget_left_quote));
        stringBuilder.append(str);
        stringBuilder.append(context.getString(R.string.search_widget_right_quote));
        return stringBuilder.toString();
    }

    /**
     * Joins the names with the connector string between neighbours and adds the dot string only
     * for two or more names. For example, [A, B, C] gives A+and+B+and+C+dot and [A] gives just A,
     * while null or empty gives an empty string.
     */
    private String genSearchDetail(Context context, List<String> str) {
        String detail = "";
        if (str != null && !str.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str.size(); i++) {
                sb.append(str.get(i));
                if (i < str.size() - 1) {
                    sb.append(context.getString(R.string.search_widget_and));
                }
            }
            if (str.size() > 1) {
                sb.append(context.getString(R.string.search_widget_dot));
            }
            detail = sb.toString();
        }
        return detail;
    }

    public void setOnNetSearchItemClickListener(OnNetSearchItemClickListener onNetSearchItemClickListener) {
        this.mOnNetSearchItemClickListener = onNetSearchItemClickListener;
    }

    public interface OnNetSearchItemClickListener {
        void onNetSearchClicked(View view, List<String> providers);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new NetSearchHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        NetSearchHeaderViewHolder headerViewHolder = (NetSearchHeaderViewHolder) holder;
        // The header title is always the same fixed string, set after the base header binding.
        headerViewHolder.mTitle.setText(R.string.search_widget_net_search);
    }

    private class NetSearchItemViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private TextView mKeyword;
        private TextView mProviders;

        public NetSearchItemViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mKeyword = (TextView) itemView.findViewById(R.id.tv_keyword);
            mProviders = (TextView) itemView.findViewById(R.id.tv_providers);
        }
    }


    private class NetSearchHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;

        public NetSearchHeaderViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
