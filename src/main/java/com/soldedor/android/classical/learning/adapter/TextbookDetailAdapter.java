/*
 * Turns a list of textbook words into list rows, each a WordItemView filled from one
 * TextbookWordInfo. The base adapter calls the "Real" create, bind and count methods, and this
 * class gives it a load-completed message resource. Tapping a row creates a CommonCardJsHelper
 * with that word's identifier and spelling.
 */
package com.soldedor.android.classical.learning.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldedor.android.classical.adapter.RecyclerViewAdapterExt;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.http.entity.TextbookWordInfo;
import com.soldedor.android.classical.learning.view.WordItemView;
import com.nd.app.factory.dictionary.wenyanwen.R;

import java.util.List;

public class TextbookDetailAdapter extends RecyclerViewAdapterExt {
    private Context mContext;
    private List<TextbookWordInfo> data;

    public TextbookDetailAdapter(Context context, List<TextbookWordInfo> data) {
        mContext = context;
        this.data = data;
        // Sets the string resource the base adapter uses for its load-completed message.
        setResLoadCompleted(R.string.dict_learning_detail_load_completed);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.dict_item_textbook_word, parent, false);
        Holder itemHolder = new Holder(itemView);
        // The holder is also stored as the row view's tag, so code holding only the view can get
        // its holder back.
        itemView.setTag(itemHolder);
        return itemHolder;
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder itemHolder = (Holder) holder;
        // The word is captured as final for the click listener. Each bind replaces the listener,
        // so a reused row always opens the word it currently shows.
        final TextbookWordInfo word = data.get(position);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonCardJsHelper(mContext, word.getIdentifier(), word.getSpell());
            }
        });
        itemHolder.wordItemView.setData(word);
    }

    @Override
    public int getRealItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return data == null ? 0 : data.size();
    }

    public List<TextbookWordInfo> getData() {
        return data;
    }

    public void setData(List<TextbookWordInfo> list) {
        // Only the list reference is replaced; this method calls no notify method itself.
        data = list;
    }

    /**
     * Row holder whose wordItemView field is filled by ButterKnife from the row layout when the
     * holder is built.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.word_item_view)
        WordItemView wordItemView;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
