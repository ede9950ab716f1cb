/*
 * Shows a group of sort options as a modal list anchored under the view. A click builds the list
 * from the options' texts and shows it. Picking a row makes that option the group's checked item,
 * and any dismiss of the list refreshes the view so its text and checked state follow. The view
 * text is the checked option's text, then the group's own text, then the base text. setJson
 * replaces the condition only when the JSON's type matches this view's type.
 */
package com.nd.sdp.android.ele.common.ui.sort.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.sort.data.ComboSortCondition;
import com.nd.sdp.android.ele.common.ui.sort.data.SingleSortCondition;
import com.nd.sdp.android.ele.common.ui.util.WindowUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sort view of a group of options: a click lists them under the view, and the one picked is
 * chosen.
 */
public class ComboSortView extends AbsConditionView<ComboSortCondition> {

    /**
     * Made once per view and reused; each click gives it a fresh adapter built from the current
     * options.
     */
    private final ListPopupWindow mListPopupWindow;

    public ComboSortView(Context context) {
        this(context, null);
    }

    public ComboSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mListPopupWindow = new ListPopupWindow(context);
        // Anchoring to this view places the list under it. It also lets WindowUtil read the
        // anchor's context when it sizes the list.
        mListPopupWindow.setAnchorView(this);
        WindowUtil.initListPopupWindow(mListPopupWindow);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows match getData() by position, because onClickView adds a row for every
                // option, with empty text for a null one.
                getCondition().setCheckedItem(getCondition().getData().get(position));
                mListPopupWindow.dismiss();
            }
        });
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs after a pick and after a dismiss by outside touch alike, so the view
                // redraws whenever the list closes.
                refresh();
            }
        });
    }

    @Override
    public void onClickView() {
        List<SingleSortCondition> options = getCondition() != null ? getCondition().getData() : null;
        if (options == null || options.isEmpty()) {
            return;
        }
        List<String> texts = new ArrayList<>();
        for (SingleSortCondition option : options) {
            // A null option still gets an empty row, so row positions keep matching list indexes.
            texts.add(option != null ? option.getText() : "");
        }
        mListPopupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        WindowUtil.showListPopupWindow(mListPopupWindow, texts.size());
        refresh();
    }

    @Override
    public boolean isChecked() {
        return getCondition() != null && getCondition().getCheckedItem() != null;
    }

    @Override
    public boolean hasPopupWindow() {
        return true;
    }

    @Override
    public boolean isShowingPopupWindow() {
        return mListPopupWindow != null && mListPopupWindow.isShowing();
    }

    @Override
    public String getText() {
        SingleSortCondition checked = getCondition() != null ? getCondition().getCheckedItem() : null;
        if (checked != null && !TextUtils.isEmpty(checked.getText())) {
            return checked.getText();
        }
        // Example: with nothing checked and an empty group text, the result is super.getText().
        return getCondition() != null && !TextUtils.isEmpty(getCondition().getText()) ? getCondition().getText() : super.getText();
    }

    @Override
    public AbsConditionView setJson(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObj))) {
                setCondition(JsonViewFactory.getComboSortCondition(jsonObj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after a parse error or a type mismatch, so the base class always receives
        // the JSON.
        return super.setJson(json);
    }
}
