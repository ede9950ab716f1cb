/*
 * Combines a HorizonSideBar of letters, a label that shows the chosen letter and a SeekBar into
 * one view, built by init from each constructor. Touches on the side bar update the label and are
 * passed to the OnLetterChangedListener. Seekbar moves reach the ISeekBarChangeListener only after
 * setSeekBarTotal has installed the seekbar listener. Callers supply letters with setSideBarData
 * and the range with setSeekBarTotal, and reset moves both back to the start.
 */
package com.soldedor.android.classical.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldedor.android.classical.R;

import java.util.List;

/**
 * 切换字母的组合view
 */

public class ChooseLetterView extends LinearLayout {
    private SeekBar seekbar;
    private HorizonSideBar sideBar;
    private TextView mTvSide;
    private OnLetterChangedListener onLetterChangedListener;
    private ISeekBarChangeListener onISeekBarChangeListener;

    public ChooseLetterView(Context context) {
        super(context);
        init(context);
    }

    public ChooseLetterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooseLetterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setSeekbarProgress(int progress) {
        seekbar.setProgress(progress);
    }

    /**
     * 指定目标字母
     * @param str
     */
    public void setSideBarLetter(String str) {
        // setChooseLetter returns "" when str is not among the letters, and the label then shows
        // the letter that stays selected. For example, if "B" is chosen and "Q" is absent, the
        // label shows "B".
        if (sideBar != null){
            String currentChooseLetter = sideBar.setChooseLetter(str);
            if (TextUtils.isEmpty(currentChooseLetter)){
                currentChooseLetter = getCurrentChooseLetter();
            }
            mTvSide.setText(currentChooseLetter);
        }
    }

    /**
     * 重置seekbar  的数据
     *
     * @param totalNum
     */
    public void setSeekBarTotal(int totalNum) {
        // Max is the last zero-based position, so totalNum 10 gives progress 0 to 9. A totalNum of
        // 1, 0 or less gives max 0, which is a single position.
        seekbar.setMax(totalNum - 1 > 0 ? totalNum - 1 : 0);
        // Each call installs a new listener that replaces the previous one.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Keeps the last fromUser seen in onProgressChanged, because onStopTrackingTouch
            // receives no such flag and passes this stored value on.
            private boolean fromUser;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.fromUser = fromUser;
                if (onISeekBarChangeListener != null) {
                    onISeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onISeekBarChangeListener != null) {
                    onISeekBarChangeListener.onStopTrackingTouch(seekBar, seekBar.getProgress(), fromUser);
                }
            }
        });
    }

    private void init(Context context) {
        // Inflates with this view as root, so the layout's views become children of this
        // LinearLayout and findViewById on the result finds them.
        View layout = LayoutInflater.from(context).inflate(R.layout.dict_view_choose_letter, this);
        sideBar = (HorizonSideBar) layout.findViewById(R.id.sideBar);
        mTvSide = (TextView) layout.findViewById(R.id.tv_side);
        seekbar = (SeekBar) layout.findViewById(R.id.seekbar);
        sideBar.setOnTouchingLetterChangedListener(new HorizonSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                mTvSide.setText(s);
                if (onLetterChangedListener != null) {
                    onLetterChangedListener.onLetterChanged(s);
                }
            }
        });
    }


    public String getCurrentChooseLetter() {
        return sideBar.getCurrentChooseLetter();
    }


    public int getCurrentChooseLetterIndex() {
        return sideBar.getCurrentChooseLetterIndex();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    public void setOnTouchingUpListener(HorizonSideBar.OnTouchingUpListener onTouchingUpListener) {
        sideBar.setOnTouchingUpListener(onTouchingUpListener);
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    /**
     * Sets index 0 on the side bar without asking it to redraw. Max and progress go to 0, which
     * leaves the seekbar with one position.
     */
    public void reset() {
        sideBar.setChoose(0);
        seekbar.setMax(0);
        seekbar.setProgress(0);
    }

    /**
     * 重置sidebar 的字母数据
     *
     * @param sideBardata
     */
    public void setSideBarData(List<String> sideBardata) {
        // A null list is ignored, so the current letters stay.
        if (sideBar != null && sideBardata != null) {
            sideBar.setData(sideBardata);
        }
    }

    public void setOnISeekBarChangeListener(ISeekBarChangeListener onISeekBarChangeListener) {
        this.onISeekBarChangeListener = onISeekBarChangeListener;
    }

    public interface ISeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(SeekBar seekBar, int progress, boolean fromUser);
    }

    /**
     * This goes through setChooseLetter, so a matching str also becomes the selected letter and
     * the bar redraws, but the label is not updated. Returns true only for a non-empty str that
     * exactly matches one of the letters.
     */
    public boolean getStrIsLetter(String str) {
        boolean currentStrIsLetter = false;
        if (sideBar != null) {
            String currentChooseLetter = sideBar.setChooseLetter(str);
            if (!TextUtils.isEmpty(currentChooseLetter)){
                currentStrIsLetter = true;
            }
        }
        return currentStrIsLetter;
    }
}
