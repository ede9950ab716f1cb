/*
 * Single-choice filter whose options come from XML attribute arrays in the constructor, or from a
 * condition passed to setCondition or parsed by setJson. A ListPopupWindow backed by the inner
 * adapter lists the options. Clicking a row marks that node checked in the shared condition,
 * dismisses the popup and notifies a filter change. The dismiss listener then calls refresh so the
 * label and indicator drawable update. With a single option the popup never opens, no drawable is
 * shown and that option counts as checked. getText and getResult both read from the checked node.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.ele.common.ui.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.R$styleable;

public class SingleFilterView extends AbsFilterView <SingleFilterCondition> {

    private ListPopupWindow mListPopupWindow;
    private ComboFilterAdapter mAdapter;

    public SingleFilterView(Context context) {
        this(context, null);
    }

    public SingleFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Three text arrays are read from the styled attributes, and the TypedArray is recycled as
        // soon as they are copied out.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R$styleable.NDSortFilter);
        CharSequence[] valueList = a.getTextArray(15);
        CharSequence[] textList = a.getTextArray(16);
        CharSequence[] textTitleList = a.getTextArray(17);
        a.recycle();
        int valueLen = valueList != null ? valueList.length : 0;
        int textLen = textList != null ? textList.length : 0;
        int textTitleLen = textTitleList != null ? textTitleList.length : 0;
        // The loop runs to the longest of the three arrays; e.g. 3 values and 2 texts give three
        // nodes, the third with a null text. The title array adds only its length.
        int maxLen = Math.max(Math.max(valueLen, textLen), textTitleLen);

        // getCondition creates an empty condition on first use, so it is non-null here even though
        // nothing has been set yet.
        getCondition().setKey(this.getKey());
        getCondition().setTitle(mText);

        for (int i = 0; i < maxLen; i++) {
            ConditionTreeNode item = new ConditionTreeNode();
            item.setValue(valueLen > i ? ((valueList[i] != null) ? valueList[i].toString() : null) : null);
            item.setText(textLen > i ? ((textList[i] != null) ? textList[i].toString() : null) : null);
            getCondition().addDataItem(item);
        }

        // The popup is built after the nodes are added, so the adapter wraps the already filled
        // condition.
        mListPopupWindow = new ListPopupWindow(getContext());
        mAdapter = new ComboFilterAdapter(getCondition());
        mListPopupWindow.setAdapter(mAdapter);
        mListPopupWindow.setAnchorView(SingleFilterView.this);
        WindowUtil.initListPopupWindow(mListPopupWindow);
        // Every dismissal ends in refresh: a row click, an outside touch, the toggle in
        // onClickView, or detaching.
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refresh();
            }
        });
    }

    @Override
    public void onClickView() {
        // Zero or one option makes a click do nothing; the popup only toggles when there are at
        // least two choices.
        if (getCondition() != null && getCondition().getCount() > 1) {
            if (mListPopupWindow.isShowing()) {
                mListPopupWindow.dismiss();
            } else {
                WindowUtil.showListPopupWindow(mListPopupWindow, getCondition().getCount());
            }
            // refresh runs right after the toggle in either direction, as well as from the dismiss
            // listener.
            refresh();
        }
    }

    @Override
    public Drawable getDrawableNormal() {
        // Returning null hides the indicator when the filter cannot open a list.
        if (getCondition() != null && getCondition().getCount() > 1) {
            return super.getDrawableNormal();
        }
        return null;
    }

    @Override
    public Drawable getDrawableChecked() {
        if (getCondition() != null && getCondition().getCount() > 1) {
            return super.getDrawableChecked();
        }
        return null;
    }

    @Override
    public boolean hasPopupWindow() {
        return true;
    }

    @Override
    public boolean isShowingPopupWindow() {
        // The popup is created in the constructor, but the null check covers calls made while the
        // superclass constructor is still running.
        return mListPopupWindow != null && mListPopupWindow.isShowing();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListPopupWindow != null) {
            // The anchor is restored on reattach because detaching clears it.
            mListPopupWindow.setAnchorView(SingleFilterView.this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mListPopupWindow != null) {
            // The popup is dismissed and the anchor dropped so the popup no longer refers to a
            // view that has left the window.
            mListPopupWindow.dismiss();
            mListPopupWindow.setAnchorView(null);
        }
    }

    @Override
    public String getText() {
        ConditionTreeNode checkedItem = getCheckedItem();
        // If no node is checked, the view's own text is shown instead.
        return checkedItem != null ? checkedItem.getText() : super.getText();
    }

    @Override
    public SingleFilterCondition getCondition() {
        if (super.getCondition() == null) {
            // Lazy creation goes through setCondition, so the adapter and label stay in step with
            // the new object.
            setCondition(new SingleFilterCondition());
        }
        return super.getCondition();
    }

    @Override
    public void setCondition(SingleFilterCondition data) {
        super.setCondition(data);
        // In the constructor path mAdapter is still null, so only refresh runs. Later replacements
        // hand the new condition to the adapter, which keeps its own reference.
        if (mAdapter != null) {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
        refresh();
    }

    /**
     * @param data 筛选条件
     * @deprecated use {@link #setCondition(SingleFilterCondition)} instead.
     */
    @Deprecated
    public void setData(SingleFilterCondition data) {
        setCondition(data);
    }

    private ConditionTreeNode getCheckedItem() {
        ConditionTreeNode checkedItem = getCondition().getCheckedItem();
        // With exactly one option, that node is treated as checked even if the condition never
        // marked it.
        if (getCondition().getCount() == 1) {
            checkedItem = getCondition().get(0);
        }
        return checkedItem;
    }

    @Override
    public List<SingleFilterResult> getResult() {
        List<SingleFilterResult> result = null;
        String key;     // 筛选项 key
        String value;   // 筛选项 value

        ConditionTreeNode checkedItem = getCheckedItem();
        value = checkedItem != null ? checkedItem.getValue() : null;

        // The result is null, not an empty list, when nothing is checked or the checked node has a
        // null value. Otherwise it is a one-element list of key and value.
        if (value != null) {
            result = new ArrayList<>();
            key = getCondition().getKey();
            result.add(new SingleFilterResult(key, value));
        }
        return result;
    }

    @Override
    public AbsConditionView setJson(String jsonStr) {
        super.setJson(jsonStr);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // An empty view type or a JSON of another type returns early and keeps the current
            // condition. Parse errors are printed and the view is returned unchanged.
            if (TextUtils.isEmpty(getType()) || !getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObj))) {
                return this;
            }

            setCondition(JsonViewFactory.getSingleFilterCondition(jsonObj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private class ComboFilterAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private SingleFilterCondition mData;
        public ComboFilterAdapter(SingleFilterCondition data) {
            mData = data;
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(SingleFilterCondition data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.getCount() : 0;
        }

        @Override
        public ConditionTreeNode getItem(int position) {
            // Nothing is returned for an empty list; otherwise the position is passed straight to
            // the condition.
            return getCount() != 0 ? mData.get(position) : null;
        }

        public ConditionTreeNode getCheckedItem() {
            return mData != null ? mData.getCheckedItem() : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Recycled rows carry their ViewHolder in the tag, so the lookups run only once per
            // inflated row.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.ele_sort_filter_cmp_pop_item, null);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            }

            // The first row's divider is made INVISIBLE rather than GONE, so every row keeps the
            // same height.
            if (position == 0) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            final ConditionTreeNode dataItem = getItem(position);
            if (dataItem != null) {
                viewHolder.tv.setText(dataItem.getText());
                // The checked row is found by reference comparison with the condition's checked
                // node, not by value.
                if (dataItem == getCheckedItem()) {
                    viewHolder.tv.setTextColor(getTextColorChecked());
                } else {
                    viewHolder.tv.setTextColor(getSuperTextColorNormal());
                }
                viewHolder.tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mData != null) {
                            // Order matters: the node is marked checked before dismiss, so the
                            // refresh fired by the dismiss listener already sees the new choice.
                            // The change is then notified.
                            mData.setCheckedItem(dataItem);
                        }
                        mListPopupWindow.dismiss();
                        notityFilterChanged();
                    }
                });
            } else {
                viewHolder.tv.setText(null);
                // The listener is cleared so a recycled row cannot act on a node it no longer
                // shows.
                viewHolder.tv.setOnClickListener(null);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        View divider;
        TextView tv;
    }
}
