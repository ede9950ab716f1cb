/*
 * Wraps a justified text view and an HTML view from dict_layout_justify_text and shows whichever
 * one fits the content. Colour, size and max lines are read from the JustifyTextView styleable and
 * pushed to both children once in init, so either child looks the same when shown. The content
 * setters switch visibility between the two, while clearing keeps whichever was visible.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 返回HTML或者TextView
 *
 */
public class JustifyText extends FrameLayout {
    /**
     * Shows plain text that CommonUtils.checkHtml does not flag as HTML.
     */
    private JustifyTextView mTvJustify;
    /**
     * Shows HTML strings and every CharSequence passed to setContent.
     */
    private HTMLViewForImg mTvHtml;
    private int mTextColor;
    private float mTextSize;
    private int mMaxLines;

    public JustifyText(@NonNull Context context) {
        super(context);
        initAttrs(context, null);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public JustifyText(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Attributes are read before init, which applies them; the one-argument constructor reads
        // no attributes, so colour, size and max lines take their defaults.
        super(context, attrs);
        initAttrs(context, attrs);
        init(context);
    }

    public JustifyText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JustifyTextView);
        if (a != null) {
            mTextColor = a.getColor(R.styleable.JustifyTextView_jTextColor, ContextCompat.getColor(context, R.color.dict_text_333));
            // getDimension returns pixels, so the 12f default means 12 px.
            mTextSize = a.getDimension(R.styleable.JustifyTextView_jTextSize, 12f);
            // Zero means no limit, because init applies max lines only when the value is positive.
            mMaxLines = a.getInteger(R.styleable.JustifyTextView_jMaxLines, 0);
            a.recycle();
        }
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dict_layout_justify_text, this);
        mTvJustify = (JustifyTextView) view.findViewById(R.id.tv_justify);
        mTvHtml = (HTMLViewForImg) view.findViewById(R.id.tv_html);
        mTvHtml.setTextColor(mTextColor);
        mTvJustify.setTextColor(mTextColor);

        // The pixel size from the attribute is converted with ScreenUitls.px2dip and then applied
        // with the DIP unit, and the same value goes to both children.
        mTvJustify.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUitls.px2dip(context, mTextSize));
        mTvHtml.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUitls.px2dip(context, mTextSize));
        if (mMaxLines > 0) {
            mTvHtml.setMaxLines(mMaxLines);
            mTvJustify.setMaxLines(mMaxLines);
        }
    }

    /**
     * 设置内容
     * <p>
     * 根据是否为HTML选择显示的控件
     *
     * @param content
     */
    public void setContent(String content) {
        // Empty or null input clears both children but leaves their visibility as the previous
        // call set it.
        if (TextUtils.isEmpty(content)) {
            mTvHtml.setText("");
            mTvJustify.setText("");
        } else {
            // HTML detection decides which child shows; the other is set to GONE so it takes no
            // space.
            if (CommonUtils.checkHtml(content)) {
                mTvHtml.setContentText(content);
                mTvJustify.setVisibility(GONE);
                mTvHtml.setVisibility(VISIBLE);
            } else {
                mTvJustify.setText(content);
                mTvJustify.setVisibility(VISIBLE);
                mTvHtml.setVisibility(GONE);
            }
        }
    }

    /**
     * 清除内容
     */
    public void clearContent() {
        // Only the text is cleared; visibility stays as the last setContent left it.
        mTvHtml.setText("");
        mTvJustify.setText("");
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContent(CharSequence content) {
        // Unlike the String overload, non-empty content here always goes to the HTML view; a
        // String argument still selects the String overload at compile time.
        if (TextUtils.isEmpty(content)) {
            mTvHtml.setText("");
            mTvJustify.setText("");
        } else {
            mTvJustify.setVisibility(GONE);
            mTvHtml.setVisibility(VISIBLE);
            mTvHtml.setContentText(content);
        }
    }

    /**
     * 设置字体
     *
     * @param tf
     */
    public void setTypeface(Typeface tf) {
        mTvJustify.setTypeface(tf);
        mTvHtml.setTypeface(tf);
    }

    /**
     * 获取HTML处理后的Spannable对象
     *
     * @param text
     */
    public CharSequence getTextWithImage(String text) {
        // Delegates to the HTML view, so callers get the same span processing without displaying
        // the result.
        return mTvHtml.getTextWithImage(text);
    }
}
