/*
 * Sizes the first child, which holds the list, so the other children keep their space. The child
 * is hidden and the layout measured to find the height left over. The child then gets the list's
 * own height capped at that remainder, or the progress bar's height while the bar is visible. The
 * last height spec, item count and progress-bar visibility are cached so a repeat measure with
 * nothing changed skips this work. The layout must contain recyclerview and pb_loading, with a
 * MyAdapter on the list.
 */
package com.nd.android.sdp.userfeedback.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nd.android.sdp.userfeedback.R;
import com.nd.android.sdp.userfeedback.ui.adapter.MyAdapter;

/**
 * 第一个子控件包含可滚动的列表，其余为固定部分。
 * 列表实际高度小于剩余高度时按实际高度显示，否则限制为剩余高度；
 * 加载中时高度取进度条的高度。
 */
public class LinearLayoutCustom extends LinearLayout {

    private static final String TAG = LinearLayoutCustom.class.getSimpleName();
    private LinearLayoutManagerCustom mLinearLayoutManagerCustom;
    /**
     * Inputs of the last full pass; all must match and the count must be non-zero to take the
     * short path, so an empty list always gets the full pass.
     */
    private int mPreviousHeightMeasureSpec;
    private int mSize;
    private int mPbVisibility;

    public LinearLayoutCustom(Context context) {
        super(context);
        mLinearLayoutManagerCustom = new LinearLayoutManagerCustom(context);
    }

    public LinearLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinearLayoutManagerCustom = new LinearLayoutManagerCustom(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        //底部进度条loading
        ProgressBar pbLoading = (ProgressBar) findViewById(R.id.pb_loading);

        int size = ((MyAdapter) recyclerView.getAdapter()).getDisplayModels().size();

        log("mPreviousHeightMeasureSpec", MeasureSpec.toString(mPreviousHeightMeasureSpec));
        log("heightMeasureSpec", MeasureSpec.toString(heightMeasureSpec));
        log("mSize", String.valueOf(mSize));
        log("size", String.valueOf(size));

        //高度spec和数量都没改变时，直接测量
        if (mPreviousHeightMeasureSpec != 0
                && mPreviousHeightMeasureSpec == heightMeasureSpec
                && mSize == size
                && mPbVisibility == pbLoading.getVisibility()
                && size != 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            //首次测量、高度spec或数量改变、数量为0时重新计算

            mSize = size;
            mPbVisibility = pbLoading.getVisibility();
            mPreviousHeightMeasureSpec = heightMeasureSpec;

            //父控件高
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            //最大高
            int pHeightMeasureSpecAtMost = MeasureSpec.makeMeasureSpec
                    (parentHeight, MeasureSpec.AT_MOST);
            // Hidden first so the next measure counts only the fixed children.
            View bottomLayout = getChildAt(0);
            //预先隐藏bottomLayout
            bottomLayout.setVisibility(View.GONE);
            //测量自身,得到自身测量后的宽高
            super.onMeasure(widthMeasureSpec, pHeightMeasureSpecAtMost);
            //除去bottomLayout的剩余高度，供recyclerView与进度条使用
            int residueHeightFornyeldPart = parentHeight - getMeasuredHeight();
            log("residueHeightFornyeldPart", String.valueOf(residueHeightFornyeldPart));

            //恢复显示bottomLayout，测量RecyclerView的实际高度
            bottomLayout.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(mLinearLayoutManagerCustom);
            //获取剩余高度的最大高度约束
            int HeightForyeldPart = MeasureSpec.makeMeasureSpec
                    (residueHeightFornyeldPart, MeasureSpec.AT_MOST);
            // With a parent of 1000 and fixed children of 300, the remainder is 700 and the list
            // may report at most 700.
            recyclerView.measure(widthMeasureSpec, HeightForyeldPart);
            //得到recyclerview的实际高度
            int recyclerViewMeasuredHeight = recyclerView.getMeasuredHeight();
            log("recyclerViewMeasuredHeight", String.valueOf(recyclerViewMeasuredHeight));
            LayoutParams layoutParams = (LayoutParams) bottomLayout.getLayoutParams();
            // A list of 400 gets height 400 and a list measuring 700 gets 700; while loading, the
            // list height is ignored and the progress bar's height is used.
            if (pbLoading.getVisibility() == View.VISIBLE) {
                // 加载中时，bottomLayout的高度取进度条的高度
                pbLoading.measure(widthMeasureSpec, pHeightMeasureSpecAtMost);
                layoutParams.height = pbLoading.getMeasuredHeight();
            } else {
                //否则根据recyclerview实际高度按需调整bottomLayout的显示高度
                if (recyclerViewMeasuredHeight < residueHeightFornyeldPart) {
                    // 列表比剩余高度矮，包裹列表即可
                    layoutParams.height = recyclerViewMeasuredHeight;
                } else {
                    // 列表比剩余高度高，限制为剩余高度
                    layoutParams.height = residueHeightFornyeldPart;
                }
            }

            // Setting the params requests a new layout with the new fixed height.
            bottomLayout.setLayoutParams(layoutParams);

            //调整bottomLayout高度后，重新测量bottomLayout
            bottomLayout.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(recyclerViewMeasuredHeight, MeasureSpec.AT_MOST));
            // The final measure below repeats the first one with the resized child visible, giving
            // this layout its real height.
            log("recyclerViewMeasuredHeight", String.valueOf(recyclerView.getMeasuredHeight()));
            //最后完整测量自身
            super.onMeasure(widthMeasureSpec, pHeightMeasureSpecAtMost);
        }

    }

    /**
     * Writes each value at info level under the class name, on every pass.
     */
    private void log(String name, String content) {
        Log.i(TAG, name + " = [" + content + "]");
    }
}
