/*
 * Pairs a presenter that asks a data service for the OCR file URL with a view that receives the
 * entity, a failure or a toast string resource.
 */
package com.soldedor.android.classical.ocr.presenter;

import android.support.annotation.StringRes;

import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.OcrUrlEntity;

public interface DownloadTessDataPresenter {
    void getOcrUrl(DictDataService dictDataService);

    interface View {
        void onFailed(Throwable throwable);
        void toast(@StringRes int resId);
        void getOcrUrlData(OcrUrlEntity ocrUrlEntity);
    }
}
