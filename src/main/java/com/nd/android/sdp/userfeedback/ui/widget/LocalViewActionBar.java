/*
 * Shows a current/total page label and an optional delete button for a ViewPager. The pager must
 * be given getOnPageChangeListener so page selections update the label; setTotal only stores the
 * count. A delete click hands the current index to the Callback. The owner then calls afterDelItem
 * with the new position, which lowers the total and updates the label, hiding both views once the
 * total reaches 0.
 */
package com.nd.android.sdp.userfeedback.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.userfeedback.R;

/**
 * ViewPager指示器
 */
public class LocalViewActionBar extends RelativeLayout implements OnClickListener {
    private int mCurIndex;
    private int mTotal;
    private TextView mTvIndex;
    private ImageButton mIbDel;
    private Callback mCallback;

    public LocalViewActionBar(Context context, boolean isNeedDelFunction) {
        this(context, null, isNeedDelFunction);
    }

    public LocalViewActionBar(Context context, AttributeSet attrs, boolean isNeedDelFunction) {
        this(context, attrs, 0, isNeedDelFunction);
    }

    public LocalViewActionBar(Context context, AttributeSet attrs, int defStyleAttr,
                              boolean isNeedDelFunction) {
        super(context, attrs, defStyleAttr);
        init(context, isNeedDelFunction);
    }

    private void init(Context context, boolean isNeedDelFunction) {
        LayoutInflater.from(context).inflate(R.layout.userfeedback_local_view_actionbar, this);
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        mIbDel = (ImageButton) findViewById(R.id.iv_delete);
        // Without delete support the button is hidden and never gets a click listener.
        if (isNeedDelFunction) {
            mIbDel.setOnClickListener(this);
        } else {
            mIbDel.setVisibility(GONE);
        }
    }

    /**
     * 供ViewPager绑定用
     */
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until a callback is set.
        if (v.getId() == R.id.iv_delete && mCallback != null) {
            mCallback.onDelItem(mCurIndex, this);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 删除后更新操作栏
     */
    public void afterDelItem(int currentPosition) {
        // E.g. with a total of 3, a delete followed by new position 1 makes the total 2 and the
        // label read 2/2.
        mTotal--;
        setIndex(currentPosition);
    }

    /**
     * 设置下标
     */
    private void setIndex(int curIndex) {
        // At zero both views are hidden and mCurIndex keeps its last value.
        if (mTotal == 0) {
            mTvIndex.setVisibility(GONE);
            mIbDel.setVisibility(GONE);
        } else {
            mCurIndex = curIndex;
            StringBuilder text = new StringBuilder();
            // Position is zero-based, so page 0 of 5 reads 1/5.
            text.append(mCurIndex + 1).append("/").append(mTotal);
            mTvIndex.setText(text.toString());
        }
    }

    /**
     * 更新总数
     */
    public void setTotal(int total) {
        mTotal = total;
    }

    /**
     * Only page selection is handled; scroll events are ignored.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener
            = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 接口回调
     */
    public interface Callback {
        /**
         * position is the zero-based index of the page shown when delete was pressed.
         */
        void onDelItem(int position, LocalViewActionBar localViewActionBar);
    }
}
