/*
 * Backs the detail screen of a single word. It loads the word and keeps the word's saved state in
 * step with a collection service that it reaches through synchronous app events. A word lookup
 * goes first to DictDataService and falls back to a JSON file on device storage. Each handled
 * outcome hides the loading view and then shows either the word or a retry option. The three
 * collection calls each run their event on an RxJava io thread and report to the view on the main
 * thread. The fav_id that isCollected or addCollectToCmp hands to the view is the value
 * delCollectToCmp later needs to delete the entry.
 */
package com.soldedor.android.classical.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.model.word.Word;
import com.soldedor.android.classical.presenter.TyposWordDeatilPresenter;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.PinyinToneConvertLetter;
import com.soldedor.android.classical.utils.observer.DataChange;
import com.soldedor.android.classical.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TyposWordDeatilPresenterImpl implements TyposWordDeatilPresenter {

    /**
     * Set once in the constructor and shared by every callback. The Rx subscribers below always
     * reach it on the main thread.
     */
    private TyposWordDeatilPresenter.View mView;
    /**
     * Shared converter used only by addCollectToCmp, to turn the first character of spell into the
     * value stored as score.
     */
    private PinyinToneConvertLetter mPinyinToneConvertLetter;

    public TyposWordDeatilPresenterImpl(TyposWordDeatilPresenter.View view) {
        mView = view;
        mPinyinToneConvertLetter = PinyinToneConvertLetter.getInstance();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Hands the lookup of suggest_id to the given service. The callback turns every result into a
     * view update, so callers need not handle an empty word themselves.
     */
    @Override
    public void getTyposWordDeatil(DictDataService mWdService, String suggest_id) {

        mWdService.getWordDetail(suggest_id, new CommandCallback<Word>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Word word) {
                // A successful call that returns no word goes straight to retry. The local file
                // fallback in onFail is not tried in that case.
                if (word == null) {
                    mView.hideLoading();
                    mView.showRetry();
                } else {
                    mView.hideLoading();
                    mView.setTyposWordDeatil(word);
                }
            }

            // When the service fails, the word is read from a local JSON file named after
            // suggest_id. A missing file or a parse error from Gson leads to retry here.
            @Override
            public void onFail(Throwable throwable) {
                try {
                    // The path is the storage root followed by
                    // /bases/words/data/<suggest_id>.json. String.replace swaps the ${id} text
                    // literally, so suggest_id 1024 gives <root>/bases/words/data/1024.json.
                    JsonReader reader = new JsonReader(new FileReader(PackageUtils.getSdcardStorage() + "/bases/words/data/${id}.json".replace("${id}", suggest_id)));
                    Gson gson = new Gson();
                    Word word = gson.fromJson(reader, Word.class);
                    // A null result from Gson takes the same retry path as a null word from the
                    // service.
                    if (word == null) {
                        mView.hideLoading();
                        mView.showRetry();
                    } else {
                        mView.hideLoading();
                        mView.setTyposWordDeatil(word);
                    }
                } catch (FileNotFoundException | JsonParseException e) {
                    mView.hideLoading();
                    mView.showRetry();
                }
            }
        });
    }


    /**
     * Builds a LINK record for the word and posts it with the collection_save_event_sync event.
     * The view learns the outcome through addCollectState: it gets the new fav_id on success and
     * 0L otherwise.
     */
    @Override
    public void addCollectToCmp(final Context context, final String suggest_id, final String word, final String spell, final String link) {
        Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super MapScriptable[]> subscriber) {
                // If the subscriber has already unsubscribed by the time the io thread runs,
                // nothing is sent and neither onNext nor onCompleted is emitted.
                if (!subscriber.isUnsubscribed()) {
                    // The title is the word after CommonUtils.filterImg, not the raw word.
                    String title = CommonUtils.filterImg(word);
                    MapScriptable<String, Object> requestData = new MapScriptable<>();
                    requestData.put("link_title", title);
                    // When spell is null or empty, the request carries neither text nor score.
                    if (!TextUtils.isEmpty(spell)) {
                        requestData.put("text", spell);
                        // score is the converter's result for the first character of spell. If
                        // that result is empty, the character itself is used, so spell "ba" with
                        // no mapping gives score "b".
                        String prefix = mPinyinToneConvertLetter.getLetter(spell.substring(0, 1));
                        if (TextUtils.isEmpty(prefix)) {
                            prefix = spell.substring(0, 1);
                        }
                        requestData.put("score", prefix);
                    }
                    requestData.put("content_type", "LINK");
                    // source_id joins a fixed component prefix, the current dictionary id and
                    // suggest_id with dots. isCollected builds the same string, so the two must
                    // change together.
                    requestData.put("source_id", "com.nd.sdp.component.cmp-dictionary" + "." + ConfigProperty.getDictId() + "." + suggest_id);
                    requestData.put("link", link);
                    requestData.put("source", DictionarySource.getDictName(ConfigProperty.getDictId()));
                    // tags is a one-element array holding the current dictionary's classify value.
                    String[] tags = new String[1];
                    tags[0] = DictionarySource.getDictClassify(ConfigProperty.getDictId());
                    requestData.put("tags", tags);
                    // triggerEventSync blocks this io thread until it returns. Its array, null
                    // included, is passed on unchanged to onNext.
                    MapScriptable[] results = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", requestData);
                    subscriber.onNext(results);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MapScriptable[]>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // An error only dismisses the loading dialog. addCollectState is not called,
                    // so the view receives no outcome.
                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.getInstance().disLoading();
                    }

                    @Override
                    public void onNext(MapScriptable[] results) {
                        // Only the first result is read. Its result flag decides success, and
                        // fav_id is read as a long and passed to the view for a later delete.
                        if (results != null && results.length > 0) {
                            if ((boolean) results[0].get("result")) {
                                // DataChange listeners are told the collection changed only after
                                // a successful save. A failed save does not notify them.
                                DataChange.getInstance().notifyDataChange(true);
                                long fav_id = (long) results[0].get("fav_id");
                                mView.addCollectState(true, fav_id);
                            } else {
                                mView.addCollectState(false, 0L);
                            }
                        } else {
                            mView.addCollectState(false, 0L);
                        }
                    }
                });
    }

    /**
     * Deletes the entry with fav_id through the collection_delete_event event and reports success
     * or failure to delCollectState. Any DataChange listeners are notified only when the delete
     * succeeds.
     */
    @Override
    public void delCollectToCmp(final Context context, final long fav_id) {
        Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super MapScriptable[]> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    MapScriptable<String, Object> requestData = new MapScriptable<>();
                    requestData.put("fav_id", fav_id);
                    MapScriptable[] results = AppFactory.instance().triggerEventSync(context, "collection_delete_event", requestData);
                    subscriber.onNext(results);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MapScriptable[]>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.getInstance().disLoading();
                    }

                    @Override
                    public void onNext(MapScriptable[] results) {
                        // A null or empty result array counts as a failed delete, the same as a
                        // false result flag.
                        if (results != null && results.length > 0) {
                            if ((boolean) results[0].get("result")) {
                                DataChange.getInstance().notifyDataChange(true);
                                mView.delCollectState(true);
                            } else {
                                mView.delCollectState(false);
                            }
                        } else {
                            mView.delCollectState(false);
                        }
                    }
                });
    }

    /**
     * Asks the collection service whether suggest_id is saved, sending collection_batch_get_event
     * with a one-item source_ids list. isOnClick picks the view callback: doCollect when the user
     * has tapped, setCollectState when showing the current state.
     */
    @Override
    public void isCollected(final Context context, final String suggest_id, final boolean isOnClick) {
        Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super MapScriptable[]> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    MapScriptable<String, Object> requestData = new MapScriptable<>();
                    ArrayList<String> source_id = new ArrayList<>();
                    // This must match the source_id written by addCollectToCmp, or a saved word
                    // reads as not collected.
                    source_id.add("com.nd.sdp.component.cmp-dictionary" + "." + ConfigProperty.getDictId() + "." + suggest_id);
                    requestData.put("source_ids", source_id);
                    MapScriptable[] results = AppFactory.instance().triggerEventSync(context, "collection_batch_get_event", requestData);
                    subscriber.onNext(results);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MapScriptable[]>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // Unlike add and delete, a failed query also shows the no-network toast.
                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.getInstance().disLoading();
                        mView.toast(R.string.dict_load_no_network_text);
                    }

                    @Override
                    public void onNext(MapScriptable[] results) {
                        if (results != null && results.length > 0) {
                            int total = (int) results[0].get("total");
                            // A total below 1 means nothing is saved. doCollect(false) is called
                            // here even when isOnClick is false.
                            if (total < 1) {
                                mView.doCollect(false);
                                return;
                            }

                            JSONArray jsonArray = (JSONArray) results[0].get("items");
                            int length = jsonArray.length();
                            // If total is positive but items is empty, no view method is called at
                            // all.
                            if (length > 0) {
                                try {
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    final Long fav_id = (Long) object.get("fav_id");
                                    // A fav_id above 0 means saved. A tap then gets
                                    // doCollect(true); otherwise setCollectState receives the id
                                    // so it can be deleted later. Zero or less is reported as not
                                    // saved, with 0L.
                                    if (fav_id > 0) {
                                        if (isOnClick) {
                                            mView.doCollect(true);
                                        } else {
                                            mView.setCollectState(true, fav_id);
                                        }
                                    } else {
                                        if (isOnClick) {
                                            mView.doCollect(false);
                                        } else {
                                            mView.setCollectState(false, 0L);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A missing item or a missing fav_id key ends in
                                    // doCollect(false), whatever isOnClick is.
                                    mView.doCollect(false);
                                }
                            }
                        } else {
                            // A null or empty result array from the event is reported to the user
                            // as a network problem.
                            mView.toast(R.string.dict_load_no_network_text);
                        }
                    }
                });
    }
}
