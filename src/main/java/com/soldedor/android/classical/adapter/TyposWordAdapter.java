package com.soldedor.android.classical.adapter;

import android.content.Context;
import android.widget.TextView;

import com.soldedor.android.classical.R;

import java.util.List;

/**
 * The characters of a word-mistake entry's title, one a cell; the screen renders each cell's
 * text (it may hold image references) through {@link WrapTextView}.
 */
public class TyposWordAdapter extends MyBaseAdapter<String> {
    private WrapTextView mWrapTextView;

    public TyposWordAdapter(Context context, List<String> list, int layout) {
        super(context, list, layout);
    }

    public void setWrapTextView(WrapTextView wrapTextView) {
        mWrapTextView = wrapTextView;
    }

    @Override
    public void convert(ViewHolder holder, String word, int position) {
        TextView textView = (TextView) holder.findViewById(R.id.tv_one_word);
        if (mWrapTextView != null) {
            mWrapTextView.wrapTextView(textView, word);
        } else {
            textView.setText(word);
        }
    }

    /**
     * Renders one cell's text into its view.
     */
    public interface WrapTextView {
        void wrapTextView(TextView textView, String word);
    }
}
