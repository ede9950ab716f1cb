/*
 * Turns a loosely typed params map from another component into favorites and hands them to
 * CollectionsHttpCom. addFavorite runs buildFavorite, which picks a Favorite subclass from the
 * content type, fills it from the type's own keys, then sets the fields every type shares. The
 * lookups accept a collection, an array or a single value and pass each element through
 * parseString. Every method is static, and server errors reach the caller as exceptions.
 */
package com.nd.module_collections.sdk.operator;

import android.text.TextUtils;

import com.nd.module_collections.sdk.bean.AudioFavorite;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FileFavorite;
import com.nd.module_collections.sdk.bean.ImageFavorite;
import com.nd.module_collections.sdk.bean.LinkFavorite;
import com.nd.module_collections.sdk.bean.RichTextFavorite;
import com.nd.module_collections.sdk.bean.TextFavorite;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.model.result.ResultGetFavoriteList;
import com.nd.module_collections.sdk.model.result.ResultPostSources;
import com.nd.module_collections.sdk.operator.abs.AbstractFavoriteOperator;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 收藏操作：把其他组件传来的参数（事件的 MapScriptable）变成收藏，交给收藏服务（增、查、删）。
 */
public class FavoriteOperator extends AbstractFavoriteOperator {

    /** 一级标题：词典用 link_title，其他调用方用 title。 */
    public static final String RESULT_LINK_TITLE = "link_title";
    /**
     * Keys read from params. The other RESULT_ keys used below are inherited from
     * AbstractFavoriteOperator.
     */
    public static final String RESULT_SOURCE_ID = "source_id";
    public static final String RESULT_SOURCE_IDS = "source_ids";
    public static final String RESULT_SCORE = "score";
    public static final String RESULT_TAGS = "tags";
    public static final String RESULT_EXTRA_DATA = "extra_data";
    /** The catalogs to put the favorite in; without them it goes into its source's first catalog. */
    public static final String RESULT_CATALOG_IDS = "catalog_ids";

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private FavoriteOperator() {
        super();
    }

    /**
     * Builds the favorite that the params describe and posts it; returns the stored favorite (with
     * its fav_id), or null when the params name no content type that can be built.
     */
    public static Favorite addFavorite(Map params) throws ResourceException, DaoException {
        // buildFavorite returns null for null params or an unknown type, and in that case no
        // request is made.
        Favorite favorite = buildFavorite(params);
        if (favorite == null) {
            return null;
        }
        return CollectionsHttpCom.postAddFavorite(favorite);
    }

    /**
     * Which of the given source ids (params "source_ids": a list or an array) the user has
     * collected, with their fav_id.
     */
    public static ResultPostSources batchGetBySid(Map params) throws ResourceException {
        // A null params map or an absent key posts an empty list.
        List<String> sourceIds = new ArrayList<>();
        Object ids = params == null ? null : params.get(RESULT_SOURCE_IDS);
        if (ids instanceof Collection) {
            for (Object id : (Collection) ids) {
                sourceIds.add(parseString(id));
            }
        } else if (ids instanceof Object[]) {
            for (Object id : (Object[]) ids) {
                sourceIds.add(parseString(id));
            }
        } else if (ids != null) {
            sourceIds.add(parseString(ids));
        }
        return CollectionsHttpCom.postSources(sourceIds);
    }

    /**
     * Deletes one favorite; true once the server has deleted it (a failure throws).
     */
    public static boolean deleteFavorite(String favId) throws ResourceException {
        // A null or empty id returns false without any request.
        if (TextUtils.isEmpty(favId)) {
            return false;
        }
        // A server failure throws out of here, so reaching the next line means the delete
        // returned.
        CollectionsHttpCom.deleteFavorite(favId);
        return true;
    }

    /**
     * The favorites whose text holds the keyword, one page of them.
     */
    public static List<Favorite> getFavoriteList(String keyword, int offset, int count) throws ResourceException {
        ResultGetFavoriteList result = CollectionsHttpCom.getFavoriteList(null, keyword, offset, count);
        // A null result or a null list both become an empty list, so callers never get null.
        List<Favorite> list = result == null ? null : result.getList();
        return list == null ? new ArrayList<Favorite>() : list;
    }

