/*
 * Draws an audio tile as a static icon that is swapped for a circulating animation while audio
 * plays. The icon's visibility is the view's playing state, so repeated start or stop calls do
 * nothing. Clicks on the icon and on the animation both go to the attached tile, which decides
 * whether to play, stop or download.
 */
package com.nd.sdp.im.editwidget.tilePlatter.defaultTile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_collections.ui.widget.recorder.CirculateBackgroundView;
import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.IAudioView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseTransmitProgressView;

public class DefaultIMAudioTileView extends BaseTransmitProgressView implements IAudioView, View.OnClickListener{

    protected ImageView iv_audio_icon;
    protected CirculateBackgroundView cbv_animation;
    protected TextView mTv_duration;

    public DefaultIMAudioTileView(Context context) {
        super(context);
    }

    /**
     * 以ID方式指定布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.editwidget_file_audio_item_view;
    }

    /**
     * 获取View中的UI控件
     */
    @Override
    protected void initView() {
        super.initView();
        iv_audio_icon = (ImageView) findViewById(R.id.iv_audio_icon);
        cbv_animation = (CirculateBackgroundView) findViewById(R.id.cbv_animation);
        mTv_duration = (TextView)findViewById(R.id.tv_duration);
    }

    /**
     * 初始化监听回调
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        iv_audio_icon.setOnClickListener(this);
        cbv_animation.setOnAnimationClickListener(mAnimationClickListener);
    }

    /**
     * Sends animation clicks to the tile with this view as the source. Returning true reports the
     * click as handled.
     */
    private CirculateBackgroundView.IOnAnimationClickListener mAnimationClickListener = new CirculateBackgroundView.IOnAnimationClickListener() {
        @Override
        public boolean onClick(CirculateBackgroundView circulateBackgroundView) {
            if (mTile != null) {
                mTile.onClick(DefaultIMAudioTileView.this);
            }
            return true;
        }
    };

    @Override
    public void onPlayStart() {
        // Only acts while the icon is showing. A second start call, such as the player callback
        // arriving after doPlayAudio, leaves the running animation alone.
        if (iv_audio_icon.getVisibility() == View.VISIBLE)
        {
            iv_audio_icon.setVisibility(View.GONE);
            cbv_animation.setVisibility(View.VISIBLE);
            cbv_animation.startAnimation();
        }
    }

    @Override
    public void onPlayStop() {
        // Only acts while the icon is hidden. It stops the animation before hiding it and shows
        // the icon again.
        if (iv_audio_icon.getVisibility() != View.VISIBLE)
        {
            iv_audio_icon.setVisibility(View.VISIBLE);
            cbv_animation.endAnimation();
            cbv_animation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayPause() {

    }

    /**
     * Completion looks the same as a stop.
     */
    @Override
    public void onPlayCompleted() {
        onPlayStop();
    }

    @Override
    public void onClick(View pView) {
        // The tile may not be attached yet, so the null check drops clicks that arrive before one
        // is set.
        if (mTile != null) {
            mTile.onClick(this);
        }
    }

}
