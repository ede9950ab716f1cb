/*
 * Registers the component's events with AppFactory in onInit, each bound to one of this class's
 * public handler methods by name, and opens its catalog pages through getPage, goPage and
 * goPageForResult. The save, delete and batch handlers delegate to FavoriteOperator and turn its
 * checked exceptions into a fail answer. The badge handler asks CatalogBadgeDao, and the refresh
 * handler reposts its params on the EventBus. Login and logout both release the shared DBHelper
 * instance.
 */
package com.nd.module_collections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FavoriteStatus;
import com.nd.module_collections.sdk.db.DBHelper;
import com.nd.module_collections.sdk.db.dao.CatalogBadgeDao;
import com.nd.module_collections.sdk.model.result.ResultPostSources;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.activity.dict.CollectionsDictActivity;
import com.nd.module_collections.ui.activity.dict.CollectionsDictCatalogActivity;
import com.nd.module_collections.ui.activity.dict.CollectionsDictCatalogDialogActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * 收藏组件 (com.nd.social:collection)：其他组件通过同步事件增、查、删收藏，查询收藏夹角标。
 * Each handler answers {"result": true, ...} or {"result": false, "error": message}.
 */
public class CollectionsComponent extends ComponentBase {

    private static final String TAG = "CollectionsComponent";

    /**
     * The event names other components fire; onInit binds each of them to its handler.
     */
    public static final String EVENT_SAVE_SYNC = "collection_save_event_sync";
    public static final String EVENT_DELETE = "collection_delete_event";
    public static final String EVENT_BATCH_GET = "collection_batch_get_event";
    public static final String EVENT_CATALOG_BADGE = "collection_catalog_badge_event";
    /**
     * Uses the name CollectionsDictActivity defines as EVENT_REFRESH, so the same name serves both
     * as the AppFactory event and as the EventBus event that refreshFavoriteList posts.
     */
    public static final String EVENT_FAVORITE_LIST_REFRESH = CollectionsDictActivity.EVENT_REFRESH;

    public static final String PAGE_CATALOG = "collection_catalog_page";
    public static final String PAGE_CATALOG_DIALOG = "collection_catalog_dialog_page";

    /**
     * These are the keys of every answer map that success and fail build.
     */
    private static final String KEY_RESULT = "result";
    private static final String KEY_ERROR = "error";
    private static final String KEY_FAV_ID = "fav_id";

