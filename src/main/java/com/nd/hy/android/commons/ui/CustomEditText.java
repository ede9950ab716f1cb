/*
 * A horizontal compound field made of a label, an edit box and a clear icon, configured from the
 * CustomEditText styleable attributes. The constructor inflates the layout into this view and
 * finds the three children first, because the attribute methods write directly into them. A text
 * watcher on the edit box removes characters outside an optional allowed set and shows the clear
 * icon only while text is present. Tapping the icon empties the box, and tapping the label moves
 * focus into it.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;

/**
 * 描 述: 包含左图标，右入提示语，控指定长度提示等功能
 */
public class CustomEditText extends LinearLayout implements View.OnClickListener
{

    private final String TAG = "CustomEditText";
    protected EditText mEtContent;
    private TextView mTvLabel;
    private ImageView mIvIcon;
    private static final String NO_SHOW_STR = "";
    /**
     * This default goes to TypedArray.getDimension, which returns it unchanged when the attribute
     * is absent, so it counts as pixels.
     */
    private static final int DRAWABLE_PADDING = 12;
    private String digits;
    public CustomEditText(Context context, AttributeSet attrs)
    {

        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this LinearLayout, which
        // the findViewById calls in initView depend on.
        LayoutInflater.from(context).inflate(R.layout.widget_custom_edit, this, true);
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomEditText);
        if (typedArray != null)
        {
            applyTypeArray(typedArray);
            typedArray.recycle();
        }
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        mTvLabel = (TextView) findViewById(R.id.tv_cet_label);
        mEtContent = (EditText) findViewById(R.id.et_cet_edit);
        mIvIcon = (ImageView) findViewById(R.id.iv_cet_icon);
        mIvIcon.setOnClickListener(this);
        mTvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtContent.requestFocus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clearing the text also runs the watcher, which hides the icon through
        // onEditTextLengthChange; the explicit GONE hides it directly as well.
        mEtContent.setText(NO_SHOW_STR);
        mIvIcon.setVisibility(View.GONE);
    }

    private void applyTypeArray(TypedArray typedArray)
    {
        applyLabelType(typedArray);
        applyEditTextType(typedArray);
        applyDeleteIcon(typedArray);
    }

    private void applyDeleteIcon(TypedArray typedArray) {
        mIvIcon.setImageDrawable(typedArray
                .getDrawable(R.styleable.CustomEditText_cancel_icon));
    }

    private void applyLabelType(TypedArray typedArray)
    {
        setImageResource(typedArray.getDrawable(R.styleable.CustomEditText_label_image),
                typedArray.getDimension(R.styleable.CustomEditText_image_padding, DRAWABLE_PADDING));
        resetLabelPadding(typedArray);
        mTvLabel.setText(typedArray.getText(R.styleable.CustomEditText_text_label));
        // A value of -1 marks the attribute as unset; only a positive value, applied in sp,
        // overrides the size from the layout.
        float taFloat = typedArray.getFloat(R.styleable.CustomEditText_label_text_size, -1F);
        if (taFloat > 0f)
        {
            mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, taFloat);
        }
        mTvLabel.setTextColor(typedArray.getColor(R.styleable.CustomEditText_label_color, Color.CYAN));
    }

    private void resetLabelPadding(TypedArray typedArray) {
        // The defaults of 8 and 6 are raw pixels, and results are truncated to int, so a padding
        // of 10.7px becomes 10.
        int defaultLabelPadding = 8;
        int padding = (int) typedArray.getDimension(
                R.styleable.CustomEditText_label_padding_left_right,
                defaultLabelPadding);
        int paddingTopBottom = (int) typedArray.getDimension(
                R.styleable.CustomEditText_label_padding_top_bottom,
                defaultLabelPadding - 2);
        mTvLabel.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
    }

    private void applyEditTextType(TypedArray typedArray)
    {
        mEtContent.setHint(typedArray.getText(R.styleable.CustomEditText_text_hint));
        mEtContent.setHintTextColor(typedArray
                .getColor(R.styleable.CustomEditText_hint_color, Color.CYAN));
        mEtContent.setTextColor(typedArray
                .getColor(R.styleable.CustomEditText_text_color, Color.WHITE));
        // If the attribute is absent, getDrawable gives null, and passing null removes the edit
        // box's background.
        mEtContent.setBackgroundDrawable(typedArray
                .getDrawable(R.styleable.CustomEditText_edit_custom_background));
        mEtContent.setCompoundDrawablesWithIntrinsicBounds(typedArray.getDrawable(R.styleable.CustomEditText_default_icon), null, null, null);
        mEtContent.setCompoundDrawablePadding((int) typedArray.getDimension(R.styleable.CustomEditText_image_padding, DRAWABLE_PADDING));
        // This can only turn masking on; a false value leaves the transformation from the layout
        // unchanged.
        boolean isRs = typedArray.getBoolean(R.styleable.CustomEditText_is_password, false);
        if(isRs){
            mEtContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        float taFloat = typedArray.getFloat(R.styleable.CustomEditText_edit_text_size, -1F);
        if (taFloat > 0f)
        {
            mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, taFloat);
        }
        // Null when the attribute is absent, which turns character filtering off in the watcher
        // below.
        digits = typedArray.getString(R.styleable.CustomEditText_can_enter_digits);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if(digits != null) {
                    // Keeps only characters that appear in digits, in their order. For example,
                    // with digits "0123456789", typing "12a3" becomes "123" with the cursor at the
                    // end. setText runs this watcher again on "123", which passes unchanged, so
                    // the rewrite happens only once.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length(); i++) {
                        if (digits.indexOf(str.charAt(i)) >= 0) {
                            sb.append(str.charAt(i));
                        }
                    }
                    if (sb.length() < str.length()) {
                        mEtContent.setText(sb.toString());
                        mEtContent.setSelection(sb.length());
                    }
                    // The icon follows the filtered length, so input made only of rejected
                    // characters leaves it hidden.
                    onEditTextLengthChange(sb.length());
                } else {
                    onEditTextLengthChange(str.length());
                }
            }
        });
    }

    public void resetDigits(String digits) {

    }

    private void setImageResource(Drawable drawable, float padding)
    {
        mTvLabel
        .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mTvLabel.setCompoundDrawablePadding((int) padding);
    }

    private void onEditTextLengthChange(int textLen)
    {
        mIvIcon.setVisibility(textLen > 0 ? View.VISIBLE : View.GONE);
    }

    //对外提供 EditText的设置方法和获取实例方法
    public EditText getEditText(){
        return mEtContent;
    }

    public void setText(String arg){
        if(mEtContent != null)
            mEtContent.setText(arg);
        else
            Log.w(TAG,"mEtContent is null");
    }

    public String getContentText(){
        return mEtContent.getText().toString();
    }

    /**
     * 设定EditText的tag
     * @param tag
     */
    public void setEditTextTag(int tag){
        if(mEtContent == null){
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
        }else{
            mEtContent.setTag(tag);
        }
    }
    /**
     * 获取editText文本
     *
     * @return
     */
    public String getEditTextInput() {
        // Returns the text trimmed, so "  ab " gives "ab", while getContentText returns the text
        // untouched.
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null",
                    Toast.LENGTH_SHORT).show();
            return "";
        } else {
            return mEtContent.getText().toString().trim();
        }
    }

    /**
     * 监听editText是否获取焦点
     *
     * @param listener
     */

    public void setEditTextFocusChangedListener(
            OnFocusChangeListener listener) {
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null",
                    Toast.LENGTH_SHORT).show();
        } else {
            mEtContent.setOnFocusChangeListener(listener);
        }
    }

}
