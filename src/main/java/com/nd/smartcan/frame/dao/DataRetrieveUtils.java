/*
 * Bridges typed data-layer callbacks to the string-based IJSDataRetrieveListener used on the JS
 * side. Each factory method wraps a JS listener in an adapter that serializes data before
 * forwarding it: models through objectToString, lists through convertListToString and global maps
 * through turnObjMapToString. All object serialization goes through one static IDataRetrieveUtils
 * delegate. setIDataRetrieveUtils must therefore run before any adapter fires; until then every
 * model serializes to an empty string.
 */
package com.nd.smartcan.frame.dao;

import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frameimp.dao.IDataRetrieveUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据回调工具类
 */

@Deprecated
public class DataRetrieveUtils {
    private static String TAG = DataRetrieveUtils.class.getSimpleName();

    /**
     * Process-wide serializer shared by every adapter; it is null until setIDataRetrieveUtils runs
     * and is replaced by each later call.
     */
    private static IDataRetrieveUtils sDataRetrieveUtils = null;

    public DataRetrieveUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void setIDataRetrieveUtils(IDataRetrieveUtils iDataRetrieveUtils) {
        sDataRetrieveUtils = iDataRetrieveUtils;
    }

    /**
     * Builds a new adapter on each call; a null jsListener is accepted and makes every callback a
     * no-op.
     */
    public static IListDataRetrieveListener getListRetrieveListener(final IJSDataRetrieveListener jsListener) {
         IListDataRetrieveListener<String> ListernerListJava = new IListDataRetrieveListener<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCacheDataRetrieve(List<String> list,
                    Map<String,Object> global,
                    boolean expire) {

                if(null != jsListener) {
                    // The expire flag is passed through to the JS side for cached list data.
                    jsListener.onCacheDataRetrieve(convertListToString(list),
                            turnObjMapToString(global),
                            expire);
                }

            }

            @Override
            public void onServerDataRetrieve(List<String> list,
                    Map<String , Object> global) {

                if(null != jsListener) {
                    jsListener.onServerDataRetrieve(convertListToString(list),
                            turnObjMapToString(global));
                }
            }

            @Override
            public void done() {
                if(null != jsListener) {
                    jsListener.done();
                }
            }

            @Override
            public void onException(Exception e) {
                if(null != jsListener) {
                    jsListener.onException(e);
                }
            }

            // Returns null rather than asking jsListener for its handler.
            @Override
            public Handler getCallBackLooperHandler() {
                return null;
            }
        };

        return ListernerListJava;
    }

    public static IDataRetrieveListener getDataRetrieveListener(final IJSDataRetrieveListener jsListener) {
        IDataRetrieveListener listernerGetJava = new IDataRetrieveListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCacheDataRetrieve(Object model, boolean expire) {
                if(null != jsListener) {
                    // A single model has no global map, so an empty string is passed in its place.
                    jsListener.onCacheDataRetrieve(objectToString(model),
                            "",
                            expire);
                }
            }

            @Override
            public void onServerDataRetrieve(Object model) {
                if(null != jsListener) {
                    jsListener.onServerDataRetrieve(objectToString(model),
                            "");
                }
            }

            @Override
            public void done() {
                if(null != jsListener) {
                    jsListener.done();
                }
            }

            @Override
            public void onException(Exception e) {
                if(null != jsListener) {
                    jsListener.onException(e);
                }
            }

            @Override
            public Handler getCallBackLooperHandler() {
                return null;
            }
        };

        return listernerGetJava;
    }

    /**
     * Joins items verbatim between brackets with commas and adds no quoting, so the result is a
     * JSON array only if each item is already JSON text. For example, ["{\"id\":1}", "2"] gives
     * [{"id":1},2]. An empty list gives [], a null list gives null, and a null item is appended as
     * the text null.
     */
    public static String convertListToString(List<String> listData) {
        String strRet = null;
        if(null != listData) {
            JSONArray jsonArrRet = new JSONArray();
            StringBuilder sbRet = new StringBuilder("[");
            for(String strItem : listData) {
                sbRet.append(strItem).append(",");
            }

            // Drops the comma left after the last item; skipped for an empty list, where it would
            // delete the opening bracket.
            if(!listData.isEmpty()) {
                sbRet.deleteCharAt(sbRet.length()-1);
            }

            sbRet.append("]");
            strRet = sbRet.toString();
        }
        return strRet;
    }

    /**
     * Each value becomes the objectToString output, so every value is a JSON string rather than a
     * nested object. A null map yields {}. A JSONException ends the loop and is logged, and the
     * entries added so far are still returned.
     */
    public static String turnObjMapToString(Map<String, Object> mapObj) {
        JSONObject jsonRet = new JSONObject();
        if(null != mapObj) {
            try {
                for(String strKey : mapObj.keySet()) {
                    jsonRet.put(strKey, objectToString(mapObj.get(strKey)));
                }
            }catch (JSONException e) {
                Logger.w(TAG, "" + e.getMessage());
            }
        }

        return jsonRet.toString();
    }

    /**
     * Returns an empty string when no serializer has been set.
     */
    public static String objectToString(Object object) {
        String strRet = "";
        if(null == sDataRetrieveUtils) {
            return strRet;
        }
        strRet = sDataRetrieveUtils.objectToString(object);
        return strRet;
    }
}
