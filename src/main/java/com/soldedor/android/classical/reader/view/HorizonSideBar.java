/*
 * Draws a row of strings from left to right, highlights the one at index choose and maps
 * horizontal touches to an index. The list is a static field, so every instance reads it and
 * setData on any instance replaces it for all. During a touch, any action other than up notifies
 * the OnTouchingLetterChangedListener when the index changes. Lifting the finger reports the
 * current letter to the OnTouchingUpListener. Code can also select by index with setChoose or by
 * string with setChooseLetter.
 */
package com.soldedor.android.classical.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.utils.ScreenUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向的侧边栏  拿到好用的中英文排序的 list 后传入， 横向，从左向右依次分布
 */

public class HorizonSideBar extends View {
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private OnTouchingUpListener onTouchingUpListener;
    /**
     * Static and shared by all instances, so setData on one instance changes what every instance
     * draws and hit-tests.
     */
    public static List<String> mLetters = new ArrayList<>();
    /**
     * Index into mLetters. setData resets it to 0 when it is out of range, while setChoose stores
     * any value unchecked.
     */
    private int choose = 0;
    private Paint paint = new Paint();

    public HorizonSideBar(Context context) {
        super(context);
    }

    public HorizonSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizonSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters == null || mLetters.isEmpty()) {
            return;
        }
        int height = getHeight();
        paint.setColor(Color.parseColor("#999999"));
        paint.setAntiAlias(true);
        paint.setTextSize(ScreenUitls.dp2px(getContext(),13));
        float tempTotalWidth = 0;
        for (int i = 0; i < mLetters.size(); i++) {
            float tempLetterWidth = paint.measureText(mLetters.get(i));
            tempTotalWidth = tempTotalWidth + tempLetterWidth;
        }
        // Leftover width is split evenly, with one gap after each string, the last included. For
        // example, width 300 with text widths totalling 200 and 5 letters gives a gap of 20. When
        // the text is wider than the view the gap is 0 and the text runs past the right edge.
        float perLetterMargin = 0;
        if (getWidth() > tempTotalWidth) {
            perLetterMargin = (getWidth() - tempTotalWidth) / mLetters.size();
        }
        float xPosition = 0;
        for (int i = 0; i < mLetters.size(); i++) {
            if (i == choose) {
                paint.setColor(getContext().getResources().getColor(R.color.dict_common_text_selected_color));
            } else {
                paint.setColor(Color.parseColor("#999999"));
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The baseline is the vertical centre plus half the font height (bottom minus top).
            float yPos = height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2;
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mLetters.get(i), xPosition, yPos, paint);
            xPosition += paint.measureText(mLetters.get(i)) + perLetterMargin;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mLetters == null || mLetters.size() == 0) {
            return false;
        }
        final int action = event.getAction();
        final float x = event.getX();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps x to an index by equal slices of the width less padding, not by the drawn text
        // positions. For example, x 150 in a 300 wide view with 10 letters gives index 5. x is not
        // offset by the left padding.
        final int c = (int) (x / (getWidth() - getPaddingLeft() - getPaddingRight()) * mLetters.size());
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (onTouchingUpListener != null) {
                    onTouchingUpListener.onTouchingLetterChanged(mLetters.get(choose));
                }
                break;
            default:
                // Only in-range changes are reported and stored, so dragging past either edge
                // keeps the last letter.
                if (oldChoose != c) {
                    if (c >= 0 && c < mLetters.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(mLetters.get(c));
                        }
                        choose = c;
                        invalidate();
                    }
                }
                break;
        }
        // Consuming every event once letters exist keeps the later moves and the final up arriving
        // at this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public String getCurrentChooseLetter() {
        // Returns "" when there are no letters.
        if (mLetters == null || mLetters.size() == 0) {
            return "";
        }
        return mLetters.get(choose);
    }


    public int getCurrentChooseLetterIndex() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    /**
     * 设置当前选中的字母
     * @param targetLetter
     */
    public String setChooseLetter(String targetLetter) {
        // On the first exact match, selects that index, redraws and returns targetLetter.
        // Otherwise returns "" and leaves choose unchanged.
        String currentChooseLetter = "";
        if (!TextUtils.isEmpty(targetLetter)){
            if (mLetters != null && !mLetters.isEmpty()) {
                for (int i = 0; i < mLetters.size(); i++) {
                    if (targetLetter.equals(mLetters.get(i))) {
                        setChoose(i);
                        invalidate();
                        currentChooseLetter = targetLetter;
                        break;
                    }
                }
            }
        }
        return currentChooseLetter;
    }

    public void setData(List<String> data) {
        mLetters = data;
        // A still-valid index is kept across a data change, and a null or shorter list resets it
        // to 0.
        if (data == null || choose >= data.size()) {
            choose = 0;
        }
        invalidate();
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingUpListener(OnTouchingUpListener onTouchingUpListener) {
        this.onTouchingUpListener = onTouchingUpListener;
    }

    public interface OnTouchingUpListener {
        public void onTouchingLetterChanged(String s);
    }
}
