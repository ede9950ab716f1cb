/*
 * Read-only file attachment tile for an alarm, backed by an AlarmContentFile. The base file tile
 * receives the trimmed dentry ID. Size, MD5, MIME type and name are read from the content object,
 * and files are stored in the alarm file folder. Upload is disabled: isNeedUpload is false and no
 * session is supplied.
 */
package com.nd.android.im.remind.ui.view.platter.tile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.im.remind.R;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentFile;
import com.nd.android.im.remind.ui.view.platter.utils.TmAlarmFileUtils;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.tilePlatter.defaultTile.DefaultIMFileTile;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class FileTile extends DefaultIMFileTile {

    protected AlarmContentFile mData = null;

    public FileTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                    AlarmContentFile pData) {
        super(pContext, pContainer, pData.getTrimDentryID());
        mData = pData;
        setEditable(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void procClickOnExistFile(String pPath) {
        TmAlarmFileUtils.openFile(getContext(), pPath,
                getContext().getString(R.string.alarm_open_file_not_support));
    }

    public String getMime() {
        return mData.getMime();
    }

    public String getContentFileName() {
        return mData.getName();
    }

    @Override
    public long getSize() {
        return mData.getFileSize();
    }

    @Override
    public String getStoreFolder() {
        return TmAlarmFileUtils.getFileFolder(getContext());
    }

    @Override
    public String getStoreName() {
        // Uses the attachment name as the file name, falling back to the dentry ID when the name
        // is null or empty.
        return TextUtils.isEmpty(mData.getName()) ? mDentryID : mData.getName();
    }

    /**
     * Returns the part after the first slash: "image/png" gives "png", "application/" gives "", a
     * MIME with no slash such as "pdf" is returned whole, and a null or empty MIME gives "".
     */
    public String getMimeExtension() {
        String extension = "";
        if (TextUtils.isEmpty(getMime())) {
            return extension;
        } else {
            int pos = getMime().indexOf("/");
            if (pos < 0) {
                extension = getMime();
            } else {
                extension = getMime().substring(pos + 1, getMime().length());
            }
        }
        return extension;
    }

    @Override
    public String getMD5() {
        return mData.getMD5();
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
