/*
 * A text option button whose checked state sets its background and text color. In multi mode a
 * checked button also shows a check-mark bitmap in its bottom-right corner. A click toggles the
 * state in multi mode. In single mode a click only ever sets it to checked. Each change to the
 * checked or enabled state runs setBgAndTextColor, which picks one of three backgrounds and a
 * matching text color. When the height spec is AT_MOST, measuring sets the height to one of three
 * fixed values chosen by line count.
 */
package com.nd.sdp.android.common.ui.btn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

import unnamed.R$styleable;

/**
 * 选项按钮view
 */
public class CheckTextView extends AppCompatTextView implements Checkable {
    private boolean mChecked;
    /**
     * Weak references let the decoded bitmaps be collected when memory runs low. onDraw decodes
     * them again once get() returns null.
     */
    private WeakReference<Bitmap> mEnabledChecked;
    private WeakReference<Bitmap> mDisabledChecked;
    private boolean mIsMultiMode;
    /**
     * Converted from dp when the instance is initialised, after the superclass constructor has
     * run, so both follow the screen density.
     */
    private final int PADDING = ResourceUtils.dpToPx(getContext(), 5);
    private final int TEXT_SIZE = ResourceUtils.dpToPx(getContext(), 15);

    public CheckTextView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CheckTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckTextView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R$styleable.NdCommonUiButton);
        // index 1: multi mode, index 0: initially checked
        setMultiMode(attributes.getBoolean(1, false));
        setChecked(attributes.getBoolean(0, false));

        setMaxLines(3);
        // The minimum height is the one-line height of 32dp, so short text never makes the button
        // shorter than that.
        setMinimumHeight(getPerfectHeightByLines(getContext(), 1));
        setLineSpacing(ResourceUtils.dpToPx(context, 3), 1);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
        setPadding(PADDING, 0, PADDING, 0);
        setEllipsize(TextUtils.TruncateAt.END);
        setBgAndTextColor();

        setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // In single mode a click never unchecks, so a checked button stays checked until
                // setChecked(false) is called.
                if (isMultiMode()) {
                    toggle();
                } else {
                    setChecked(true);
                }
            }
        });
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    public boolean isMultiMode() {
        return mIsMultiMode;
    }

    public void setMultiMode(boolean multiMode) {
        mIsMultiMode = multiMode;
    }

    /**
     * Uses the current layout's line count. A count of 0, as before layout, falls into the
     * one-line case.
     */
    public final int getPerfectHeight() {
        int nLines = getLineCount();
        return getPerfectHeightByLines(getContext(), nLines);
    }

    /**
     * Maps line count to height: 0 or 1 lines give 32dp, 2 lines give 54dp, and 3 or more give
     * 76dp. Each extra line adds 22dp.
     */
    public static int getPerfectHeightByLines(Context context, int lines) {
        if (lines <= 1) {
            return ResourceUtils.dpToPx(context, 32);
        } else if (lines == 2) {
            return ResourceUtils.dpToPx(context, 54);
        } else {
            return ResourceUtils.dpToPx(context, 76);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only an AT_MOST height, such as from wrap_content, is replaced. EXACTLY and UNSPECIFIED
        // keep the height that super measured.
        if (MeasureSpec.AT_MOST != MeasureSpec.getMode(heightMeasureSpec)) {
            return;
        }
        setMeasuredDimension(getMeasuredWidth(), getPerfectHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The check mark is drawn only when the button is both in multi mode and checked.
        // Single-mode buttons show selection by color alone.
        if (!isMultiMode() || !isChecked()) {
            return;
        }

        Bitmap bmp;
        if (isEnabled()) {
            if (mEnabledChecked == null
                    || mEnabledChecked.get() == null) {
                mEnabledChecked = new WeakReference<>(BitmapFactory.decodeResource(getResources(), R.drawable.ele_com_nd_btn_check_1_checked));
            }
            bmp = mEnabledChecked.get();
        } else {
            if (mDisabledChecked == null || mDisabledChecked.get() == null) {
                mDisabledChecked = new WeakReference<>(BitmapFactory.decodeResource(getResources(), R.drawable.ele_com_nd_btn_check_1_checked_disabled));
            }
            bmp = mDisabledChecked.get();
        }
        if (bmp != null) {
            // These offsets put the bitmap's bottom-right corner on the view's bottom-right
            // corner. A 100x40 view with a 16x16 bitmap draws it at (84, 24).
            final int l = getWidth() - bmp.getWidth();
            final int t = getHeight() - bmp.getHeight();
            canvas.drawBitmap(bmp, l, t, new Paint());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returning early on an unchanged value skips reloading the background and text color.
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        setBgAndTextColor();
    }

    @Override
    public void setChecked(boolean value) {
        // setBgAndTextColor reads mChecked, so the field must be assigned before the restyle.
        mChecked = value;
        setBgAndTextColor();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    private void setBgAndTextColor() {
        int bgResId;
        int textColorResId;
        // Disabled comes before checked. A disabled button gets the disabled background and text
        // color whatever its checked state, while onDraw still picks the disabled check mark when
        // it is checked in multi mode.
        if (!isEnabled()) {
            bgResId = R.drawable.ele_com_nd_btn_check_1_disable_selector;
            textColorResId = R.color.com_nd_btn_check_1_oval_text_disabled;
        } else {
            if (isChecked()) {
                bgResId = R.drawable.ele_com_nd_btn_check_1_blue_selector;
            } else {
                bgResId = R.drawable.ele_com_nd_btn_check_1_gray_selector;
            }
            textColorResId = isChecked() ?
                    R.color.com_nd_btn_check_1_oval_text_checked : R.color.com_nd_btn_check_1_oval_text_unchecked;
        }
        setBackgroundResource(bgResId);
        setTextColor(getResources().getColor(textColorResId));
    }
}
