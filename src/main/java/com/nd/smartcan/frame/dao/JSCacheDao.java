/*
 * Serves JS cache requests by turning JSON strings into calls on a CacheDaoByUri<String> helper
 * and its list and detail data layers. Each layer is built on first use from that call's URI (and,
 * for lists, the paging fields of the request JSON), then reused until recycle clears it. Every
 * request derives an Api id from the guid and points both the layer and the helper at it, so
 * different guids use different Api ids. Results reach JS either as returned strings or through
 * DataRetrieveUtils adapters wrapped around an IJSDataRetrieveListener.
 */
package com.nd.smartcan.frame.dao;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Js类型缓存DAO
 * 
 */
@Deprecated
public class JSCacheDao implements IJSHttpCacheBaseDao {

	/**
	 * JSON keys read from strReqParam. page_size, key_field and sort_field are required for lists,
	 * next_page selects paging, and the two api keys are written by addTableKey.
	 */
	private static final String KEY_FIELD = "key_field";
	private static final String KEY_SORD_FIELD = "sort_field";
	private static final String KEY_PAGE_SIZE = "page_size";
	private static final String KEY_NEXT_PAGE  = "next_page";
	private static final String TAG = "JSCacheDao";
	private static final String KEY_API_PACKAGE_NAME = "api_package_name";
	private static final String KEY_API_CLASS_NAME = "api_class_name";

	/**
	 * Built lazily by the customize methods and cleared by recycle; a later call with another
	 * strUri reuses the layer built from the first URI.
	 */
	private ListDataLayer mListDataLayer = null;
	private DetailDataLayer mDetailDataLayer = null;
	private CacheDaoByUri<String> daoHandler = null;

	public JSCacheDao() {
		daoHandler = new CacheDaoByUri<String>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			protected String getResourceUri() {
				return "";
			}
		};
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public JSCacheDao(String strObjID) {
		daoHandler = new CacheDaoByUri<String>(strObjID) {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			protected String getResourceUri() {
				return "";
			}
		};
	}

	/**
	 * Only the first call fixes the API URL, page size, key field and sort field. Later calls only
	 * repoint the layer and the helper at the Api id when both api keys are present, which
	 * addTableKey supplies.
	 */
	private ListDataLayer getListDataLayerCustomize(String strURL, JSONObject jsonParam) {
		if (mListDataLayer == null) {
			mListDataLayer = daoHandler.newListDataLayer(daoHandler.newListDefine()
					.withApi(strURL)
					.withPagesize(jsonParam.optInt(KEY_PAGE_SIZE))
					.withKeyField(jsonParam.optString(KEY_FIELD))
					.withSortField(jsonParam.optString(KEY_SORD_FIELD)));
		}

		if (jsonParam.has(KEY_API_PACKAGE_NAME) && jsonParam.has(KEY_API_CLASS_NAME)) {
			Api apiID = new Api(jsonParam.optString(KEY_API_PACKAGE_NAME), jsonParam.optString(KEY_API_CLASS_NAME));
			mListDataLayer.getDataSourceDefine().withApiId(apiID);
			daoHandler.setApi(apiID);
		}

		return mListDataLayer;
	}

	/**
	 * Returns null when the string is empty, is not valid JSON, or lacks any of page_size,
	 * key_field and sort_field. For example, {"page_size":20,"key_field":"id","sort_field":"time"}
	 * passes, while the same object without sort_field gives null.
	 */
	private JSONObject getListRequestParam(String strReqParam) {
		JSONObject jsonReqParam = null;
        if(!TextUtils.isEmpty(strReqParam)) {
            try {
                jsonReqParam = new JSONObject(strReqParam);
            } catch (JSONException e) {
                Logger.w(TAG, e.getMessage());
            }
        }
        if(null != jsonReqParam) {
            if(!jsonReqParam.has(KEY_PAGE_SIZE) ||
                    !jsonReqParam.has(KEY_FIELD) ||
                    !jsonReqParam.has(KEY_SORD_FIELD)) {
                jsonReqParam = null;
            }
        }

		return jsonReqParam;
	}

