/*
 * Sends blocking REST calls to the favorites service, one static method per operation, each
 * throwing ResourceException when the request fails. Every method adds a path to
 * CollectionsConfig.INSTANCE.getBaseUrl() and appends query pairs with "?" before the first pair
 * and "&" after it. The URL then goes to CollectionClientResourceFactory, so each request carries
 * the common headers, zero retries and a 20-second connect timeout. Path ids are inserted either
 * by String.replaceAll on an underscore placeholder or through a ${...} template filled by
 * bindArgument. The getFavoriteList overloads all lead to getFavoriteListRaw, and catalog lists
 * pass through patchResultGetCatalogs before they are returned.
 */
package com.nd.module_collections.sdk.http;

import android.text.TextUtils;

import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FavoriteTag;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.sdk.model.request.GetFavoritesOrder;
import com.nd.module_collections.sdk.model.result.ResultGetCatalogs;
import com.nd.module_collections.sdk.model.result.ResultGetFavoriteList;
import com.nd.module_collections.sdk.model.result.ResultGetUsersBySourceId;
import com.nd.module_collections.sdk.model.result.ResultPostSources;
import com.nd.module_collections.sdk.model.result.ResultTagList;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器请求方法类
 * <p>
 */
public class CollectionsHttpCom implements CollectionsRequestConst{

