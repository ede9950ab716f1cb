/*
 * Base vertical LinearLayout for one filter block. It keeps the button id and condition passed to
 * onBindData, and it builds on demand a 44dp title row whose fold icon flips the condition's
 * opening flag. Subclasses call onBindData first, so mData is set, then bindTilteLayout to fill
 * the title, subtitle and fold icon from the condition. Clicks on the icon go through
 * toggleFoldBtn, which reads and writes that same mData. removeAllViewsInLayout drops the cached
 * title views, so the next bind inflates a fresh row. onCheckLegal here accepts everything unless
 * a subclass overrides it.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.block;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.imapp.fix.Hack;

abstract public class AbsCommBlock extends LinearLayout implements IBlock {

    protected AbsFilterCondition mData;
    protected LinearLayout mTitleLayout;
    protected ImageView mImageViewFold;
    protected TextView mTextViewTitle;
    protected TextView mTextViewSubTitle;
    protected int mBtnId;

    public AbsCommBlock(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AbsCommBlock(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCommBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBindData(int btnId, AbsFilterCondition condition) {
        mBtnId = btnId;
        mData = condition;
    }

    public void bindTilteLayout(AbsFilterCondition condition, boolean showFoldBtn) {
        // A title row that is no longer attached to any parent is discarded, so the check below
        // inflates and adds a new one instead of updating a view that is no longer shown.
        if (mTitleLayout != null && mTitleLayout.getParent() == null) {
            mTitleLayout = null;
        }

        if (mTitleLayout == null) {
            // Inflated with a null root, so the row's size comes only from the addView call below:
            // full width and 44dp high.
            mTitleLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ele_sort_filter_cmp_act_filter_title, null);
            mTextViewTitle = (TextView) mTitleLayout.findViewById(R.id.tvTitle);
            mTextViewSubTitle = (TextView) mTitleLayout.findViewById(R.id.tvSubTitle);
            mImageViewFold = (ImageView) mTitleLayout.findViewById(R.id.imageBtn);
            // Placeholder text that stays only when condition is null; otherwise it is replaced
            // below.
            mTextViewTitle.setText("Title");
            mImageViewFold.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    toggleFoldBtn();
                }
            });

            addView(mTitleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(getContext(), 44)));
        }

        // With a null condition the row keeps its current texts and icon; only the fold button's
        // visibility is still applied.
        if (condition != null) {
            mTextViewTitle.setText(condition.getTitle());
            mTextViewSubTitle.setText(condition.getSubTitle(getContext()));
            mTextViewSubTitle.setVisibility(condition.isShowSubTitle() ? VISIBLE : INVISIBLE);
            if (condition.isOpening()) {
                mImageViewFold.setImageResource(condition.getDrawableFoldUp());
            } else {
                mImageViewFold.setImageResource(condition.getDrawableFoldDown());
            }
        }
        mImageViewFold.setVisibility(showFoldBtn ? VISIBLE : INVISIBLE);
    }

    public void toggleFoldBtn() {
        // Does nothing until both the title row exists and a condition has been bound. For
        // example, opening false becomes true and the fold-up drawable is shown; requestLayout has
        // the block measured again for the new state.
        if (mImageViewFold != null && mData != null) {
            mData.setOpening(!mData.isOpening());
            if (mData.isOpening()) {
                mImageViewFold.setImageResource(mData.getDrawableFoldUp());
            } else {
                mImageViewFold.setImageResource(mData.getDrawableFoldDown());
            }
            requestLayout();
        }
    }

    /**
     * Requires onBindData to have been called with a non-null condition, because mData is read
     * without a check.
     */
    public boolean isShowingMore() {
        return mData.isOpening();
    }

    @Override
    public void removeAllViewsInLayout() {
        // The cached title views are cleared before the children are removed, so a later
        // bindTilteLayout builds a new row rather than touching detached views.
        mImageViewFold = null;
        mTitleLayout = null;
        mTextViewTitle = null;
        mTextViewSubTitle = null;
        super.removeAllViewsInLayout();
    }

    @Override
    public boolean onCheckLegal() {
        return true;
    }
}
