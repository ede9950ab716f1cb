/*
 * Runs the word-detail dictionary queries through DictDataService and reports the outcome to
 * IView. Each query first shows loading and hides it again before handing over a result or an
 * error. When collecting applies, the single-word query chains into getCollectInfo, which reads
 * collection state on the io scheduler and delivers the result on the Android main thread. Every
 * subscription goes into one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.presenter;

import com.soldedor.android.classical.base.ioc.InjectionWrapperUtil;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.dao.http.entity.NewSearchWordEntity;
import com.soldedor.android.classical.dao.model.DictWord;
import com.soldedor.android.classical.dao.model.word.CollectionInfo;
import com.soldedor.android.classical.utils.CollectionUtil;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.RxUtil;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DictWordDetailPresenterImpl implements IDictWordDetailPresenter {
    private IDictWordDetailPresenter.IView mView;

    /**
     * Holds each request's subscription so that all of them can be cancelled together in
     * onDestroy.
     */
    private CompositeSubscription mCompositeSubscription;

    public DictWordDetailPresenterImpl(IDictWordDetailPresenter.IView iView) {
        mView = iView;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    /**
     * @param keyWord
     * 获取多个匹配的中文数据
     */
    @Override
    public void getSearchMatchWords(DictDataService dictDataService, final String keyWord) {

        mView.showLoading(true);
        Subscription subscription = dictDataService.querySearchWord(keyWord, new CommandCallback<NewSearchWordEntity>() {
            @Override
            public void onSuccess(NewSearchWordEntity result) {
                // The list starts empty, so a null result or empty items gives the view an empty
                // list, never null.
                List<DictWord> list = new ArrayList<DictWord>();
                if (result != null) {
                    List<NewSearchWordEntity.ItemsBean> items = result.getItems();
                    if (items != null && items.size() > 0) {
                        // Items are serialized to JSON and parsed back as a list of maps, which
                        // InjectionWrapperUtil.injectMaps turns into DictWord objects.
                        List<Map<String, Object>> dataMaps = JsonUtil.fromJson(JsonUtil.toJson(items), List.class);
                        list = InjectionWrapperUtil.injectMaps(dataMaps, DictWord.class);
                    }
                }

                mView.showLoading(false);
                mView.gotSearchMatchWords(list, keyWord);
            }

            @Override
            public void onFail(Throwable e) {
                mView.showLoading(false);
                // Failures carry no message to the view; the error view is given an empty string.
                mView.showErrorView("");
            }
        });
        mCompositeSubscription.add(subscription);
    }



    @Override
    public void getSearchMatchOneWord(DictDataService dictDataService, final String keyWord, final boolean needCollect) {

        mView.showLoading(true);

        Subscription subscription = dictDataService.getCrossSearch(keyWord, new CommandCallback<CrossSearchEntity>() {
            @Override
            public void onSuccess(CrossSearchEntity crossSearchEntity) {
                // The collection lookup runs only when collecting was requested, a user is signed
                // in, and the entity has at least one item; in every other case the entity,
                // possibly null, goes straight to the view.
                if (needCollect && UCManager.getInstance().getCurrentUser() != null && crossSearchEntity != null && crossSearchEntity.getItems() != null && !crossSearchEntity.getItems().isEmpty()) {
                    getCollectInfo(crossSearchEntity, keyWord);
                } else {
                    mView.showLoading(false);
                    mView.gotSearchMatchOneWord(crossSearchEntity, keyWord);
                }

            }

            @Override
            public void onFail(Throwable e) {
                mView.showLoading(false);
                mView.showErrorView("");
            }
        });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Precondition: crossSearchEntity must have at least one item, because the word id is read
     * from item 0.
     */
    public void getCollectInfo(final CrossSearchEntity crossSearchEntity, final String keyWord) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<CrossSearchEntity>() {

            @Override
            public void call(Subscriber<? super CrossSearchEntity> subscriber) {

                // One word id, taken from the first item, is paired with the spells of all items
                // for a single lookup.
                String wordId = crossSearchEntity.getItems().get(0).getIdentifier();
                List<String> spells = new ArrayList<String>();
                int size = crossSearchEntity.getItems().size();
                for (int i = 0; i < size; i++) {
                    spells.add(crossSearchEntity.getItems().get(i).getSpell());
                }
                // The returned map is keyed by spell; an item whose spell has no entry gets a null
                // collection info.
                HashMap<String, CollectionInfo> hashMap = CollectionUtil.getCollectionInfo(wordId, spells);
                if (hashMap == null) {
                    // A null map becomes an error, and the error path still shows the entity
                    // without collection info.
                    subscriber.onError(new NullPointerException("collection info map is null"));
                } else {
                    // result is the same object as the input, so the items are updated in place.
                    CrossSearchEntity result = crossSearchEntity;
                    for (int i = 0; i < size; i++) {
                        CollectionInfo collectionInfo = hashMap.get(crossSearchEntity.getItems().get(i).getSpell());
                        result.getItems().get(i).setCollectionInfo(collectionInfo);
                    }
                    subscriber.onNext(result);
                }
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CrossSearchEntity>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The word is still shown on failure; only the collection state is
                        // missing.
                        mView.showLoading(false);
                        mView.gotSearchMatchOneWord(crossSearchEntity, keyWord);
                    }

                    @Override
                    public void onNext(CrossSearchEntity result) {
                        mView.showLoading(false);
                        mView.gotSearchMatchOneWord(result, keyWord);

                    }
                });
        mCompositeSubscription.add(subscription);

    }

    @Override
    public void onDestroy() {
        // Once the composite is unsubscribed, any subscription added to it later is unsubscribed
        // immediately, so queries started after this call deliver nothing.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
