/*
 * A filter predicate that accepts a list of download infos only when it is non-null and has at
 * least one element, so a following step that reads an element has one to read.
 */
package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.functions.Func1;

class HasItemsFunc implements Func1<List<BaseDownloadInfo>, Boolean> {
    final DownloadService service;

    HasItemsFunc(DownloadService service) {
        this.service = service;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Boolean call(List<BaseDownloadInfo> list) {
        return list != null && list.size() > 0;
    }
}
