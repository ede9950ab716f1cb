/*
 * Exposes the dictionary app's data operations as asynchronous calls, each returning an RxJava
 * Subscription and reporting to a CommandCallback. Nearly every method builds a fresh task object,
 * registers its parameters, and runs the task's get or post inside Observable.create on the io
 * scheduler. The result is handed back on the Android main thread through onSuccess, and caught
 * exceptions go through onFail. Three lookups (appendix, empty-word index and hot words) read a
 * local cache or database first, and fetch and store only on a miss. The textbook methods at the
 * end share the private request helper, which wraps a Callable instead of a hand-written
 * OnSubscribe.
 */
package com.soldedor.android.classical.dao;

import com.soldedor.android.classical.dao.http.GetTextBookListHttpTask;
import com.soldedor.android.classical.dao.http.GetTextBooksViewLogHttpTask;
import com.soldedor.android.classical.dao.http.GetTextbookChapterHttpTask;
import com.soldedor.android.classical.dao.http.GetTextbookContentHttpTask;
import com.soldedor.android.classical.dao.http.PutTextbookViewLogHttpTask;
import com.soldedor.android.classical.dao.http.entity.ListCommonBean;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;
import com.soldedor.android.classical.dao.http.entity.TextbookChapterEntity;
import com.soldedor.android.classical.dao.http.entity.TextbookWordInfo;
import com.soldedor.android.classical.utils.CommonUtils;
import com.nd.smartcan.frame.util.AppContextUtils;
import java.util.concurrent.Callable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.dao.db.HotWordDao;
import com.soldedor.android.classical.dao.exterstroge.DictCacheDatabase;
import com.soldedor.android.classical.dao.exterstroge.StorageException;
import com.soldedor.android.classical.dao.http.AboutPicInfoHttpTask;
import com.soldedor.android.classical.dao.http.AddBookmarkTask;
import com.soldedor.android.classical.dao.http.AppendixIllustrateHttpTask;
import com.soldedor.android.classical.dao.http.BookmarkListTask;
import com.soldedor.android.classical.dao.http.CatalogsListTask;
import com.soldedor.android.classical.dao.http.CheckActivateCodeHttpTask;
import com.soldedor.android.classical.dao.http.CheckAndActivateHttpTask;
import com.soldedor.android.classical.dao.http.CheckBindInfoHttpTask;
import com.soldedor.android.classical.dao.http.CreateOrderHttpTask;
import com.soldedor.android.classical.dao.http.CrossSearchHttpTask;
import com.soldedor.android.classical.dao.http.CsSessionHttpTask;
import com.soldedor.android.classical.dao.http.DeleteBookmarkTask;
import com.soldedor.android.classical.dao.http.DepthOneHttpTask;
import com.soldedor.android.classical.dao.http.EduProductsHttpTask;
import com.soldedor.android.classical.dao.http.EmptyWordIndexHttpTask;
import com.soldedor.android.classical.dao.http.FavoriteBookmarkTask;
import com.soldedor.android.classical.dao.http.FusionSearchHttpTask;
import com.soldedor.android.classical.dao.http.FuzzySearchHttpTask;
import com.soldedor.android.classical.dao.http.GetCandidateListHttpTask;
import com.soldedor.android.classical.dao.http.GetDailyRecommendHttpTask;
import com.soldedor.android.classical.dao.http.GetDictPriceHttpTask;
import com.soldedor.android.classical.dao.http.GetSearchWordHttpTask;
import com.soldedor.android.classical.dao.http.GetWordDetailHttpTask;
import com.soldedor.android.classical.dao.http.HintHttpTask;
import com.soldedor.android.classical.dao.http.HotWordHttpTask;
import com.soldedor.android.classical.dao.http.LearnInfoHttpTask;
import com.soldedor.android.classical.dao.http.LoginRecordHttpTask;
import com.soldedor.android.classical.dao.http.OcrUrlTask;
import com.soldedor.android.classical.dao.http.OfflinePackageHttpTask;
import com.soldedor.android.classical.dao.http.PagesDetailTask;
import com.soldedor.android.classical.dao.http.PagesLettersTask;
import com.soldedor.android.classical.dao.http.PagesListTask;
import com.soldedor.android.classical.dao.http.PdfPagesDetailTask;
import com.soldedor.android.classical.dao.http.ReferenceLevelTask;
import com.soldedor.android.classical.dao.http.SearchWordResultIndexHttpTask;
import com.soldedor.android.classical.dao.http.ShareInfoHttpTask;
import com.soldedor.android.classical.dao.http.WordIndexDatasTask;
import com.soldedor.android.classical.dao.http.WordIndexListTask;
import com.soldedor.android.classical.dao.http.WordMistakeArticleHttpTask;
import com.soldedor.android.classical.dao.http.WordMistakeDiscriminateHttpTask;
import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.BookmarkListEntity;
import com.soldedor.android.classical.dao.http.entity.CandidateListEntity;
import com.soldedor.android.classical.dao.http.entity.CatalogListEntity;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.dao.http.entity.CsSessionEntity;
import com.soldedor.android.classical.dao.http.entity.EmptyWordEntity;
import com.soldedor.android.classical.dao.http.entity.FavoriteBookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.FuzzySearchEntity;
import com.soldedor.android.classical.dao.http.entity.HintEntity;
import com.soldedor.android.classical.dao.http.entity.HotWordsEntity;
import com.soldedor.android.classical.dao.http.entity.ItemsArticleEntity;
import com.soldedor.android.classical.dao.http.entity.ItemsWmDiscriminateEntity;
import com.soldedor.android.classical.dao.http.entity.NewSearchWordEntity;
import com.soldedor.android.classical.dao.http.entity.OcrUrlEntity;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageEntity;
import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.dao.http.entity.PagesLettersEntity;
import com.soldedor.android.classical.dao.http.entity.PagesListEntity;
import com.soldedor.android.classical.dao.http.entity.SearchWordResultIndexEntity;
import com.soldedor.android.classical.dao.model.AboutPicInfo;
import com.soldedor.android.classical.dao.model.CheckAndActivate;
import com.soldedor.android.classical.dao.model.CheckBindInfo;
import com.soldedor.android.classical.dao.model.DeviceActivate;
import com.soldedor.android.classical.dao.model.DictPrice;
import com.soldedor.android.classical.dao.model.EduProducts;
import com.soldedor.android.classical.dao.model.HotWord;
import com.soldedor.android.classical.dao.model.LearnInfo;
import com.soldedor.android.classical.dao.model.LoginRecord;
import com.soldedor.android.classical.dao.model.OrderData;
import com.soldedor.android.classical.dao.model.RecommendEntity;
import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.soldedor.android.classical.dao.model.ShareInfo;
import com.soldedor.android.classical.dao.model.offlinepackage.Hint;
import com.soldedor.android.classical.dao.model.word.Word;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Model;
import com.soldedor.android.classical.datastore.bean.IndexLevelModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.utils.PackageUtils;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description : datasource 主要为http请求服务，http请求得来的数据可以缓存在sd card或者保存在数据库 <br>
 */
