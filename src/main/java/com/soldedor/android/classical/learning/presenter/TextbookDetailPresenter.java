/*
 * Declares the contract between a textbook detail screen and its presenter. The screen asks for a
 * textbook's chapter or its content by identifier through a DictDataService, and the presenter
 * answers through the nested View callbacks, wrapping each request in showLoading and
 * dismissLoading.
 */
package com.soldedor.android.classical.learning.presenter;

import android.support.annotation.StringRes;

import com.soldedor.android.classical.base.BasePresenter;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.TextbookChapterEntity;
import com.soldedor.android.classical.dao.http.entity.TextbookWordInfo;

import java.util.List;

public interface TextbookDetailPresenter extends BasePresenter {


    void getTextbookChapter(DictDataService dictDataService, String identifier_id);

    void getTextbookContent(DictDataService dictDataService, String identifier_id);


    interface View {
        void gotFailed(Throwable e);

        void toast(@StringRes int message);

        void gotTextbookContent(List<TextbookWordInfo> textbooks);

        void showLoading();

        void dismissLoading();

        void gotTextbookChapter(TextbookChapterEntity textbooks);
    }
}
