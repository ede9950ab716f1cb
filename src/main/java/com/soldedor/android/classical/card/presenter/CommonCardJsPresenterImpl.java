/*
 * Presenter behind a word card page: it reads and changes the favourite state of entries, opens
 * the PDF reader page, plays pronunciation audio and runs the cross-dictionary search. Slow work
 * (a synchronous app event, favourite-store calls, network requests) runs on the RxJava io
 * scheduler, and results come back on the Android main thread, where they are passed to View
 * callbacks. Every subscription it starts is added to one CompositeSubscription, so onDestory can
 * cancel all pending work at once. getSearchMatchOneWord may hand off to getCollectInfo, which
 * attaches favourite info to the search items before the view is told. playAudio and
 * destoryAudioPlayer share the single MediaPlayer field.
 */
package com.soldedor.android.classical.card.presenter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.dao.model.word.CollectionInfo;
import com.soldedor.android.classical.utils.CollectionUtil;
import com.soldedor.android.classical.utils.RxUtil;
import com.soldedor.android.classical.utils.observer.DataChange;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the presenter contract for a single View; each result or failure is reported through
 * that view, usually together with hideLoading.
 */
public class CommonCardJsPresenterImpl  implements CommonCardJsPresenter {


    /**
     * View that receives every callback; it is set once in the constructor and is read from
     * main-thread subscribers as well as from the audio worker thread.
     */
    private View mView;


    /**
     * 音频播放器
     */
    private MediaPlayer mPlayer;

    /**
     * Log tag built from the fully qualified class name.
     */
    private String TAG = CommonCardJsPresenterImpl.class.getName();


    /**
     * RxJava observable
     */
    private CompositeSubscription mCompositeSubscription;

    public CommonCardJsPresenterImpl(View view) {
        mView = view;
        // The field is still null at this point; the composite obtained here collects every
        // subscription that later calls start.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);

    }

