/*
 * Filter block with a title row and two text fields for the lower and upper ends of a range.
 * onBindData builds the row of fields once, then copies hints, input type and current values from
 * a RangeFilterCondition into them. onCheckLegal passes both entries through MathUtil.sortPrice,
 * writes the pair back into the fields and checks it against the condition's limits, showing a
 * toast when a value is out of range. onClickOK stores the field texts in the condition and
 * reports whether they differ from what it held, while onClickReset restores the condition's
 * defaults. The fields are created during bind, so reset and OK assume onBindData ran first.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.block;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.RangeFilterCondition;
import com.nd.sdp.android.ele.common.ui.util.MathUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class RangeFilterBlock extends AbsCommBlock {

    /**
     * Set only when the bound condition is a RangeFilterCondition; otherwise it keeps its previous
     * value, and if that is null the reset, OK and check steps skip the condition.
     */
    private RangeFilterCondition mCondition;
    private LinearLayout mInputLayout;
    private EditText mEditTextMin;
    private EditText mEditTextMax;

    public RangeFilterBlock(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RangeFilterBlock(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeFilterBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindData(int btnId, AbsFilterCondition condition) {
        super.onBindData(btnId, condition);
        // false hides the fold button, so this block cannot be collapsed from its title.
        bindTilteLayout(condition, false);
        bindInputLayout(condition);
        // Puts the cursor at the end of the minimum text, after bindInputLayout has filled it.
        mEditTextMin.setSelection(mEditTextMin.getText().toString().length());
    }

    private void bindInputLayout(AbsFilterCondition condition) {
        // The input row is built once and reused on later binds; only hints, input type and texts
        // are refreshed below.
        if (mInputLayout == null) {
            mEditTextMin = createEditText(getResources().getString(R.string.ele_sort_filter_text_min_hint));
            mEditTextMax = createEditText(getResources().getString(R.string.ele_sort_filter_text_max_hint));
            int PADDING_10 = ResourceUtils.dpToPx(getContext(), 10);
            mInputLayout = new LinearLayout(getContext());
            mInputLayout.setOrientation(LinearLayout.HORIZONTAL);
            mInputLayout.setGravity(Gravity.CENTER_VERTICAL);
            mInputLayout.setPadding(PADDING_10, 0, PADDING_10, ResourceUtils.dpToPx(getContext(), 14));

            //分割线
            View divider = new View(getContext());
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.color8));
            LayoutParams lp = new LayoutParams(PADDING_10, 2);
            lp.leftMargin = lp.rightMargin = ResourceUtils.dpToPx(getContext(), 12);
            divider.setLayoutParams(lp);

            // Order matters: the min field, then the divider, then the max field, left to right in
            // a row of fixed 46dp height.
            mInputLayout.addView(mEditTextMin);
            mInputLayout.addView(divider);
            mInputLayout.addView(mEditTextMax);
            addView(mInputLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(getContext(), 46)));

        }

        // Condition hints replace the resource hints only when non-empty, but the value texts are
        // always overwritten, so a null value leaves the field empty.
        if (condition instanceof RangeFilterCondition) {
            mCondition = (RangeFilterCondition) condition;
            String minHint = mCondition.getMinHint();
            String maxHint = mCondition.getMaxHint();
            if (!TextUtils.isEmpty(minHint)) {
                mEditTextMin.setHint(minHint);
            }
            if (!TextUtils.isEmpty(maxHint)) {
                mEditTextMax.setHint(maxHint);
            }

            setEditTextInputType(mEditTextMin, mCondition.getInputType());
            setEditTextInputType(mEditTextMax, mCondition.getInputType());

            mEditTextMin.setText(mCondition.getMinValue());
            mEditTextMax.setText(mCondition.getMaxValue());

        }
    }

    private void setEditTextInputType(EditText editText, Class inputType) {
        if (editText == null) {
            return;
        }
        // A null type is handled as Float, giving a numeric keyboard that accepts a decimal point.
        // Integer allows digits only, and any other class, such as String, gives plain text.
        if (inputType == null) {
            inputType = Float.class; // 默认
        }
        if (Float.class == inputType) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (Integer.class == inputType) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private EditText createEditText(String hint) {
        EditText view = new EditText(getContext());
        // Each field is 32dp high inside the 46dp row, and both carry weight 1 in the horizontal
        // row.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(getContext(), 32));
        lp.weight = 1;
        view.setMaxLines(1);
        view.setLayoutParams(lp);
        view.setHint(hint);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(getContext().getResources().getColor(R.color.color2));
        view.setHintTextColor(getContext().getResources().getColor(R.color.color5));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0,0,0,0);
        view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ele_com_nd_btn_edit_1_gray_bg));
        return view;
    }

    @Override
    public boolean onCheckLegal() {
        // Validation runs only for conditions with a non-String input type; String or unset types
        // are always accepted. The two texts are passed through MathUtil.sortPrice and written
        // back, with the first element going to the minimum field, so the fields show the order
        // that call produced.
        if (mCondition != null && mCondition.getInputType() != null && mCondition.getInputType() != String.class) {
            ArrayList<String> list = new ArrayList<>(2);
            list.add(mEditTextMin.getText().toString());
            list.add(mEditTextMax.getText().toString());
            MathUtil.sortPrice(list);
            mEditTextMin.setText(list.get(0));
            mEditTextMax.setText(list.get(1));

            // The limits come from the condition, and the reordered pair is checked, not the raw
            // entries.
            return checkLegal(list.get(0), list.get(1), mCondition.getMinLimit(), mCondition.getMaxLimit());
        } else {
            return true;
        }
    }

    @Override
    public boolean onClickReset() {

        // The condition is reset first, so its default values are what the fields then show. The
        // method returns false in every case, so a reset is never reported as a change by this
        // block.
        if (mCondition != null) {
            mCondition.reset();
            mEditTextMin.setText(mCondition.getMinDefaultValue());
            mEditTextMax.setText(mCondition.getMaxDefaultValue());
        } else {
            mEditTextMin.setText(null);
            mEditTextMax.setText(null);
        }
        return false;
    }

    @Override
    public boolean onClickOK() {
        // changed is true when either field's text differs from the stored string. For example, a
        // stored min of "10" and a field showing "10.0" count as changed, because the comparison
        // is textual. The texts are stored whether or not they changed.
        boolean changed = false;
        if (mCondition != null) {
            if (mEditTextMin.getText().toString() == null || !mEditTextMin.getText().toString().equals(mCondition.getMinValue())
                    || mEditTextMax.getText().toString() == null || !mEditTextMax.getText().toString().equals(mCondition.getMaxValue())) {
                changed = true;
            }
            mCondition.setMinMaxValue(mEditTextMin.getText().toString(), mEditTextMax.getText().toString());
        }
        return changed;
    }

    /**
     * 检查输入框是否有效
     */
    private boolean checkLegal(String minEditText, String maxEditText, String minLimit, String maxLimit) {
        boolean legal = true;
        // The lower limit is checked first. If either field is below minLimit, only the minimum
        // toast is shown and the maximum check is skipped; with limits 0 and 1000, entries -5 and
        // 2000 report only the minimum problem.
        if (MathUtil.compareTo(minEditText, minLimit) < 0 || MathUtil.compareTo(maxEditText, minLimit) < 0) {
            if (mCondition != null) {
                // The format string receives the condition title and the limit as its two
                // arguments.
                String message = String.format(getContext().getResources().getString(R.string.ele_sort_filter_text_min_toast)
                        , mCondition.getTitle(), minLimit);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
            legal = false;
        } else if (MathUtil.compareTo(minEditText, maxLimit) > 0 || MathUtil.compareTo(maxEditText, maxLimit) > 0) {
            if (mCondition != null) {
                String message = String.format(getContext().getResources().getString(R.string.ele_sort_filter_text_max_toast)
                        , mCondition.getTitle(), maxLimit);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
            legal = false;
        }
        return legal;
    }
}
