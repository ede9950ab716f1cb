/*
 * Builds and sends the guard and level HTTP requests through BaseDao.doRequest. Each call pairs a
 * URLConstant template with a body map for POST, or with query parameters from
 * URLParam.getGlobalParam() for GET. Most methods return the raw response as a String, while the
 * coin and task-finish calls have BaseDao map the response to a domain class. The methods are
 * static and keep no state, so they can be called in any order.
 */
package com.nd.pbl.pblcomponent.sdk.dao;

import com.nd.pbl.pblcomponent.sdk.dao.base.BaseDao;
import com.nd.pbl.pblcomponent.sdk.dao.base.RequestType;
import com.nd.pbl.pblcomponent.sdk.dao.base.URLParam;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardCoinInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardTaskFinishInfo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件网络请求类
 *
 */
public final class GuardDao {

    /**
     * The private constructor keeps the class from being instantiated, so it is used only through
     * its static methods.
     */
    private GuardDao() {
    }

    public static String upgrade(String sid, String unique_no) throws ResourceException {
        Map<String, Object> body = new HashMap();
        body.put("sid", sid);
        // unique_no may be null; HashMap accepts null values, so the key is still put into the
        // body.
        body.put("unique_no", unique_no);
        return BaseDao.doRequest(RequestType.POST
                , URLConstant.GUARD_UPGRADE
                , body
                , URLParam.getGlobalParam()
                , String.class);
    }

    public static String boostUpgrade(String sid, String guard_coin, String unique_no) throws ResourceException {
        Map<String, Object> body = new HashMap();
        body.put("sid", sid);
        body.put("guard_coin", guard_coin);
        body.put("unique_no", unique_no);
        // sign = MD5(guard_coin + sid + unique_no + userId), null parts skipped
        StringBuilder sb = new StringBuilder();
        if (guard_coin != null) {
            sb.append(guard_coin);
        }

        if (sid != null) {
            sb.append(sid);
        }

        if (unique_no != null) {
            sb.append(unique_no);
        }
        // Example: guard_coin "10", sid "abc", unique_no null and user id 42 give the string
        // "10abc42", and its MD5 is sent as sign. The user id is always appended, even when every
        // other part is null.
        sb.append(URLParam.getUserId());
        body.put("sign", MD5.getMD5(sb.toString()));

        return BaseDao.doRequest(RequestType.POST
                , URLConstant.GUARD_BOOST_UPGRADE
                , body
                , URLParam.getGlobalParam()
                , String.class);
    }

    public static SlavesGuardCoinInfo getGuardCoinInfo(long uid) throws ResourceException {

        // A guest user gets an empty SlavesGuardCoinInfo, and no request is made.
        if (UCManager.getInstance().isGuest()) {
            return new SlavesGuardCoinInfo();
        }

        Map<String, Object> params = URLParam.getGlobalParam();
        // The uid key matches the ${uid} placeholder in GUARD_COIN_PROVIDER.
        params.put("uid", uid);
        return BaseDao.doRequest(RequestType.GET
                , URLConstant.GUARD_COIN_PROVIDER
                , null
                , params
                , SlavesGuardCoinInfo.class);
    }

    public static String getBatchGuardInfo(List<String> sids) throws ResourceException {

        Map<String, Object> body = new HashMap();
        // The whole list goes into the body under sids, including a null or empty list.
        body.put("sids", sids);

        return BaseDao.doRequest(RequestType.POST
                , URLConstant.GUARD_INFO_PROVIDER
                , body
                , URLParam.getGlobalParam()
                , String.class);
    }

    public static String getGuardBoostRule() throws ResourceException {
        return BaseDao.doRequest(RequestType.GET
                , URLConstant.GUARD_BOOST_RULE_PROVIDER
                , null
                , URLParam.getGlobalParam()
                , String.class);
    }

    public static String getGuardMergeRule() throws ResourceException {
        return BaseDao.doRequest(RequestType.GET
                , URLConstant.GUARD_MERGE_RULE_PROVIDER
                , null
                , URLParam.getGlobalParam()
                , String.class);
    }

    /**
     * The response is mapped to SlavesGuardTaskFinishInfo, which PblManager reads as a finished
     * flag, treating a null result as false.
     */
    public static SlavesGuardTaskFinishInfo getGuardTaskIsFinish() throws ResourceException {
        return BaseDao.doRequest(RequestType.GET
                , URLConstant.GUARD_TASK_IS_FINISH
                , null
                , URLParam.getGlobalParam()
                , SlavesGuardTaskFinishInfo.class);
    }

    public static String getLevelsTitle(int levelType) throws ResourceException {
        Map<String, Object> params = URLParam.getGlobalParam();
        // The levelType key matches the ${levelType} placeholder in CULTURE_GET_LEVELS_TITLE.
        params.put("levelType",levelType);
        return BaseDao.doRequest(RequestType.GET
                , URLConstant.CULTURE_GET_LEVELS_TITLE
                , null
                , params
                , String.class);
    }

    /**
     * The level_type argument is sent as given; PblManager always passes 3.
     */
    public static String postQueryOtherLevels(long uid, int level_type, List<String> bizid)
            throws ResourceException {
        Map<String, Object> body = new HashMap();
        body.put("uid", uid);
        body.put("level_type", level_type);
        body.put("bizid", bizid);

        return BaseDao.doRequest(RequestType.POST
                , URLConstant.POST_QUERY_OTHER_LEVELS
                , body
                , URLParam.getGlobalParam()
                , String.class);
    }

    /**
     * account is an untyped list, sent as is under the account key together with level_type.
     */
    public static String postLevelsBatchDiffQuery(int level_type,List<?> account) throws ResourceException {
        Map<String, Object> body = new HashMap();
        body.put("level_type",level_type);
        body.put("account",account);
        return BaseDao.doRequest(RequestType.POST
                , URLConstant.POST_LEVELS_BATCH_DIFF_QUERY
                , body
                , URLParam.getGlobalParam()
                , String.class);
    }

}