    @Override
    public void getDetailCollectState(final Context context, final String wordId, final String spell,
                                      final boolean isOnClick, final boolean isRefresh) {
        // triggerEventSync blocks until the collection event returns, so it is wrapped in an
        // Observable and subscribed on the io scheduler rather than called on the main thread.
        Observable<MapScriptable[]> observable = Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
            @Override
            public void call(Subscriber<? super MapScriptable[]> subscriber) {
                MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
                ArrayList<String> paramList = new ArrayList<>();
                // Only one source id is queried, built from the word id and spelling, so only the
                // first result entry and its first item are inspected below.
                paramList.add(CollectionUtil.generateSourceId(wordId, spell));
                mapScriptable.put("source_ids", paramList);
                MapScriptable[] result =
                        AppFactory.instance().triggerEventSync(context, "collection_batch_get_event", mapScriptable);

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MapScriptable[]>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the state is reported as not collected with favId 0, and
                        // loading is hidden only when the caller asked for a refresh.
                        if (isRefresh) {
                            mView.hideLoading();
                        }
                        Log.d(TAG, "getDetailCollectState onError:" + e);
                        mView.setCollectState(false, 0, isRefresh);
                    }

                    @Override
                    public void onNext(MapScriptable[] result) {

                        // Callback choice: when isOnClick is true the view gets doCollect with the
                        // found state, otherwise it gets setCollectState. For example, total 1
                        // with a first item whose fav_id is 42 and isOnClick false gives
                        // setCollectState(true, 42, isRefresh); a fav_id of 0 gives
                        // setCollectState(false, 0, isRefresh).
                        if (result != null && result.length > 0) {

                            // total and items are read from the first map of the event result and
                            // cast directly, so they must hold an Integer and a JSONArray.
                            int total = (int) result[0].get("total");
                            if (total >= 1) {

                                JSONArray jsonArray = (JSONArray) result[0].get("items");
                                int length = jsonArray.length();
                                if (length > 0) {
                                    try {
                                        // The favourite id is expected to be stored as a Long; any
                                        // value above zero counts as collected.
                                        Long fav_id = (Long) jsonArray.getJSONObject(0).get("fav_id");
                                        if (fav_id > 0) {
                                            if (isOnClick) {
                                                mView.doCollect(true);
                                            } else {
                                                mView.setCollectState(true, fav_id, isRefresh);
                                            }
                                        } else if (isOnClick) {
                                            mView.doCollect(false);
                                        } else {
                                            mView.setCollectState(false, 0, isRefresh);
                                        }
                                    } catch (JSONException e) {
                                        mView.doCollect(false);
                                    }
                                }
                            } else if (isOnClick) {
                                mView.doCollect(false);
                            } else {
                                mView.setCollectState(false, 0, isRefresh);
                            }
                        } else {
                            mView.setCollectState(false, 0, isRefresh);
                            Log.d(TAG, "onNext: getDetailCollectState null");
                        }

                        // This runs after every branch above, so a refresh always ends with the
                        // loading state hidden.
                        if (isRefresh) {
                            mView.hideLoading();
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void addCollectToCmp(Activity activity, String wordId, String word, String spell,
                                String link, String explain, String mp3, boolean type) {
        // The call is passed straight to CollectionUtil on the calling thread; no result is sent
        // back through the View from this method.
        CollectionUtil.addToCollectCatalog(activity, wordId, word, spell, link, explain, mp3, type);
    }


    @Override
    public void getPdfDetail(Context context, final String word, final String spell) {
        // Uses the network-backed data service created from the view's CommandTransfer; the
        // returned subscription is tracked so onDestory can cancel the request.
        Subscription subscription = DictServiceFactory.getFactory()
                .getDataServiceByNet(mView.getCommandTransfer())
                .getPdfPagesDetail(word, spell, new CommandCallback<PageEntity>() {
                    @Override
                    public void onSuccess(PageEntity pages) {
                        mView.hideLoading();
                        // A null page entity is reported with the same no-network toast as a
                        // failed request; otherwise the page code from the entity is passed on for
                        // the reader page.
                        if (pages == null) {
                            mView.toast(R.string.dict_load_no_network_text);
                        } else {
                            mView.loadReaderDetail(pages.getPage_code(), word, spell);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.hideLoading();
                        mView.toast(R.string.dict_load_no_network_text);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void delCollectToCmp(final Context context, final long favId) {
        //取消收藏
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The favourite is cancelled on the io thread; its boolean result decides which
                // delCollect callback the view receives.
                boolean result = CollectionUtil.cancleCollect(context, favId);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.toast(R.string.worddetail_collectcancelfail);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (result) {
                            // Observers registered with DataChange are notified before the view is
                            // told, so other screens can refresh their favourite lists.
                            DataChange.getInstance().notifyDataChange(true);
                            mView.delCollect(true);
                        } else {
                            mView.delCollect(false);
                        }

                        mView.hideLoading();
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void playAudio(final String url) {

        // Playback is skipped when there is no view or its activity is gone or finishing, because
        // the activity is needed as the Context for setDataSource.
        if (mView == null || mView.getActivity() == null || mView.getActivity().isFinishing()) {
            return;
        }
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_PLAY_AUDIO_ID);
        // Any previous player is released before a new one replaces it, so only one player is held
        // in the field.
        if (mPlayer != null) {
            mPlayer.release();
        }

        mPlayer = new MediaPlayer();

        new Thread() {
            public void run() {
                // Only the last path segment is URI-encoded. For example "/storage/emulated/0/a
                // b.mp3" gives filename "a b.mp3" and path "/storage/emulated/0/a%20b.mp3".
                // Without a slash, lastIndexOf returns -1, so the whole string is encoded and the
                // prefix is empty.
                String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
                final String path = url.substring(0, url.lastIndexOf("/") + 1) + Uri.encode(filename);
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The completed player is released as soon as playback ends.
                        mp.release();
                    }
                });


                Uri uri = null;
                try {
                    uri = Uri.parse(path);
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    // From Android N on, paths under /storage/emulated are passed as plain file
                    // paths; uri.getPath() decodes the %20 back, so the example above plays
                    // "/storage/emulated/0/a b.mp3". Other paths go through the Context and Uri
                    // overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (path.indexOf("/storage/emulated") != -1) {
                            mPlayer.setDataSource(uri.getPath());
                        } else {
                            mPlayer.setDataSource(mView.getActivity(), Uri.parse(path));
                        }
                    } else {
                        mPlayer.setDataSource(mView.getActivity(), Uri.parse(path));
                    }

                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback starts only once the asynchronous prepare finishes, so the
                            // worker thread is not blocked while the source loads.
                            mPlayer.start();
                        }
                    });
                    mPlayer.prepareAsync();
                } catch (Exception e) {
                    // When Uri.parse itself failed there is nothing to retry with, so the thread
                    // just ends.
                    if (uri == null) {
                        return;
                    }
                    String scheme = uri.getScheme();
                    // A Uri with no scheme or a file scheme is retried as an absolute file path;
                    // for any other scheme, or when the retry fails, the player is released.
                    if (scheme == null || scheme.equals("file")) {
                        // 本地文件改用绝对路径播放
                        try {
                            mPlayer.setDataSource(uri.getPath());
                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mPlayer.start();
                                }
                            });
                            mPlayer.prepareAsync();
                        } catch (Exception e2) {
                            if (mPlayer != null) {
                                mPlayer.release();
                            }
                        }
                    } else {
                        if (mPlayer != null) {
                            mPlayer.release();
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    public void getSearchMatchOneWord(final DictDataService dictDataService, final String keyWord,
                                      final boolean needCollect) {

        Subscription subscription = dictDataService.getCrossSearch(keyWord, new CommandCallback<CrossSearchEntity>() {
            @Override
            public void onSuccess(final CrossSearchEntity crossSearchEntity) {
                // Favourite info is fetched only when requested, a user is logged in and the
                // search returned at least one item; in every other case the raw result goes
                // straight to the view.
                if (needCollect
                        && UCManager.getInstance().getCurrentUser() != null
                        && crossSearchEntity != null && crossSearchEntity.getItems() != null
                        && !crossSearchEntity.getItems().isEmpty()) {
                    getCollectInfo(crossSearchEntity, keyWord);

                } else {
                    mView.hideLoading();
                    mView.gotSearchMatchOneWord(crossSearchEntity, keyWord);
                }
            }

            @Override
            public void onFail(Throwable e) {
                mView.hideLoading();
                // The message is empty and the keyword serves as the reload tag, so the error view
                // can repeat the same search.
                mView.showErrorView("", keyWord);
            }
        });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Attaches favourite info to each search item and then passes the result to the view; it
     * expects a non-empty item list, as checked by getSearchMatchOneWord.
     */
    public void getCollectInfo(final CrossSearchEntity crossSearchEntity, final String keyWord) {
        Observable<CrossSearchEntity> observable = Observable.create(new Observable.OnSubscribe<CrossSearchEntity>() {
            @Override
            public void call(Subscriber<? super CrossSearchEntity> subscriber) {
                // Every lookup uses the identifier of the first item, and each item contributes
                // its spelling, so the returned map is keyed by spelling.
                String wordId = crossSearchEntity.getItems().get(0).getIdentifier();
                List<String> spells = new ArrayList<>();
                int len = crossSearchEntity.getItems().size();
                for (int i = 0; i < len; i++) {
                    spells.add(crossSearchEntity.getItems().get(i).getSpell());
                }

                HashMap<String, CollectionInfo> collectionInfos = CollectionUtil.getCollectionInfo(wordId, spells);
                Log.d(TAG, "call: collectionInfos= " + collectionInfos);
                if (collectionInfos == null) {
                    // A null map is reported as an error, and the subscriber's onError then shows
                    // the search result without favourite info.
                    subscriber.onError(new IllegalStateException("collection info unavailable"));
                } else {
                    // entity refers to the same object as crossSearchEntity, so the items are
                    // updated in place; an item whose spelling has no entry in the map gets a null
                    // CollectionInfo.
                    CrossSearchEntity entity = crossSearchEntity;
                    for (int i = 0; i < len; i++) {
                        CollectionInfo info = collectionInfos.get(crossSearchEntity.getItems().get(i).getSpell());
                        entity.getItems().get(i).setCollectionInfo(info);
                    }
                    subscriber.onNext(entity);
                }
                subscriber.onCompleted();
            }
        });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CrossSearchEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: 获取收藏状态失败");
                        mView.hideLoading();
                        // Failing to load favourite state does not block the page: the unmodified
                        // search result is still delivered.
                        mView.gotSearchMatchOneWord(crossSearchEntity, keyWord);
                    }

                    @Override
                    public void onNext(CrossSearchEntity entity) {
                        mView.hideLoading();
                        mView.gotSearchMatchOneWord(entity, keyWord);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void destoryAudioPlayer() {
        // Setting the field to null lets a later playAudio start with a fresh player instead of
        // releasing this one again.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestory() {
        // Cancels every tracked subscription, which stops pending View callbacks after the page is
        // destroyed; the audio player is handled separately by destoryAudioPlayer.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
