/*
 * Fetches guest-mode user names over REST. getUserInfos turns the uid list into a JSON array of
 * objects keyed "user_id" and posts it to the query URL. It then parses the "items" array of the
 * response into a map from uid to UserInfoGuestMode. getUserInfo wraps one uid in a list and reads
 * its entry from that map.
 */
package com.nd.sdp.cq.commonres.user.dao;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.sdp.cq.commonres.user.bean.UserInfoGuestMode;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestUserDao extends RestDao<UserInfoGuestMode> {
    private static final String TAG = "GuestUserDao";

    public GuestUserDao(){

    }

    private String getBaseUrl(){
        // The base URL is read from config on every call; the query path is appended directly, so
        // the configured value must end with a slash.
        return AppFactory.instance().getConfigManager().getServiceBean("com.nd.sdp.android.org.server.adapter.orgserveradapter").getProperty("mypage_url", "");
    }

    @Override
    protected String getResourceUri() {
        return getBaseUrl()+"pages/users/actions/query";
    }

    public Map<Long, UserInfoGuestMode> getUserInfos(List<Long> uids) throws DaoException {
        String jsonValue = parseJson(uids);
        // Posts with no extra params and takes the raw body as a String; a DaoException from the
        // request propagates to the caller.
        String result = post(getResourceUri(),jsonValue,null,String.class);
        return dealGuestUserResult(result);
    }

    public UserInfoGuestMode getUserInfo(long uid) throws DaoException {
        List<Long> list = new ArrayList<>(1);
        list.add(uid);
        Map<Long,UserInfoGuestMode> map =  getUserInfos(list);
        // Null when the response had no usable items or did not include this uid.
        return null!=map ? map.get(uid) : null;
    }

    /**
     * For uids 1 and 2 this builds [{"user_id":1},{"user_id":2}]; on a JSONException the error is
     * logged and the array built so far is not returned.
     */
    private String parseJson(List<Long> list) {
        String res = "";
        try {

            JSONArray array = new JSONArray();
            for(Long userId: list){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id",userId);
                array.put(jsonObject);

            }
            res = array.toString();


        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return res;
    }


    @Nullable
    private Map<Long, UserInfoGuestMode> dealGuestUserResult(String data) {
        boolean empty = TextUtils.isEmpty(data);
        try {
            if (!empty) {
                // A body that is not a JSON object throws JSONException, which is caught below and
                // turned into null; a missing "items" key also yields null.
                JSONArray jsonArray = new JSONObject(data).optJSONArray("items");
                if (jsonArray != null && jsonArray.length() > 0) {
                    Map<Long, UserInfoGuestMode> map = new ArrayMap<>();
                    for (int i =0 ; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            // Missing fields fall back to the optLong and optString defaults, 0
                            // for user_id and an empty string for name.
                            long uid = jsonObject.optLong("user_id");
                            String userName = jsonObject.optString("name");

                            // If the response repeats a uid, the later entry replaces the earlier
                            // one.
                            map.put(uid, new UserInfoGuestMode(uid, userName));
                        }
                    }
                    return map;
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }

        // Null covers an empty body, a parse error and an empty or missing items array.
        return null;
    }

}
