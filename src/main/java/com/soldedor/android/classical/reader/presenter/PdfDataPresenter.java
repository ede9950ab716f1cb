/*
 * Contract for loading one page's detail, either through a local lookup or straight from the
 * network. The View supplies the command transfer and receives either the page entity or a failure
 * callback.
 */
package com.soldedor.android.classical.reader.presenter;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.BasePresenter;
import com.soldedor.android.classical.dao.http.entity.PageEntity;

public interface PdfDataPresenter extends BasePresenter {

    /**
     * 获取某一页的详细数据
     *
     * @param page_no   页码
     * @param type      展示格式：默认图片：IMAGE、md格式：MD
     */
    void getPageDetail(int page_no, String type, int catalogId);

    /**
     * 获取某一页的详细数据
     *
     * @param page_no   页码
     * @param type      展示格式：默认图片：IMAGE、md格式：MD
     */
    void getPageDetailByNet(int page_no, String type, int bookId);

    /**
     * 接口再次封装需要实现的方法，用于处理网络请求返回的数据
     */
    interface View {

        /**
         * Supplies the transfer object the data services are built with; the implementation skips
         * the local lookup when it is null.
         */
        CommandTransfer getCommandTransfer();

        /**
         * 获得页面回调
         */
        void setPageDetail(PageEntity pagesLetters);

        /**
         * 获得数据失败
         */
        void gotPageDetailFailure();

    }
}