public class DictHttpServiceImpl extends DictService implements DictDataService, DictHttpService {

    /**
     * The CommandTransfer goes straight to DictService. This class declares no fields of its own,
     * so every method below builds its task objects per call and keeps no per-request state
     * between calls.
     */
    public DictHttpServiceImpl(CommandTransfer transfer) {
        super(transfer);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Cache-first lookup: the appendix stored by DictCacheDatabase is returned if present, and the
     * task is fetched only when that read yields null. A non-null fetch result is then saved for
     * next time. When both sources come back empty, null is emitted, so onSuccess may receive
     * null. The returned Subscription lets the caller unsubscribe so that no callback arrives
     * afterwards, for example once a screen has closed.
     */
    @Override
    public Subscription queryAppendix(final CommandCallback<AppendixIllustrationEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<AppendixIllustrationEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super AppendixIllustrationEntity> subscriber) {
                // Stays null unless the cache or the fetch supplies a value; that null is what
                // onNext sends when both are empty.
                AppendixIllustrationEntity model = null;
                try {
                    // A StorageException from this read jumps to the outer catch and onFail, and
                    // no fetch is tried.
                    model = DictCacheDatabase.getInstance().getAppendix();
                    if (model == null) {
                        // Reached only on a cache miss. A DaoException here skips onNext and goes
                        // to onFail, so nothing is saved.
                        AppendixIllustrationEntity result = new AppendixIllustrateHttpTask().get(null);
                        // 如果有数据则可以缓存至数据库中
                        if (result != null) {
                            model = result;
                            // The save failure is caught locally, so the freshly fetched entity is
                            // still emitted and only the log line records the failure. The next
                            // call fetches again if the cache read still returns null.
                            try {
                                DictCacheDatabase.getInstance().saveAppendix(result);
                            } catch (StorageException e) {
                                Log.i("saveAppendix", "StorageException");
                            }
                        }
                    }
                    // Sends the cached entity, the fetched entity, or null, in that order of
                    // preference.
                    subscriber.onNext(model);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (StorageException e) {
                    subscriber.onError(e);
                } finally {
                    // onCompleted also runs after onError. RxJava drops events after a terminal
                    // one, and the subscriber's onCompleted below is empty, so the callback sees
                    // at most one onSuccess or onFail.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AppendixIllustrationEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            // Receives the DaoException or StorageException from call, already moved to the main
            // thread by observeOn, so the callback may touch UI here.
            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            // Runs on the main thread with whatever call emitted, including null.
            @Override
            public void onNext(AppendixIllustrationEntity appendixIllustrationEntity) {
                callback.onSuccess(appendixIllustrationEntity);
            }
        });
        return subscription;
    }

    /**
     * Fetches the hint list with no cache. The entity's items are emitted, or null when the task
     * returned no entity, so the callback must accept null as well as an empty or null item list.
     */
    @Override
    public Subscription queryHint(final CommandCallback<List<Hint>> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Hint>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Hint>> subscriber) {
                List<Hint> result = null;
                try {
                    HintEntity entity = new HintHttpTask().get(null);
                    if (entity != null) {
                        result = entity.getItems();
                    }

                    // onNext runs even for a null result; only a DaoException turns into onFail.
                    subscriber.onNext(result);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Hint>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(List<Hint> hintList) {
                callback.onSuccess(hintList);
            }
        });
        return subscription;
    }

    /**
     * Same cache-first idea as queryAppendix, except that the hit test is on the item list rather
     * than on the entity. A cached entity whose items are null or empty counts as a miss and
     * triggers a fetch. Unlike queryAppendix, a failed save is not caught locally, so the fetched
     * list is lost and the caller gets onFail instead.
     */
    @Override
    public Subscription queryEmptyWord(final CommandCallback<List<EmptyWordEntity.Character>> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<EmptyWordEntity.Character>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<EmptyWordEntity.Character>> subscriber) {
                // Kept only as the cache read; the list below is what gets emitted.
                EmptyWordEntity result = null;
                List<EmptyWordEntity.Character> list = null;
                try {
                    // A StorageException from reading the cache aborts the whole call before any
                    // fetch is tried.
                    result = DictCacheDatabase.getInstance().getEmptyWordIndex();
                    if (result != null) {
                        list = result.getItems();
                    }

                    // Example: if the cache holds an entity with zero items, list.size() is 0 and
                    // the fetch runs; if it holds three items, the fetch is skipped and those
                    // three are emitted.
                    if (list == null || list.size() == 0) {
                        // 如果缓存有值就不再请求
                        EmptyWordEntity httpEntity = new EmptyWordIndexHttpTask().get(null);
                        // When the task returns null, list keeps whatever the cache gave, which
                        // may be null or empty, and nothing is saved.
                        if (httpEntity != null) {
                            // 缓存结果
                            list = httpEntity.getItems();
                            // Saves the whole entity even if its items are null or empty. The next
                            // call then reads that empty list back, counts it as a miss and
                            // fetches again.
                            DictCacheDatabase.getInstance().saveEmptyWordIndex(httpEntity);
                        }
                    }
                    // Any StorageException from the save above is thrown before this point, so a
                    // save failure means no onNext at all.
                    subscriber.onNext(list);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (StorageException e) {
                    // Covers both the cache read and the save, so the caller cannot tell which of
                    // the two failed.
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<EmptyWordEntity.Character>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(List<EmptyWordEntity.Character> characterList) {
                callback.onSuccess(characterList);
            }
        });
        return subscription;
    }

