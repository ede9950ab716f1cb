/*
 * onBindData rebuilds all rows from scratch, and mButtons keeps the same order as the condition's
 * options. onClickOK and onClickReset rely on that order to pair each button with its option.
 * Folding is applied in onMeasure, which hides every row after the first.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.block;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.common.ui.btn.CheckTextView;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel block of a {@link SingleFilterCondition}: its options as buttons in rows of the
 * condition's column count. Taps change only the buttons; OK writes them to the condition, reset
 * puts the condition back to its defaults. While the block is folded only the first row shows.
 */
public class SingleFilterBlock extends AbsCommBlock {

    private SingleFilterCondition mCondition;
    private final List<CheckTextView> mButtons = new ArrayList<>();
    private final List<LinearLayout> mRows = new ArrayList<>();

    public SingleFilterBlock(Context context) {
        this(context, null);
    }

    public SingleFilterBlock(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleFilterBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindData(int btnId, AbsFilterCondition condition) {
        super.onBindData(btnId, condition);
        if (!(condition instanceof SingleFilterCondition)) {
            return;
        }
        mCondition = (SingleFilterCondition) condition;
        int columns = mCondition.getColumNum();
        // A fold button is asked for only when the condition wants one and there is a second row.
        // For example, 7 options in 3 columns need it; 3 options in 3 columns do not.
        bindTilteLayout(condition, condition.isShowFoldButton() && mCondition.getCount() > columns);
        // Removes the old rows so that binding again does not stack a second copy under the first.
        for (LinearLayout row : mRows) {
            removeView(row);
        }
        mRows.clear();
        mButtons.clear();
        // This 10 dp gap is each row's left and bottom padding and each cell's right margin.
        int gap = ResourceUtils.dpToPx(getContext(), 10);
        for (int i = 0; i < mCondition.getCount(); i++) {
            // A new row starts at each multiple of the column count; with 3 columns, options 0, 3
            // and 6 open rows.
            if (i % columns == 0) {
                LinearLayout row = new LinearLayout(getContext());
                row.setPadding(gap, 0, 0, gap);
                mRows.add(row);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ConditionTreeNode node = mCondition.get(i);
            final CheckTextView button = new CheckTextView(getContext());
            button.setText(node != null ? node.getText() : null);
            button.setMultiMode(mCondition.isMultiMode());
            // Buttons start from the condition's checked state; taps change only the buttons until
            // OK is pressed.
            button.setChecked(node != null && node.isChecked());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickButton(button);
                }
            });
            // Zero width with weight 1 shares the row equally among its cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.rightMargin = gap;
            mRows.get(mRows.size() - 1).addView(button, lp);
            mButtons.add(button);
        }
        // The last row keeps the column width of the full rows.
        LinearLayout last = mRows.isEmpty() ? null : mRows.get(mRows.size() - 1);
        // Pads the last row with empty weighted cells. With 7 options in 3 columns, i runs through
        // 7 and 8 and adds two spacers, so the last button is as wide as the others. No spacers
        // are added when the count fills its rows exactly.
        for (int i = mCondition.getCount(); last != null && i % columns != 0; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, 1);
            lp.rightMargin = gap;
            last.addView(new View(getContext()), lp);
        }
    }

    private void onClickButton(CheckTextView button) {
        if (mCondition.isMultiMode()) {
            button.toggle();
        } else {
            for (CheckTextView other : mButtons) {
                // In single mode the tapped button is checked and every other one cleared; tapping
                // a checked button keeps it checked.
                other.setChecked(other == button);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The block is folded only while its condition asks for a fold button and is not open;
        // mData is the base class's condition.
        boolean folded = mData != null && mData.isShowFoldButton() && !mData.isOpening();
        // Row 0 stays visible; the other rows are set on every measure, so they follow the current
        // fold state.
        for (int i = 1; i < mRows.size(); i++) {
            mRows.get(i).setVisibility(folded ? GONE : VISIBLE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onClickOK() {
        boolean changed = false;
        // Writes only the options whose state differs from their button, so the result is true
        // only on a real change.
        for (int i = 0; mCondition != null && i < mButtons.size(); i++) {
            ConditionTreeNode node = mCondition.get(i);
            if (node != null && node.isChecked() != mButtons.get(i).isChecked()) {
                changed = true;
                node.setChecked(mButtons.get(i).isChecked());
            }
        }
        return changed;
    }

    @Override
    public boolean onClickReset() {
        if (mCondition == null) {
            return false;
        }
        // The condition resets first and the buttons are then read back from it, which also drops
        // taps not yet confirmed with OK.
        boolean changed = mCondition.reset();
        for (int i = 0; i < mButtons.size(); i++) {
            ConditionTreeNode node = mCondition.get(i);
            mButtons.get(i).setChecked(node != null && node.isChecked());
        }
        return changed;
    }
}
