/*
 * Builds a white ListView as the popup content and binds it to the option texts of the first
 * condition, when that condition is a SingleFilterCondition. It stores that condition for the
 * click handler and for getText. A row click checks the option at that position, dismisses the
 * popup and notifies the listeners through notityFilterChangedByCompoundFilterView. The label then
 * shows the checked option's text.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup filter view whose menu lists the options of its first condition, a
 * {@link SingleFilterCondition}; picking one checks it, closes the menu and tells the listeners.
 */
public class MenuFilterView extends AbsPopupMenuFilterView {

    private SingleFilterCondition mMenuCondition;

    public MenuFilterView(Context context) {
        this(context, null);
    }

    public MenuFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateContentView() {
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(getResources().getColor(android.R.color.white));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before any bind, or when the first condition has another type, clicks do
                // nothing.
                if (mMenuCondition != null) {
                    // The row position is used directly as the condition index, because the
                    // adapter lists every option in order, one row each.
                    mMenuCondition.setCheckedItem(mMenuCondition.get(position));
                    dismissPopupWindow();
                    notityFilterChangedByCompoundFilterView(true, false);
                }
            }
        });
        return listView;
    }

    @Override
    public void onBindContentView(View contentView, List<AbsFilterCondition> condition) {
        // A null or empty list, or a first condition of another type, clears the stored condition
        // and leaves the menu empty.
        mMenuCondition = condition != null && !condition.isEmpty() && condition.get(0) instanceof SingleFilterCondition
                ? (SingleFilterCondition) condition.get(0) : null;
        List<String> texts = new ArrayList<>();
        for (int i = 0; mMenuCondition != null && i < mMenuCondition.getCount(); i++) {
            ConditionTreeNode node = mMenuCondition.get(i);
            // A null option still gets an empty row, so row positions keep lining up with the
            // condition's indices.
            texts.add(node != null ? node.getText() : "");
        }
        // Only a ListView is filled; any other content view is left unchanged.
        if (contentView instanceof ListView) {
            ((ListView) contentView).setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        }
    }

    @Override
    public String getText() {
        ConditionTreeNode checked = mMenuCondition != null ? mMenuCondition.getCheckedItem() : null;
        // With no stored condition, or nothing checked, the base label is shown.
        return checked != null ? checked.getText() : super.getText();
    }
}