    /**
     * Database-first lookup through HotWordDao; the fetched items are inserted so that later calls
     * are answered from the database. Database read and insert failures surface as
     * java.sql.SQLException and fetch failures as DaoException; both reach onFail.
     */
    @Override
    public Subscription queryHotWords(final CommandCallback<List<HotWord>> callback) {
        // 先查询数据库再查询网络
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<HotWord>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<HotWord>> subscriber) {
                List<HotWord> result = null;
                HotWordDao dao = null;
                try {
                    // A new DAO is built on every call, on the io thread, so the database work
                    // never runs on the main thread.
                    dao = new HotWordDao();
                    // 先查询数据库
                    result = dao.queryForAll();
                    // Null and an empty table both count as a miss. A table with rows is returned
                    // as is, and this method never refreshes it from the network afterwards.
                    if (result == null || result.size() == 0) {
                        // 再执行网络请求
                        HotWordsEntity entity = new HotWordHttpTask().get(null);
                        if (entity != null) {
                            // If the insert below throws, the fetched list is not emitted and the
                            // caller gets onFail even though the fetch itself succeeded.
                            result = entity.getItems();

                            // 存放至数据库
                            dao.insert(result, false);
                        }
                    }
                    // Emits the stored rows, the fetched items, or null or an empty list when
                    // neither source had anything.
                    subscriber.onNext(result);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (SQLException e) {
                    // Raised by queryForAll or insert; handled exactly like a fetch failure.
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<HotWord>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(List<HotWord> hotWordList) {
                callback.onSuccess(hotWordList);
            }
        });
        return subscription;
    }

