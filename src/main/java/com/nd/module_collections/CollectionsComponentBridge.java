/*
 * Runs favorite add, batch-lookup and delete requests through FavoriteOperator on the RxJava IO
 * scheduler and reports each outcome on the Android main thread as a JSON string. Every outcome
 * goes through a single key-value data provider, which addFilter registers with the app's data
 * center, under the action key add_fav, get_fav or del_fav. Success payloads carry "result": true
 * plus ids or counts, and failures carry "result": false with an "error" message. addFilter must
 * run before any request, because every report and onDestroy use the provider it creates.
 */
package com.nd.module_collections;

import android.util.Log;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FavoriteStatus;
import com.nd.module_collections.sdk.model.result.ResultPostSources;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.DefaultKvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionsComponentBridge {
    private static final String TAG = "CollectionsCmpBridge";
    public static final String COLLECTION_COMPONENT_PROVIDER_FILTER = "com.nd.module_collections.sync";
    private final String BRIDGE_KEY = "com.nd.module_collections";
    /**
     * Filter names from the most recent addFilter call, handed to the provider.
     */
    private ArrayList<String> mFilterList;
    private IDataCenter mDataCenter;
    /**
     * Null until addFilter runs, and every report is published through it.
     */
    private DefaultKvDataProviderBase mKvDataProviderBase;

    public CollectionsComponentBridge() {
        mDataCenter = AppFactory.instance().getDataCenter();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reports a failed delete under del_fav as {"result": false, "error": message}. org.json
     * removes a key that is put with a null value, so a null message leaves out "error".
     */
    private void failDelFavorite(String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", false);
            jsonObject.put("error", errorMessage);
        } catch (JSONException e) {
            Log.w(TAG, "failDelFavorite " + e.getMessage().toString());
        }
        providerData("del_fav", jsonObject.toString());
    }

    private void failGetFavorite(String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", false);
            jsonObject.put("error", errorMessage);
        } catch (JSONException e) {
            Log.w(TAG, "failGetFavorite " + e.getMessage().toString());
        }
        providerData("get_fav", jsonObject.toString());
    }

    /**
     * Reports a delete under del_fav and echoes the id as deleteFavorite parsed and re-formatted
     * it.
     */
    private void successDelFavorite(String favoriteID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", true);
            jsonObject.put("fav_id", favoriteID);
        } catch (JSONException e) {
            Log.w(TAG, "successDelFavorite " + e.getMessage().toString());
        }
        providerData("del_fav", jsonObject.toString());
    }

    /**
     * Builds {"result": true, "total": n, "items": [...]}, where each item carries fav_id,
     * source_id and count. An item whose put throws is logged and left out of the array. total is
     * taken from postSources, not from the array length.
     */
    private void successGetFavorite(ResultPostSources postSources) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (FavoriteStatus item : postSources.getList()) {
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("fav_id", item.getFav_id());
                jsonObject1.put("source_id", item.getSource_id());
                jsonObject1.put("count", item.getCount());

                jsonArray.put(jsonObject1);
            } catch (JSONException e) {
                Log.w(TAG, "successGetFavorite " + e.getMessage().toString());
            }
        }
        try {
            jsonObject.put("result", true);
            jsonObject.put("total", postSources.getTotal());
            jsonObject.put("items", jsonArray);
        } catch (JSONException e) {
            Log.w(TAG, "successGetFavorite " + e.getMessage().toString());
        }
        providerData("get_fav", jsonObject.toString());
    }

    /**
     * The lock covers only building and subscribing the chain. The operator call runs later on an
     * IO thread, so two requests can still be in flight at once.
     */
    public synchronized void addFavorite(final MapScriptable params) {
        Observable.create(new Observable.OnSubscribe<Favorite>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                // Skips the request when the subscriber has already unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        favorite = FavoriteOperator.addFavorite(params);
                    } catch (ResourceException e) {
                        subscriber.onError(e);
                    } catch (DaoException e) {
                        subscriber.onError(e);
                    }
                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                            Subscriber<Favorite>() {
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
                // getMessage() may be null; it is concatenated as is.
                Log.e(TAG, "addFavorite " + e.getMessage());
                failAddFavorite(e.getMessage());
            }

            @Override
            public void onNext(Favorite favorite) {
                // When the operator returns null, the add is reported under add_fav as a failure
                // with a fixed message.
                if (favorite != null) {
                    successAddFavorite(favorite);
                } else {
                    failAddFavorite("add Favorite fail!");
                }
            }
        });
    }

    /**
     * Rebuilds on every call: the filters are copied into a new list, and a new provider keyed by
     * BRIDGE_KEY is created and registered with the data center.
     */
    public void addFilter(String... filters) {
        mFilterList = new ArrayList<>();
        for (int i = 0; i < filters.length; i++) {
            mFilterList.add(filters[i]);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("test", "");
        mKvDataProviderBase = new DefaultKvDataProviderBase(BRIDGE_KEY, mFilterList, map);
        mDataCenter.addKvDataProvider(mKvDataProviderBase);
    }

    public synchronized void batchGetCollection(final MapScriptable params) {
        Observable.create(new Observable.OnSubscribe<ResultPostSources>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ResultPostSources> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    ResultPostSources postSources = null;
                    try {
                        postSources = FavoriteOperator.batchGetBySid(params);
                    } catch (ResourceException e) {
                        subscriber.onError(e);
                    }
                    subscriber.onNext(postSources);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                            Subscriber<ResultPostSources>() {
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
                Log.e(TAG, "batchGetCollection " + e.getMessage());
                failGetFavorite(e.getMessage());
            }

            @Override
            public void onNext(ResultPostSources postSources) {
                // A null lookup result is turned into a get_fav failure rather than an empty list.
                if (postSources != null) {
                    successGetFavorite(postSources);
                } else {
                    failGetFavorite("get collection list fail!");
                }
            }
        });
    }

    public synchronized void deleteFavorite(final MapScriptable params) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    boolean isDeleted = false;
                    try {
                        // fav_id must be a String holding a decimal number. Going to long and back
                        // normalises it, so "007" is sent as "7". A non-numeric id makes
                        // Long.valueOf throw, and a non-String value fails the cast.
                        long favID = Long.valueOf((String) params.get("fav_id"));
                        isDeleted = FavoriteOperator.deleteFavorite(String.valueOf(favID));
                    } catch (ResourceException e) {
                        subscriber.onError(e);
                    }
                    // isDeleted stays false unless the operator reported success, so a false
                    // result ends in a del_fav failure.
                    subscriber.onNext(isDeleted);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                            Subscriber<Boolean>() {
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
                Log.e(TAG, "deleteFavorite " + e.getMessage());
                failDelFavorite(e.getMessage());
            }

            @Override
            public void onNext(Boolean isDeleted) {
                if (isDeleted) {
                    // Re-reads and re-parses fav_id from the captured params, so the reported id
                    // matches the normalised one that was sent.
                    long favID = Long.valueOf((String) params.get("fav_id"));
                    successDelFavorite(String.valueOf(favID));
                } else {
                    failDelFavorite("delete Favorite fail!");
                }
            }
        });
    }

    /**
     * Reports a failed add under add_fav in the same {"result": false, "error": message} shape as
     * the other failures.
     */
    public void failAddFavorite(String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", false);
            jsonObject.put("error", errorMessage);
        } catch (JSONException e) {
            Log.w(TAG, "failAddFavorite " + e.getMessage().toString());
        }
        providerData("add_fav", jsonObject.toString());
    }

    /**
     * Tears down the provider that addFilter created; it fails on the null field if addFilter
     * never ran.
     */
    public void onDestroy() {
        mKvDataProviderBase.onDestroy();
    }

    /**
     * Every success and failure report funnels through here, keyed by its action name.
     */
    public void providerData(String action, String data) {
        mKvDataProviderBase.upDate(action, data);
    }

    /**
     * Reports a successful add under add_fav with the new favorite's id.
     */
    public void successAddFavorite(Favorite favorite) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", true);
            jsonObject.put("fav_id", favorite.getFavId());
        } catch (JSONException e) {
            Log.w(TAG, "successAddFavorite " + e.getMessage().toString());
        }
        providerData("add_fav", jsonObject.toString());
    }
}
