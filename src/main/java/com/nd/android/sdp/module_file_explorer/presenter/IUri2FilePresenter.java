package com.nd.android.sdp.module_file_explorer.presenter;

import android.content.Context;
import android.net.Uri;

/**
 * Copies a picked content uri into a local file, off the main thread.
 */
public interface IUri2FilePresenter {

    void uri2File(Context context, Uri uri);

    void quit();

    interface IView {

        void pending();

        void dimissPending();

        void onUri2FileSucs(String filePath);

        void onUri2FileFaild(Throwable e);
    }
}