	/**
	 * guid "ab-12.x" becomes package name "pageNameab_12_x" with class name "className". Because
	 * '-' and '.' both map to '_', the guids a-b and a.b share one Api id. Does nothing for an
	 * empty guid or null JSON.
	 */
	private void addTableKey(String guid, JSONObject jsonReqParam) {

		if(TextUtils.isEmpty(guid) || null == jsonReqParam) {
			return;
		}

		String packageName = "pageName" + guid.replace('-', '_').replace('.', '_');
		String className = "className";

		try {
			jsonReqParam.put(KEY_API_PACKAGE_NAME, packageName);
			jsonReqParam.put(KEY_API_CLASS_NAME, className);
		} catch (JSONException e) {
			Logger.w(getClass(), "" + e.getMessage());
		}
	}

	@Override
    public String list(String strUri, String strUriParam, String strReqParam, boolean isForce, String guid)
            throws DaoException {
		List<String> listRet = null;
		// Returns null rather than throwing when the request JSON is unusable or the guid is
		// empty.
		JSONObject jsonReqParam = getListRequestParam(strReqParam);
		if(null == jsonReqParam || TextUtils.isEmpty(guid)) {
			return null;
		}

		addTableKey(guid, jsonReqParam);
		Map<String, Object> mapParam = ClientResourceUtils
				.turnJsonStringToMap(strUriParam);

        final ListDataLayer listDataLayer = getListDataLayerCustomize(strUri, jsonReqParam);
        // When next_page is true, the next page is read from the existing layer state and
        // strUriParam is not applied. Otherwise the layer is reset and queried again from the
        // first page with the new parameters.
        if(jsonReqParam.has(KEY_NEXT_PAGE) && jsonReqParam.optBoolean(KEY_NEXT_PAGE)) {
            listRet = listDataLayer.nextPage(isForce);
        } else {
            listDataLayer.reset();
            listDataLayer.applyParam(mapParam);
            listRet = listDataLayer.retrieveData(isForce);
        }

		return DataRetrieveUtils.convertListToString(listRet);
	}
	@Override
	public void list(String strUri,
			final IJSDataRetrieveListener listener,
			String strUriParam,
			String strReqParam,
			boolean isForce,
            String guid) throws DaoException {
        list(strUri, listener, strUriParam, strReqParam, isForce, guid, null);
	}

    @Override
	public void list(String strUri,
                     final IJSDataRetrieveListener listener,
                     String strUriParam,
                     String strReqParam,
                     boolean isForce,
                     String guid,
                     Map<String, Object> options) throws DaoException {

        JSONObject jsonReqParam = getListRequestParam(strReqParam);
        // A missing listener is the only case that throws; parameter errors go to onException with
        // code -2, and the method then returns.
        if(null == listener) {
            throw new DaoException(-1, "no listener");
        }
        if(null == jsonReqParam || TextUtils.isEmpty(guid)) {
            listener.onException(new DaoException(-2, "param error"));
            return;
        }

        addTableKey(guid, jsonReqParam);
        Map<String, Object> mapParam = ClientResourceUtils
                .turnJsonStringToMap(strUriParam);
        ListDataLayer listDataLayer = getListDataLayerCustomize(strUri, jsonReqParam);
        if(jsonReqParam.has(KEY_NEXT_PAGE) && jsonReqParam.optBoolean(KEY_NEXT_PAGE)) {
            Log.d(TAG, "next page");
            listDataLayer.setOptions(options);
            listDataLayer.nextPageAsync(DataRetrieveUtils.getListRetrieveListener(listener));
        } else {
            Log.d(TAG, "get first page");
            listDataLayer.reset();
            listDataLayer.applyParam(mapParam);

            listDataLayer.setOptions(options);
            listDataLayer.retrieveDataAsync(DataRetrieveUtils.getListRetrieveListener(listener), isForce);
        }
    }

