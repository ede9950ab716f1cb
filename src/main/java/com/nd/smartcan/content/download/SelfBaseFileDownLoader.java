package com.nd.smartcan.content.download;

import android.content.Context;

/**
 * The base of the content service's downloaders: the platform downloader, which fetches over
 * HttpURLConnection and reads the content service's error replies.
 */
public class SelfBaseFileDownLoader extends PlatFormSelfBaseFileDownLoader {

    public SelfBaseFileDownLoader() {
    }

    public SelfBaseFileDownLoader(Context context) {
        super(context);
    }
}
