/*
 * Recycler adapter that shows recommended entries as cards. The list passed to the constructor is
 * kept by reference, so its owner fills it and calls notify. Each bind hands the entry to a
 * RecommendItemView and opens a detail card when the item is clicked. Load-more and load-status
 * handling come from RecyclerViewAdapterExt; this class supplies only the real items.
 */
package com.soldedor.android.classical.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldedor.android.classical.adapter.RecyclerViewAdapterExt;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.model.RecommendEntity;
import com.soldedor.android.classical.home.view.RecommendItemView;
import com.nd.app.factory.dictionary.wenyanwen.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerViewAdapterExt {

    private Context mContext;
    private List<RecommendEntity> data = new ArrayList<>();


    public RecommendAdapter(Context context, List<RecommendEntity> list) {
        this.mContext = context;
        // Keeps the caller's list object itself, not a copy, so changes made by the caller show up
        // after a notify call.
        this.data = list;
        // Sets the text shown in the load-status footer once there is nothing more to load.
        setResLoadCompleted(R.string.dict_dailyrecommend_load_completed);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_cardview, parent, false);
        Holder itemHolder = new Holder(itemView);
        // Stores the holder on the item view as well, so the holder can be reached from the view.
        itemView.setTag(itemHolder);
        return itemHolder;
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder itemHolder = (Holder) holder;
        final RecommendEntity word = data.get(position);
        // Holders are recycled, so the click listener is replaced on every bind so that it
        // captures this position's entry.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonCardJsHelper(mContext, word.getIdentifier(), word.getSpell());
            }
        });
        itemHolder.recommendItemView.setData(word, true);
    }

    @Override
    public int getRealItemCount() {
        // A null list counts as empty instead of throwing.
        return data == null ? 0 : data.size();
    }

    public List<RecommendEntity> getData() {
        return data;
    }

    /**
     * Replaces the backing list reference only; the caller must notify the adapter afterwards.
     */
    public void setData(List<RecommendEntity> list) {
        this.data = list;
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.recommend_item_view)
        RecommendItemView recommendItemView;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
