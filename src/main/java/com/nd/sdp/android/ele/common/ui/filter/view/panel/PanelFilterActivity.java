/*
 * onCreate reads the button id, an optional title and the button texts from the intent. It fetches
 * that id's conditions from the FilterTreeCache singleton and lets each condition create its
 * block. OK first asks every block onCheckLegal and stops at the first refusal, leaving the panel
 * open. Only then are the values applied, the result broadcast and the activity finished. Reset
 * leaves the panel open. When the activity is destroyed, each block gets onDestroy.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.panel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterTreeCache;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterUtil;
import com.nd.sdp.android.ele.common.ui.filter.view.AbsCompoundFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.block.IBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel that {@link FilterUtil#openFilterPageWithOkResetText} opens for a filter
 * view: one block for each condition that the view put in {@link FilterTreeCache} under its id.
 * OK checks and applies every block and closes the panel; reset puts the conditions back to their
 * defaults. Both report to the view by the broadcast of its id, with whether a value changed.
 */
public class PanelFilterActivity extends AppCompatActivity {

    private int mBtnId;
    private final List<IBlock> mBlocks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_sort_filter_cmp_act_filter);
        Intent intent = getIntent();
        // A missing id falls back to FilterTreeCache.NULL_ID.
        mBtnId = intent.getIntExtra(FilterUtil.BTN_ID, FilterTreeCache.NULL_ID);
        String title = intent.getStringExtra(FilterUtil.TITLE);
        // An empty or missing title uses the default filter string.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.ele_sort_filter_text_filter) : title);

        LinearLayout blockLayout = (LinearLayout) findViewById(R.id.blockLayout);
        List<AbsFilterCondition> conditions = FilterTreeCache.getInstance().getCondtion(mBtnId);
        for (int i = 0; conditions != null && i < conditions.size(); i++) {
            AbsFilterCondition condition = conditions.get(i);
            IBlock block = condition != null ? condition.onCreateView(this) : null;
            // A null block, or one that is not a View, is skipped and so never receives OK or
            // reset.
            if (block instanceof View) {
                // Each block is bound before it is added, so it has its data by its first layout.
                block.onBindData(mBtnId, condition);
                mBlocks.add(block);
                blockLayout.addView((View) block);
            }
        }

        Button btnOk = (Button) findViewById(R.id.btnOk);
        Button btnReset = (Button) findViewById(R.id.btnReset);
        setButtonText(btnOk, intent.getStringExtra(FilterUtil.OK_BTN_TEXT));
        setButtonText(btnReset, intent.getStringExtra(FilterUtil.RESET_BTN_TEXT));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOk();
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean changed = false;
                for (IBlock block : mBlocks) {
                    // |= makes every block reset even after one has reported a change, where ||
                    // would stop at the first true.
                    changed |= block.onClickReset();
                }
                // Reset broadcasts with clickReset true and does not close the panel.
                sendResult(changed, true);
            }
        });
    }

    private static void setButtonText(Button button, String text) {
        // Empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
    }

    private void onClickOk() {
        for (IBlock block : mBlocks) {
            // One illegal block cancels the whole OK before any block applies its value, so no
            // condition is left half written.
            if (!block.onCheckLegal()) {
                return;
            }
        }
        boolean changed = false;
        for (IBlock block : mBlocks) {
            // The same |= makes every block apply its value, not only those before the first
            // change.
            changed |= block.onClickOK();
        }
        sendResult(changed, false);
        // The result is sent before finish, so the view hears of the change as the panel closes.
        finish();
    }

    private void sendResult(boolean valueChanged, boolean clickReset) {
        // The action is built from the button id, which ties the broadcast to the filter view that
        // opened this panel.
        Intent intent = new Intent(FilterUtil.generatePanelFilterAction(mBtnId));
        intent.putExtra(AbsCompoundFilterView.EXTR_VALUE_CHANGED, valueChanged);
        intent.putExtra(AbsCompoundFilterView.EXTR_CLICK_RESET_BUTTON, clickReset);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        for (IBlock block : mBlocks) {
            block.onDestroy();
        }
        super.onDestroy();
    }
}
