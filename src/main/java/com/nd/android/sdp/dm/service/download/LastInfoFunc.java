/*
 * Maps a list of download infos to its last element.
 */
package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.functions.Func1;

class LastInfoFunc implements Func1<List<BaseDownloadInfo>, BaseDownloadInfo> {
    final DownloadService service;

    LastInfoFunc(DownloadService service) {
        this.service = service;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public BaseDownloadInfo call(List<BaseDownloadInfo> infos) {
        // An empty list makes get(-1) throw IndexOutOfBoundsException and a null list throws
        // NullPointerException, so empty or null lists must be filtered out first, as HasItemsFunc
        // does.
        BaseDownloadInfo info = infos.get(infos.size() - 1);
        return info;
    }
}
