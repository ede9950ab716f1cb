/*
 * Wraps one core-library User so it can be used as the adapter's User. Each instance method reads
 * from the wrapped object, and the static methods call the core User class's statics and wrap
 * their results. Instances come only from parseUser, which turns a null core user into null, so
 * the wrapped field is never null. Jackson annotations shape serialization: the core's additional
 * properties are written as top-level fields, and the methods marked @JsonIgnore are left out. The
 * listener-based getUserInfo and setUserNicknameProxy translate callbacks in the other direction,
 * from core types to adapter types.
 */
package com.nd.uc.ucsdkadapter.impl.uc;

import android.os.Handler;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.ucsdkadapter.core.User;
import com.nd.uc.ucsdkadapter.core.UserNicknameProxy;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UserImpl implements User{

    /**
     * Set only in the private constructor, which parseUser calls with a non-null value, so the
     * getters never dereference null.
     */
    private com.nd.smartcan.accountclient.core.User user;

    private UserImpl(com.nd.smartcan.accountclient.core.User user){
		this.user = user;
		// never runs; keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
    }

    public static User parseUser(com.nd.smartcan.accountclient.core.User user){
    	// Null in gives null out, so every lookup routed through here can return null instead of
    	// an empty wrapper.
    	return (user == null) ? null : new UserImpl(user);
	}

	@Override
	public long getUid() {
		return user.getUid();
	}

	@Override
	public String getUserName() {
		return user.getUserName();
	}

	@Override
	public String getNickName() {
		return user.getNickName();
	}

	@Override
	public String getSourcePlat() {
		return user.getSourcePlat();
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

	@Override
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		// With @JsonAnyGetter, Jackson writes each map entry as its own top-level property of the
		// serialized user rather than as a nested object.
		return user.getAdditionalProperties();
	}

	@Override
	@JsonIgnore
	public String getAvatar(String realm, int sizeType) {
		return user.getAvatar(realm, sizeType);
	}

	@Override
	@JsonIgnore
	public String getAvatarInEnvProduct(String realm, int sizeType) {
		return user.getAvatarInEnvProduct(realm, sizeType);
	}

    @JsonIgnore
    public static User getUserInfoFromCache(long uid) {
        // A cache miss in the core comes back as null through parseUser.
        return parseUser(com.nd.smartcan.accountclient.core.User.getUserInfoFromCache(uid));
    }

    @JsonIgnore
    public static List<User> getUserInfo(long[] uidList, String org) throws DaoException {
        return ConvertUtil.convertUserList(com.nd.smartcan.accountclient.core.User.getUserInfo(uidList, org));
    }

    @JsonIgnore
    public static User getUserDetailFromCache(long uid, String orgName) {
        return parseUser(com.nd.smartcan.accountclient.core.User.getUserDetailFromCache(uid, orgName));
    }

    @JsonIgnore
    @Deprecated
    public static void getUserInfo(long uid, String orgName, boolean isReturnCache, final IDataRetrieveListener<User> listener) {
        // Adapts the caller's listener to the core's User-typed listener: each result is wrapped
        // with parseUser (null stays null), while done, exceptions and the callback Handler pass
        // straight through.
        IDataRetrieveListener<com.nd.smartcan.accountclient.core.User> coreListener = new IDataRetrieveListener<com.nd.smartcan.accountclient.core.User>() {
            {
                // never runs; keeps a reference to Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCacheDataRetrieve(com.nd.smartcan.accountclient.core.User result, boolean fromCache) {
                listener.onCacheDataRetrieve(UserImpl.parseUser(result), fromCache);
            }

            @Override
            public void onServerDataRetrieve(com.nd.smartcan.accountclient.core.User result) {
                listener.onServerDataRetrieve(UserImpl.parseUser(result));
            }

            @Override
            public void done() {
                listener.done();
            }

            @Override
            public void onException(Exception e) {
                listener.onException(e);
            }

            @Override
            public Handler getCallBackLooperHandler() {
                // The Handler comes from the caller's listener, not from this adapter.
                return listener.getCallBackLooperHandler();
            }
        };

        com.nd.smartcan.accountclient.core.User.getUserInfo(uid, orgName, isReturnCache, coreListener);
    }

    @Override
    @JsonIgnore
    public Map<String, Object> getOrgExInfo() {
        return user.getOrgExInfo();
    }

    @Override
    @JsonIgnore
    public String getNickNameFull() {
        return user.getNickNameFull();
    }

    @JsonIgnore
    public static void setUserNicknameProxy(UserNicknameProxy userNicknameProxy) {
        // A null proxy is ignored rather than forwarded, so this call leaves any proxy already set
        // in the core untouched.
        if (userNicknameProxy != null) {
            // The adapter proxy is wrapped in UserNicknameProxyImpl so the core can call it with
            // its own User type.
            com.nd.smartcan.accountclient.core.User.setUserNicknameProxy(new UserNicknameProxyImpl(userNicknameProxy));
        }
    }

    @Override
    @JsonIgnore
    public String getNickNameShort() {
        return user.getNickNameShort();
    }

    @Override
    @JsonIgnore
    public String setAvatar(String orgName, byte[] image) throws ResourceException, JSONException {
        return user.setAvatar(orgName, image);
    }

    @Override
    @JsonIgnore
    public String getUcNickName() {
        return user.getUcNickName();
    }

    @JsonIgnore
    public static List<User> getUserInfoDetailCacheList(long[] uidList) {
        // Cached details for each uid come from the core, and ConvertUtil maps the list to adapter
        // Users.
        return ConvertUtil.convertUserList(com.nd.smartcan.accountclient.core.User.getUserInfoDetailCacheList(uidList));
    }
}
