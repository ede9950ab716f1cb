/*
 * Read-only audio attachment tile for an alarm. It wraps an AlarmContentAudio, hands its trimmed
 * dentry ID to the base audio tile, and stores the audio in the alarm audio folder under that ID.
 * The upload hooks report nothing to upload: no session and scope 0.
 */
package com.nd.android.im.remind.ui.view.platter.tile;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentAudio;
import com.nd.android.im.remind.ui.view.platter.utils.TmAlarmFileUtils;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.tilePlatter.defaultTile.DefaultIMAudioTile;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class AudioTile extends DefaultIMAudioTile {

    private AlarmContentAudio mData = null;

    public AudioTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                     @NonNull AlarmContentAudio pData) {
        super(pContext, pContainer, pData.getTrimDentryID());
        mData = pData;
        setEditable(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if(mIsPlaying){
            AudioRecordPlayer.INSTANCE.stop();
            mIsPlaying = false;
        }

    }

    public AlarmContentAudio getAudioContent() {
        return mData;
    }

    @Override
    public String getStoreFolder() {
        return TmAlarmFileUtils.getAudioFolder(getContext());
    }

    @Override
    public String getStoreName() {
        // Uses the inherited dentry ID as the file name, so each dentry gets one stored file in
        // the audio folder.
        return mDentryID;
    }

    @Override
    public boolean isNeedUpload() {
        return false;
    }

    @Override
    public Observable<CSSession> getUploadSessionObservable() {
        return null;
    }

    @Override
    public int getScope() {
        return 0;
    }
}
