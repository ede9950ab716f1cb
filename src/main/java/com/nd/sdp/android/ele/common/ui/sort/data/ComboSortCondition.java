/*
 * Holds a label and a list of single sort options. setCheckedItem unchecks every option but the
 * chosen one. The result is the value of the first checked option found in list order.
 */
package com.nd.sdp.android.ele.common.ui.sort.data;

import com.nd.sdp.android.ele.common.ui.common.AbsCondition;

import java.util.List;

/**
 * A group of sort options of which one is chosen.
 */
public class ComboSortCondition extends AbsCondition {

    private String mText;
    private List<SingleSortCondition> mList;

    /**
     * Overridden only to return this class, so chained setters keep the ComboSortCondition type.
     */
    @Override
    public ComboSortCondition setKey(String key) {
        super.setKey(key);
        return this;
    }

    public String getText() {
        return mText;
    }

    public ComboSortCondition setText(String text) {
        mText = text;
        return this;
    }

    public List<SingleSortCondition> getData() {
        return mList;
    }

    public ComboSortCondition setData(List<SingleSortCondition> list) {
        mList = list;
        return this;
    }

    /** Chooses one option and clears the others. */
    public void setCheckedItem(SingleSortCondition checkedItem) {
        for (int i = 0; mList != null && i < mList.size(); i++) {
            if (mList.get(i) != null) {
                mList.get(i).setChecked(mList.get(i) == checkedItem);
            }
        }
        // The item is checked even when it is not in the list; a null item leaves every option
        // unchecked.
        if (checkedItem != null) {
            checkedItem.setChecked(true);
        }
    }

    public SingleSortCondition getCheckedItem() {
        // Scans in list order, so if several options were checked directly, only the earliest
        // counts here and in getResult.
        for (int i = 0; mList != null && i < mList.size(); i++) {
            if (mList.get(i) != null && mList.get(i).isChecked()) {
                return mList.get(i);
            }
        }
        return null;
    }

    /** The value of the chosen option, or null. */
    @Override
    public String getResult() {
        SingleSortCondition checked = getCheckedItem();
        return checked != null ? checked.getValue() : null;
    }
}
