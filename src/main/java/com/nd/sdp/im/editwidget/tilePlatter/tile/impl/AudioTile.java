/*
 * Plays this tile's audio file through the shared AudioRecordPlayer and keeps an IAudioView in
 * step with the player. The callback inside mConfig sets and clears mIsPlaying and forwards start,
 * stop and completion to the view. A click on an existing file stops playback when the flag is set
 * and starts it otherwise, and pausing or removing the tile stops the player. Because every
 * callback casts mView to IAudioView, setView must have been given such a view before playback
 * begins.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.android.common.widget.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.player.PlayerCallBack;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.IAudioView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

import java.io.File;

public abstract class AudioTile extends BaseTransmittableTile {
    /**
     * Changed only by the mConfig callbacks; read by the click and pause handlers to choose
     * between stopping and starting.
     */
    private boolean mIsPlaying = false;

    /**
     * This config is handed to playVoice in doPlayAudio, which is how the player's events reach
     * this tile's flag and view.
     */
    protected AudioRecordPlayerConfig mConfig = new AudioRecordPlayerConfig.Builder()
            .setAudioRecordPlayerCallback(new PlayerCallBack() {
                @Override
                public void onPlayerStart() {
                    // The guard lets a start event reach the view once per transition, so a
                    // repeated start callback does not notify it twice.
                    if (!mIsPlaying) {
                        mIsPlaying = true;
                        ((IAudioView) mView).onPlayStart();
                    }
                }

                @Override
                public void onPlayerStop() {
                    if (mIsPlaying) {
                        mIsPlaying = false;
                        ((IAudioView) mView).onPlayStop();
                    }
                }

                @Override
                public void onPlayerPause() {
                }

                @Override
                public void onPlayerCompletion() {
                    // Unlike stop, completion clears the flag and notifies the view without
                    // checking the flag first.
                    mIsPlaying = false;
                    ((IAudioView) mView).onPlayCompleted();
                }

                @Override
                public void onPlayModeChange() {
                }
            }).build();

    /**
     *
     * @param pContext 上下文
     * @param pContainer 间接持有的 TilePlatter
     * @param pFile 此 Tile 对应的文件
     */
    public AudioTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File pFile) {
        super(pContext, pContainer, pFile);
    }

    @Override
    public void setView(ITileView pView) {
        // Rejecting other view types here keeps the IAudioView casts in the player callbacks and
        // doPlayAudio from failing later.
        if (!(pView instanceof IAudioView)) {
            throw new IllegalArgumentException("AudioTile Work With IAudioView, Please give me one");
        }
        super.setView(pView);
    }

    /**
     * 处理 本地 已经存在 文件的点击事件
     *
     * @param pPath pPath
     */
    @Override
    protected void procClickOnExistFile(@NonNull String pPath) {
        // When the flag is set, a click acts as stop; otherwise the else branch starts the file at
        // pPath.
        if (mIsPlaying) {
            AudioRecordPlayer.INSTANCE.stop();
        } else if (!isPlaying()) {
            doPlayAudio(pPath);
        }
    }

    private boolean isPlaying() {
        return mIsPlaying;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped only when this tile's flag says it is playing.
        if (mIsPlaying) {
            AudioRecordPlayer.INSTANCE.stop();
        }
    }

    @Override
    public void onRemoved(View v) {
        // Stops the shared player without checking the flag, before the base class carries out the
        // removal.
        AudioRecordPlayer.INSTANCE.stop();
        super.onRemoved(v);
    }

    protected void doPlayAudio(String pPath) {
        // Stops whatever is playing first, then starts pPath with an Activity unwrapped from
        // mContext and this tile's callback config.
        AudioRecordPlayer.INSTANCE.stop();
        AudioRecordPlayer.INSTANCE.playVoice(StyleUtils.contextThemeWrapperToActivity(mContext), pPath, mConfig);
        ((IAudioView) mView).onPlayStart();
    }
}
