/*
 * Serves a user's nickname or organisation node name as read-only string values, keyed by text
 * such as "nick_name-42" or "node_name-42-true". getString splits the key with parasKey and loads
 * the user through UCManager, forcing the lookup if the key asks for it. It then returns the field
 * named by the key's first part. Every other getter returns null and both upDate overloads do
 * nothing. The name and a copied filter list are fixed at construction.
 */
package com.nd.sdp.uc.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.dataProvider.DataProviderUtils;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UcKvDataProvider extends KvDataProviderBase {
    private static final String TAG = UcKvDataProvider.class.getSimpleName();

    private static final String KEY_DATANAME = "data_name";
    private static final String KEY_UID = "uid";
    private static final String KEY_FORCE = "force";

    private static final String KEY_DATA_NICKNAME = "nick_name";
    private static final String KEY_DATA_NODENAME = "node_name";

    private String mName = null;
    private ArrayList<String> mFilterList = null;

    public UcKvDataProvider(String name, List<String> filterList) {
        super();
        DataProviderUtils.checkParamValid(name, filterList);

        mName = name;

        // The caller's list is copied, so later changes to it do not show through
        // getProviderFilter; a null list leaves the filter null.
        if (filterList != null){
            mFilterList = new ArrayList<>(filterList);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void upDate(String s, String s1) {
    }

    @Override
    public void upDate(Map<String, String> map) {
    }

    @Override
    public List<String> getProviderFilter() {
        // Returns a fresh copy on each call, so callers cannot change the stored filter.
        return mFilterList != null ? (ArrayList<String>) mFilterList.clone() : null;
    }

    @Override
    public String getProviderName() {
        return mName;
    }

    @Override
    public Float getFloat(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public String getString(String key) {
        DataProviderUtils.checkIsNotMianLoop();
        String result = null;
        Map<String, String> map = parasKey(key);
        // A null or empty map means the key was empty, had fewer than two parts or had an unknown
        // prefix; all of these give null.
        if (map != null && !map.isEmpty() && map.get(KEY_DATANAME) != null) {
            String forceRequest;
            // Without a third key part the lookup is not forced; Boolean.valueOf treats anything
            // but a case-insensitive "true" as false.
            if (map.get(KEY_FORCE) == null){
                forceRequest = Boolean.FALSE.toString();        //默认为 false
            }else {
                forceRequest = map.get(KEY_FORCE);
            }

            try {
                // A missing or non-numeric uid makes parseLong throw, and the catch below turns
                // that into a null result.
                User user = UCManager.getInstance().getUserById(Long.parseLong(map.get(KEY_UID)), null, Boolean.valueOf(forceRequest));

                if (user != null) {
                    if (map.get(KEY_DATANAME).equals(KEY_DATA_NICKNAME)) {
                        result = user.getNickName();
                    } else if (map.get(KEY_DATANAME).equals(KEY_DATA_NODENAME)) {
                        // Throws if the org info has no node_name entry; the catch then logs and
                        // returns null.
                        result = user.getOrgExInfo().get("node_name").toString();
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, " getString() is error ,return result empty " + e.getMessage());
            }
        }

        return result;
    }

    @Override
    public Integer getInt(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String s) throws NumberFormatException {
        return null;
    }

    private Map<String, String> parasKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        boolean valid = true;
        HashMap<String, String> map = new HashMap<>();

        // Keys split on "-": "nick_name-42" gives name and uid, "node_name-42-true" adds force,
        // and parts past the third are dropped. Keys with any other prefix leave the map empty but
        // valid.
        if (key.startsWith(KEY_DATA_NICKNAME) || key.startsWith(KEY_DATA_NODENAME)) {
            String[] param = key.split("-");

            if (param.length == 2) {
                map.put(KEY_DATANAME, param[0]);
                map.put(KEY_UID, param[1]);
            }

            if (param.length >= 3) {
                map.put(KEY_DATANAME, param[0]);
                map.put(KEY_UID, param[1]);
                map.put(KEY_FORCE, param[2]);
            }

            if (param.length < 2){
                valid = false;
            }


        }
        return valid? map : null;
    }
}
