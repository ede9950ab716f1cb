/*
 * Requests the OCR file address from the given data service and forwards the outcome to the view
 * supplied at construction.
 */
package com.soldedor.android.classical.ocr.presenter;

import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.OcrUrlEntity;
import com.nd.sdp.imapp.fix.Hack;

public class DownloadTessDataPresenterImpl implements DownloadTessDataPresenter  {
    private View mView;

    public DownloadTessDataPresenterImpl(View view) {
        mView = view;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }


    @Override
    public void getOcrUrl(DictDataService dictDataService) {
        // Name and version are fixed, so every call asks for the same file.
        String fileName = "OCR";
        String fileVersion = "1";
        dictDataService.getOcrUrl(fileName, fileVersion, new CommandCallback<OcrUrlEntity>() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void onSuccess(OcrUrlEntity ocrUrlEntity) {
                // A null entity, or one with no URL, counts as a failure and reaches the view as
                // an Exception with the message Empty data.
                if(ocrUrlEntity != null && ocrUrlEntity.getUrl() != null) {
                    mView.getOcrUrlData(ocrUrlEntity);
                }else {
                    mView.onFailed(new Exception("Empty data!"));
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // Service errors are passed to the view unchanged.
                mView.onFailed(throwable);
            }
        });
    }
}