    /**
     * Fetches one word's full entry by id with no caching. The id is registered under the key
     * identifier exactly as given, with no encoding, and a null Word from the task reaches
     * onSuccess as null.
     */
    @Override
    public Subscription getWordDetail(final String id, final CommandCallback<Word> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Word>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Word> subscriber) {
                try {
                    GetWordDetailHttpTask task = new GetWordDetailHttpTask();
                    // Registered before get so that the value is on the task when get runs.
                    task.put("identifier", id);
                    Word word = task.get(null);
                    subscriber.onNext(word);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Word>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(Word word) {
                callback.onSuccess(word);
            }
        });
        return subscription;
    }

    /**
     * Fetches a session entity for offline packages. The task needs no parameters, and its result,
     * null included, is passed straight to onSuccess.
     */
    @Override
    public Subscription queryOfflinePackageCsSession(final CommandCallback<CsSessionEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<CsSessionEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super CsSessionEntity> subscriber) {
                try {
                    CsSessionHttpTask task = new CsSessionHttpTask();
                    CsSessionEntity result = task.get(null);
                    subscriber.onNext(result);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CsSessionEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(CsSessionEntity csSessionEntity) {
                callback.onSuccess(csSessionEntity);
            }
        });
        return subscription;
    }

    /**
     * Posts the given parameter items and returns only the item list from the reply entity. The
     * body sent is whatever OfflinePackageHttpTask makes of paramItems; this method adds nothing
     * but the header.
     */
    @Override
    public Subscription postOfflinepkgUpdateInfo(final List<OfflinePackageEntity.ParamItems> paramItems, final CommandCallback<List<OfflinePackageEntity.OfflinepkgInfo>> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<OfflinePackageEntity.OfflinepkgInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<OfflinePackageEntity.OfflinepkgInfo>> subscriber) {
                try {
                    OfflinePackageHttpTask task = new OfflinePackageHttpTask();

                    // The header list is built per call. Every post in this class, and the two get
                    // calls that take headers, pass this same single JSON Content-Type header.
                    List<Header> headList = new ArrayList<Header>();
                    Header h = new BasicHeader("Content-Type", "application/json");
                    headList.add(h);

                    // post receives the caller's list and the header list; a null paramItems is
                    // passed on unchanged.
                    OfflinePackageEntity entity = task.post(paramItems, headList);
                    List<OfflinePackageEntity.OfflinepkgInfo> result = null;

                    // The rest of the reply entity is dropped; a null entity gives a null list,
                    // which is still emitted.
                    if (entity != null) {
                        result = entity.getItems();
                    }
                    subscriber.onNext(result);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<OfflinePackageEntity.OfflinepkgInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(List<OfflinePackageEntity.OfflinepkgInfo> offlinepkgInfoList) {
                callback.onSuccess(offlinepkgInfoList);
            }
        });
        return subscription;
    }

    /**
     * Synchronous, unlike the other methods: it returns the PackageUtils.CS_DOMAIN constant
     * directly, with no task and no thread switch.
     */
    @Override
    public String getRefPath(String type) {
        return PackageUtils.CS_DOMAIN;
    }

    /**
     * Fetches the index levels for one reference type. The type is registered under type as given,
     * with no encoding or empty check here.
     */
    @Override
    public Subscription getIndexLevel(final String type, final CommandCallback<IndexLevelModel> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<IndexLevelModel>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super IndexLevelModel> subscriber) {
                try {
                    ReferenceLevelTask task = new ReferenceLevelTask();
                    task.put("type", type);
                    IndexLevelModel model = task.get(null);
                    subscriber.onNext(model);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<IndexLevelModel>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(IndexLevelModel indexLevelModel) {
                callback.onSuccess(indexLevelModel);
            }
        });
        return subscription;
    }

    /**
     * Fetches a window of the word index for a type, starting at position seq. The caller gives
     * start and end positions but the task takes a size, so this method derives the size from the
     * two.
     */
    @Override
    public Subscription getWordListByIndex(final String type, final int seq, final int end, final CommandCallback<WordListModel> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<WordListModel>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super WordListModel> subscriber) {
                try {
                    WordIndexListTask task = new WordIndexListTask();
                    // Example: seq 40 and end 60 give size 20. The difference is not clamped, so
                    // end must be at least seq, or a zero or negative size is registered.
                    task.put("size", end - seq);
                    task.put("type", type);
                    // The start position is registered unchanged alongside the derived size.
                    task.put("seq", seq);
                    WordListModel model = task.get(null);
                    subscriber.onNext(model);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WordListModel>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(WordListModel wordListModel) {
                callback.onSuccess(wordListModel);
            }
        });
        return subscription;
    }

    /**
     * Looks up the search-result index for the given text. The text is percent-encoded here, so
     * the task receives an already encoded value under the key words.
     */
    @Override
    public Subscription querySearchWordIndex(final String word, final CommandCallback<SearchWordResultIndexEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<SearchWordResultIndexEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super SearchWordResultIndexEntity> subscriber) {
                try {
                    SearchWordResultIndexHttpTask task = new SearchWordResultIndexHttpTask();
                    // Uri.encode uses UTF-8 and leaves letters, digits and -_.!~*'() as they are.
                    // For example, a space becomes %20 and an apostrophe stays as is.
                    String keyword = Uri.encode(word);
                    task.put("words", keyword);
                    SearchWordResultIndexEntity entity = task.get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchWordResultIndexEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(SearchWordResultIndexEntity searchWordResultIndexEntity) {
                callback.onSuccess(searchWordResultIndexEntity);
            }
        });
        return subscription;
    }

    /**
     * Runs the word search proper, as opposed to the index lookup above. The encoding and the
     * words key are the same; only the task and the result type differ.
     */
    @Override
    public Subscription querySearchWord(final String word, final CommandCallback<NewSearchWordEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<NewSearchWordEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super NewSearchWordEntity> subscriber) {
                try {
                    GetSearchWordHttpTask task = new GetSearchWordHttpTask();
                    String keyword = Uri.encode(word);
                    task.put("words", keyword);
                    NewSearchWordEntity entity = task.get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NewSearchWordEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(NewSearchWordEntity newSearchWordEntity) {
                callback.onSuccess(newSearchWordEntity);
            }
        });
        return subscription;
    }

    /**
     * Fetches candidate words for the typed text. The parameter key here is word, singular, unlike
     * the words key used by the two search methods above.
     */
    @Override
    public Subscription getCandidateList(final String word, final CommandCallback<CandidateListEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<CandidateListEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super CandidateListEntity> subscriber) {
                try {
                    GetCandidateListHttpTask task = new GetCandidateListHttpTask();
                    // Encoded with Uri.encode, so an apostrophe is left unescaped here, unlike in
                    // getFuzzySearch and getCrossSearch.
                    String keyword = Uri.encode(word);
                    task.put("word", keyword);
                    CandidateListEntity entity = task.get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CandidateListEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(CandidateListEntity candidateListEntity) {
                callback.onSuccess(candidateListEntity);
            }
        });
        return subscription;
    }

    /**
     * Fetches one page of the page list, optionally filtered by letter. Each of the three values
     * is registered only when it carries something, so a value that is left out is simply absent
     * from the task.
     */
    @Override
    public Subscription getPagesList(final int pageNo, final int size, final String letter, final CommandCallback<PagesListEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<PagesListEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super PagesListEntity> subscriber) {
                try {
                    PagesListTask task = new PagesListTask();

                    // TextUtils.isEmpty treats null and the empty string alike, so both mean no
                    // letter filter.
                    if (!TextUtils.isEmpty(letter)) {
                        task.put("meta.letter", letter);
                    }

                    // Zero or negative page numbers are left out rather than sent. For example,
                    // getPagesList(0, 20, null, cb) registers only size 20.
                    if (pageNo > 0) {
                        task.put("page", pageNo);
                    }

                    if (size > 0) {
                        task.put("size", size);
                    }

                    PagesListEntity pagesListEntity = task.get(null);
                    subscriber.onNext(pagesListEntity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PagesListEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(PagesListEntity pagesListEntity) {
                callback.onSuccess(pagesListEntity);
            }
        });
        return subscription;

    }

    /**
     * Takes the same inputs as getPagesList, but page is always registered, even when it is 0 or
     * negative; only size and letter are optional here.
     */
    @Override
    public Subscription getPagesLetters(final int pageNo, final int size, final String letter, final CommandCallback<PagesLettersEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<PagesLettersEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super PagesLettersEntity> subscriber) {
                try {
                    PagesLettersTask task = new PagesLettersTask();
                    // Unconditional, unlike the pageNo check in getPagesList.
                    task.put("page", pageNo);
                    if (size > 0) {
                        task.put("size", size);
                    }

                    if (!TextUtils.isEmpty(letter)) {
                        task.put("meta.letter", letter);
                    }

                    PagesLettersEntity entity = task.get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PagesLettersEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(PagesLettersEntity pagesLettersEntity) {
                callback.onSuccess(pagesLettersEntity);
            }
        });
        return subscription;
    }

    /**
     * Fetches one page's detail, which can be selected in two ways. With no type, the page is
     * identified by pageCode alone; with a type, it is identified by pageNo within that type, and
     * pageCode is then ignored. deviceId is always registered.
     */
    @Override
    public Subscription getPagesDetail(final int pageCode, final String deviceId, final long userId, final String type, final int pageNo, final CommandCallback<PageEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<PageEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super PageEntity> subscriber) {
                try {
                    PagesDetailTask task = new PagesDetailTask();
                    task.put("deviceId", deviceId);
                    // Example: type null and pageCode 12 register deviceId and pageCode 12; a
                    // non-empty type with pageNo 3 registers deviceId, pageNo 3 and that type
                    // instead.
                    if (TextUtils.isEmpty(type)) {
                        task.put("pageCode", pageCode);
                    } else {
                        task.put("pageNo", pageNo);
                        task.put("type", type);
                    }

                    // A userId of 0 is treated as no user and left out; any other value, negative
                    // ones included, is registered.
                    if (userId != 0) {
                        task.put("userId", userId);
                    }
                    PageEntity pageEntity = task.get(null);
                    subscriber.onNext(pageEntity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PageEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(PageEntity pageEntity) {
                callback.onSuccess(pageEntity);
            }
        });
        return subscription;
    }


    /**
     * Fetches the catalog list with no parameters and no caching; the entity, null included, goes
     * straight to onSuccess.
     */
    @Override
    public Subscription getCatalogsList(final CommandCallback<CatalogListEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<CatalogListEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super CatalogListEntity> subscriber) {
                try {
                    CatalogsListTask task = new CatalogsListTask();
                    CatalogListEntity catalogListEntity = task.get(null);
                    subscriber.onNext(catalogListEntity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CatalogListEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(CatalogListEntity catalogListEntity) {
                callback.onSuccess(catalogListEntity);
            }
        });
        return subscription;
    }

    /**
     * Fetches one page of bookmarks. Unlike getPagesList, page and size are always registered,
     * even when they are zero or negative.
     */
    @Override
    public Subscription getBookmarkList(final int pageNo, final int size, final CommandCallback<BookmarkListEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<BookmarkListEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super BookmarkListEntity> subscriber) {
                try {
                    BookmarkListTask task = new BookmarkListTask();
                    task.put("page", pageNo);
                    task.put("size", size);
                    BookmarkListEntity entity = task.get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BookmarkListEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(BookmarkListEntity bookmarkListEntity) {
                callback.onSuccess(bookmarkListEntity);
            }
        });
        return subscription;
    }

    /**
     * Looks up the favorite bookmark for a page code. The code is given to get as its argument
     * rather than registered as a parameter, together with the JSON Content-Type header.
     */
    @Override
    public Subscription getFavoriteBookmark(final int pageCode, final CommandCallback<FavoriteBookmarkEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<FavoriteBookmarkEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super FavoriteBookmarkEntity> subscriber) {
                try {
                    FavoriteBookmarkTask task = new FavoriteBookmarkTask();
                    List<Header> headList = new ArrayList<Header>();
                    Header h = new BasicHeader("Content-Type", "application/json");
                    headList.add(h);
                    FavoriteBookmarkEntity entity = task.get(pageCode, headList);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FavoriteBookmarkEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(FavoriteBookmarkEntity favoriteBookmarkEntity) {
                callback.onSuccess(favoriteBookmarkEntity);
            }
        });
        return subscription;
    }

    /**
     * Fetches page detail located by a word and its spell value, returning the same PageEntity
     * type as getPagesDetail.
     */
    @Override
    public Subscription getPdfPagesDetail(final String word, final String spell, final CommandCallback<PageEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<PageEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super PageEntity> subscriber) {
                try {
                    PdfPagesDetailTask task = new PdfPagesDetailTask();
                    // word and spell are registered as given, without the Uri.encode step that the
                    // search methods apply.
                    task.put("word", word);
                    task.put("spell", spell);
                    PageEntity entity = task.get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PageEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(PageEntity pageEntity) {
                callback.onSuccess(pageEntity);
            }
        });
        return subscription;
    }


    /**
     * Fetches the word mistake discrimination items; the task needs no parameters, and each call
     * repeats the fetch.
     */
    @Override
    public Subscription queryWordMistakeDiscriminate(final CommandCallback<ItemsWmDiscriminateEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ItemsWmDiscriminateEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ItemsWmDiscriminateEntity> subscriber) {
                try {
                    ItemsWmDiscriminateEntity itemsWmDiscriminateEntity = new WordMistakeDiscriminateHttpTask().get(null);
                    subscriber.onNext(itemsWmDiscriminateEntity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ItemsWmDiscriminateEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(ItemsWmDiscriminateEntity itemsWmDiscriminateEntity) {
                callback.onSuccess(itemsWmDiscriminateEntity);
            }
        });
        return subscription;
    }

    /**
     * Reuses the ItemsWmDiscriminateEntity result type but through DepthOneHttpTask, selected by
     * an int type registered under type.
     */
    @Override
    public Subscription getRefCatalog(final int type, final CommandCallback<ItemsWmDiscriminateEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ItemsWmDiscriminateEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ItemsWmDiscriminateEntity> subscriber) {
                try {
                    DepthOneHttpTask task = new DepthOneHttpTask();
                    task.put("type", type);
                    ItemsWmDiscriminateEntity entity = task.get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ItemsWmDiscriminateEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(ItemsWmDiscriminateEntity itemsWmDiscriminateEntity) {
                callback.onSuccess(itemsWmDiscriminateEntity);
            }
        });
        return subscription;
    }

    /**
     * Fetches the word mistake articles with no parameters; a null entity reaches onSuccess as
     * null.
     */
    @Override
    public Subscription queryArticle(final CommandCallback<ItemsArticleEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ItemsArticleEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ItemsArticleEntity> subscriber) {
                try {
                    ItemsArticleEntity entity = new WordMistakeArticleHttpTask().get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ItemsArticleEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(ItemsArticleEntity itemsArticleEntity) {
                callback.onSuccess(itemsArticleEntity);
            }
        });
        return subscription;
    }

    /**
     * Fetches the daily recommendation. Nothing is stored, so each call repeats the fetch, and the
     * caller decides whether to reuse the result.
     */
    @Override
    public Subscription getDailyRecommend(final CommandCallback<RecommendEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<RecommendEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super RecommendEntity> subscriber) {
                try {
                    GetDailyRecommendHttpTask task = new GetDailyRecommendHttpTask();
                    RecommendEntity recommendEntity = task.get(null);
                    subscriber.onNext(recommendEntity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RecommendEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(RecommendEntity recommendEntity) {
                callback.onSuccess(recommendEntity);
            }
        });
        return subscription;
    }


    /**
     * Fuzzy search on a keyword, with an optional user. The keyword is encoded with one of two
     * encoders, chosen by whether it contains an apostrophe, and a userId of 0 is left out. A
     * failure of either encoding or fetching reaches onFail.
     */
    @Override
    public Subscription getFuzzySearch(final String keyword, final long userId, final CommandCallback<FuzzySearchEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<FuzzySearchEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super FuzzySearchEntity> subscriber) {
                try {
                    FuzzySearchHttpTask task = new FuzzySearchHttpTask();
                    String encodedKeyword;
                    // The test is true whenever the trimmed keyword contains an apostrophe. Since
                    // Uri.encode leaves the apostrophe unescaped, URLEncoder is used in that case:
                    // "it's a" becomes it%27s+a, with + for the space. A keyword without one, such
                    // as "a b", goes through Uri.encode and becomes a%20b. keyword must not be
                    // null, because trim is called on it first.
                    if (keyword.trim().equals("'") || keyword.trim().contains("'")) {
                        encodedKeyword = URLEncoder.encode(keyword, "utf-8");
                    } else {
                        encodedKeyword = Uri.encode(keyword);
                    }
                    task.put("words", encodedKeyword);
                    // Same convention as getPagesDetail: 0 means no user, so nothing is
                    // registered.
                    if(userId!=0L){
                        task.put("userId", userId);
                    }
                    FuzzySearchEntity entity = task.get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (UnsupportedEncodingException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FuzzySearchEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(FuzzySearchEntity fuzzySearchEntity) {
                callback.onSuccess(fuzzySearchEntity);
            }
        });
        return subscription;
    }

    /**
     * Cross search on a keyword with the same two-way encoding as getFuzzySearch. The value is
     * registered under word rather than words, and there is no user parameter.
     */
    @Override
    public Subscription getCrossSearch(final String keyword, final CommandCallback<CrossSearchEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<CrossSearchEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super CrossSearchEntity> subscriber) {
                try {
                    CrossSearchHttpTask task = new CrossSearchHttpTask();
                    String encodedKeyword;
                    // Example: "o'clock" becomes o%27clock through URLEncoder, while "good day"
                    // has no apostrophe and becomes good%20day through Uri.encode.
                    if (keyword.trim().equals("'") || keyword.trim().contains("'")) {
                        encodedKeyword = URLEncoder.encode(keyword, "utf-8");
                    } else {
                        encodedKeyword = Uri.encode(keyword);
                    }
                    task.put("word", encodedKeyword);
                    CrossSearchEntity entity = task.get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (UnsupportedEncodingException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CrossSearchEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(CrossSearchEntity crossSearchEntity) {
                callback.onSuccess(crossSearchEntity);
            }
        });
        return subscription;
    }

    /**
     * Posts an activation code together with the device and user ids and returns the resulting
     * DeviceActivate. All three values go to post as arguments, so how they are laid out in the
     * body is decided by CheckActivateCodeHttpTask.
     */
    @Override
    public Subscription checkActivateCode(final String activatecode, final String deviceId, final long userId, final CommandCallback<DeviceActivate> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<DeviceActivate>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super DeviceActivate> subscriber) {
                try {
                    CheckActivateCodeHttpTask task = new CheckActivateCodeHttpTask();
                    List<Header> headList = new ArrayList<Header>();
                    Header h = new BasicHeader("Content-Type", "application/json");
                    headList.add(h);
                    // userId is passed even when it is 0; no value is checked or encoded in this
                    // method.
                    DeviceActivate entity = task.post(headList, activatecode, deviceId, userId);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DeviceActivate>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(DeviceActivate deviceActivate) {
                callback.onSuccess(deviceActivate);
            }
        });
        return subscription;
    }

    /**
     * Fetches the dictionary price for one payment source. The int is registered under paySource
     * exactly as given, with no range check.
     */
    @Override
    public Subscription getDictPrice(final int paySource, final CommandCallback<DictPrice> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<DictPrice>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super DictPrice> subscriber) {
                try {
                    GetDictPriceHttpTask task = new GetDictPriceHttpTask();
                    task.put("paySource", paySource);
                    DictPrice price = task.get(null);

                    subscriber.onNext(price);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DictPrice>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(DictPrice dictPrice) {
                callback.onSuccess(dictPrice);
            }
        });
        return subscription;
    }

    /**
     * Posts the order data with the JSON header and returns the order number string that the task
     * produces.
     */
    @Override
    public Subscription createOrder(final OrderData orderData, final CommandCallback<String> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    CreateOrderHttpTask task = new CreateOrderHttpTask();
                    List<Header> headList = new ArrayList<Header>();
                    Header h = new BasicHeader("Content-Type", "application/json");
                    headList.add(h);
                    // A null orderNo is still emitted and reaches onSuccess as null, so the
                    // callback must check for it.
                    String orderNo = task.post(headList, orderData);

                    subscriber.onNext(orderNo);
                } catch (DaoException e) {
                    // failure is not reported to the callback, the stream just completes
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(String string) {
                callback.onSuccess(string);
            }
        });
        return subscription;
    }

    /**
     * Fetches the OCR URL entity for a type, optionally restricted to one version. A null or empty
     * version leaves the version parameter out entirely, while type is always registered.
     */
    @Override
    public Subscription getOcrUrl(final String type, final String version, final CommandCallback<OcrUrlEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<OcrUrlEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super OcrUrlEntity> subscriber) {
                try {
                    OcrUrlTask task = new OcrUrlTask();
                    task.put("type", type);
                    if (!TextUtils.isEmpty(version)) {
                        task.put("version", version);
                    }
                    OcrUrlEntity entity = task.get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    // failure is reported to the callback through onError
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<OcrUrlEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(OcrUrlEntity ocrUrlEntity) {
                callback.onSuccess(ocrUrlEntity);
            }
        });
        return subscription;
    }

    /**
     * Paged combined search. The keyword gets the same apostrophe-dependent encoding as
     * getFuzzySearch, and page and pageSize are always registered, with no check that they are
     * positive.
     */
    @Override
    public Subscription getFusionSearchResult(final String keyWord, final int page, final int pageSize, final CommandCallback<SearchWordResult> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<SearchWordResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super SearchWordResult> subscriber) {
                try {
                    FusionSearchHttpTask task = new FusionSearchHttpTask();
                    String encodedKeyWord;
                    // Example: "rock 'n' roll" contains an apostrophe and becomes
                    // rock+%27n%27+roll. The parameter key in this method is keyword.
                    if (keyWord.trim().equals("'") || keyWord.trim().contains("'")) {
                        encodedKeyWord = URLEncoder.encode(keyWord, "utf-8");
                    } else {
                        encodedKeyWord = Uri.encode(keyWord);
                    }
                    task.put("keyword", encodedKeyWord);
                    task.put("page", page);
                    task.put("pageSize", pageSize);
                    SearchWordResult result = task.get(null);
                    subscriber.onNext(result);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (UnsupportedEncodingException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchWordResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(SearchWordResult searchWordResult) {
                callback.onSuccess(searchWordResult);
            }
        });
        return subscription;
    }

    /**
     * Fetches share info for the current dictionary. Only the dictionary id from ConfigProperty is
     * used, not any argument from the caller.
     */
    @Override
    public Subscription getShareInfo(final CommandCallback<ShareInfo> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ShareInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ShareInfo> subscriber) {
                try {
                    ShareInfoHttpTask task = new ShareInfoHttpTask();
                    // The id is handed to setUrl as text before get, so it selects the resource
                    // rather than being a registered parameter.
                    task.setUrl(String.valueOf(ConfigProperty.getDictId()));
                    ShareInfo shareInfo = task.get(null);

                    subscriber.onNext(shareInfo);
                } catch (DaoException e) {
                    subscriber.onError(e);

                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ShareInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(ShareInfo shareInfo) {
                callback.onSuccess(shareInfo);
            }
        });
        return subscription;
    }

    /**
     * Fetches a page of learning info for one type. The dictionary id and the type both go to
     * setUrl, while page and size are registered parameters; all of these are set before get runs.
     */
    @Override
    public Subscription getLearnInfo(final String type, final int pageNo, final int pageSize, final CommandCallback<LearnInfo> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<LearnInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super LearnInfo> subscriber) {
                try {
                    LearnInfoHttpTask task = new LearnInfoHttpTask();
                    task.setUrl(String.valueOf(ConfigProperty.getDictId()), type);
                    task.put("page", pageNo);
                    task.put("size", pageSize);
                    LearnInfo learnInfo = task.get(null);

                    subscriber.onNext(learnInfo);
                } catch (DaoException e) {
                    subscriber.onError(e);

                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LearnInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(LearnInfo learnInfo) {
                callback.onSuccess(learnInfo);
            }
        });
        return subscription;
    }

    /**
     * Fetches the education product list with no parameters and no caching.
     */
    @Override
    public Subscription getEduProductsInfo(final CommandCallback<EduProducts> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<EduProducts>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super EduProducts> subscriber) {
                try {
                    EduProducts entity = new EduProductsHttpTask().get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EduProducts>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(EduProducts eduProducts) {
                callback.onSuccess(eduProducts);
            }
        });
        return subscription;
    }

    /**
     * Fetches the about-page picture info with no parameters; a null result reaches onSuccess as
     * null.
     */
    @Override
    public Subscription getAboutPicInfo(final CommandCallback<AboutPicInfo> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<AboutPicInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super AboutPicInfo> subscriber) {
                try {
                    AboutPicInfo entity = new AboutPicInfoHttpTask().get(null);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AboutPicInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(AboutPicInfo aboutPicInfo) {
                callback.onSuccess(aboutPicInfo);
            }
        });
        return subscription;
    }

    /**
     * Posts a login record for a device id and returns the LoginRecord the task produces. deviceId
     * goes to post as an argument, not as a registered parameter.
     */
    @Override
    public Subscription setLoginRecord(final String deviceId, final CommandCallback<LoginRecord> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<LoginRecord>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super LoginRecord> subscriber) {
                try {
                    LoginRecordHttpTask task = new LoginRecordHttpTask();
                    List<Header> headList = new ArrayList<Header>();
                    Header h = new BasicHeader("Content-Type", "application/json");
                    headList.add(h);
                    LoginRecord entity = task.post(headList, deviceId);
                    subscriber.onNext(entity);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LoginRecord>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(LoginRecord loginRecord) {
                callback.onSuccess(loginRecord);
            }
        });
        return subscription;
    }

    /**
     * Checks the binding between a device and a user. Unlike in getPagesDetail and getFuzzySearch,
     * userId is registered even when it is 0, so the task always receives both values.
     */
    @Override
    public Subscription checkBindInfo(final String deviceId, final long userId, final CommandCallback<CheckBindInfo> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<CheckBindInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super CheckBindInfo> subscriber) {
                try {
                    CheckBindInfoHttpTask task = new CheckBindInfoHttpTask();
                    task.put("deviceId", deviceId);
                    task.put("userId", userId);
                    CheckBindInfo checkBindInfo = task.get(null);
                    subscriber.onNext(checkBindInfo);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CheckBindInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(CheckBindInfo checkBindInfo) {
                callback.onSuccess(checkBindInfo);
            }
        });
        return subscription;
    }

    /**
     * Posts with only the JSON header and no input from the caller; whatever the request carries
     * comes from inside CheckAndActivateHttpTask.
     */
    @Override
    public Subscription checkAndActivate(final CommandCallback<CheckAndActivate> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<CheckAndActivate>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super CheckAndActivate> subscriber) {
                try {
                    CheckAndActivateHttpTask task = new CheckAndActivateHttpTask();
                    List<Header> headList = new ArrayList<Header>();
                    Header h = new BasicHeader("Content-Type", "application/json");
                    headList.add(h);
                    CheckAndActivate checkAndActivate = task.post(headList);
                    subscriber.onNext(checkAndActivate);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CheckAndActivate>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(CheckAndActivate checkAndActivate) {
                callback.onSuccess(checkAndActivate);
            }
        });
        return subscription;
    }

    /**
     * Adds a bookmark for a page code through post, with the code as post's argument alongside the
     * JSON header.
     */
    @Override
    public Subscription addBookmarkTask(final int pageCode, final CommandCallback<BookmarkEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<BookmarkEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super BookmarkEntity> subscriber) {
                try {
                    AddBookmarkTask task = new AddBookmarkTask();
                    List<Header> headList = new ArrayList<Header>();
                    Header h = new BasicHeader("Content-Type", "application/json");
                    headList.add(h);
                    // The returned BookmarkEntity, null included, is what onSuccess receives.
                    BookmarkEntity bookmark = task.post(headList, pageCode);
                    subscriber.onNext(bookmark);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BookmarkEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(BookmarkEntity bookmark) {
                callback.onSuccess(bookmark);
            }
        });
        return subscription;
    }

    /**
     * Removes the bookmark for a page code. The removal goes through the task's get with the page
     * code and the JSON header, the same call shape as getFavoriteBookmark.
     */
    @Override
    public Subscription deleteBookmarkTask(final int pageCode, final CommandCallback<BookmarkEntity> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<BookmarkEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super BookmarkEntity> subscriber) {
                try {
                    DeleteBookmarkTask task = new DeleteBookmarkTask();
                    List<Header> headList = new ArrayList<Header>();
                    Header h = new BasicHeader("Content-Type", "application/json");
                    headList.add(h);
                    BookmarkEntity bookmark = task.get(pageCode, headList);
                    subscriber.onNext(bookmark);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BookmarkEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(BookmarkEntity bookmark) {
                callback.onSuccess(bookmark);
            }
        });
        return subscription;
    }

    /**
     * Fetches index data for a type at a given path and depth. depth and path go through dedicated
     * task methods and type is registered under the task's TYPE key, all before get is called.
     */
    @Override
    public Subscription getWordListByIndexAndDepth(final String type, final String path, final String depth, final CommandCallback<IndexLevel3Model> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<IndexLevel3Model>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super IndexLevel3Model> subscriber) {
                try {
                    WordIndexDatasTask task = new WordIndexDatasTask();
                    task.addDepth(depth);
                    task.addPath(path);
                    task.put(WordIndexDatasTask.TYPE, type);
                    IndexLevel3Model indexLevel3Model = task.get(null);
                    subscriber.onNext(indexLevel3Model);
                } catch (DaoException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<IndexLevel3Model>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }

            @Override
            public void onNext(IndexLevel3Model indexLevel3Model) {
                callback.onSuccess(indexLevel3Model);
            }
        });
        return subscription;
    }

    /**
     * Fetches the textbook list for a type and grade through request. Any Exception the task
     * throws, not only DaoException, therefore reaches onFail. Both values are registered under
     * the task's own key constants.
     */
    @Override
    public Subscription getTextBookList(final String type, final String grade, CommandCallback<ListCommonBean<TextBookInfo>> callback) {
        return request(new Callable<ListCommonBean<TextBookInfo>>() {
            @Override
            public ListCommonBean<TextBookInfo> call() throws Exception {
                GetTextBookListHttpTask task = new GetTextBookListHttpTask();
                task.put(GetTextBookListHttpTask.TYPE, type);
                task.put(GetTextBookListHttpTask.GRADE, grade);
                // Uses the no-argument get, unlike the get(null) calls in the hand-written
                // methods.
                return task.get();
            }
        }, callback);
    }

    /**
     * Fetches the textbook view log for this device. The device id is read from the application
     * context each time the Callable runs, which is on the io thread.
     */
    @Override
    public Subscription getTextBooksViewLog(CommandCallback<ListCommonBean<TextBookInfo>> callback) {
        return request(new Callable<ListCommonBean<TextBookInfo>>() {
            @Override
            public ListCommonBean<TextBookInfo> call() throws Exception {
                GetTextBooksViewLogHttpTask task = new GetTextBooksViewLogHttpTask();
                task.put(GetTextBooksViewLogHttpTask.DEVICE_ID, CommonUtils.getDeviceId(AppContextUtils.getContext()));
                return task.get();
            }
        }, callback);
    }

    /**
     * Fetches the chapters of one textbook. The identifier is registered under IDENTIFIER_ID and
     * get is then called with null.
     */
    @Override
    public Subscription getTextbookChapter(final String identifierId, CommandCallback<TextbookChapterEntity> callback) {
        return request(new Callable<TextbookChapterEntity>() {
            @Override
            public TextbookChapterEntity call() throws Exception {
                GetTextbookChapterHttpTask task = new GetTextbookChapterHttpTask();
                task.put(GetTextbookChapterHttpTask.IDENTIFIER_ID, identifierId);
                return task.get(null);
            }
        }, callback);
    }

    /**
     * Fetches a textbook's word content. Here the identifier is passed to get directly instead of
     * being registered on the task.
     */
    @Override
    public Subscription getTextbookContent(final String identifierId, CommandCallback<ListCommonBean<TextbookWordInfo>> callback) {
        return request(new Callable<ListCommonBean<TextbookWordInfo>>() {
            @Override
            public ListCommonBean<TextbookWordInfo> call() throws Exception {
                return new GetTextbookContentHttpTask().get(identifierId);
            }
        }, callback);
    }

    /**
     * Records that this device viewed a textbook. The identifier and the device id are registered,
     * then the no-argument put is called.
     */
    @Override
    public Subscription putTextbookViewLog(final String identifierId, CommandCallback<Boolean> callback) {
        return request(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                PutTextbookViewLogHttpTask task = new PutTextbookViewLogHttpTask();
                task.put(PutTextbookViewLogHttpTask.IDENTIFIER_ID, identifierId);
                task.put(PutTextbookViewLogHttpTask.DEVICE_ID, CommonUtils.getDeviceId(AppContextUtils.getContext()));
                // Runs after both values are registered. If it throws, the Callable ends here and
                // onFail receives that exception.
                task.put();
                // Carries no data from the task: TRUE only signals that put returned without
                // throwing. A failure never yields FALSE; it goes to onFail instead.
                return Boolean.TRUE;
            }
        }, callback);
    }

    /**
     * Runs a request on the io thread and answers on the main thread.
     */
    private static <T> Subscription request(Callable<T> call, final CommandCallback<T> callback) {
        // fromCallable runs call once for each subscription. It catches whatever the Callable
        // throws and routes it to onError, so the callers above need no try blocks. A null return
        // is emitted like any other value.
        return Observable.fromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives every exception type the Callable can throw, checked or
                        // unchecked, already moved to the main thread.
                        callback.onFail(e);
                    }

                    @Override
                    public void onNext(T t) {
                        callback.onSuccess(t);
                    }
                });
    }
}
