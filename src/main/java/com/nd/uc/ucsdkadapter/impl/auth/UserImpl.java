/*
 * Adapts the authentication module's user model to the adapter's User interface, mostly by passing
 * each getter through to the wrapped model. Static helpers look a user up by id in the local user
 * cache, or fetch user lists through the account client and convert them. Avatar reads and writes
 * build a new UserAvatarDao per call, keyed by this user's uid. The nickname comes first from a
 * process-wide proxy set through setUserNicknameProxy, and falls back to the model's own nickname
 * when no proxy is set or the proxy returns nothing.
 */
package com.nd.uc.ucsdkadapter.impl.auth;

import android.os.Handler;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.authentication.dao.UserCacheDao;
import com.nd.uc.ucsdkadapter.core.User;
import com.nd.uc.ucsdkadapter.core.UserNicknameProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 用户，包装认证模块的用户模型。<br>
 * 昵称优先由昵称代理获取，获取不到时使用UC的昵称。
 */
public class UserImpl implements User
{

    private static final String TAG = "UserImpl";

    /**
     * Never null: the constructor is private and parseUser, its only caller, filters out null, so
     * every delegating getter can dereference it directly.
     */
    private com.nd.uc.authentication.model.User user;

    private UserImpl(com.nd.uc.authentication.model.User user) {
        this.user = user;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null in gives null out; otherwise a fresh wrapper around the same model object.
     */
    public static User parseUser(com.nd.uc.authentication.model.User user) {
        return user == null ? null : new UserImpl(user);
    }

    @JsonIgnore
    public static User getUserInfoFromCache(long uid) {
        Logger.d(TAG, "getUserInfoFromCache start");
        long t = System.currentTimeMillis();
        // The detail cache is tried first, keyed by the uid as a decimal string, e.g. 1024 becomes
        // "1024".
        com.nd.uc.authentication.model.User user = new UserCacheDao().getDetailCache(String.valueOf(uid));
        if (user == null) {
            // On a detail-cache miss the list cache for the same uid is the fallback; if both give
            // null, user stays null and the method returns null.
            user = new com.nd.uc.authentication.dao.UserCacheDao(String.valueOf(uid)).getFromListCache();
        }
        Logger.d(TAG, "getUserInfoFromCache end, time=" + (System.currentTimeMillis() - t) + "ms");
        return UserImpl.parseUser(user);
    }

    @JsonIgnore
    public static java.util.List<User> getUserInfo(long[] userIds, String realm) throws DaoException {
        // Fetches the users for the given ids and realm through the account client, then converts
        // the list; a null or empty answer becomes an empty list, and a DaoException from the
        // fetch reaches the caller unchanged.
        return com.nd.uc.ucsdkadapter.impl.uc.ConvertUtil.convertUserList(com.nd.smartcan.accountclient.core.User.getUserInfo(userIds, realm));
    }

    @JsonIgnore
    public static java.util.List<User> getUserInfoDetailCacheList(long[] userIds) {
        // Same conversion as getUserInfo, but through the account client's detail-cache list call,
        // which declares no DaoException; the result is again never null.
        return com.nd.uc.ucsdkadapter.impl.uc.ConvertUtil.convertUserList(com.nd.smartcan.accountclient.core.User.getUserInfoDetailCacheList(userIds));
    }

    /**
     * Jackson writes each entry of this map as a top-level property of the serialized user instead
     * of nesting it under one field.
     */
    @JsonAnyGetter
    @Override
    public Map<String, Object> getAdditionalProperties() {
        return user.getAdditionalProperties();
    }

    @Override
    public long getUid() {
        return user.getUid();
    }

    @Override
    public String getUserName() {
        return user.getUserName();
    }

    @JsonIgnore
    @Override
    public String getAvatar(String realm, int size) {
        // A new UserAvatarDao is made per call; only uid, realm and size reach it.
        return new UserAvatarDao().getAvatar(getUid(), realm, size);
    }

    /**
     * 获取用户头像
     *
     * @param realm 域
     * @param size 头像尺寸
     * @return 用户头像地址
     */
    @JsonIgnore
    @Override
    public String getAvatarInEnvProduct(String realm, int size) {
        return new UserAvatarDao().getAvatarInEnvProduct(getUid(), realm, size);
    }

    @JsonIgnore
    private static UserNicknameProxy mUserNicknameProxy;

    @JsonIgnore
    public static void setUserNicknameProxy(UserNicknameProxy userNicknameProxy) {
        mUserNicknameProxy = userNicknameProxy;
    }

    @Override
    public String getNickName() {
        String nickName;
        if (mUserNicknameProxy != null) {
            Logger.d(TAG, "getNickName start:" + mUserNicknameProxy.getClass().getName());
            long t = System.currentTimeMillis();
            // The proxy receives this wrapper, so it can read the uid or any other field to choose
            // a name.
            nickName = mUserNicknameProxy.getNickName(this);
            Logger.d(TAG, "getNickName end, time=" + (System.currentTimeMillis() - t) + "ms");
            // TextUtils.isEmpty is true for both null and an empty string, so either answer from
            // the proxy falls back to the UC nickname.
            if (TextUtils.isEmpty(nickName)) {
                nickName = getUcNickName();
            }
        } else {
            nickName = getUcNickName();
        }

        return nickName;
    }

    @JsonIgnore
    @Override
    public String getNickNameShort() {
        return user.getNickNameShort();
    }

    @JsonIgnore
    @Override
    public String getNickNameFull() {
        return user.getNickNameFull();
    }

    @Override
    public String getEmail() {
        return user.getEmail();
    }

    @Override
    public String getMobile() {
        return user.getMobile();
    }

    @Override
    public int getIsbindMobile() {
        return user.getIsbindMobile();
    }

    @Override
    public int getIsbindEmail() {
        return user.getIsbindEmail();
    }

    @JsonIgnore
    @Override
    public String setAvatar(String realm, byte[] imageBytes) throws ResourceException, JSONException {
        return new UserAvatarDao().setAvatar(getUid(), imageBytes, realm);
    }

    @JsonIgnore
    @Override
    public String getUcNickName() {
        // Reads the model's nickname directly, bypassing the nickname proxy; getNickName uses this
        // as its fallback.
        return user.getNickName();

    }

    @JsonIgnore
    public static User getUserDetailFromCache(long uid, String realm) {

        Logger.d(TAG, "getUserDetailFromCache start");
        long t = System.currentTimeMillis();
        // The detail cache is queried with a condition map whose single key is user_id, holding
        // the uid as a boxed Long, rather than by the string key used in getUserInfoFromCache.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        com.nd.uc.authentication.model.User user = new UserCacheDao().getDetailCache(map);
        Logger.d(TAG, "getUserDetailFromCache end, time=" + (System.currentTimeMillis() - t) + "ms");
        // A cache lookup that yields null becomes a null result through parseUser.
        return UserImpl.parseUser(user);

    }

    @Override
    public String getSourcePlat() {
        return user.getSourcePlat();
    }

    @JsonIgnore
    @Override
    public Map<String, Object> getOrgExInfo() {
        // Extracts the nested map stored under org_exinfo in the same additional-properties map
        // that getAdditionalProperties exposes.
        return MapHelper.getMapByKey(user.getAdditionalProperties(), "org_exinfo");
    }

    /**
     * 获取用户基本信息
     *
     * @param userId 用户Id
     * @param realm 域
     * @param forceRefresh 是否强制刷新
     * @param listener 回调Listener
     */
    @Deprecated
    @JsonIgnore
    public static void getUserInfo(long userId, final String realm, boolean forceRefresh, final IDataRetrieveListener<User> listener) {

        // Bridges listener types: each data callback converts the authentication model user
        // through parseUser, so a null user reaches the caller as null, while hasMore, exceptions
        // and completion pass through untouched.
        IDataRetrieveListener<com.nd.uc.authentication.model.User> userListener = new IDataRetrieveListener<com.nd.uc.authentication.model.User>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCacheDataRetrieve(com.nd.uc.authentication.model.User data, boolean hasMore) {
                listener.onCacheDataRetrieve(parseUser(data), hasMore);
            }

            @Override
            public void onServerDataRetrieve(com.nd.uc.authentication.model.User data) {
                listener.onServerDataRetrieve(parseUser(data));
            }

            @Override
            public void done() {
                listener.done();
            }

            @Override
            public void onException(Exception exception) {
                listener.onException(exception);
            }

            @Override
            public Handler getCallBackLooperHandler() {
                // The caller's listener decides the callback handler; the bridge adds none of its
                // own.
                return listener.getCallBackLooperHandler();
            }
        };
        Map<String, Object> condition = new HashMap<>();
        condition.put("user_id", userId);
        // forceRefresh goes straight to the DAO; listener must be non-null, since every callback
        // dereferences it.
        new UserCacheDao().get(userListener, condition, forceRefresh);
    }
}
