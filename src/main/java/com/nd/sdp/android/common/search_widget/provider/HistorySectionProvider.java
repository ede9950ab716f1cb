/*
 * Search-page section that lists the current portal's search history and lets the user repeat or
 * clear a search. getDataObservable reads the portal from the handler and remembers its code in a
 * field. It emits nothing unless history is switched on (status 1) and some history exists.
 * onBindViewHolder fills a ListView with the history keywords and sends row taps to
 * handler.goSearch. Its footer deletes the stored history for the remembered code and removes this
 * section. getDataObservable must therefore run before binding, or the clear action targets the
 * empty default code.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistory;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistorys;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.sharepref.PortalSearchHistoryOperator;
import com.nd.sdp.android.common.search_widget.util.SearchWidgetUtil;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class HistorySectionProvider implements IPageSectionProvider<List<SearchHistory>> {
    /**
     * Written by getDataObservable and read later by the footer click, which deletes history for
     * this code.
     */
    private String mPortalCode = "";

    @Override
    public String getPortalCode() {
        return mPortalCode;
    }

    @Override
    public int getPriority() {
        // 1 << 5 = 32. The factory sorts by descending priority, so this section comes after
        // RecommendSectionProvider (64).
        return 1 << 5;
    }

    @Override
    public Observable<List<SearchHistory>> getDataObservable(final Context context, ISearchHandler searchHandler) {
        SearchPortal searchPortal = searchHandler.getSearchPortal();
        if (searchPortal == null || searchPortal.getHistoryStatus() != 1) {
            return Observable.empty();
        }
        mPortalCode = searchPortal.getPortalCode();
        return searchPortal.getHistoryObservable(context, SearchWidgetUtil.getSearchWidgetUri())
                .flatMap(new Func1<SearchHistorys, Observable<List<SearchHistory>>>() {
                    @Override
                    public Observable<List<SearchHistory>> call(SearchHistorys searchHistorys) {
                        // A null or empty history produces no emission at all, rather than an
                        // empty list.
                        if (searchHistorys.searchHistories == null || searchHistorys.searchHistories.size() == 0) {
                            return Observable.empty();
                        }
                        return Observable.just(searchHistorys.searchHistories);
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View historyView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.search_widget_layout_history_section_provider, parent, false);
        return new HistoryItemViewHolder(historyView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List<SearchHistory> data, final ISearchHandler handler) {
        HistoryItemViewHolder historyItemViewHolder = (HistoryItemViewHolder) holder;
        final Context context = historyItemViewHolder.itemView.getContext();

        historyItemViewHolder.tvTitle.setText(R.string.search_widget_search_history);
        ListView listView = historyItemViewHolder.lvHistory;
        // The base ArrayAdapter fills tv_content with each item's toString(); getView below then
        // replaces that text with the keyword.
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.search_widget_item_section_history, R.id.tv_content, data) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                final SearchHistory searchHistory = (SearchHistory) getItem(position);
                final String keyword = searchHistory.getKeyword();
                TextView textView = (TextView) view.findViewById(R.id.tv_content);
                textView.setText(keyword);

                // The listener is set again on every getView call, because a recycled convertView
                // would otherwise still carry the keyword of the row it showed before.
                view.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (handler != null) {
                                    handler.goSearch(keyword);
                                }
                            }
                        }
                );

                return view;
            }
        };

        listView.setAdapter(arrayAdapter);

        // The delete runs first and the section is removed only afterwards. If either step throws,
        // the exception is only printed, and the section stays on screen.
        historyItemViewHolder.llFooterHistory.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // cleanHistory
                            PortalSearchHistoryOperator
                                    .deleteSearchHistory(context, SearchWidgetUtil.getSearchWidgetUri(), mPortalCode);
                            handler.removeSection(HistorySectionProvider.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Nothing needs releasing here, since every bind builds a fresh adapter and fresh listeners.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    // 以下为搜索历史的holder
    private static class HistoryItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final ListView lvHistory;
        private final View llFooterHistory;

        /**
         * These view ids must exist in search_widget_layout_history_section_provider, or the
         * fields end up null.
         */
        HistoryItemViewHolder(View itemView) {
            super(itemView);
            lvHistory = (ListView) itemView.findViewById(R.id.search_widget_lv_history);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llFooterHistory = itemView.findViewById(R.id.search_widget_ll_footer_history);
        }
    }
}
