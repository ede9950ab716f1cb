/*
 * Badge style for counts: the number is turned into a display string (nothing for zero or less,
 * the digits up to 99, "99+" above that), and the background is picked from three fixed sizes by
 * that string's length. Both setNumber and setText end in generateRenderText, so the render text
 * always matches the last value set.
 */
package com.nd.sdp.android.common.ui.badge.strategy;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 负责渲染数字
 *
 */
public class NumStrategy extends AbsCommonStrategy {
    private final RectF RECT_1_NUM = new RectF(); // 圆形, 单个数字
    private final RectF RECT_2_NUM = new RectF(); // 居中, 两位数
    private final RectF RECT_3_NUM = new RectF(); // 居中, 三位数
    // 渲染的文本
    private String mRenderText;
    // 数字
    private int mNumber;

    public NumStrategy(Context context) {
        // All three rects share a height of 15dp (30 pixels without a Context); only the width
        // grows with the digit count.
        float height = null == context ? 30 : ResourceUtils.dpToPx(context, 15.0F);
        RECT_1_NUM.right = height;
        RECT_1_NUM.bottom = height;
        RECT_2_NUM.right = null == context ? 44 : ResourceUtils.dpToPx(context, 22.0F);
        RECT_2_NUM.bottom = height;
        RECT_3_NUM.right = null == context ? 56 : ResourceUtils.dpToPx(context, 28.0F);
        RECT_3_NUM.bottom = height;
    }

    private NumStrategy() {
        this(null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setNumber(int number) {
        mNumber = number;
        generateRenderText();
    }

    @Override
    public void setText(String text) {
        try {
            mNumber = 0;
            if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
                // Only the first six digits are parsed, so the int cannot overflow, e.g.
                // "12345678" becomes 123456 and renders as "99+"; text with any non-digit, such as
                // "-5" or "abc", leaves the number at 0 and hides the badge.
                mNumber = Integer.parseInt(text.length() > 6 ? text.substring(0, 6) : text);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        generateRenderText();
    }

    @Override
    public String getType() {
        return "num";
    }

    @Override
    public RectF getMeasureWH(Paint textPaint) {
        // A length of three only occurs for "99+"; empty text falls back to the round one-digit
        // rect.
        return TextUtils.isEmpty(mRenderText) ? RECT_1_NUM :
                mRenderText.length() == 1 ? RECT_1_NUM :
                        mRenderText.length() == 2 ? RECT_2_NUM :
                                RECT_3_NUM;
    }

    @Override
    public boolean drawOrNot() {
        // Hidden exactly when generateRenderText produced null, that is when the number is 0 or
        // less.
        return !TextUtils.isEmpty(mRenderText);
    }

    @Override
    public String getRenderText() {
        return mRenderText;
    }

    private void generateRenderText() {
        if (mNumber <= 0) {
            mRenderText = null;
        } else if (mNumber > 99) {
            mRenderText = "99+";
        } else {
            mRenderText = String.valueOf(mNumber);
        }
    }
}
