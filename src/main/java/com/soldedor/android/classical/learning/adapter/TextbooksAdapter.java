/*
 * Binds a list of TextBookInfo to inflated item rows: setData copies the list and clearData
 * empties it. Each bind loads the cover with Glide and sets a click handler that starts
 * DictTextbookDetailActivity with the book's identifier and then passes that identifier to the
 * optional listener.
 */
package com.soldedor.android.classical.learning.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;
import com.soldedor.android.classical.learning.DictTextbookDetailActivity;
import com.nd.app.factory.dictionary.wenyanwen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The textbooks as a grid of covers with edition and grade. A tap opens the book's chapters and
 * tells the listener which book it was (the screens record it in the view log).
 */
public class TextbooksAdapter extends RecyclerView.Adapter<TextbooksAdapter.Holder> {
    private final Context mContext;
    private final List<TextBookInfo> mData = new ArrayList<>();
    private OnBookItemClickListener mOnBookItemClickListener;

    public TextbooksAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<TextBookInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * The listener is optional; without it a tap still opens the detail screen.
     */
    public void setmOnBookItemClickListener(OnBookItemClickListener listener) {
        mOnBookItemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.dict_item_textbook, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // final so that the click handler keeps the book of this bind, even after the holder is
        // reused.
        final TextBookInfo book = mData.get(position);
        // Joins edition, grade and sub-edition with single spaces; a null part shows as "null"
        // through string concatenation.
        holder.name.setText(book.getEdition() + " " + book.getGrade() + " " + book.getSub_edition());
        // The cover loads only when a preview exists, from its getFm value; without one no load is
        // started for this row.
        if (book.getPreview() != null) {
            Glide.with(mContext).load(book.getPreview().getFm()).into(holder.cover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is started before the listener hears of the tap, so the
                // listener runs after startActivity has returned.
                Intent intent = new Intent(mContext, DictTextbookDetailActivity.class);
                intent.putExtra(DictTextbookDetailActivity.TEXTBOOK_ID, book.getIdentifier());
                mContext.startActivity(intent);
                if (mOnBookItemClickListener != null) {
                    mOnBookItemClickListener.onItemClick(book.getIdentifier());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnBookItemClickListener {
        void onItemClick(String identifier_id);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            // Looked up once per holder and kept, so binding doesn't search the view tree again.
            cover = (ImageView) itemView.findViewById(R.id.iv_textbook_cover);
            name = (TextView) itemView.findViewById(R.id.tv_textbook_name);
        }
    }
}
