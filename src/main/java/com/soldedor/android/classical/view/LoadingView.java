/*
 * Shows a loading animation chosen by the configured dictionary: the two student dictionaries get
 * a frame animation on an ImageView, and all others get the custom view from the loadingview
 * package. The frame animation starts in init and is stopped when the view leaves the window.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldedor.android.classical.R;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 加载中动画组件
 */
public class LoadingView extends RelativeLayout {
    private ImageView mIvAnimation;
    /**
     * Stays null unless the frame-animation branch ran, which the null check in
     * onDetachedFromWindow relies on.
     */
    private AnimationDrawable mAnimation;
    private com.soldedor.android.classical.view.loadingview.LoadingView mLoadingView;

    public LoadingView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dict_common_loading_view,this);
        mLoadingView = (com.soldedor.android.classical.view.loadingview.LoadingView)view.findViewById(R.id.loading);

        mIvAnimation = (ImageView) view.findViewById(R.id.iv_animation);
        if(DictionarySource.NEW_STUDENT_DICTIONARY.getDictId() == ConfigProperty.getDictId()
                || DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() == ConfigProperty.getDictId()){
            mLoadingView.setVisibility(GONE);
            mIvAnimation.setVisibility(VISIBLE);
            mIvAnimation.setBackgroundResource(R.drawable.dict_loading_view_animation);
            // The cast relies on dict_loading_view_animation being an AnimationDrawable resource.
            mAnimation = (AnimationDrawable) mIvAnimation.getBackground();
            mAnimation.start();
        }else {
            mIvAnimation.setVisibility(GONE);
            mLoadingView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the running frame loop once the view leaves the window.
        if(mAnimation != null && mAnimation.isRunning()){
            mAnimation.stop();
        }
    }
}
