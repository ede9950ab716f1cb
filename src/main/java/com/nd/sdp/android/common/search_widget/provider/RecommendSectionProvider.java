/*
 * Search-page section that shows the portal's suggested items as tappable tags in a TagFlowLayout.
 * getDataObservable emits the portal's suggest item list only when suggestions are on (status 1)
 * and the list is non-empty. onBindViewHolder wraps that list in a TagAdapter. A tapped tag opens
 * the item's protocol URL through AppFactory when that URL is usable, and otherwise runs a search
 * for the item's keyword. With priority 64, the section sorts above history in the factory's
 * descending order.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.search_widget.flow.FlowLayout;
import com.nd.sdp.android.common.search_widget.flow.TagAdapter;
import com.nd.sdp.android.common.search_widget.flow.TagFlowLayout;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.model.SuggestItem;
import com.nd.sdp.android.common.search_widget.util.SearchWidgetUtil;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import rx.Observable;

public class RecommendSectionProvider implements IPageSectionProvider<List<SuggestItem>>{
    /**
     * Returns null because the factory adds this provider directly, without matching it by portal
     * code.
     */
    @Override
    public String getPortalCode() {
        // no code this is constant header section
        return null;
    }

    @Override
    public int getPriority() {
        // 1 << 6 = 64, which is higher than the history section's 32, so this section comes first
        // after the factory sorts.
        return 1 << 6;
    }

    @Override
    public Observable<List<SuggestItem>> getDataObservable(Context context, ISearchHandler searchHandler) {
        SearchPortal searchPortal = searchHandler.getSearchPortal();
        if (searchPortal == null || searchPortal.getSuggestStatus() != 1) {
            return Observable.empty();
        }
        // An empty suggestion list yields no emission, the same as turning suggestions off.
        if (searchPortal.getSuggestItems() == null || searchPortal.getSuggestItems().size() == 0) {
            return Observable.empty();
        }
        return Observable.just(searchPortal.getSuggestItems());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View recommendView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_widget_layout_recommend_section_provider, parent, false);
        return new RecommendViewHolder(recommendView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final List<SuggestItem> data, final ISearchHandler handler) {
        final Context context = holder.itemView.getContext();
        RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
        recommendViewHolder.mTitle.setText(R.string.search_widget_recommend);
        final TagFlowLayout flowLayout = recommendViewHolder.mTagFlowLayout;
        flowLayout.setAdapter(new TagAdapter<SuggestItem>(data) {

            @Override
            public View getView(FlowLayout parent, final int position, SuggestItem suggestItem) {
                // Inflated against flowLayout only to get layout params; attachToRoot is false,
                // and the TagFlowLayout adds the view itself.
                final TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_widget_tag_item, flowLayout, false);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read from the captured data list at tap time; this local
                        // name hides the suggestItem parameter of getView.
                        SuggestItem suggestItem = data.get(position);
                        String url = suggestItem.getProtocol();
                        // The URL is used only when it is non-empty and AppFactory reports it as
                        // available. Otherwise the tap falls back to a keyword search, and if the
                        // handler is null the tap does nothing.
                        if (!TextUtils.isEmpty(url)
                                && AppFactory.instance().urlAvailable(url)) {
                            AppFactory.instance().goPage(context, url);
                        } else if (handler != null) {
                            String keyword = suggestItem.getKeyword();
                            handler.goSearch(keyword);
                        }
                    }
                });
                Resources resources = tv.getContext().getResources();
                String dot3 = resources.getString(R.string.search_widget_3dot);
                // The keyword, the ellipsis string resource and a limit of 8 go to
                // SearchWidgetUtil.formatTagString, and the tag shows whatever it returns.
                String tagString = SearchWidgetUtil.formatTagString(suggestItem.getKeyword(), dot3, 8);
                tv.setText(tagString);
                return tv;
            }
        });
    }

    /**
     * Nothing needs releasing; each bind sets a new TagAdapter on the flow layout.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    private static class RecommendViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TagFlowLayout mTagFlowLayout;

        /**
         * The ids id_flowlayout and tv_title must exist in
         * search_widget_layout_recommend_section_provider, and id_flowlayout must be a
         * TagFlowLayout, or the cast fails.
         */
        RecommendViewHolder(View itemView) {
            super(itemView);
            mTagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
