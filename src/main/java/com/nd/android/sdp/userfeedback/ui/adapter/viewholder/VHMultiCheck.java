/*
 * One checkable option row. A click flips the CheckedTextView, then reports the new state to
 * Feedback.instance.onChoice, stores it in the bound DisplayModel and reports it again through
 * onInput. setData copies the model's text and checked state into the view and gives the last
 * option of a group its own background. reset only unchecks the view. VHSingleCheck builds on this
 * class through the protected model and view fields.
 */
package com.nd.android.sdp.userfeedback.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.CheckedTextView;

import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.android.sdp.userfeedback.R;
import com.nd.android.sdp.userfeedback.sdk.DisplayModel;
import com.nd.sdp.imapp.fix.Hack;

public class VHMultiCheck extends VH {

    protected DisplayModel mDisplayModel;
    protected final CheckedTextView mCheckedTextView;
    protected final Context mContext;

    public VHMultiCheck(CheckedTextView pCheckedTextView) {
        super(pCheckedTextView);

        mCheckedTextView = pCheckedTextView;
        mCheckedTextView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if(v instanceof CheckedTextView) {
                    CheckedTextView checkedTextView = (CheckedTextView) v;
                    if(checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                        // onChoice is told first, so choice listeners such as VHSingleCheck rows
                        // in the same group can uncheck themselves before this model's new state
                        // is stored and reported as input.
                        Feedback.instance.onChoice(mDisplayModel, false);
                        mDisplayModel.setIsChecked(false);
                        Feedback.instance.onInput(mDisplayModel, false);
                    } else {
                        checkedTextView.setChecked(true);
                        Feedback.instance.onChoice(mDisplayModel, true);
                        mDisplayModel.setIsChecked(true);
                        Feedback.instance.onInput(mDisplayModel, true);
                    }

                }
            }
        });
        // The context is cached here for the resource lookups in setIsLastItem.
        mContext = mCheckedTextView.getContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void reset() {
        mCheckedTextView.setChecked(false);
    }

    @Override
    public void setData(DisplayModel pDisplayModel) {

        mCheckedTextView.setText(pDisplayModel.getText());

        mDisplayModel = pDisplayModel;

        // Checked state comes from the model and not from the view, so a recycled view does not
        // carry over another option's check mark.
        mCheckedTextView.setChecked(mDisplayModel.isChecked());

        if(mDisplayModel.isLastItem()) {
            setIsLastItem(true);
        } else {
            setIsLastItem(false);
        }
    }

    /**
     * Chooses the background by position in the group, then sets the horizontal padding.
     */
    private void setIsLastItem(boolean pIsLastItem) {
        if(pIsLastItem) {
            setBackground(mCheckedTextView, R.drawable.userfeedback_bg_item_last);
        } else {
            setBackground(mCheckedTextView, R.drawable.userfeedback_bg_item);
        }
        // Padding is set after the background because setBackground changes it. The helper applies
        // its own 1dp bottom padding, and a background drawable can apply padding of its own. This
        // call leaves the row with the horizontal margin on both sides and zero top and bottom
        // padding.
        int horizonPadding = mContext.getResources().getDimensionPixelSize(R.dimen.userfeedback_activity_horizontal_margin);
        mCheckedTextView.setPadding(horizonPadding, 0, horizonPadding, 0);
    }

    /**
     * Picks the getDrawable and background setter that the running API level supports.
     */
    private static void setBackground(View pView, @DrawableRes int pDrawableId) {
        Context context = pView.getContext();
        Drawable drawable;
        // From Lollipop (API 21) the drawable is resolved against the context's theme; older
        // versions use the theme-less overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(pDrawableId, context.getTheme());
        } else {
            drawable = context.getResources().getDrawable(pDrawableId);
        }

        // setBackground exists from Jelly Bean (API 16); older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pView.setBackground(drawable);
        } else {
            pView.setBackgroundDrawable(drawable);
        }
        float density = context.getResources().getDisplayMetrics().density;
        // This is one density-independent pixel of bottom padding, truncated to whole pixels:
        // density 2.0 gives 2px and 1.5 gives 1px.
        pView.setPadding(0, 0, 0, (int) (density * 1));
    }
}