    @Override
    public void onInit() {
        Context context = getContext();
        // Each registration names its handler method only as a string, so renaming a handler
        // without changing the string here breaks its event, and the compiler cannot catch this.
        AppFactory.instance().registerEvent(context, EVENT_SAVE_SYNC, getId(), "saveFavorite", true);
        AppFactory.instance().registerEvent(context, EVENT_DELETE, getId(), "deleteFavorite", true);
        AppFactory.instance().registerEvent(context, EVENT_BATCH_GET, getId(), "batchGetFavorite", true);
        AppFactory.instance().registerEvent(context, EVENT_CATALOG_BADGE, getId(), "getCatalogBadge", true);
        AppFactory.instance().registerEvent(context, EVENT_FAVORITE_LIST_REFRESH, getId(), "refreshFavoriteList", true);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * collection_catalog_page (params source, sort, from): the catalogs of a dictionary.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A null uri and an unknown page name both give null, which goPage treats as nothing to
        // open.
        if (pageUri == null) {
            return null;
        }
        PageWrapper page;
        if (PAGE_CATALOG.equals(pageUri.getPageName())) {
            page = new PageWrapper(CollectionsDictCatalogActivity.class.getName());
        } else if (PAGE_CATALOG_DIALOG.equals(pageUri.getPageName())) {
            page = new PageWrapper(CollectionsDictCatalogDialogActivity.class.getName());
        } else {
            return null;
        }
        // The uri's params pass to the page unchanged; a uri without params gives the page none.
        Map<String, String> params = pageUri.getParam();
        if (params != null) {
            page.setParamMap(params);
        }
        return page;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        // getPage gives null for an unknown page, so an unknown uri opens nothing.
        Intent intent = page == null ? null : page.getIntent(context);
        if (intent != null) {
            // Starting an activity from a non-activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * collection_catalog_dialog_page: the word to collect comes as the page's params (tags and
     * extra_data as they are); the result goes to the listener's activity under its request code.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        Activity activity = iCallBackListener == null ? null : iCallBackListener.getActivityContext();
        // Only the dialog page can return a result; any other page, a missing listener, or a
        // listener without an activity is ignored without any answer.
        if (activity == null || pageUri == null || !PAGE_CATALOG_DIALOG.equals(pageUri.getPageName())) {
            return;
        }
        Intent intent = new Intent(activity, CollectionsDictCatalogDialogActivity.class);
        Map params = pageUri.getParam();
        if (params != null) {
            // Each entry becomes an extra named String.valueOf(key); values that are not
            // Serializable are dropped, while text values pass because String is Serializable.
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof Serializable) {
                    intent.putExtra(String.valueOf(key), (Serializable) value);
                }
            }
        }
        // The request code comes from the listener, so the caller can match this result when it
        // returns.
        activity.startActivityForResult(intent, iCallBackListener.getRequestCode());
    }

    /** The catalog badges are kept per user: the next user opens their own table. */
    @Override
    public void loginEvent(MapScriptable param) {
        DBHelper.releaseInstance();
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        // Logout releases the instance too, so the instance opened for the user who logged out is
        // not reused.
        DBHelper.releaseInstance();
    }

    /**
     * collection_save_event_sync: saves the favorite that the params describe; answers its fav_id
     * (a Long).
     */
    public MapScriptable saveFavorite(Context context, MapScriptable param) {
        try {
            // A null favorite, or one without a fav_id, counts as failure even though no exception
            // was thrown.
            Favorite favorite = FavoriteOperator.addFavorite(param);
            if (favorite == null || favorite.getFavId() == null) {
                return fail("add Favorite fail!");
            }
            MapScriptable<String, Object> result = success();
            // The answer carries fav_id as a Long; a NumberFormatException from this conversion,
            // like a ResourceException or DaoException from the operator, becomes a fail answer
            // with the exception's message.
            result.put(KEY_FAV_ID, Long.valueOf(favorite.getFavId()));
            return result;
        } catch (ResourceException | DaoException | NumberFormatException e) {
            Log.w(TAG, "saveFavorite", e);
            return fail(e.getMessage());
        }
    }

    /**
     * collection_delete_event: deletes the favorite of param "fav_id" (a number or its text).
     */
    public MapScriptable deleteFavorite(Context context, MapScriptable param) {
        // A null param map and a missing fav_id both fail before any delete is tried.
        Object favId = param == null ? null : param.get(KEY_FAV_ID);
        try {
            // String.valueOf accepts the id either as a number or as text; e.g. 42L and "42" both
            // pass "42" to the operator.
            if (favId == null || !FavoriteOperator.deleteFavorite(String.valueOf(favId))) {
                return fail("delete Favorite fail!");
            }
            MapScriptable<String, Object> result = success();
            // The answer echoes the id as text, whatever type it came in.
            result.put(KEY_FAV_ID, String.valueOf(favId));
            return result;
        } catch (ResourceException e) {
            Log.w(TAG, "deleteFavorite", e);
            return fail(e.getMessage());
        }
    }

    /**
     * collection_batch_get_event: which of param "source_ids" are collected; answers "total" and
     * "items", a JSONArray of {fav_id, source_id, count}.
     */
    public MapScriptable batchGetFavorite(Context context, MapScriptable param) {
        try {
            ResultPostSources sources = FavoriteOperator.batchGetBySid(param);
            JSONArray items = new JSONArray();
            for (FavoriteStatus item : sources.getList()) {
                // Each status becomes one JSON object; JSONObject.put throws JSONException for a
                // non-finite number, which becomes a fail answer like a ResourceException from the
                // request.
                items.put(new JSONObject()
                        .put(KEY_FAV_ID, item.getFav_id())
                        .put("source_id", item.getSource_id())
                        .put("count", item.getCount()));
            }
            MapScriptable<String, Object> result = success();
            result.put("total", sources.getTotal());
            // items goes out as a JSONArray object, not as its text.
            result.put("items", items);
            return result;
        } catch (ResourceException | JSONException e) {
            Log.w(TAG, "batchGetFavorite", e);
            return fail(e.getMessage());
        }
    }

    /**
     * collection_catalog_badge_event: "result" is true when a catalog has favorites that the user
     * has not seen yet.
     */
    public MapScriptable getCatalogBadge(Context context, MapScriptable param) {
        // success() is not used here: result holds the badge state itself rather than whether the
        // call worked, and no error key is ever set.
        MapScriptable<String, Object> result = new MapScriptable<>();
        result.put(KEY_RESULT, CatalogBadgeDao.getInstance().queryNewState());
        return result;
    }

    /**
     * collection_catalog_favorite_list_refresh_event: an open favorites list loads again.
     */
    public MapScriptable refreshFavoriteList(Context context, MapScriptable param) {
        // Reposts the caller's params on the EventBus under the same event name and answers
        // success, whoever receives the event.
        EventBus.postEvent(EVENT_FAVORITE_LIST_REFRESH, param);
        return success();
    }

    private static MapScriptable<String, Object> success() {
        // A new map is built on each call, since callers add keys such as fav_id to the answer.
        MapScriptable<String, Object> result = new MapScriptable<>();
        result.put(KEY_RESULT, true);
        return result;
    }

    private static MapScriptable<String, Object> fail(String error) {
        MapScriptable<String, Object> result = new MapScriptable<>();
        result.put(KEY_RESULT, false);
        // error carries the exception's message, which may be null.
        result.put(KEY_ERROR, error);
        return result;
    }
}
