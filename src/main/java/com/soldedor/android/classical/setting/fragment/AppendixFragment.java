/*
 * Shows the appendices from the data API in a RecyclerView, one plain text row per title, and
 * opens AppendixInfoActivity for a tapped row. Each load comes from the first setup, a pull-down
 * or the retry panel, and goes through loadAppendixes. loadAppendixes replaces the shared list and
 * picks exactly one of the loading, retry and content panels. The last request's subscription is
 * cancelled in onDestroy.
 */
package com.soldedor.android.classical.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapFragment;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.setting.activity.AppendixInfoActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The list of the dictionary's appendices; one opens its contents. Pull down to load again.
 */
public class AppendixFragment extends DictWrapFragment {
    /**
     * These views are dereferenced from afterCreateInit on, so they must already be bound when it
     * runs.
     */
    LinearLayout ll_loading;
    LinearLayout ll_retry;
    SwipeRefreshLayout srl_refresh;
    View ll_appendix_content;
    RecyclerView mRecyclerViewiew;

    /**
     * Backs the adapter. It is cleared and refilled on each successful load, and the adapter is
     * notified afterwards.
     */
    private final List<AppendixIllustrationEntity.Appendix> mAppendixes = new ArrayList<>();
    /**
     * Holds the subscription of the most recent load, which onDestroy cancels.
     */
    private Subscription mSubscription;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_appendix;
    }

    /**
     * Builds the adapter and both reload triggers before the first load, so the result has
     * somewhere to go.
     */
    @Override
    protected void afterCreateInit(Bundle savedInstanceState) {
        mRecyclerViewiew.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewiew.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // The padding is read from a dimension resource, so it is in pixels for the
                // device's density.
                int pad = parent.getResources().getDimensionPixelSize(R.dimen.dict_dp_15);
                view.setPadding(pad, pad, pad, pad);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setTextSize(16);
                view.setTextColor(parent.getResources().getColor(R.color.dict_text_333));
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed
                // just to wrap the text view.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mAppendixes.get(position).getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time, so
                        // it follows the row's current place in the list.
                        openAppendix(mAppendixes.get(holder.getAdapterPosition()));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mAppendixes.size();
            }
        });
        // A pull-down reloads while the spinner runs. The current panel stays visible because
        // loadAppendixes skips the loading panel when a refresh is in progress.
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAppendixes();
            }
        });
        ll_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAppendixes();
            }
        });
        loadAppendixes();
    }

    private void openAppendix(AppendixIllustrationEntity.Appendix appendix) {
        Intent intent = new Intent(mContext, AppendixInfoActivity.class);
        intent.putExtra("appendix_info", appendix);
        startActivity(intent);
    }

    /**
     * Shows exactly the panel passed in and hides the other two. Passing any other view hides all
     * three.
     */
    private void showState(View shown) {
        ll_loading.setVisibility(shown == ll_loading ? View.VISIBLE : View.GONE);
        ll_retry.setVisibility(shown == ll_retry ? View.VISIBLE : View.GONE);
        ll_appendix_content.setVisibility(shown == ll_appendix_content ? View.VISIBLE : View.GONE);
    }

    private void loadAppendixes() {
        if (!srl_refresh.isRefreshing()) {
            showState(ll_loading);
        }
        // On success, a null result or null items leave the list empty. An empty list shows the
        // retry panel, just as a failure does.
        mSubscription = DictServiceFactory.getFactory().getDataApi(this).queryAppendix(new CommandCallback<AppendixIllustrationEntity>() {
            @Override
            public void onSuccess(AppendixIllustrationEntity result) {
                srl_refresh.setRefreshing(false);
                mAppendixes.clear();
                if (result != null && result.getItems() != null) {
                    mAppendixes.addAll(result.getItems());
                }
                mRecyclerViewiew.getAdapter().notifyDataSetChanged();
                showState(mAppendixes.isEmpty() ? ll_retry : ll_appendix_content);
            }

            @Override
            public void onFail(Throwable e) {
                srl_refresh.setRefreshing(false);
                showState(ll_retry);
            }
        });
    }

    /**
     * Unsubscribing the last request keeps its callback from touching views after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
