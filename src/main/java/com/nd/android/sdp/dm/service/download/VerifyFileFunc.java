/*
 * Hands each emitted path, together with the url and options fixed at construction, to
 * DownloadService.verifyFile and returns the observable that call gives back, for use in a flatMap
 * step.
 */
package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Func1;

class VerifyFileFunc implements
        Func1<String, Observable<String>> {

    final DownloadService service;
    final String url;
    final DownloadOptions options;

    VerifyFileFunc(DownloadService service, String url, DownloadOptions options) {
        this.service = service;
        this.url = url;
        this.options = options;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<String> call(String path) {
        return service.verifyFile(url, path, options);
    }
}