    /**
     * Private because all members are static; the guarded block never runs, because Boolean.FALSE
     * unboxes to false.
     */
    private CollectionsHttpCom(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取合集列表
     *
     * @param userUri         合集 ID
     * @param modawUri        来源
     * @param catalogsVerbose 是否返回详细信息
     * @param offset          偏移量
     * @param limit           返回最大条数
     * @return
     * @throws ResourceException
     */
    public static ResultGetCatalogs getCatalogs(String userUri, String modawUri, boolean catalogsVerbose, int offset,
                                                int limit) throws ResourceException {
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/catalogs");
        // The first pair appended uses "?", and each appender then switches to "&". For example,
        // userUri "c1", empty source, verbose true, offset -1 and limit 0 give
        // "/catalogs?catalog_id=c1&verbose=true".
        String seperator = "?";
        if (!TextUtils.isEmpty(userUri)) {
            // The catalog id is appended as given, without encoding, unlike source.
            url.append(seperator).append("catalog_id=").append(userUri);
            seperator = "&";
        }

        if (!TextUtils.isEmpty(modawUri)) {
            url.append(seperator).append("source=").append(CommonUtils.encode(modawUri));
            seperator = "&";
        }

        // verbose is sent only when true; false is expressed by leaving the pair out.
        if (catalogsVerbose) {
            url.append(seperator).append("verbose=").append(catalogsVerbose);
            seperator = "&";
        }
        // Zero is a valid offset and is sent; only negative offsets are left out, while limit must
        // be positive to be sent.
        if (offset >= 0) {
            url.append(seperator).append("$offset=").append(String.valueOf(offset));
            seperator = "&";
        }
        if (limit > 0) {
            url.append(seperator).append("$limit=").append(String.valueOf(limit));
        }

        ClientResource cr = CollectionClientResourceFactory.build(url);
        ResultGetCatalogs result = cr.get(ResultGetCatalogs.class);
        // Level-1 catalogs are renamed before the caller sees them; the result object is changed
        // in place and then returned.
        patchResultGetCatalogs(result);
        return result;
    }


    /**
     * 对返回 Catalog 的优化
     *
     * @param catalog
     */
    private static void patchCatalog(Catalog catalog) {
        if (catalog != null) {
            // Only level 1 is affected; every other level falls to default and keeps the server's
            // name.
            switch (catalog.getLevel()) {
                // 一级目录
                case 1:
                    // 一级目录使用词典配置中的默认合集名称
                    String dic_1_name = "";
                    // The layout config is looked up by the catalog's source twice, once for the
                    // null test and once to read the name. With no source, no config or an empty
                    // default name, the server's name stays.
                    if (!TextUtils.isEmpty(catalog.getSource())
                            && DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(catalog.getSource()) != null) {
                        dic_1_name = DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(catalog.getSource())
                                .getDefaultCatalogName();
                    }
                    if (!TextUtils.isEmpty(dic_1_name)) {
                        catalog.setName(dic_1_name);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 对返回 ResultGetCatalogs 的优化
     *
     * @param result
     */
    private static void patchResultGetCatalogs(ResultGetCatalogs result) {
        // A null result, a null item list or an empty item list passes through unchanged.
        if (result != null && result.getItems() != null
                && !result.getItems().isEmpty()) {
            for (Catalog catalog : result.getItems()) {
                patchCatalog(catalog);
            }
        }
    }

    /**
     * 获取合集下面的 favorites
     *
     * @param catalogId
     * @param orderby
     * @param offset
     * @param limit
     * @return
     * @throws ResourceException
     */
    public static ResultGetFavoriteList getCatalogFavorites(String catalogId, GetFavoritesOrder orderby, int offset, int limit) throws ResourceException {
        // catalogId is the replacement argument of replaceAll, so it must be non-null, and any '$'
        // or '\' in it is interpreted rather than copied.
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl()
                + "/catalogs/_catalog_id_/favorites".replaceAll("_catalog_id_", catalogId));
        String separator = "?";
        // The order value is appended without encoding; a null order leaves out $orderby.
        if (null != orderby) {
            url.append(separator)
                    .append("$orderby=")
                    .append(orderby.value());
            separator = "&";
        }
        // Same paging rule as getCatalogs: offset is sent when zero or more, limit only when
        // positive.
        if (offset >= 0) {
            url.append(separator)
                    .append("$offset=")
                    .append(offset);
            separator = "&";
        }
        if (limit > 0) {
            url.append(separator)
                    .append("$limit=")
                    .append(limit);
        }

        ClientResource cr = CollectionClientResourceFactory.build(url);
        return cr.get(ResultGetFavoriteList.class);
    }

    /**
     * 新增合集
     *
     * @param catalog
     * @return
     * @throws ResourceException
     */
    public static Catalog addCatalog(Catalog catalog) throws ResourceException {
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/catalogs");
        ClientResource cr = CollectionClientResourceFactory.build(url);
        // The catalog object is the POST body, and the server's reply is parsed as a Catalog and
        // returned.
        cr.addField(catalog);
        return cr.post(Catalog.class);
    }

    /**
     * 删除合集
     *
     * @param catalogIds 待删除合集 ID
     * @throws ResourceException
     */
    public static void deleteCatalogs(List<String> catalogIds) throws ResourceException {
        // ${catalog_id} is a template filled later by bindArgument, unlike the replaceAll
        // placeholders in the other methods.
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/catalogs/${catalog_id}");
        ClientResource cr = CollectionClientResourceFactory.build(url);
        // Joins the ids with commas. Empty ids are dropped but their separator is kept, so ["a",
        // "", "b"] becomes "a,,b" and ["a", ""] becomes "a,".
        StringBuffer bf = new StringBuffer();
        if (null != catalogIds && !catalogIds.isEmpty()) {
            Iterator<String> it = catalogIds.iterator();
            while (it.hasNext()) {
                String s = it.next();
                if (!TextUtils.isEmpty(s)) {
                    bf.append(s);
                }
                if (it.hasNext()) {
                    bf.append(",");
                }
            }
        }
        // With a null or empty list the bound argument is "", and the DELETE is still sent.
        cr.bindArgument("catalog_id", bf.toString());
        cr.delete(Catalog.class);
    }

    /**
     * 转移合集
     *
     * @param catalogId
     * @param transferId
     * @param items
     * @throws JSONException
     * @throws ResourceException
     */
    public static void patchCatalogTransfer(String catalogId, String transferId, List<Long> items) throws JSONException,
            ResourceException {
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl()
                + "/catalogs/${catalog_id}/actions/transfer");
        ClientResource cr = CollectionClientResourceFactory.build(url);
        cr.bindArgument("catalog_id", catalogId);
        // The body is a JSON object holding transfer_id and, when given, an items array of longs.
        JSONObject jo = new JSONObject();
        jo.put("transfer_id", transferId);
        // With null items only "transfer_id" is sent in the body.
        if (items != null) {
            JSONArray ja = new JSONArray();
            Iterator<Long> it = items.iterator();
            while (it.hasNext()) {
                Long value = it.next();
                // Each element is unboxed, so a null entry in items throws NullPointerException
                // before any request is sent.
                ja.put(value.longValue());
            }
            jo.put("items", ja);
        }
        // The JSON is added as an already serialized string rather than an object, then sent with
        // PATCH; the reply is discarded.
        cr.addField(jo.toString());
        cr.patch();
    }

    /**
     * truncate 合集
     *
     * @param catalog_id
     * @param items
     * @throws JSONException
     * @throws ResourceException
     */
    public static void patchCatalogTruncate(String catalog_id, List<Long> items) throws JSONException,
            ResourceException {
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl()
                + "/catalogs/${catalog_id}/actions/truncate");
        ClientResource cr = CollectionClientResourceFactory.build(url);
        cr.bindArgument("catalog_id", catalog_id);
        JSONObject jo = new JSONObject();
        // Unlike transfer, a body is attached only when items is non-null; with null items the
        // PATCH is sent with no body at all.
        if (items != null) {
            JSONArray ja = new JSONArray();
            Iterator<Long> it = items.iterator();
            while (it.hasNext()) {
                Long value = it.next();
                ja.put(value.longValue());
            }
            jo.put("items", ja);
            cr.addField(jo.toString());
        }
        cr.patch();
    }

    /**
     * 修改合集
     *
     * @param catalogId
     * @param catalog   全部属性（根据需求在 catalog 对象中好填写即可）
     * @throws ResourceException
     */
    public static void editCatalog(String catalogId, Catalog catalog) throws ResourceException {
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/catalogs/${catalog_id}");
        ClientResource cr = CollectionClientResourceFactory.build(url);
        cr.bindArgument("catalog_id", catalogId);
        cr.addField(catalog);
        // The reply is parsed as a Catalog and then discarded; a failure reaches the caller only
        // as ResourceException.
        cr.patch(Catalog.class);
    }

    /**
     * 收藏 POST
     *
     * @param favorite
     * @return
     * @throws ResourceException
     */
    public static Favorite postAddFavorite(Favorite favorite) throws ResourceException {
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites");
        ClientResource cr = CollectionClientResourceFactory.build(url);
        // The favorite is sent as the POST body, and the server's reply is parsed as a Favorite
        // and returned.
        return cr.post(favorite, Favorite.class);


    }

    public static ResultGetUsersBySourceId getUsersBySourceId(String sourceId, int offset, int limit, String uri) throws ResourceException {
        // sourceId goes through replaceAll unencoded, with the same '$' and '\' hazards. The url
        // always ends in "?", so with an empty uri the query starts "?&$offset=". The uri is
        // encoded, and offset and limit are always sent, even when negative.
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/sources/_sourceId_/users?".replaceAll("_sourceId_", sourceId));
        if (!TextUtils.isEmpty(uri)) {
            url.append("uri=").append(CommonUtils.encode(uri));
        }
        url.append("&$offset=")
                .append(offset);
        url.append("&$limit=")
                .append(limit);
        // A GET with no body; the response JSON is mapped to ResultGetUsersBySourceId.
        return CollectionClientResourceFactory.build(url)
                .get(ResultGetUsersBySourceId.class);
    }

    /**
     * 获取 Tag 列表
     */
    public static FavoriteTag getUserFavoriteTag(String key, int offset, int limit) throws ResourceException {
        // Built like getUsersBySourceId: the "?" is fixed, so an empty key with offset 0 and limit
        // 20 gives "/tags?&$offset=0&$limit=20", and both paging values are sent even when
        // negative.
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/tags?");
        if (!TextUtils.isEmpty(key)) {
            url.append("keyword=").append(CommonUtils.encode(key));
        }
        url.append("&$offset=").append(offset);
        url.append("&$limit=").append(limit);
        return CollectionClientResourceFactory.build(url)
                .get(FavoriteTag.class);
    }

    /**
     * 获取收藏列表 Tag 列表
     *
     * @return
     * @throws ResourceException
     */
    public static ResultTagList getTagList() throws ResourceException {
        // Fetches the tag list with no paging or filter parameters.
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/tags");
        return CollectionClientResourceFactory.build(url).get(ResultTagList.class);
    }

    /**
     * 收藏夹增加标签
     *
     * @param favId
     * @param tags
     * @return
     * @throws ResourceException
     */
    public static Favorite addFavoriteTag(String favId, List<String> tags) throws ResourceException {
        // favId is a replaceAll replacement, so it must be non-null. The map is sent as the POST
        // body {"tags": [...]}, and the updated favorite is returned.
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites/_favId_/tags".replaceAll("_favId_", favId));
        Map<String, List<String>> jmap = new HashMap<String, List<String>>();
        jmap.put("tags", tags);
        return CollectionClientResourceFactory.build(url).post(jmap, Favorite.class);
    }

    /**
     * 收藏夹编辑标签
     *
     * @param favId
     * @param add
     * @param remove
     * @return
     * @throws ResourceException
     */
    public static Favorite editFavoriteTag(String favId, List<String> add, List<String> remove) throws ResourceException {
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites/_favId_/tags".replaceAll("_favId_", favId));
        Map<String, List<String>> jmap = new HashMap<String, List<String>>();
        // Both keys are always put, even when a list is null; the map is then sent as the PATCH
        // body.
        jmap.put("add", add);
        jmap.put("remove", remove);
        return CollectionClientResourceFactory.build(url)
                .patch(jmap, Favorite.class);
    }

    /**
     * 获取收藏列表
     */
    public static ResultGetFavoriteList getFavoriteList(String source,
                                                        String catalogId,
                                                        String type,
                                                        List<String> tags,
                                                        String keyword,
                                                        GetFavoritesOrder order,
                                                        int offset,
                                                        int limit) throws ResourceException {

        // A single type becomes a one-item list; a null or empty type becomes an empty list, which
        // getFavoriteListRaw treats as no type filter.
        List<String> typeArr = new ArrayList<>();
        if (!TextUtils.isEmpty(type)) {
            typeArr.add(type);
        }
        return getFavoriteListRaw(source, catalogId, typeArr, tags, keyword, order, offset, limit);
    }
    public static ResultGetFavoriteList getFavoriteList(String keyword,
                                                        List<String> typeArr,
                                                        List<String> tags,
                                                        int offset,
                                                        int limit) throws ResourceException {
        // Null source, catalog id and order leave those pairs out of the URL.
        return getFavoriteListRaw(null, null, typeArr, tags, keyword, null, offset, limit);
    }


    public static ResultGetFavoriteList getFavoriteList(String type,
                                                        String keyword,
                                                        int offset,
                                                        int limit) throws ResourceException {
        List<String> typeArr = new ArrayList<>();
        if (!TextUtils.isEmpty(type)) {
            typeArr.add(type);
        }
        return getFavoriteListRaw(null, null, typeArr, null, keyword, null, offset, limit);
    }

    public static ResultGetFavoriteList getFavoriteList(String source,
                                                        String catalogId,
                                                        List<String> tags,
                                                        GetFavoritesOrder order,
                                                        int offset,
                                                        int limit) throws ResourceException {
        // Null type and keyword leave those filters out.
        return getFavoriteListRaw(source, catalogId, null, tags, null, order, offset, limit);
    }

    public static ResultGetFavoriteList getFavoriteListByTag(String tag,
                                                             int offset,
                                                             int limit) throws ResourceException {
        // A single tag is wrapped like the type in the overloads above; an empty tag means no tag
        // filter.
        List<String> tagArr = new ArrayList<>();
        if (!TextUtils.isEmpty(tag)) {
            tagArr.add(tag);
        }
        return getFavoriteListRaw(null, null, null, tagArr, null, null, offset, limit);
    }

    public static ResultGetFavoriteList getFavoriteListRaw(String source,
                                                           String catalogId,
                                                           List<String> type,
                                                           List<String> tags,
                                                           String keyword,
                                                           GetFavoritesOrder order,
                                                           int offset,
                                                           int limit) throws ResourceException {

        // Every filter is optional: null or empty values are skipped, so whichever pair comes
        // first takes "?".
        String seperator = "?";
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites");

        if (!TextUtils.isEmpty(source)) {
            url.append(seperator)
                    .append("source=")
                    .append(CommonUtils.encode(source));
            seperator = "&";
        }

        // Here catalogId is encoded, while getCatalogs appends it raw.
        if (!TextUtils.isEmpty(catalogId)) {
            url.append(seperator)
                    .append("catalog_id=")
                    .append(CommonUtils.encode(catalogId));
            seperator = "&";
        }
        // Each non-empty type adds its own type= pair and empty entries are skipped, so ["a", "",
        // "b"] yields two type pairs.
        if (null != type && !type.isEmpty()) {
            for (String item : type) {
                if (!TextUtils.isEmpty(item)) {
                    url.append(seperator)
                            .append("type=")
                            .append(CommonUtils.encode(item));
                    seperator = "&";
                }
            }
        }

        // Tags follow the same rule, each as a separate tag= pair.
        if (null != tags && !tags.isEmpty()) {
            for (String item : tags) {
                if (!TextUtils.isEmpty(item)) {
                    url.append(seperator)
                            .append("tag=")
                            .append(CommonUtils.encode(item));
                    seperator = "&";
                }
            }
        }

        if (!TextUtils.isEmpty(keyword)) {
            url.append(seperator)
                    .append("keyword=")
                    .append(CommonUtils.encode(keyword));
            seperator = "&";
        }

        if (null != order) {
            url.append(seperator)
                    .append("$orderby=")
                    .append(order.value());
            seperator = "&";
        }

        // offset and limit are always sent, even when negative. The literal "&" before $limit is
        // correct because $offset has just been appended.
        url.append(seperator)
                .append("$offset=")
                .append(offset);
        url.append("&")
                .append("$limit=")
                .append(limit);

        ClientResource cr = CollectionClientResourceFactory.build(url);

        return cr.get(ResultGetFavoriteList.class);
    }

    /**
     * 获取收藏列表，返回原始 JSON 数据
     */
    public static JSONObject getFavoriteListDispose(String[] tags,
                                                    String keyword,
                                                    String type,
                                                    String source,
                                                    String catalogId,
                                                    int offset,
                                                    int limit,
                                                    String orderby) throws ResourceException, JSONException {
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites");
        String separator = "?";

        // The pair order differs from getFavoriteListRaw: tags, keyword, type, source, source_id,
        // paging, then order.
        if (tags != null && tags.length > 0) {
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    url.append(separator).append("tag=")
                            .append(CommonUtils.encode(tag));
                    separator = "&";
                }
            }
        }
        if (!TextUtils.isEmpty(keyword)) {
            url.append(separator)
                    .append("keyword=")
                    .append(CommonUtils.encode(keyword));
            separator = "&";
        }
        if (!TextUtils.isEmpty(type)) {
            url.append(separator)
                    .append("type=")
                    .append(CommonUtils.encode(type));
            separator = "&";
        }
        if (!TextUtils.isEmpty(source)) {
            url.append(separator)
                    .append("source=")
                    .append(CommonUtils.encode(source));
            separator = "&";
        }

        // The catalogId argument is sent under the source_id key, not catalog_id.
        if (!TextUtils.isEmpty(catalogId)) {
            url.append(separator)
                    .append("source_id=")
                    .append(CommonUtils.encode(catalogId));
            separator = "&";
        }
        // Paging is always appended, so the separator is "&" from here on.
        url.append(separator).append("$offset=").append(String.valueOf(offset));
        separator = "&";
        url.append(separator).append("$limit=").append(String.valueOf(limit));

        // orderby must be non-null because equals is called on it. Only these six values are
        // appended, encoded and after $limit: "score desc" is sent, while "name" is dropped
        // without error.
        if (orderby.equals("create_time") || orderby.equals("score") || orderby.equals("create_time asc")
                || orderby.equals("create_time desc") || orderby.equals("score asc") || orderby.equals("score desc")) {
            url.append(separator).append("$orderby=").append(CommonUtils.encode(orderby));
        }
        ClientResource cr = CollectionClientResourceFactory.build(url);
        // cr.get() returns the body as a string; a body that is not a JSON object makes the
        // constructor throw JSONException.
        JSONObject jo = new JSONObject(cr.get());

        return jo;
    }


    /**
     * 提交 source_ids 列表
     *
     * @param sourceIds
     * @return
     * @throws ResourceException
     */
    public static ResultPostSources postSources(List<String> sourceIds) throws ResourceException {
        // Uses the String overload of the factory; the map becomes the POST body {"source_ids":
        // [...]}.
        String url = CollectionsConfig.INSTANCE.getBaseUrl() + "/sources";
        Map<String, List<String>> jmap = new HashMap<String, List<String>>();
        jmap.put("source_ids", sourceIds);
        return CollectionClientResourceFactory.build(url)
                .post(jmap, ResultPostSources.class);
    }

    /**
     * 删除一条收藏
     *
     * @param favId 收藏 ID
     * @throws ResourceException
     */
    public static void deleteFavorite(String favId) throws ResourceException {
        // String.valueOf on a null favId gives "null", so the path becomes "/favorites/null"
        // instead of throwing; other ids still go through replaceAll.
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites/_favId_".replaceAll("_favId_", String.valueOf(favId)));
        ClientResource cr = CollectionClientResourceFactory.build(url);

        // A DELETE with no response type; nothing is returned, and failure reaches the caller as
        // ResourceException.
        cr.delete();
    }
}
