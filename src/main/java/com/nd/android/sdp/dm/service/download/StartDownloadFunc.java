/*
 * Turns a path emitted earlier in the chain into the download stream by delegating to
 * DownloadService.download with the url and options fixed at construction.
 */
package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Func1;

class StartDownloadFunc implements Func1<String, Observable<BaseDownloadInfo>> {

    final DownloadService service;
    final String url;
    final DownloadOptions options;

    StartDownloadFunc(DownloadService service, String url, DownloadOptions options) {
        this.service = service;
        this.url = url;
        this.options = options;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<BaseDownloadInfo> call(String path) {
        // The incoming path is ignored; only the url and options stored here decide what is
        // downloaded.
        return service.download(url, options);
    }
}
