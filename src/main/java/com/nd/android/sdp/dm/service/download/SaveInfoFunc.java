/*
 * Persists each download info through DownloadService.save, tagged with the module name from the
 * options, and returns the same info so the stream continues unchanged.
 */
package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

class SaveInfoFunc implements Func1<BaseDownloadInfo, BaseDownloadInfo> {
    final DownloadService service;
    final DownloadOptions options;

    SaveInfoFunc(DownloadService service, DownloadOptions options) {
        this.service = service;
        this.options = options;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public BaseDownloadInfo call(BaseDownloadInfo info) {
        return saveInfo(info);
    }

    public BaseDownloadInfo saveInfo(BaseDownloadInfo info) {
        // Every item that reaches this step is saved whatever its state, not only a FINISHED one.
        service.save(info.url, info.filePath, info.md5, options.getModuleName(), info.state, info.currentSize, info.totalSize);
        return info;
    }
}
