/*
 * Declares two callback-based offline-package requests: one fetches a CsSessionEntity, the other
 * posts package parameter items and gets back package info entries.
 */
package com.soldedor.android.classical.dao;

import com.soldedor.android.classical.dao.http.entity.CsSessionEntity;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageEntity;

import java.util.List;

import rx.Subscription;

public interface DictHttpService {
    Subscription queryOfflinePackageCsSession(CommandCallback<CsSessionEntity> callback);
    Subscription postOfflinepkgUpdateInfo(List<OfflinePackageEntity.ParamItems> params, CommandCallback<List<OfflinePackageEntity.OfflinepkgInfo>> callback);
}