	/**
	 * As with lists, the detail layer keeps the URL from its first creation, and each call
	 * repoints it at the guid's Api id.
	 */
	private DetailDataLayer getDetailDataLayerCustomize(String strURL, JSONObject jsonParam) {
		if (mDetailDataLayer == null) {
			mDetailDataLayer = daoHandler.newDetailDataLayer(daoHandler.newDetailDefine().withApi(strURL));

		}
		if (jsonParam.has(KEY_API_PACKAGE_NAME) && jsonParam.has(KEY_API_CLASS_NAME)) {
			Api apiID = new Api(jsonParam.optString(KEY_API_PACKAGE_NAME), jsonParam.optString(KEY_API_CLASS_NAME));
			mDetailDataLayer.getDataSourceDefine().withApiId(apiID);
			daoHandler.setApi(apiID);
		}
		return mDetailDataLayer;
	}

	/**
	 * guid is unused; the search runs against whichever Api id the helper was last set to by a
	 * list or get call.
	 */
	@Override
	public List<String> searhListCache(String whereCondition, int index, int size, String guid) {
		return daoHandler.searhListCache(whereCondition, index, size);
	}

	@Override
	public String get(String strUri, String strParam, boolean isForce, String guid) throws DaoException {
		// Unlike list, no request JSON is needed: a fresh object carries only the guid's Api id.
		if(TextUtils.isEmpty(guid)) {
			return null;
		}

		Map<String, Object> mapParam = ClientResourceUtils
				.turnJsonStringToMap(strParam);
        JSONObject jsonReqParam = new JSONObject();
        addTableKey(guid, jsonReqParam);

		@SuppressWarnings("unchecked")
		DetailDataLayer<String> detailDataLayer = getDetailDataLayerCustomize(strUri,
                jsonReqParam);
		detailDataLayer.applyParam(mapParam);
		detailDataLayer.reset();
		return detailDataLayer.get(isForce);
	}

	@Override
	public void get(String strUri,
			final IJSDataRetrieveListener listener,
			String strParam,
			boolean isForce,
            String guid) throws DaoException {
        get(strUri, listener, strParam, isForce, guid, null);
	}

    @Override
    public void get(String strUri,
                    final IJSDataRetrieveListener listener,
                    String strParam,
                    boolean isForce,
                    String guid,
                    Map<String, Object> options) throws DaoException {
        // Same error contract as the async list: code -1 is thrown when there is no listener, and
        // code -2 is reported through onException for an empty guid.
        if(null == listener) {
            throw new DaoException(-1, "no listener");
        }
        if(TextUtils.isEmpty(guid)) {
            listener.onException(new DaoException(-2, "no guid"));
            return;
        }

        JSONObject jsonReqParam = new JSONObject();
        addTableKey(guid, jsonReqParam);
        DetailDataLayer<String> detailDataLayer = getDetailDataLayerCustomize(strUri, jsonReqParam);
        detailDataLayer.setOptions(options);
        detailDataLayer.applyParam(ClientResourceUtils
                .turnJsonStringToMap(strParam));
        // The adapter serializes the model with DataRetrieveUtils.objectToString, so results
        // arrive as empty strings until that serializer is set.
        detailDataLayer.retrieveDataAsync(
                DataRetrieveUtils.getDataRetrieveListener(listener),
                isForce);
    }

	@Override
	public String getFromListCache() {
		return daoHandler.getFromListCache();
	}

	@Override
	public void clearListCache() {
		daoHandler.clearListCache();
	}

	@Override
	public void clearDetailCache() {
		daoHandler.clearDetailCache();
	}

	@Override
	public void recycle() {
		// Only drops the layer references, so the next request rebuilds them with its own URL and
		// settings; cached contents are cleared by clearListCache and clearDetailCache instead.
		mListDataLayer = null;
		mDetailDataLayer = null;
	}

}
