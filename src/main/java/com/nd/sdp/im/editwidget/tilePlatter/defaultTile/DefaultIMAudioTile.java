/*
 * Shows an audio attachment as a tile. Clicking it plays or stops the local file, or downloads the
 * file first if it is not on disk yet. The shared AudioRecordPlayer reports back through the
 * per-tile mConfig callbacks, which keep mIsPlaying in step with the IAudioView. Since every
 * callback and play path casts mView to IAudioView, setView must be given one before any click or
 * playback.
 */
package com.nd.sdp.im.editwidget.tilePlatter.defaultTile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.android.common.widget.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.player.PlayerCallBack;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTransmittableTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.IAudioView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewDownloadProgress;

import java.io.File;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 默认的音频瓷片
 */
public abstract class DefaultIMAudioTile extends BaseTransmittableTile {

    /**
     * Tracks whether this tile's audio is playing. Click handling uses it to choose between play
     * and stop, and onPause uses it to decide whether to stop.
     */
    protected boolean mIsPlaying = false;
    /**
     * 音频播放回调配置
     */
    protected AudioRecordPlayerConfig mConfig = (new AudioRecordPlayerConfig.Builder())
            .setAudioRecordPlayerCallback(new PlayerCallBack() {
                // The guard keeps the flag and view from being updated twice. doPlayAudio already
                // called onPlayStart on the view, so the view's own visibility check also makes
                // this repeat call harmless.
                @Override
                public void onPlayerStart() {
                    if (!mIsPlaying)
                    {
                        mIsPlaying = true;
                        ((IAudioView)mView).onPlayStart();
                    }
                }

                @Override
                public void onPlayerStop() {
                    // Only reacts if this tile thought it was playing, so a stop that arrives
                    // while idle leaves the view untouched.
                    if (mIsPlaying)
                    {
                        mIsPlaying = false;
                        ((IAudioView)mView).onPlayStop();
                    }
                }

                @Override
                public void onPlayerPause() {

                }

                @Override
                public void onPlayerCompletion() {
                    // Completion clears the flag without checking it first, so the next click on
                    // the existing file starts playback again.
                    mIsPlaying = false;
                    ((IAudioView)mView).onPlayCompleted();
                }

                @Override
                public void onPlayModeChange() {

                }
            }).build();


    public DefaultIMAudioTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer, fRaw);
    }

    public DefaultIMAudioTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
    }

    public DefaultIMAudioTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
        super(pContext, pContainer, pDentryID);
    }

    public DefaultIMAudioTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pDentryID, pRemoveListener);
    }

    @Override
    public void setView(ITileView pView) {
        // Rejects any view that is not an IAudioView before storing it, because the player
        // callbacks and doPlayAudio cast mView without checking.
        if(!(pView instanceof IAudioView))
        {
            throw new IllegalArgumentException("AudioTile Work With IAudioView, Please give me one");
        }
        super.setView(pView);
    }

    @Override
    protected void procClickOnExistFile(@NonNull String pPath) {
        // A click while playing stops the shared player. That triggers onPlayerStop, which clears
        // the flag and restores the view. A click while idle starts playback of the given path.
        if (mIsPlaying) {
            AudioRecordPlayer.INSTANCE.stop();
        } else if (!mIsPlaying) {
            doPlayAudio(pPath);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops only when this tile is playing, so pausing one tile does not cut off audio started
        // by another tile.
        if (mIsPlaying)
        {
            AudioRecordPlayer.INSTANCE.stop();
        }
    }

    /**
     * Marks the view as downloading, fetches on the io scheduler and delivers progress, completion
     * and errors on the main thread so the view can be updated. Playback does not start here when
     * the download finishes.
     */
    @Override
    protected void procClickOnNotExistFile() {
        ((ITileViewDownloadProgress)getView()).onDownloadStart();
        getDownloadObservable(getContext()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadProgress>() {
                    @Override
                    public void onCompleted() {
                        ((ITileViewDownloadProgress)getView()).onDownloadCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((ITileViewDownloadProgress)getView()).onDownloadError(e);
                    }

                    @Override
                    public void onNext(DownloadProgress pDownloadProgress) {
                        ((ITileViewDownloadProgress)getView()).onDownloadProgress(pDownloadProgress.getProgress());
                    }
                });
    }

    @Override
    public void onRemoved(View v) {
        // Stops the shared player without checking mIsPlaying, then lets the base class carry out
        // the removal.
        AudioRecordPlayer.INSTANCE.stop();
        super.onRemoved(v);
    }

    protected void doPlayAudio(String pPath)
    {
        // Stops whatever the shared player is doing before starting this path with this tile's
        // callbacks. onPlayStart is called right away for immediate feedback, while mIsPlaying is
        // only set later by the onPlayerStart callback.
        AudioRecordPlayer.INSTANCE.stop();
        AudioRecordPlayer.INSTANCE.playVoice(mContext, pPath, mConfig);
        ((IAudioView)mView).onPlayStart();
    }
}
