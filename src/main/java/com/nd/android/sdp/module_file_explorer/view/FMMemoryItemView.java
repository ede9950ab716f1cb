/*
 * Shows one memory entry as an icon and label and passes a tap on the row to that entry. The child
 * views are found only when inflation finishes, so setData and setBackgroud need a view inflated
 * from a layout that holds these ids; otherwise the fields stay null. setData also keeps the
 * entry, so onClick can hand it the clicked view's Context.
 */
package com.nd.android.sdp.module_file_explorer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.android.sdp.module_file_explorer.memory.IFMMemory;
import com.nd.sdp.imapp.fix.Hack;

public class FMMemoryItemView extends LinearLayout implements View.OnClickListener{

    private TextView mFMNameText;
    private ImageView mFMImageView;
    private RelativeLayout mFmLayout;
    private IFMMemory mIFMMemory;

    public FMMemoryItemView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FMMemoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FMMemoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs here and not in the constructors, because the children from XML exist only once
        // inflation has finished.
        init(getContext());
    }

    private void init(Context context){
        mFMNameText = (TextView) findViewById(R.id.FMName);
        mFMImageView = (ImageView) findViewById(R.id.FMLogo);
        mFmLayout = (RelativeLayout) findViewById(R.id.FMLayout);
        // The whole row is the click target, so a tap anywhere on it reaches onClick below.
        setOnClickListener(this);
    }

    public void setData(IFMMemory FMMemory) {
        mFMImageView.setImageResource(FMMemory.getIcon());
        mFMNameText.setText(FMMemory.getLabel(getContext()));
        mIFMMemory = FMMemory;
    }

    public void setBackgroud(int resId){
        mFmLayout.setBackgroundResource(resId);
    }

    @Override
    public void onClick(View v) {
        // Null until setData has run, so taps on a row without data are ignored.
        if(mIFMMemory != null){
            mIFMMemory.onClick(v.getContext());
        }
    }
}
