/*
 * Holds the views of one DepthFourRightAdapter row, found by id once when the holder is created so
 * that binding can reuse them. The adapter inflates several layouts into this holder, and
 * findViewById leaves a field null when a layout lacks that id; the adapter checks viewDivider for
 * null before using it.
 */
package com.soldedor.android.classical.index.v2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.nd.sdp.imapp.fix.Hack;

class DepthFourRightHolder extends RecyclerView.ViewHolder {
    HTMLViewForImg tv;
    TextView tvPinyin;
    View rlWrap;
    View viewDivider;
    public DepthFourRightHolder(View itemView) {
        super(itemView);
        init(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init(View itemView){
        tv = (HTMLViewForImg) itemView.findViewById(R.id.tv);
        tvPinyin = (TextView) itemView.findViewById(R.id.tv_pinyin);
        rlWrap = itemView.findViewById(R.id.rl_wrap);
        viewDivider = itemView.findViewById(R.id.view_divider);
    }
}