    /**
     * The user's tags that hold the keyword (all of them for an empty keyword).
     */
    public static List<String> getFavoriteTag(String keyword) throws ResourceException {
        // Asks for pages of PAGE_SIZE, moving offset on by each page's size, and stops at the
        // first page shorter than 100. For example, 250 tags take calls at offsets 0, 100 and 200
        // (100, 100 and 50 tags). Exactly 200 tags need a third call, which returns 0.
        List<String> tags = new ArrayList<>();
        int offset = 0;
        List<String> page;
        do {
            page = CollectionsHttpCom.getUserFavoriteTag(keyword, offset, PAGE_SIZE).getList();
            tags.addAll(page);
            offset += page.size();
        } while (page.size() == PAGE_SIZE);
        return tags;
    }

    private static final int PAGE_SIZE = 100;

    private static Favorite buildFavorite(Map params) {
        if (params == null) {
            return null;
        }
        // A missing or empty type means TEXT. Upper-casing lets "link" match the LINK case.
        String type = parseString(params.get(RESULT_TYPE));
        if (TextUtils.isEmpty(type)) {
            type = "TEXT";
        }
        type = type.toUpperCase();
        Map extra = parseMap(params.get(RESULT_EXTRA_DATA));
        String text = parseString(params.get(RESULT_CONTENT));
        String title = parseString(params.get(RESULT_TITLE));
        // title wins when both title and link_title are present.
        if (TextUtils.isEmpty(title)) {
            title = parseString(params.get(RESULT_LINK_TITLE));
        }
        String mime = parseString(params.get(RESULT_MIME));
        String md5 = parseString(params.get(RESULT_MD5));
        String dentryId = parseString(params.get(RESULT_DENTRYID));
        // The size arrives in any form, is turned into a string, then parsed with 0 passed as the
        // fallback. Width, height and duration are read the same way below.
        long size = parseLong(parseString(params.get(RESULT_SIZE)), 0);
        Favorite favorite;
        switch (type) {
            case "TEXT":
                favorite = new TextFavorite(text, extra);
                break;
            case "RICHTEXT":
                favorite = new RichTextFavorite(parseString(params.get(RESULT_RICH)), extra);
                break;
            case "LINK":
                favorite = new LinkFavorite(parseString(params.get(RESULT_LINK)), parseString(params.get(RESULT_IMG)),
                        text, parseString(params.get(RESULT_LINK_WEB)), md5, title, extra);
                break;
            case "IMAGE":
                favorite = new ImageFavorite(dentryId, parseString(params.get(RESULT_NAME)), mime,
                        parseInt(parseString(params.get(RESULT_WIDTH)), 0), parseInt(parseString(params.get(RESULT_HEIGHT)), 0),
                        md5, size, extra);
                break;
            case "AUDIO":
                favorite = new AudioFavorite(dentryId, title, mime, parseInt(parseString(params.get(RESULT_DURATION)), 0),
                        size, md5, extra);
                break;
            case "FILE":
                favorite = new FileFavorite(dentryId, title, mime, size, md5, extra);
                break;
            // Any other type returns null, so addFavorite posts nothing.
            default:
                return null;
        }
        // Set after construction for every type, so a TEXT or RICHTEXT favorite also carries the
        // title.
        favorite.setTitle(title);
        favorite.setSource(parseString(params.get(RESULT_SOURCE)));
        favorite.setSourceId(parseString(params.get(RESULT_SOURCE_ID)));
        favorite.setScore(parseString(params.get(RESULT_SCORE)));
        favorite.setTags(parseTags(params.get(RESULT_TAGS)));
        // Reuses parseTags, so catalog_ids may be a String[], a collection or one non-empty
        // string. Each id is then parsed to a long. An absent or empty value leaves the catalog
        // ids unset.
        List<String> catalogIds = parseTags(params.get(RESULT_CATALOG_IDS));
        if (catalogIds != null && !catalogIds.isEmpty()) {
            long[] ids = new long[catalogIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = parseLong(catalogIds.get(i));
            }
            favorite.setCatalog_ids(ids);
        }
        return favorite;
    }

    /**
     * A String[] is copied into a new list, and a collection's elements pass through parseString.
     * A non-empty single string becomes a one-element list, so "poem" gives ["poem"]. Anything
     * else (null, "", other arrays or objects) gives null.
     */
    private static List<String> parseTags(Object tags) {
        if (tags instanceof String[]) {
            return new ArrayList<>(Arrays.asList((String[]) tags));
        }
        if (tags instanceof Collection) {
            List<String> list = new ArrayList<>();
            for (Object tag : (Collection) tags) {
                list.add(parseString(tag));
            }
            return list;
        }
        if (tags instanceof String && !TextUtils.isEmpty((String) tags)) {
            List<String> list = new ArrayList<>();
            list.add((String) tags);
            return list;
        }
        return null;
    }
}
