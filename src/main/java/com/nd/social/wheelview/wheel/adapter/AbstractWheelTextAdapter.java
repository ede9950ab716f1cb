/*
 * Gives a wheel text rows built from getItemText. Each row is a new single-line centred TextView,
 * or a layout inflated from mItemResource, whose first direct TextView child is set, and the row
 * at mCurrentIndex gets the selected colour. The setters only store styling for rows built later,
 * and notifyDataChangedEvent makes each registered wheel rebuild its rows.
 */
package com.nd.social.wheelview.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.social.wheelview.wheel.listener.OnWheelConfigureListener;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel adapter whose items are text: each item is a TextView (or the text view of the item
 * layout), coloured as selected or not, with the text of {@link #getItemText(int)}.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    public static final int DEFAULT_TEXT_COLOR = 0xFF9E9E9E;
    public static final int DEFAULT_SELECTED_TEXT_COLOR = 0xFF212121;
    /**
     * Applied in scaled pixels (sp) by getItem.
     */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context mContext;
    private final List<DataSetObserver> mObservers = new LinkedList<>();
    private OnWheelConfigureListener mConfigureListener;

    /**
     * Becomes the layout height of every new row, wrap content unless setItemHeight is called.
     */
    private int mItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mTextColor = DEFAULT_TEXT_COLOR;
    private int mSelectedTextColor = DEFAULT_SELECTED_TEXT_COLOR;
    private int mTextSize = DEFAULT_TEXT_SIZE;
    /**
     * -1 marks no row as selected until a wheel calls setCurrentIndex.
     */
    private int mCurrentIndex = -1;
    /**
     * 0 means no layout resource, so rows are plain TextViews.
     */
    private int mItemResource = 0;

    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
    }

    /**
     * @return the text of the item at index
     */
    public abstract CharSequence getItemText(int index);

    public void setConfigureListener(OnWheelConfigureListener listener) {
        mConfigureListener = listener;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indices return null, and WheelView adds no view for null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : newItemView(parent);
        TextView textView = getTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text shows as an empty row.
            textView.setText(text == null ? "" : text);
            textView.setTextColor(index == mCurrentIndex ? mSelectedTextColor : mTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        }
        if (mConfigureListener != null) {
            // Called after the adapter's own styling, so the listener can override the text,
            // colour and size; textView may be null here.
            mConfigureListener.onConfigureView(view, textView);
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newItemView(parent);
        TextView textView = getTextView(view);
        // Empty rows get blank text only, with no colour, size or configure listener call.
        if (textView != null) {
            textView.setText("");
        }
        return view;
    }

    private View newItemView(ViewGroup parent) {
        View view;
        if (mItemResource != 0) {
            // attachToRoot is false because WheelView adds the row itself.
            view = LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
        } else {
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setLines(1);
            view = textView;
        }
        // Any layout params from the inflated layout are replaced: full width, height from
        // mItemHeight.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        return view;
    }

    private TextView getTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Only direct children are searched and the first TextView wins; with none, the row is
            // left as inflated and no text is set.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    return (TextView) group.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Tells the wheels that show this adapter that its data changed.
     */
    public void notifyDataChangedEvent() {
        for (DataSetObserver observer : mObservers) {
            // WheelView's observer rebuilds its rows on this call, which is also how stored
            // styling changes reach rows already shown.
            observer.onChanged();
        }
    }

    @Override
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    @Override
    public void setSelectedTextColor(int selectedTextColor) {
        mSelectedTextColor = selectedTextColor;
    }

    @Override
    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    @Override
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    @Override
    public void setItemResource(int itemResource) {
        mItemResource = itemResource;
    }
}
