/*
 * Shows a dialog that lets the user choose one of three text sizes, previews each choice, and
 * saves it only when confirmed. onCreateView inflates the layout and wires the views through
 * initView. It then reads the stored value under "sp_detail_word_font" (standard by default) and
 * applies it with setSelectedSize. Tapping a size option changes mSelectedFont and redraws the
 * preview at 16, 18 or 20 dip, but nothing is stored yet. Confirm writes the key, passes the
 * choice to the optional listener and dismisses. initView must run before setSelectedSize, because
 * setSelectedSize reads the view fields that initView assigns.
 */
package com.soldedor.android.classical.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 字体大小设置界面
 */

public class TextSizeSettingDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These are the values stored under "sp_detail_word_font". setSelectedSize maps large to 20
     * dip and middle to 18 dip; any other string, including an unknown stored one, falls to
     * standard at 16 dip.
     */
    private static final String TEXT_SIZE_STANDARD = "standard";
    private static final String TEXT_SIZE_MIDDLE = "middle";
    private static final String TEXT_SIZE_LARGE = "large";

    private TextView mTvStandard;
    private TextView mTvMiddle;
    private TextView mTvLarge;

    // 选择的字体大小
    private String mSelectedFont;
    /**
     * Created in onCreateView after initView; the confirm handler writes through it, so it is set
     * before any click can arrive.
     */
    private SharedPreferencesUtil mSharedPreferencesUtil;
    private HTMLViewForImg mContentTv;
    /**
     * Optional; when it is null, confirm still saves and dismisses but skips the callback.
     */
    private TextSizeSettingDialog.OnConfirmClickListener mOnConfirmClickListener;

    public TextSizeSettingDialog() {
        // Boolean.FALSE unboxes to false, so the print never runs and construction has no side
        // effect.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog's title bar; a window feature has to be requested before content is
        // added, which is why this comes before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dict_dialog_textsize_setting, container, false);
        initView(view);
        mSharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        // Restores the last confirmed choice so the dialog opens on that size; "standard" is used
        // when nothing has been saved.
        mSelectedFont = mSharedPreferencesUtil.getString("sp_detail_word_font", TEXT_SIZE_STANDARD);
        setSelectedSize(mSelectedFont);
        return view;
    }

    private void initView(View view) {
        mContentTv = (HTMLViewForImg) view.findViewById(R.id.tv_text_preview);
        mTvStandard = (TextView) view.findViewById(R.id.tv_standard_size);
        mTvMiddle = (TextView) view.findViewById(R.id.tv_middle_size);
        mTvLarge = (TextView) view.findViewById(R.id.tv_large_size);
        view.findViewById(R.id.tv_confirm_btn).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Only a non-empty choice is persisted; an empty one is replaced by standard for
                // the callback without overwriting the stored value.
                if(!TextUtils.isEmpty(mSelectedFont)){
                    mSharedPreferencesUtil.putString("sp_detail_word_font",mSelectedFont);
                }else {
                    mSelectedFont = TEXT_SIZE_STANDARD;
                }
                if(mOnConfirmClickListener != null){
                    mOnConfirmClickListener.onConfirm(mSelectedFont);
                }
                dismiss();
            }
        });
        mTvLarge.setOnClickListener(this);
        mTvMiddle.setOnClickListener(this);
        mTvStandard.setOnClickListener(this);

        // Sets the first preview text; setSelectedSize rebuilds it after every size change.
        mContentTv.setText(getContentText());
    }

    /**
     * Builds the preview by passing the resource string and drawable id through CommonUtils and
     * then through the preview view's getTextWithImage. It then applies two typefaces with
     * end-exclusive offsets. For a 30-character result, FzXssk covers indices 1–19 and FzXkt
     * covers 21–28, leaving indices 0, 20 and 29 in the view's default typeface.
     */
    private SpannableString getContentText() {
        String preContent = getString(R.string.dict_text_size_setting_content);
        String text = CommonUtils.generateGlideDrawableUrl(preContent, R.drawable.dict_icon_text_size_black_num_1);
        SpannableString spannable = new SpannableString(mContentTv.getTextWithImage(text));
        spannable.setSpan(new DictTypefaceSpan(DictionaryComponent.typeFaceFzXssk), 1, spannable.length() - 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new DictTypefaceSpan(DictionaryComponent.typeFaceFzXkt), spannable.length() - 9, spannable.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Each branch sets the preview size in dip, sets freshly built preview text, and marks exactly
     * one of the three options as selected.
     */
    private void setSelectedSize(String wordFont) {
        if (wordFont.equals(TEXT_SIZE_LARGE)) {
            mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mContentTv.setText(getContentText());
            mTvStandard.setSelected(false);
            mTvMiddle.setSelected(false);
            mTvLarge.setSelected(true);
        } else if (wordFont.equals(TEXT_SIZE_MIDDLE)) {
            mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mContentTv.setText(getContentText());
            mTvStandard.setSelected(false);
            mTvMiddle.setSelected(true);
            mTvLarge.setSelected(false);
        } else {
            mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mContentTv.setText(getContentText());
            mTvStandard.setSelected(true);
            mTvMiddle.setSelected(false);
            mTvLarge.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // A click whose id matches none of the three options leaves mSelectedFont unchanged, and
        // the current size is simply applied again.
        int id = v.getId();
        if (id == R.id.tv_standard_size) {
            mSelectedFont = TEXT_SIZE_STANDARD;
        } else if (id == R.id.tv_middle_size) {
            mSelectedFont = TEXT_SIZE_MIDDLE;
        } else if (id == R.id.tv_large_size) {
            mSelectedFont = TEXT_SIZE_LARGE;
        }
        setSelectedSize(mSelectedFont);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener){
        mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Receives the confirmed size string, which is standard, middle or large, or standard when the
     * selection was empty.
     */
    public interface OnConfirmClickListener{
        void onConfirm(String fontName);
    }
}
