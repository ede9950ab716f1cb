/*
 * Defines the contract between the word-detail widget view and its presenter: the presenter runs a
 * multi-match search or a single-word search, and reports loading state, results or errors through
 * IView.
 */
package com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.presenter;

import com.soldedor.android.classical.base.BasePresenter;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.dao.model.DictWord;

import java.util.List;

public interface IDictWordDetailPresenter extends BasePresenter {

	void getSearchMatchWords(DictDataService dictDataService, String keyWord);

	/**
	 * When needCollect is true, the implementation attaches per-spell collection info before
	 * delivering the result.
	 */
	void getSearchMatchOneWord(DictDataService dictDataService, String keyWord, boolean needCollect);

	interface IView {

		/**
		 * The implementation calls this with true when a request starts and with false before any
		 * result or error is delivered.
		 */
		void showLoading(boolean b);

		void gotSearchMatchWords(List<DictWord> list, String keyWord);

		void gotSearchMatchOneWord(CrossSearchEntity crossSearchEntity, String keyWord);

		void showErrorView(String string);

	}



}
