/*
 * A home index tile holding two blocks, an icon and title each, and showing only one of them
 * depending on the dictionary type. IndexWrapView creates these tiles, fills them through setdata,
 * reads their icon positions to line them up, and hides their red dots. Whether the app is the
 * student dictionary is checked in init and again in setdata, and both checks choose the same
 * block.
 */
package com.soldedor.android.classical.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.index.IndexDisplayBean;
import com.soldedor.android.classical.index.IndexJumpHelper;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.GuideUtils;

public class IndexItemView extends RelativeLayout {

    private ImageView mIvCd;
    private ImageView mIvZd;
    private TextView mTvCdTitle;
    private TextView mTvZdTitle;
    private View mLlCidian, mLlZiDian;
    private IndexDisplayBean data;
    private ImageView mIvZdUpdateDot;

    public IndexItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with this view as its parent, so the returned view is this layout
        // and the lookups below search its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dict_home_item_cidian, this);

        mIvCd = (ImageView) inflate.findViewById(R.id.iv_cidian_icon);
        mIvZd = (ImageView) inflate.findViewById(R.id.iv_zidian_icon);
        mTvZdTitle = (TextView) inflate.findViewById(R.id.tv_zidian_title);
        mTvCdTitle = (TextView) inflate.findViewById(R.id.iv_cidian_title);
        mLlCidian = inflate.findViewById(R.id.ll_cidian);
        mLlZiDian = inflate.findViewById(R.id.ll_zidian);
        mIvZdUpdateDot = (ImageView) inflate.findViewById(R.id.iv_zidian_update);

        // In the student dictionary only the zidian block is shown. In other builds both blocks
        // keep the visibility the layout gives them.
        if (CommonUtils.isStudentDictionary()) {
            mLlCidian.setVisibility(GONE);
            mLlZiDian.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the icon's left edge relative to its own parent. This is 0 until a layout pass has
     * placed it.
     */
    public int getIconLeft() {
        int left = mIvCd.getLeft();
        return left;
    }

    public void setIconLeftMargin(int marginLeft) {
        // The cast requires the icon's parent to be a LinearLayout; any other parent makes the
        // cast throw.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvCd.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        mIvCd.setLayoutParams(layoutParams);
    }

    public IndexItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 隐藏小红点
     */
    public void hideDot(){
        mIvZdUpdateDot.setVisibility(GONE);
    }


    /**
     * A null bean is stored but changes nothing on screen, so the previous title, icon and dot
     * stay as they were.
     */
    public void setdata(IndexDisplayBean data) {
        this.data = data;
        if (data != null) {
            if (CommonUtils.isStudentDictionary()) {
                mTvZdTitle.setText(data.getTitle());
                int indexDrawableId = IndexJumpHelper.instance().getIndexDrawableId(data);
                // Only a positive drawable id is applied. Otherwise the icon keeps its current
                // background.
                if (indexDrawableId > 0) {
                    mIvZd.setBackgroundResource(indexDrawableId);
                }
            } else {
                mTvCdTitle.setText(data.getTitle());
                int indexDrawableId = IndexJumpHelper.instance().getIndexDrawableId(data);
                if (indexDrawableId > 0) {
                    mIvCd.setBackgroundResource(indexDrawableId);
                }
            }
            // The red dot appears only for jump type 6 when GuideUtils.showHomeEbook() agrees, and
            // it is hidden in every other case.
            if (data.getJumpType() == 6 && GuideUtils.showHomeEbook()) {
                mIvZdUpdateDot.setVisibility(VISIBLE);
            } else {
                mIvZdUpdateDot.setVisibility(GONE);
            }
        }
    }
}
