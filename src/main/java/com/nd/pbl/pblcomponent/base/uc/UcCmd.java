/*
 * Wraps user-center account operations for the current user: nickname and extended-info updates,
 * avatar upload and lookup, building a UcUserInfo from org data, and registering a user with the
 * pbl service. Each public method puts its work in a StarRequest and hands it, with the caller's
 * callback, to doHttpCommand or doCommand from BaseCmd. Nickname and signature edits raise a
 * SettingCmd.pblChangeEvent before the user-center write. Registration state is shared through the
 * static regMap, which is locked on every read and write, so each user id has at most one
 * registration in progress at a time.
 */
package com.nd.pbl.pblcomponent.base.uc;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.ImageUploadUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过uc获取用户信息
 */
public class UcCmd extends BaseCmd {

    private static final String TAG = "UcCmd";
    /**
     * Keyed by user id. A missing entry or -1 lets register start a new attempt. An entry of 0 or
     * 1 makes later calls do nothing.
     */
    protected static final Map<Long, Integer> regMap = new HashMap<>();

    public static void updateNickName(StarCallBack<Boolean> callBack, final String nickName) {
        doHttpCommand(new StarRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                // Stays false when nobody is logged in, so the callback's value tells whether the
                // write was attempted.
                boolean isSuccess = false;

                final CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    Map<String, Object> pblUpdate = new HashMap<>();
                    pblUpdate.put("nickName", nickName);
                    // The change event is raised before the user-center update and is not undone
                    // if that update throws.
                    SettingCmd.pblChangeEvent("modifyNickName", pblUpdate);

                    currentUser.updateUserNickName(nickName);
                    isSuccess = true;
                }

                return isSuccess;
            }
        }, callBack);
    }

    /**
     * Uploads the image bytes read from imageUri and yields the avatar string read back
     * afterwards. It yields null when there is no current user, when there is no user info, or
     * when setAvatar returns an empty string.
     */
    public static void uploadPortrait(StarCallBack<String> callback, final Uri imageUri) {
        doHttpCommand(new StarRequest<String>() {
            @Override
            public String execute() throws Exception {
                final CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    final User user = currentUser.getUserInfo();
                    if (user != null) {
                        String ret = user.setAvatar("", ImageUploadUtils.transferToByteArray(imageUri));
                        if (!TextUtils.isEmpty(ret)) {
                            return user.getAvatar("", 0);
                        }
                    }
                }
                return null;
            }
        }, callback);
    }

    /**
     * key must not be null, because a switch on a null String throws NullPointerException.
     */
    public static void updateExInfo(StarCallBack<Boolean> callBack, final String key, final String value) {
        doHttpCommand(new StarRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                boolean isSuccess = false;

                final CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    Map<String, Object> pblUpdate = new HashMap<>();
                    // Only the signature key also raises a pbl change event. Every key, including
                    // the signature, is still written through updateRealmExInfo below.
                    switch (key) {
                        case "uc.sdp.nd.signature":
                            pblUpdate.put("signature", value);
                            SettingCmd.pblChangeEvent("modifySignature", pblUpdate);
                            break;
                    }

                    Map<String, String> ucUpdate = new HashMap<>();
                    ucUpdate.put(key,value);
                    currentUser.updateRealmExInfo(ucUpdate);
                    isSuccess = true;
                }

                return isSuccess;
            }
        }, callBack);
    }

    public static void getUserById(StarCallBack<UcUserInfo> callback, final long userId) {
        doCommand(new StarRequest<UcUserInfo>() {
            @Override
            public UcUserInfo execute() throws Exception {
                UcUserInfo user = null;
                // A userId of 0 means the logged-in user. For example, getUserById(cb, 0) looks up
                // UCManager's current user id.
                UserInfo userInfo = Org.getIOrgManager().getUserInfo(0, userId == 0 ? UCManager.getInstance().getCurrentUserId() : userId);
                if (userInfo != null) {
                    user = new UcUserInfo();
                    user.setUid(userInfo.getUid());
                    String strNickName;
                    boolean isShow=false;
                    // A failure reading the "show_nickname" property is swallowed, so isShow stays
                    // false and the display-name path is used.
                    try {
                        isShow = LifeComponent.instance().getPropertyBool(null, "show_nickname", false);
                    }catch (Exception e){

                    }
                    if(isShow){
                        strNickName =userInfo.getNickName();
                        Logger.i(TAG,"strNickName returned by user.getNickName():"+userInfo.getNickName());
                    }else {
                        strNickName = UcCmd.getUcNickname(userInfo);
                    }
                    user.setNickName(strNickName);
                    user.setMstrDepart(UcCmd.getDepartName(userInfo));
                    // The signature is fetched through a separate UCManager lookup by uid, so it
                    // may be null even when userInfo was found.
                    user.setSignature(UcCmd.getRealmExinfo(userInfo, "uc.sdp.nd.signature"));
                }
                return user;
            }
        }, callback);
    }

    @NonNull
    public static String getUcNickname(UserInfo user) {
        String strNickName = UserAdapterHelper.getDisplayName(user);
        Logger.i(TAG,"strNickName returned by UserAdapterHelper.getDisplayName:"+strNickName);
        return strNickName;
    }

    /**
     * Returns the value stored under realm in the user's ext info, or null when the map is absent
     * or lacks the key.
     */
    private static Object getExInfo(UserInfo user, String realm) {
        Map<String, Object> realmMap = user.getExtInfo();
        if (realmMap != null && realmMap.containsKey(realm)) {
            return realmMap.get(realm);
        }
        return null;
    }

    /**
     * Looks up the user-center record for the uid and reads one realm entry from it. A
     * DaoException or a missing user gives null.
     */
    private static Object getRealmExinfo(UserInfo userInfo, String realm) {
        Object realmValue = null;
        try {
            User user = UCManager.getInstance().getUserById(userInfo.getUid(), "");
            if (user != null) {
                realmValue = user.getRealmExinfo().get(realm);
            }
        } catch (DaoException e) {
            //ignore
        }
        return realmValue;
    }

    public static void register() {
        doCommand(new StarRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                // Ids of 0 or below are ignored, so nothing is registered and regMap is untouched.
                final long userId = URLParam.getUserId();
                if (userId > 0) {
                    synchronized (regMap) {
                        // Marking the id 0 inside the lock, before registerPbl is queued, makes a
                        // second register call for the same id skip while the first is pending.
                        if (regMap.get(userId) == null || regMap.get(userId) == -1) {
                            // 0: 注册中, 1: 已注册, -1: 注册失败
                            regMap.put(userId, 0);
                            UcCmd.registerPbl(new StarCallBack<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // Every BaseActivity on the stack reloads before the id is
                                    // marked as registered (1).
                                    List<BaseActivity> list = ActivityStack.getAll(BaseActivity.class);
                                    if (list != null) {
                                        for (BaseActivity activity : list) {
                                            activity.loadData();
                                        }
                                    }
                                    synchronized (regMap) {
                                        regMap.put(userId, 1);
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    synchronized (regMap) {
                                        // Recording -1 lets the next register call retry this id.
                                        regMap.put(userId, -1);
                                    }
                                }
                            }, userId);
                        }
                    }
                }
                return null;
            }
        }, null);
    }

    private static void registerPbl(StarCallBack<String> callback, final long userId) {
        doHttpCommand(new BaseRequest<String>() {
            @Override
            public String execute() throws Exception {
                Map<String, Object> param = URLParam.getGlobalParam();
                if (userId > 0) {
                    // The ${_userId} placeholder in the URL below has the same name as this param
                    // key.
                    param.put("_userId", userId);
                }
                String ret = getDao().doPost("${_url}/v0.8/0/user/${_userId}/register", null, param, String.class);
                // 刷新当前用户信息
                UCManager.getInstance().getCurrentUser().getUserInfo(true);

                Thread.sleep(500);
                return ret;

            }
        }, callback);
    }

    public static void getAvatar(StarCallBack<String> callback, final long uid) {
        doHttpCommand(new StarRequest<String>() {
            @Override
            public String execute() throws Exception {
                // Asks CsManager for the avatar at the SIZE_960 size constant. No null handling is
                // done here.
                return CsManager.getRealAvatar(uid, null, CsManager.CS_FILE_SIZE.SIZE_960.getSize());
            }
        }, callback);
    }

    /**
     * Returns the name of the first org node, or "" when userInfo is null or has no nodes.
     */
    private static String getDepartName(UserInfo userInfo) {
        String departName = "";
        if (userInfo == null) {
            return departName;
        }

        List<? extends NodeItem> nodeItems = userInfo.getNodeItems();
        if (nodeItems != null && nodeItems.size() > 0) {
            departName = nodeItems.get(0).getNodeName();
        }
        return departName;
    }
}
