/*
 * Models one account user whose declared fields and JSON properties are mapped by Jackson; any
 * JSON key without a declared property lands in additionalProperties, which backs the email,
 * mobile, binding and source-platform accessors. The realm and org extension maps are derived
 * lazily from that map, or filled from a user DAO through checkDetail, which the deprecated detail
 * getters call before reading them. getOrgNode builds the organization node from the org map and
 * may replace it with a DAO result. Static helpers fetch users through DAOs or UCUserCacheManager,
 * and a static nickname proxy shared by all instances can override getNickName.
 */
package com.nd.smartcan.accountclient.core;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.accountclient.utils.MapUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * User的Java Bean
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class User implements Serializable {

    /**
     * Kept fixed so Java serialization keeps accepting instances written earlier, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -3991189812381604284L;

    private static final String TAG = "User";

    /**
     * Static, so one proxy set through setUserNicknameProxy changes getNickName for every User
     * instance at once.
     */
    @JsonIgnore
    private static UserNicknameProxy mUserNicknameProxy;

    /**
     * 用户uid
     */
    @JsonProperty("user_id")
    private long mUid;

    /**
     * 用户帐号名
     */
    @JsonProperty("user_name")
    private String mUserName;

    /**
     * 用户昵称
     */
    @JsonProperty("nick_name")
    private String mNickName;

    /**
     * 昵称全拼
     */
    @JsonProperty("nick_name_full")
    private String mNickNameFull;

    /**
     * 昵称简拼
     */
    @JsonProperty("nick_name_short")
    private String mNickNameShort;

    /**
     * 用户域扩展信息
     */
    @JsonProperty("realm_exinfo")
    private Map<String, Object> mRealmExInfo = new HashMap<String, Object>();

    /**
     * 用户机构扩展信息
     */
    @JsonProperty("org_exinfo")
    private Map<String, Object> mOrgExInfo = new HashMap<String, Object>();

    /**
     * 用户所在组织机构信息
     */
    @JsonIgnore
    private OrgNode mOrgNode = new OrgNode();

    /**
     * 用户是否包含完整信息
     */
    @JsonIgnore
    private boolean mbHasDetail = false;

    /**
     * 用户所在域
     */
    @JsonIgnore
    private String mRealm = "";

    /**
     * 用户来源平台
     * 
     * @return The source platform
     */
    @JsonIgnore
    public String getSourcePlat() {
        // Reads from the any-setter map, so a value exists only if the JSON carried "source_plat"
        // or setSourcePlat ran; "" is passed as the fallback.
        return MapHelper.getStringValueByKey(additionalProperties, "source_plat", "");
    }

    /**
     * 用户来源平台
     * 
     * @param sourcePlat
     *            User's source platform
     */
    @JsonIgnore
    public void setSourcePlat(String sourcePlat) {
        // The map is initialized at its declaration and never reassigned in this class, so in
        // practice the put always runs.
        if (null != additionalProperties) {
            additionalProperties.put("source_plat", sourcePlat);
        }
    }

    /**
     * 用户邮箱
     * 
     * @return The Email
     */
    @JsonIgnore
    public String getEmail() {
        return MapHelper.getStringValueByKey(additionalProperties, "email", "");
    }

    /**
     * 用户邮箱
     * 
     * @param email
     *            User's email
     */
    @JsonProperty("email")
    public void setEmail(String email) {
        // Unlike the other setters this one is a JSON property, so an incoming "email" key is
        // routed here into additionalProperties; on output it is written once, through the
        // any-getter.
        if (null != additionalProperties) {
            additionalProperties.put("email", email);
        }
    }

    /**
     * 手机号码
     * 
     * @return The Mobile
     */
    @JsonIgnore
    public String getMobile() {
        return MapHelper.getStringValueByKey(additionalProperties, "mobile", "");
    }

    /**
     * 手机号码
     * 
     * @param mobile
     *            User's mobile
     */
    @JsonIgnore
    public void setMobile(String mobile) {
        if (null != additionalProperties) {
            additionalProperties.put("mobile", mobile);
        }
    }

    /**
     * 手机是否绑定
     * 
     * @return The IsbindMobile
     */
    @JsonIgnore
    public int getIsbindMobile() {
        // Stored as an int flag in additionalProperties; 0 is passed as the fallback when the key
        // is missing.
        return MapHelper.getIntValueByKey(additionalProperties, "isbind_mobile", 0);
    }

    /**
     * 手机是否绑定
     * 
     * @param isbindMobile
     *            User's isbindMobile
     */
    @JsonIgnore
    public void setIsbindMobile(int isbindMobile) {
        if (null != additionalProperties) {
            additionalProperties.put("isbind_mobile", isbindMobile);
        }
    }

    /**
     * 邮箱是否绑定
     * 
     * @return The IsbindEmail
     */
    @JsonIgnore
    public int getIsbindEmail() {
        return MapHelper.getIntValueByKey(additionalProperties, "isbind_email", 0);
    }

    /**
     * 邮箱是否绑定
     * 
     * @param isbindEmail
     *            User's isbindEmail
     */
    @JsonIgnore
    public void setIsbindEmail(int isbindEmail) {
        if (null != additionalProperties) {
            additionalProperties.put("isbind_email", isbindEmail);
        }
    }

    /**
     * 外部字段
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No-argument constructor that Jackson can use for deserialization.
     */
    public User() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only the uid is set; mRealm stays "" and mbHasDetail false, so the first detail lookup
     * queries the DAO with the empty realm.
     */
    public User(long uid) {
        mUid = uid;
    }

    /**
     * 设置机构节点信息
     * 
     * @param orgNode
     *            机构节点信息
     */
    @JsonIgnore
    @Deprecated
    public void setOrgNode(OrgNode orgNode) {
        mOrgNode = orgNode;
    }

    /**
     * 设置用户是否含有完整信息
     * 
     * @param bHasDetail
     *            是否含有完整信息
     */
    @JsonIgnore
    @Deprecated
    public void setHasDetail(boolean bHasDetail) {
        mbHasDetail = bHasDetail;
    }

    /**
     * Loads names and both extension maps once, keyed by mUid and mRealm; does nothing while
     * mbHasDetail is already true.
     */
    @JsonIgnore
    private void checkDetail() throws DaoException {
        if (!mbHasDetail) {
            // newUserDao() is tried first, and newUserDao(false) only when that returns null.
            User user = UCDaoFactory.getInstance().newUserDao().get(mUid, mRealm);
            if (user == null) {
                user = UCDaoFactory.getInstance().newUserDao(false).get(mUid, mRealm);
            }
            if (user != null) {
                // Only the user name, nickname and the two extension maps are copied; the pinyin
                // nickname fields and additionalProperties are left as they were.
                mUserName = user.getUserName();
                mNickName = user.getNickName();
                if (mOrgExInfo == null) {
                    mOrgExInfo = new HashMap<String, Object>();
                }
                if (mRealmExInfo == null) {
                    mRealmExInfo = new HashMap<String, Object>();
                }

                // clear followed by putAll replaces the maps' contents instead of merging into
                // them, so stale keys from an earlier realm disappear.
                mRealmExInfo.clear();
                mRealmExInfo.putAll(user.mRealmExInfo);
                mOrgExInfo.clear();
                mOrgExInfo.putAll(user.mOrgExInfo);

                // Set only after a successful lookup, so a null result or a DaoException leaves
                // the flag false and the next call retries.
                mbHasDetail = true;
            }
        }
    }

    /**
     * Parses o.toString() as a long; any exception, such as a null o, "12.5" or a value beyond the
     * long range, yields 0, while "12" yields 12.
     */
    @JsonIgnore
    private long objectToLong(Object o) {
        long lVal = 0;
        try {
            lVal = Long.valueOf(o.toString());
        } catch (Exception e) {
        }
        return lVal;
    }

    /**
     * 获取用户信息扩展值
     * 
     * @param realm
     *            从指定域获取
     * @throws DaoException
     */
    @JsonIgnore
    @Deprecated
    @WorkerThread
    public Map getUserExInfo(String realm) throws DaoException {
        // Switching realm invalidates the loaded detail and reloads it for the new realm; the same
        // realm (TextUtils.equals also treats two nulls as equal) skips the reload.
        if (!TextUtils.equals(mRealm, realm)) {
            mbHasDetail = false;
            mRealm = realm;
            checkDetail();
        }

        return getUserExInfo();
    }

    /**
     * 获取用户信息扩展值（默认域）
     *
     * @throws DaoException
     */
    @JsonIgnore
    @Deprecated
    @WorkerThread
    public Map getUserExInfo() throws DaoException {
        // A reload is attempted only when the org map is empty; if mbHasDetail is already true,
        // checkDetail is a no-op and the map stays empty.
        if (mOrgExInfo == null || mOrgExInfo.isEmpty()) {
            checkDetail();
        }

        Map<String, Object> result = new HashMap<String, Object>();

        if (mRealmExInfo != null) {
            // Realm entries are passed with the prefix mRealm + "." and an empty replacement to
            // MapUtil.mapsReplaceFirstKeys before being copied into a fresh map.
            result.putAll(MapUtil.mapsReplaceFirstKeys(mRealmExInfo, mRealm + ".", ""));
        }

        if (mOrgExInfo != null) {
            // Org entries are added after realm entries, so on a key collision the org value wins
            // in the returned map.
            result.putAll(mOrgExInfo);
        }

        return result;
    }

    /**
     * 获取用户指定的字段
     * 
     * @return 用户字段列表
     * @throws DaoException
     */
    @JsonIgnore
    @Deprecated
    @WorkerThread
    public Map getUserExInfo(String realm, String[] fieldNames) throws DaoException {
        Map userExInfo = getUserExInfo(realm);
        return getUserExInfo(userExInfo, fieldNames);
    }

    /**
     * Copies only the requested fields that exist as keys; a present key with a null value is
     * kept. For example, fields ["a","b"] over {a=1} give {a=1}.
     */
    @JsonIgnore
    @Deprecated
    public Map getUserExInfo(Map userExInfo, String[] fieldNames) throws DaoException {
        Map<String, Object> result = new HashMap<String, Object>();
        for (String field : fieldNames) {
            if (userExInfo.containsKey(field)) {
                result.put(field, userExInfo.get(field));
            }
        }

        return result;
    }

    /**
     * 获取用户realm信息
     */
    @JsonIgnore
    @Deprecated
    public synchronized Map<String, Object> getRealmExInfo() {
        // Both derived getters are synchronized on the instance and return the live map, so
        // callers' changes affect this User.
        if (mRealmExInfo == null) {
            mRealmExInfo = new HashMap<String, Object>();
        }

        // Derived only while empty, so later additions to additionalProperties are not picked up.
        // The filter keeps keys that contain a dot and do not start with "org.": "r.level" is
        // kept, while "org.node_id" and "email" are not. Keys are not renamed here.
        if (mRealmExInfo.isEmpty()) {
            Map<String, Object> selected = MapUtil.mapsFilterKeys(additionalProperties, new Predicate<String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean apply(String key) {
                    return !key.startsWith("org.") && key.contains(".");
                }
            });
            mRealmExInfo.putAll(selected);
        }

        return mRealmExInfo;
    }

    @JsonIgnore
    @Deprecated
    public synchronized Map<String, Object> getOrgExInfo() {
        if (mOrgExInfo == null) {
            mOrgExInfo = new HashMap<String, Object>();
        }

        // Selects keys starting with "org." and passes them to mapsReplaceFirstKeys with that
        // prefix and an empty replacement, so the map holds bare names such as the "node_id" that
        // getOrgNode looks up.
        if (mOrgExInfo.isEmpty()) {
            String orgPrefix = "org.";
            mOrgExInfo.putAll(MapUtil.mapsReplaceFirstKeys(MapUtil.mapFilterStartWithKeys(additionalProperties, orgPrefix), orgPrefix, ""));
        }

        return mOrgExInfo;
    }

    /**
     * Alias spelled with lowercase "info" that delegates to the synchronized getter.
     */
    @JsonIgnore
    @Deprecated
    public Map<String, Object> getOrgExinfo() {
        return getOrgExInfo();
    }

    @JsonIgnore
    @Deprecated
    public Map<String, Object> getRealmExinfo() {
        return getRealmExInfo();
    }

    /**
     * 获取机构信息
     * 
     */
    @JsonIgnore
    @Deprecated
    @WorkerThread
    public OrgNode getOrgNode() throws DaoException {
        // Loads the detail first; a DaoException from it, or from the org-node DAO below,
        // propagates to the caller.
        checkDetail();

        // The node is filled only while its id is not positive and org data exists, so once an id
        // is set, later calls return the cached node without a DAO query.
        if (mOrgNode.getNodeId() <= 0L && mOrgExInfo != null && !mOrgExInfo.isEmpty()) {
            if (mOrgExInfo.containsKey("node_id")) {
                // objectToLong turns a missing or unparsable value into 0, which then blocks the
                // DAO lookup below.
                mOrgNode.setNodeId(objectToLong(mOrgExInfo.get("node_id")));
            }

            if (mOrgExInfo.containsKey("node_name")) {
                mOrgNode.setNodeName(String.valueOf(mOrgExInfo.get("node_name")));
            }

            if (mOrgExInfo.containsKey("org_id")) {
                mOrgNode.setOrgId(objectToLong(mOrgExInfo.get("org_id")));
            }

            if (mOrgExInfo.containsKey("node_full_name")) {
                mOrgNode.setNodeFullName(String.valueOf(mOrgExInfo.get("node_full_name")));
            }

            // The DAO is queried only when both ids are at least 1. A non-null result replaces the
            // node, otherwise the fields copied from the map remain.
            if (mOrgNode.getNodeId() >= 1 && mOrgNode.getOrgId() >= 1) {
                OrgNode node = UCDaoFactory.getInstance().newOrgNodeDao().get(mOrgNode.getOrgId(), mOrgNode.getNodeId());
                if (node != null) {
                    mOrgNode = node;
                }
            }
        }

        return mOrgNode;
    }

    /**
     * 获取用户id
     * 
     * @return 用户id
     */
    @JsonIgnore
    public long getUid() {
        return mUid;
    }

    /**
     * 设置用户id
     */
    @JsonIgnore
    public void setUid(long uid) {
        mUid = uid;
    }

    /**
     * 获取用户帐号
     * 
     * @return 用户帐号，可能为null
     */
    @JsonIgnore
    public String getUserName() {
        return mUserName;
    }

    /**
     * 设置用户帐号
     * 
     * @param name
     *            用户帐号
     */
    @JsonIgnore
    public void setUserName(String name) {
        mUserName = name;
    }

    /**
     * 获取用户昵称
     * 
     * @return 用户昵称
     */
    @JsonIgnore
    public String getNickName() {
        // An empty or null proxy result falls back to the stored nickname. For example, a proxy
        // returning "" yields mNickName. The proxy call's duration is logged.
        if (mUserNicknameProxy != null) {
            Logger.d(TAG, "getNickName start:" + mUserNicknameProxy.getClass().getName());
            long startTime = System.currentTimeMillis();
            String nickName = mUserNicknameProxy.getNickName(this);
            nickName = TextUtils.isEmpty(nickName) ? mNickName : nickName;
            Logger.d(TAG, "getNickName end, time=" + (System.currentTimeMillis() - startTime) + "ms");
            return nickName;
        }

        return mNickName;
    }

    /**
     * 获取本地设置的用户昵称
     * 
     * @return 用户昵称
     */
    @JsonIgnore
    public String getUcNickName() {
        // Bypasses the proxy and returns the stored nickname only.
        return mNickName;
    }

    /**
     * 设置用户昵称
     * 
     * @param nickName
     *            用户昵称
     */
    @JsonIgnore
    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    @JsonIgnore
    public String getNickNameFull() {
        return mNickNameFull;
    }

    @JsonIgnore
    public void setNickNameFull(String mNickNameFull) {
        this.mNickNameFull = mNickNameFull;
    }

    @JsonIgnore
    public String getNickNameShort() {
        return mNickNameShort;
    }

    @JsonIgnore
    public void setNickNameShort(String mNickNameShort) {
        this.mNickNameShort = mNickNameShort;
    }

    /**
     * Unlike getOrgNode, this does not call checkDetail, so it uses whatever org map is already
     * present. It returns null when that map is null or when org_id is missing or not positive.
     */
    @JsonIgnore
    @Deprecated
    public Organization getOrganization() throws DaoException {
        Organization organization = null;
        if (mOrgExInfo != null) {
            organization = new Organization();
            if (!mOrgExInfo.isEmpty()) {
                if (mOrgExInfo.containsKey("org_name")) {
                    organization.setOrgName(MapHelper.getStringValueByKey(mOrgExInfo, "org_name", ""));
                }

                if (mOrgExInfo.containsKey("org_id")) {
                    organization.setOrgId(MapHelper.getLongValueByKey(mOrgExInfo, "org_id", 0L));
                }
            }

            if (organization.getOrgId() <= 0) {
                organization = null;
            }
        }

        return organization;
    }

    /**
     * 获取用户基本信息
     * 
     * @param uids
     *            用户id
     * @return List<User>
     * @throws DaoException
     */
    @JsonIgnore
    @WorkerThread
    public static List<User> getUserInfo(long[] uids, String realm) throws DaoException {
        List<User> results;
        // An empty or default realm is queried with the fixed realm "uc.sdp.nd", and each result
        // is pushed into UCUserCacheManager; other realms skip the cache update.
        if (TextUtils.isEmpty(realm) || RealmUtil.equalsDefaultRealm(realm)) {
            results = UCDaoFactory.getInstance().newUserDao().getUserInfo(uids, "uc.sdp.nd");

            if (results != null && !results.isEmpty()) {
                for (User user : results) {
                    UCUserCacheManager.getInstance().updateUserInfo(user);
                }
            }
        } else {
            results = UCDaoFactory.getInstance().newUserDao().getUserInfo(uids, realm);
        }
        return results;
    }

    /**
     * 获取用户基本信息
     *
     * @param uid   用户id
     * @param realm
     * @param listener
     */
    @JsonIgnore
    @Deprecated
    public static void getUserInfo(long uid, String realm, boolean force, IDataRetrieveListener<User> listener) {
        // The force flag and the listener are passed straight to the DAO; the logged time covers
        // only this call into the DAO.
        Logger.d(TAG, "getUserInfo start");
        long startTime = System.currentTimeMillis();
        UCDaoFactory.getInstance().newUserDao().getUserInfo(uid, realm, force, listener);
        Logger.d(TAG, "getUserInfo end, time=" + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * 根据ID从缓存中获取用户信息，缓存从数据库
     * 
     * @param uid
     *            用户id
     * @return 从本地数据中获取的用户基本信息
     */
    @JsonIgnore
    @Deprecated
    @WorkerThread
    public static User getUserInfoFromCache(long uid) {
        Logger.d(TAG, "getUserInfoFromCache start");
        long startTime = System.currentTimeMillis();
        // Reads through the cache manager's database path by uid alone; no realm is involved.
        User user = UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid);
        Logger.d(TAG, "getUserInfoFromCache end, time=" + (System.currentTimeMillis() - startTime) + "ms");
        return user;
    }

    /**
     * 根据ID从缓存中获取用户信息，缓存从内存
     *
     * @param uids
     *            用户id
     * @return 从本地数据中获取的用户基本信息
     */
    @JsonIgnore
    @Deprecated
    @WorkerThread
    public static List<User> getUserInfoDetailCacheList(long[] uids) {
        Logger.d(TAG, "getUserInfoFromCache start");
        long startTime = System.currentTimeMillis();
        // A null or empty array skips the detail load, but the memory lookup below still runs with
        // the same array.
        if (uids != null && uids.length >= 1) {
            List<String> uidList = new ArrayList<>();
            for (long id : uids) {
                uidList.add(String.valueOf(id));
            }
            // Detail rows for all uids are loaded as strings from UserCacheDao and pushed into the
            // memory cache, so the following memory read sees them.
            List<User> userList = new UserCacheDao().getDetailCacheList(uidList);
            if (userList != null && !userList.isEmpty()) {
                for (User user : userList) {
                    UCUserCacheManager.getInstance().updateUserInfo(user);
                }
            }
        }

        List<User> users = UCUserCacheManager.getInstance().userInfoFromMemory(uids);
        Logger.d(TAG, "getUserInfoFromCache end, time=" + (System.currentTimeMillis() - startTime) + "ms");
        return users;
    }

    /**
     * 从缓存中获取用户详细信息
     *
     * @param uid user id
     * @param realm realm
     * @return nullable
     */
    @JsonIgnore
    @Deprecated
    @WorkerThread
    public static User getUserDetailFromCache(long uid, String realm) {
        Logger.d(TAG, "getUserDetailFromCache start");
        long startTime = System.currentTimeMillis();
        User user;
        // The default realm reads through the cache manager's database path; any other realm asks
        // the user DAO for its cached detail.
        if (TextUtils.isEmpty(realm) || RealmUtil.equalsDefaultRealm(realm)) {
            user = UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid);
        } else {
            user = UCDaoFactory.getInstance().newUserDao().getUserDetailFromCache(uid, realm);
        }
        Logger.d(TAG, "getUserDetailFromCache end, time=" + (System.currentTimeMillis() - startTime) + "ms");
        return user;
    }

    /**
     * Returns the live map; Jackson writes each entry as a top-level JSON property, which is how
     * email, mobile and similar values are serialized.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Jackson calls this for every JSON key without a declared property; there is no null check on
     * the map here.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Merges into the existing maps without clearing them, and entries with null values are
     * skipped.
     */
    @JsonIgnore
    @Deprecated
    public void additionalPropertyToUserExInfo() {
        if (additionalProperties != null) {
            if (mOrgExInfo == null) {
                mOrgExInfo = new HashMap<String, Object>();
            }

            if (mRealmExInfo == null) {
                mRealmExInfo = new HashMap<String, Object>();
            }

            for (String key : additionalProperties.keySet()) {
                Object value = additionalProperties.get(key);
                if (value == null) {
                    continue;
                }

                // Keys starting with "org." go to the org map with every "org." occurrence
                // removed, since String.replace replaces all: "org.node_id" becomes "node_id".
                // Keys starting with "_" are dropped.
                if (key.startsWith("org.")) {
                    mOrgExInfo.put(key.replace("org.", ""), additionalProperties.get(key));
                } else if (!key.startsWith("_")) {
                    // Every other key, including plain ones such as "email", goes to the realm map
                    // with each "__" turned into ".": "r__level" becomes "r.level".
                    mRealmExInfo.put(key.replace("__", "."), additionalProperties.get(key));
                }
            }
        }
    }

    /**
     * A new UserAvatarDao is created per call, and the lookup is keyed by this user's uid, the
     * given realm and the size.
     */
    @JsonIgnore
    public String getAvatar(String realm, int size) {
        return new UserAvatarDao().getAvatar(getUid(), realm, size);
    }

    @JsonIgnore
    public String getAvatarInEnvProduct(String realm, int size) {
        return new UserAvatarDao().getAvatarInEnvProduct(getUid(), realm, size);
    }

    /**
     * 设置用户头像
     *
     * @param realm
     * @param image
     *            用户头像-字节数组
     */
    @JsonIgnore
    @WorkerThread
    public String setAvatar(String realm, byte[] image) throws ResourceException, JSONException {
        // Uploads the image bytes for this uid and returns the DAO's string result;
        // ResourceException and JSONException from the DAO propagate.
        return new UserAvatarDao().setAvatar(getUid(), image, realm);
    }

    @JsonIgnore
    public static void setUserNicknameProxy(UserNicknameProxy userNicknameProxy) {
        // Replaces the proxy for all User instances; passing null restores the stored nicknames.
        mUserNicknameProxy = userNicknameProxy;
    }
}
