/*
 * Carries one share's text and target post id in public fields, with its media behind a setter and
 * a getter.
 */
package com.nd.android.socialshare.sdk.bean;

import com.nd.android.socialshare.sdk.media.UMediaObject;

/** The text and media of one share. */
public class UMShareMsg {
    public String mText;
    public String mWeiBoId;
    private UMediaObject mMedia;

    public void setMediaData(UMediaObject media) {
        mMedia = media;
    }

    public UMediaObject getMedia() {
        return mMedia;
    }
}
