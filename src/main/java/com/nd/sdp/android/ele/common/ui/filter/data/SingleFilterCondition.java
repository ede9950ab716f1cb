/*
 * Models a flat list of selectable ConditionTreeNode options that works in single-choice or
 * multi-choice mode, plus default checked positions used by reset. The mode is copied onto each
 * item whenever the list or the mode changes. In single mode, setCheckedItem clears the other
 * items, so a pick made through it leaves only that item checked. getResult reads the checked
 * items and returns one value in single mode or a list in multi mode, and the SingleFilterBlock
 * from onCreateView shows the options in two or three columns.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.common.ui.filter.view.block.IBlock;
import com.nd.sdp.android.ele.common.ui.filter.view.block.SingleFilterBlock;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class SingleFilterCondition extends AbsFilterCondition {

    private boolean isMultiMode = false;
    private int mColumNum = 3;
    private List<ConditionTreeNode> mList;
    /**
     * Holds list positions, not nodes; reset re-checks the nodes at these positions.
     */
    private List<Integer> mDefaultCheckItems = new ArrayList<Integer>();

    public SingleFilterCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ConditionTreeNode> getData() {
        return mList;
    }

    public int getCount() {
        return null != mList ? mList.size() : 0;
    }

    public ConditionTreeNode get(int pos) {
        // A missing list, a negative position or a position past the end gives null instead of
        // throwing.
        return getCount() > pos && pos >= 0 ? mList.get(pos) : null;
    }

    public SingleFilterCondition setData(List<ConditionTreeNode> sortObjectList) {
        this.mList = sortObjectList;
        // Passing the current mode never enters the multi-to-single branch of setMultiMode; it
        // only copies the mode onto the new items.
        setMultiMode(isMultiMode());
        return this;
    }

    public SingleFilterCondition addDataItem(ConditionTreeNode item) {
        if (mList == null) {
            mList = new ArrayList<ConditionTreeNode>();
        }
        // Null items and items already present by equals are ignored. A checked new item goes
        // through setCheckedItem, so in single mode it unchecks the rest.
        if (item != null && !mList.contains(item)) {
            item.setMultiMode(isMultiMode());
            mList.add(item);

            if (item.isChecked()) {
                setCheckedItem(item);
            }
        }
        return this;
    }

    @Override
    public SingleFilterResult getResult() {
        List<String> rsList = new ArrayList<String>();
        for (int i = 0; mList != null && i < mList.size(); i++) {
            ConditionTreeNode item = mList.get(i);
            // Each value falls back to getValue when the result value is empty. In single mode the
            // first checked item wins at once, even if its value is empty; in multi mode an empty
            // selection gives null rather than an empty result.
            if (item.isChecked()) {
                String resultValue = item.getResultValue();
                if (TextUtils.isEmpty(resultValue)) {
                    resultValue = item.getValue();
                }
                if (!isMultiMode()) {
                    return new SingleFilterResult(getKey(), resultValue);
                } else {
                    rsList.add(resultValue);
                }
            }
        }
        if(rsList.size() == 0){
            return null;
        }
        return new SingleFilterResult(getKey(), rsList);
    }

    public void setCheckedItem(ConditionTreeNode checkedItem) {
        for (int i = 0; mList != null && i < mList.size(); i++) {
            ConditionTreeNode item = mList.get(i);
            // In multi mode no item is reset, so checkedItem is simply added to the checked set.
            if (item != checkedItem && null != item && !isMultiMode()) {
                item.reset();
            }
        }
        if (checkedItem != null) {
            checkedItem.setChecked(true);
        }
    }

    public ConditionTreeNode getCheckedItem() {
        for (int i = 0; mList != null && i < mList.size(); i++) {
            ConditionTreeNode item = mList.get(i);
            if (null != item && item.isChecked()) {
                return item;
            }
        }
        return null;
    }

    public boolean isMultiMode() {
        return isMultiMode;
    }

    public SingleFilterCondition setMultiMode(boolean isMultiMode) {
        // This runs while isMultiMode is still true, so addDefaultCheckedIndex takes its multi
        // branch and the defaults become exactly [0] when switching to single mode.
        if(this.isMultiMode && !isMultiMode) {
            setDefaultCheckedIndex(0);
        }
        this.isMultiMode = isMultiMode;
        for (int i = 0; mList != null && i < mList.size(); i++) {
            ConditionTreeNode item = mList.get(i);
            if (null != item && item.isMultiMode() != isMultiMode) {
                item.setMultiMode(isMultiMode);
            }
        }
        return this;
    }

    @Override
    public SingleFilterCondition setShowFoldButton(boolean showFoldButton) {
        super.setShowFoldButton(showFoldButton);
        return this;
    }

    @Override
    public SingleFilterCondition setDefaultOpenFoldButton(boolean defaultOpenFoldButton) {
        super.setDefaultOpenFoldButton(defaultOpenFoldButton);
        return this;
    }


    public SingleFilterCondition clearDefaultCheckedIndex(){
        if(null != mDefaultCheckItems){
            mDefaultCheckItems.clear();
        }
        return this;
    }

    public SingleFilterCondition setDefaultCheckedIndex(int... defaultCheckIndex) {

        if(null != mDefaultCheckItems){
            mDefaultCheckItems.clear();
        }

        return addDefaultCheckedIndex(defaultCheckIndex);
    }

    public SingleFilterCondition addDefaultCheckedIndex(int... defaultCheckIndex) {
        if (null == mDefaultCheckItems) {
            mDefaultCheckItems = new ArrayList<Integer>();
        }
        // In single mode, indexes 2 and 4 leave [2]; in multi mode, 2, 4 and 2 leave [2, 4]. With
        // no indexes the list is left as it was, so setDefaultCheckedIndex() with no arguments
        // empties it.
        for(Integer index : defaultCheckIndex){
            if(isMultiMode()){
                if (!mDefaultCheckItems.contains(index)) {
                    mDefaultCheckItems.add(index);
                }
            }else{
                mDefaultCheckItems.clear();
                mDefaultCheckItems.add(index);
                break;
            }
        }
        return this;
    }

    public boolean containsDefaultCheckedIndex(int index) {
        return null != mDefaultCheckItems ? mDefaultCheckItems.contains(index) : false;
    }

    /**
     * 是否含有默认选中的index
     * @return boolean
     */
    public boolean hasDefaultCheckedIndex(){
        return null == mDefaultCheckItems ? false : mDefaultCheckItems.size() > 0;
    }

    public int getColumNum() {
        return mColumNum;
    }

    public SingleFilterCondition setColumNum(int mColumNum) {
        // Any other count is ignored, and the previous value, 3 by default, stays.
        if (2 == mColumNum || 3 == mColumNum) {
            this.mColumNum = mColumNum;
        }
        return this;
    }

    @Override
    public SingleFilterCondition setKey(String key) {
        super.setKey(key);
        return this;
    }

    @Override
    public SingleFilterCondition setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public int getFilterType() {
        return TYPE_COMMON;
    }

    @Override
    public String getSubTitle(Context context) {
        // Picks the multi-mode or single-mode label from resources, so the subtitle follows the
        // current mode; a null context gives null.
        return null != context ? context.getResources().getString(isMultiMode ? R.string
                .ele_sort_filter_text_filter_isMulti : R.string.ele_sort_filter_text_filter_notMulti) : null;
    }

    @Override
    public SingleFilterCondition setShowSubTitle(boolean showSubTitle) {
        super.setShowSubTitle(showSubTitle);
        return this;
    }

	@Override
	public IBlock onCreateView(Context context) {
		return new SingleFilterBlock(context);
	}

    @Override
    public boolean reset() {
        boolean isChanged = false;
        // Every node is reset and then checked again if its position is a default, so the defaults
        // override the user's picks. For example, with item 1 checked and defaults [0], item 0
        // turns on, item 1 turns off and true is returned. The first difference fixes the result,
        // but the loop still resets every node.
        for(int i = 0; i < getCount(); i++){
            ConditionTreeNode node = get(i);
            if(null != node){
                boolean oldChecked = node.isChecked();
                node.reset();
                if(containsDefaultCheckedIndex(i)){
                    node.setChecked(true);
                }
                if(!isChanged){
                    if(oldChecked != node.isChecked()){
                        isChanged = true;
                    }
                }
            }
        }
        return isChanged;
    }
}
