/*
 * Runs social sharing and platform authorization for one SocializeEntity on top of BaseController.
 * A share starts at directShare or postShare. When the platform already holds a valid token, the
 * message is posted in a UMAsyncTask through share(). Otherwise ShareEditActivity is opened, with
 * doOauthVerify run first if the token is missing or expired. Authorization uses an SSO handler or
 * a web AuthDialog. For SSO, platform app keys come from the in-memory maps, persisted storage or
 * the server through getPlatformKeys. The methods share several pieces of state: mKeyMap and
 * mSecretMap, mUMAuthListener, the static sSnsPostListener, and the entity's fire-callback flag,
 * which is set before a post and cleared when a share finishes or an authorization fails.
 */
package com.nd.android.socialshare.sdk.controller.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.sdk.bean.MultiStatus;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SNSPair;
import com.nd.android.socialshare.sdk.bean.ShareType;
import com.nd.android.socialshare.sdk.bean.SnsPlatform;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.bean.StatusCode;
import com.nd.android.socialshare.sdk.bean.UMShareMsg;
import com.nd.android.socialshare.sdk.bean.UMToken;
import com.nd.android.socialshare.sdk.common.UMAsyncTask;
import com.nd.android.socialshare.sdk.controller.UMSocialService;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners.SnsPostListener;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners.SocializeClientListener;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners.UMAuthListener;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners.UMDataListener;
import com.nd.android.socialshare.sdk.exception.SocializeException;
import com.nd.android.socialshare.sdk.media.UMediaObject;
import com.nd.android.socialshare.sdk.net.sdk.SocializeClient;
import com.nd.android.socialshare.sdk.net.sdk.base.SocializeReseponse;
import com.nd.android.socialshare.sdk.net.sdk.bean.GetPlatformKeyResponse;
import com.nd.android.socialshare.sdk.net.sdk.bean.PlatformKeyRequest;
import com.nd.android.socialshare.sdk.net.sdk.bean.ShareMultiRequest;
import com.nd.android.socialshare.sdk.net.sdk.bean.ShareMultiResponse;
import com.nd.android.socialshare.sdk.net.sdk.bean.ShareRequest;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;
import com.nd.android.socialshare.sdk.utils.AesHelper;
import com.nd.android.socialshare.sdk.utils.BitmapUtils;
import com.nd.android.socialshare.sdk.utils.ListenerUtils;
import com.nd.android.socialshare.sdk.utils.LoadingDialog;
import com.nd.android.socialshare.sdk.utils.OauthHelper;
import com.nd.android.socialshare.sdk.utils.SocializeUtils;
import com.nd.android.socialshare.sdk.utils.StatisticsDataUtils;
import com.nd.android.socialshare.sdk.utils.ToastUtil;
import com.nd.android.socialshare.sdk.view.AuthDialog;
import com.nd.android.socialshare.sdk.view.ShareEditActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 友盟社会化组件的服务类，提供分享、授权功能。
 */
public final class SocialService extends BaseController implements UMSocialService {
    /**
     * 初始化实体、配置，以及默认的分享结果提示监听器
     */
    public SocialService(SocializeEntity entity) {
        // Every operation below reads and mutates this entity. getConfig may return the entity's
        // own config in place of the one fetched here.
        this.mSocializeEntity = entity;
        this.mSocializeConfig = SocializeConfig.getSocializeConfig();

        // The listener is static, so each new SocialService replaces it for all instances.
        // directShare and postShare register it on the config before every share, because
        // handleStatus calls cleanListeners after each result.
        sSnsPostListener = new SnsPostListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStart() {
                ToastUtil.show(R.string.umeng_socialize_text_waitting_share);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // Only status 200 counts as success. Any other code, for example -103 from a
                // missing network response, goes to StatusCode.showErrMsg together with the
                // send-failed string.
                if (stCode == 200) {
                    ToastUtil.show(R.string.umeng_send_success);
                } else {
                    StatusCode.showErrMsg(stCode, R.string.umeng_send_failed);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fetches per-platform app keys and secrets in the background, caches them in mKeyMap and
     * mSecretMap and in persistent storage, then reports the status to the listener. The listener
     * may be null; authWithAPK passes null when it only wants a background refresh.
     */
    public void getPlatformKeys(final Context context, final UMDataListener listener) {
        new UMAsyncTask() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            protected Object doInBackground() {
                return fetchPlatformKeys();
            }

            protected GetPlatformKeyResponse fetchPlatformKeys() {
                // A separate BaseController on the same entity checks initialisation and runs
                // actionBarInit when needed, so the key request is sent for an initialised entity.
                BaseController controller = new BaseController(SocialService.this.mSocializeEntity);

                if (!controller.isInit(context)) {
                    controller.actionBarInit(context);
                }
                SocializeClient client = new SocializeClient();
                GetPlatformKeyResponse response = (GetPlatformKeyResponse) client.execute(new PlatformKeyRequest(
                        context, SocialService.this.mSocializeEntity));
                return response;
            }

            @Override
            protected void onPostExecute(Object response) {
                // A null result means the request returned nothing; handleResult turns that into
                // status -102.
                handleResult((GetPlatformKeyResponse) response);
            }

            protected void handleResult(GetPlatformKeyResponse response) {
                if (response != null) {
                    // Both maps are replaced together, so later containKey and
                    // SsoAuthorizer.onComplete calls see the server values. They are also
                    // persisted so authWithAPK can reload them with getPlatformKey and
                    // getPlatformSecret after the in-memory copies are lost.
                    mSecretMap = response.mSecrets;
                    mKeyMap = response.mData;

                    SocializeUtils.savePlatformKey(context, mKeyMap);
                    SocializeUtils.savePlatformSecret(context, mSecretMap);

                    if (listener != null) {
                        listener.onComplete(response.mStCode, mKeyMap);
                    }
                } else {

                    if (listener != null) {
                        // The listener gets -102 with null data. SsoAuthorizer.onComplete then
                        // finds no key and reports a "no appkey" error unless the platform is
                        // WEIXIN or WEIXIN_CIRCLE.
                        listener.onComplete(-102, null);
                    }
                }
            }
        }.execute();
    }

    /** 设置AES密码并在后台初始化实体 */
    @Override
    public void initEntity(Context context, final SocializeClientListener listener) {
        // The password is set synchronously on the calling thread, before the background init
        // starts, so it is already in place when actionBarInit runs.
        AesHelper.setPassword(SocializeUtils.getAppKey(context));

        new UMAsyncTask() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            protected Object doInBackground() {
                return fetchInitResult();
            }

            @Override
            protected void onPostExecute(Object result) {
                handleInitResult((Integer) result);
            }

            protected Integer fetchInitResult() {
                // actionBarInit runs off the main thread and returns an int status, which is boxed
                // and passed to onPostExecute.
                int initResult = actionBarInit(context);
                return initResult;
            }

            protected void handleInitResult(Integer result) {
                super.onPostExecute(result);
                // A non-200 result is handed to errorHanding with no platform. The listener is
                // still called afterwards with that same code and the entity.
                if (200 != result.intValue()) {
                    SocializeUtils.errorHanding(context, null, result);
                }
                if (listener != null) {
                    listener.onComplete(result, mSocializeEntity);
                }
            }

        }.execute();

    }

    @Override
    public void clear(Context context) {
        // Clears stored OAuth data and the cached statistics data for this app context.
        OauthHelper.clearQauth(context);
        StatisticsDataUtils.cleanStatisticsData(context, true);
    }

    @Override
    public SocializeConfig getConfig() {
        // An entity-level config takes precedence. The shared config is fetched again only when
        // the field has become null.
        if (mSocializeEntity.getEntityConfig() == null) {
            if (this.mSocializeConfig == null) {
                this.mSocializeConfig = SocializeConfig.getSocializeConfig();
            }
            return this.mSocializeConfig;
        } else {
            return mSocializeEntity.getEntityConfig();
        }
    }

    @Override
    public void setShareContent(String text) {
        mSocializeEntity.setShareContent(text);
    }

    @Override
    public boolean setShareMedia(UMediaObject media) {
        // A null media clears the entity's media and counts as success. Only objects whose
        // isMultiMedia() is true are stored. Anything else is logged, returns false and leaves the
        // previous media in place.
        if (media == null) {
            mSocializeEntity.setMedia(null);
            return true;
        } else if (media.isMultiMedia()) {
            mSocializeEntity.setMedia(media);
            return true;
        } else {
            Logger.w(TAG, "unable set share media.type is no support.");
        }
        return false;
    }

    @Override
    public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        // A null listener is replaced by a default one, so the share path below always receives a
        // listener object.
        if (listener == null) {
            listener = ListenerUtils.createSnsPostListener();
        }
        mSocializeEntity.addStatisticsData(context, platform, 8);

        // For the NORMAL share type the requested platform is recorded as selected. For every
        // other type GENERIC is recorded.
        if (mSocializeEntity.getShareType() == ShareType.NORMAL) {
            SocializeConfig.setSelectedPlatform(platform);
        } else {
            SocializeConfig.setSelectedPlatform(SHARE_MEDIA.GENERIC);
        }

        // 设置分享结果回调
        mSocializeConfig.registerListener(sSnsPostListener);

        // From here on, the choice between a direct post and the editor flow depends only on the
        // stored token state.
        direct(context, platform, listener);
    }

    private void direct(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        // The platform is round-tripped through its string name to look up OAuth state. With an
        // authenticated, unexpired token the post goes straight out under the stored usid.
        // Otherwise the editor and authorization path in postShare(Context, SHARE_MEDIA,
        // SnsPostListener) takes over.
        SHARE_MEDIA media = SHARE_MEDIA.convertToEmun(platform.toString());
        String usid = OauthHelper.getUsid(context, media);
        if (OauthHelper.isAuthenticatedAndTokenNotExpired(context, media)) {
            postShare(context, usid, platform, listener);
        } else {
            postShare(context, platform, listener);
        }
    }

    public void postShare(Context context, String unionId, SHARE_MEDIA platform, SnsPostListener listener) {
        // A pending message on the entity is used once: it is taken and then cleared on the
        // entity. If none is pending, a new message is built from the entity's current share
        // content and media.
        UMShareMsg shareMsg = null;
        if (mSocializeEntity.getShareMsg() != null) {
            shareMsg = mSocializeEntity.getShareMsg();
            mSocializeEntity.setShareMsg(null);
        } else {
            shareMsg = new UMShareMsg();
            shareMsg.mText = mSocializeEntity.getShareContent();
            shareMsg.setMediaData(mSocializeEntity.getMedia());
        }
        // Setting the flag makes the async task broadcast start and completion to every registered
        // SnsPostListener. handleStatus resets it at the end.
        mSocializeEntity.setFireCallback(true);
        this.postShareByCustomPlatform(context, unionId, platform.toString(), shareMsg, listener);
    }

    public void postShareByCustomPlatform(final Context context, final String unionId, final String platformName,
                                          final UMShareMsg shareMsg, final SnsPostListener listener) {
        // The enum is looked up from the platform name. fetchStatus checks it for null before
        // using it.
        final SHARE_MEDIA platform = SHARE_MEDIA.convertToEmun(platformName);

        new UMAsyncTask() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (listener != null) {
                    listener.onStart();
                }

                // The broadcast to registered listeners happens only while the entity's
                // fire-callback flag is set. postShare sets that flag; direct callers of this
                // method get it only if the flag is already set.
                if (mSocializeEntity.isFireCallback()) {
                    mSocializeConfig.fireAllListenersOnStart(SnsPostListener.class);
                }
            }

            @Override
            protected Object doInBackground() {
                return fetchStatus();
            }

            protected MultiStatus fetchStatus() {
                // The request carries a single platform and user pair. share() uses element 0 when
                // the message has a Weibo id.
                SNSPair pair = new SNSPair(platformName, unionId);
                MultiStatus multiStatus;

                // When the entity is not initialised, no request is sent and the result starts as
                // status -104.
                if (isInit(context)) {
                    multiStatus = share(context, new SNSPair[] { pair }, shareMsg);
                    if (multiStatus == null) {
                        multiStatus = new MultiStatus(-102);
                    }
                } else {
                    multiStatus = new MultiStatus(-104);
                    // A per-platform code other than -102 from the fresh status becomes the
                    // overall code.
                    if (platform != null) {
                        int stCode = multiStatus.getPlatformStatus(platform);
                        if (-102 != stCode) {
                            multiStatus.setStCode(stCode);
                        }
                    }
                }

                return multiStatus;
            }

            @Override
            protected void onPostExecute(Object status) {
                handleStatus((MultiStatus) status);
            }

            protected void handleStatus(MultiStatus result) {
                super.onPostExecute(result);

                // The caller sees the status for this platform rather than the overall code. Any
                // non-200 status is first passed to errorHanding for the user-facing message.
                SHARE_MEDIA platform = SHARE_MEDIA.convertToEmun(platformName);
                int stCode = result.getPlatformStatus(platform);

                if (stCode != 200) {
                    SocializeUtils.errorHanding(context, platform, stCode);
                }

                if (listener != null) {
                    listener.onComplete(platform, stCode, mSocializeEntity);
                }
                // The caller's listener is notified first, then the registered listeners, and only
                // while the fire-callback flag is set.
                if (mSocializeEntity.isFireCallback()) {
                    mSocializeConfig.fireAllListenersOnComplete(SnsPostListener.class, platform, stCode,
                            mSocializeEntity);
                }
                // Clearing after the broadcast keeps this share's listeners from firing on the
                // next share. That is why directShare and postShare register sSnsPostListener
                // again each time.
                mSocializeConfig.cleanListeners();

                // 清除缓存在友盟那边的统计数据
                StatisticsDataUtils.cleanStatisticsData(context, true);
                // 发布完毕后保存待清理的图片Uri缓存
                saveObject();

                // The flag is reset last, after the broadcast above has used it.
                mSocializeEntity.setFireCallback(false);
            }
        }.execute();
    }

    private void saveObject() {
        if (SocializeUtils.deleteUris != null && SocializeUtils.deleteUris.size() > 0) {
            Set<String> uriCaches = new HashSet<String>();
            Iterator<Uri> iterator = SocializeUtils.deleteUris.iterator();
            while (iterator.hasNext()) {
                Uri uri = iterator.next();
                String cUri = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
                uriCaches.add(cUri);
            }
            SocializeUtils.saveObject(uriCaches, BitmapUtils.PATH + "image_uri_cache");
        }
    }

    // 分享内容
    private MultiStatus share(Context context, SNSPair[] snsPairs, UMShareMsg shareMsg) {
        // Checks run in order: a null message gives -102, and an empty or null pair array gives
        // -105. A message with a non-empty Weibo id is sent as one ShareRequest for the first pair
        // only. Otherwise one ShareMultiRequest carries all pairs. In both branches a null
        // response gives -103.
        MultiStatus multiStatus = null;
        if (shareMsg == null) {
            multiStatus = new MultiStatus(-102);
            return multiStatus;
        }
        String mWeiBoId = shareMsg.mWeiBoId;
        if (snsPairs == null || snsPairs.length < 1) {
            multiStatus = new MultiStatus(-105);
            return multiStatus;
        }
        if (!TextUtils.isEmpty(mWeiBoId)) {
            SocializeClient client = new SocializeClient();
            SocializeReseponse response = client.execute(new ShareRequest(context, mSocializeEntity,
                    snsPairs[0].mPaltform, snsPairs[0].mUsid, shareMsg));
            if (response == null) {
                multiStatus = new MultiStatus(-103);
            } else {
                multiStatus = new MultiStatus(response.mStCode, response.mMsg);
            }
        } else {
            SocializeClient client = new SocializeClient();
            ShareMultiResponse response = (ShareMultiResponse) client.execute(new ShareMultiRequest(context,
                    mSocializeEntity, snsPairs, shareMsg));
            if (response == null) {
                multiStatus = new MultiStatus(-103);
            } else {
                Logger.d("", "#### ShareMultiResponse toString : " + response.toString());
                // An extra value from the response is stored on the entity under the key's string
                // form, but only when a key came back.
                if (response.mExtraKey != null) {
                    mSocializeEntity.putExtra(response.mExtraKey.toString(), response.mExtraValue);
                }
                multiStatus = new MultiStatus(response.mStCode, response.mMsg);
                // The per-platform codes are copied so that handleStatus can read the code for its
                // single platform through getPlatformStatus.
                multiStatus.setPlatformCode(response.mPlatformCodes);
            }
        }
        return multiStatus;
    }

    @Override
    public void postShare(Context context, final SHARE_MEDIA platform, SnsPostListener listener) {
        // This editor path records statistics, selects the platform and registers
        // sSnsPostListener. Only non-custom platforms go on to CommonPlatformShare; for a custom
        // platform the method returns after registering.
        if (listener == null) {
            listener = ListenerUtils.createSnsPostListener();
        }
        mSocializeEntity.addStatisticsData(context, platform, 2);
        SocializeConfig.setSelectedPlatform(platform);
        mSocializeConfig.registerListener(sSnsPostListener);
        if (!platform.isCustomPlatform()) {
            CommonPlatformShare(context, platform, listener);
        }
    }

    @Override
    public void registerListener(SnsPostListener listener) {
        // SnsPostListeners are kept as a collection in the config. The UMAuthListener, by
        // contrast, is a single field.
        this.mSocializeConfig.registerListener(listener);
    }

    @Override
    public void unregisterListener(SnsPostListener listener) {
        this.mSocializeConfig.unregisterListener(listener);
    }

    @Override
    public void registerListener(UMAuthListener listener) {
        // Registering replaces any earlier auth listener; only one is held.
        this.mUMAuthListener = listener;
    }

    @Override
    public void unregisterListener(UMAuthListener listener) {
        // Clears the held listener whatever argument is passed, even if it is not the registered
        // one.
        mUMAuthListener = null;
    }

    @Override
    public SocializeEntity getEntity() {
        return this.mSocializeEntity;
    }

    private void CommonPlatformShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        // ShareEditActivity receives the entity descriptor under "dc" and the platform name under
        // "sns".
        Intent intentEdit = new Intent(context, ShareEditActivity.class);
        intentEdit.putExtra("dc", this.mSocializeEntity.mDescriptor);
        intentEdit.putExtra("sns", platform.toString());
        // 判断是否已经授权.
        if (OauthHelper.isAuthenticatedAndTokenNotExpired(context, platform)) {
            // A contains result of zero or less is treated as not registered, so the caller's
            // listener is added once and duplicates are avoided. Because no authorization ran,
            // mUMAuthListener then gets onComplete with a null bundle.
            if (mSocializeConfig.contains(listener) <= 0) {
                mSocializeConfig.registerListener(listener);
            }
            context.startActivity(intentEdit);
            if (mUMAuthListener != null) {
                mUMAuthListener.onComplete(null, platform);
            }
        } else {
            // The progress dialog is shown right before doOauthVerify. Each callback of the
            // wrapper closes it first.
            ProgressDialog progressDialog = LoadingDialog.createProgressDialog(context, platform, "", false);

            // 进行oauth授权。
            UMAuthListener umAuthListener = new UMAuthListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onStart(SHARE_MEDIA platform) {
                    SocializeUtils.safeCloseDialog(progressDialog);
                    if (mUMAuthListener != null) {
                        mUMAuthListener.onStart(platform);
                    }
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    SocializeUtils.safeCloseDialog(progressDialog);
                    // After an error the stored token and its expiry are removed, so the next
                    // share starts a fresh authorization.
                    OauthHelper.remove(context, platform);
                    OauthHelper.removeTokenExpiresIn(context, platform);
                    if (mUMAuthListener != null) {
                        mUMAuthListener.onError(e, platform);
                    }
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    SocializeUtils.safeCloseDialog(progressDialog);
                    // Only a non-empty "uid" counts as success here: the usid is stored, the
                    // listener registered and the editor opened. mUMAuthListener still gets
                    // onComplete when the uid is empty.
                    String usid = value.getString("uid");
                    if (!TextUtils.isEmpty(usid)) {
                        OauthHelper.setUsid(context, platform, usid);
                        Logger.d(TAG, "do oauth successed " + platform);
                        if (listener != null) {
                            SocialService.this.registerListener(listener);
                        }
                        context.startActivity(intentEdit);
                    }
                    if (mUMAuthListener != null) {
                        mUMAuthListener.onComplete(value, platform);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    SocializeUtils.safeCloseDialog(progressDialog);
                    if (mUMAuthListener != null) {
                        mUMAuthListener.onCancel(platform);
                    }
                }

            };
            SocializeUtils.safeShowDialog(progressDialog);
            doOauthVerify(context, platform, umAuthListener);
        }
    }

    /**
     * A null listener gets a default, and statistics are recorded against the application context.
     * An unsupported platform returns without any callback. Otherwise createOauth wraps the
     * listener so tokens are persisted and the config's UMAuthListeners are told. A non-Activity
     * context is only logged, again without a callback.
     */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            listener = ListenerUtils.creAuthListener();
        }
        mSocializeEntity.addStatisticsData(context.getApplicationContext(), platform, 3);

        if (isSupportAuthorization(platform)) {
            UMAuthListener umListener = createOauth(context, platform, listener);
            // The SSO handler is looked up by the platform's request code. SSO is used when a
            // handler exists and isSupportSSO agrees; otherwise the web dialog flow runs.
            UMSsoHandler ssoHandler = mSocializeConfig.getSsoHandler(platform.getReqCode());
            Logger.d(TAG, "######## doOauthVerify -->  " + platform.toString());

            if (!(context instanceof Activity)) {
                Logger.e(TAG, "传入参数必须为Activity实例");
            } else {
                Activity activity = (Activity) context;
                if (ssoHandler != null && isSupportSSO(context, platform)) {
                    SocializeConfig.setSelectedPlatform(platform);
                    // 授权过程转交给ssoHandler,授权结果返回
                    this.authWithAPK(activity, platform, umListener, ssoHandler);
                } else {
                    this.authWithoutAPK(activity, platform, umListener);
                }
            }
        }
    }

    /**
     * Wraps the listener so that an error, a cancel or an empty uid shows the oauth-error toast
     * where coded and clears registered share listeners and the fire-callback flag. That way a
     * share waiting on this login does not leave listeners behind.
     */
    private void authWithoutAPK(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mSocializeEntity.addStatisticsData(activity.getApplicationContext(), platform, 18);
        UMAuthListener authListener = new UMAuthListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onStart(platform);
                }
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                ToastUtil.show(R.string.umeng_oauth_error);
                if (listener != null) {
                    listener.onError(e, platform);
                }
                mSocializeConfig.cleanListeners();
                mSocializeEntity.setFireCallback(false);
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                String usid = value.getString("uid");
                // An empty uid triggers the toast and cleanup, but the listener still receives
                // onComplete with the bundle. The createOauth wrapper then saves whatever token
                // fields are present.
                if (TextUtils.isEmpty(usid)) {
                    ToastUtil.show(R.string.umeng_oauth_error);
                    mSocializeConfig.cleanListeners();
                    mSocializeEntity.setFireCallback(false);
                }
                if (listener != null) {
                    listener.onComplete(value, platform);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onCancel(platform);
                }
                mSocializeConfig.cleanListeners();
                mSocializeEntity.setFireCallback(false);
            }
        };

        AuthDialog dialog = new AuthDialog(activity, mSocializeEntity, platform, authListener);
        // onStart is called directly, before the dialog is shown, so the start callback comes
        // ahead of any result from the dialog.
        authListener.onStart(platform);
        SocializeUtils.safeShowDialog(dialog);
    }

    /**
     * The proxy calls the listener without null checks. doOauthVerify always passes the non-null
     * wrapper from createOauth. Error and cancel also clear registered share listeners and the
     * fire-callback flag.
     */
    private void authWithAPK(Activity activity, SHARE_MEDIA platform, UMAuthListener listener, UMSsoHandler ssoHandler) {
        StatisticsDataUtils.addStatisticsData(activity, platform, 12);

        // 代理授权监听器
        UMAuthListener proxyListener = new UMAuthListener() {
            private boolean flag = false;

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                listener.onStart(platform);
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Logger.e(TAG, "share type: " + platform.toString() + "do auth by sso failed." + e.toString());
                flag = !flag;
                listener.onError(e, platform);
                mSocializeConfig.cleanListeners();
                mSocializeEntity.setFireCallback(false);
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                listener.onComplete(value, platform);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                listener.onCancel(platform);
                mSocializeConfig.cleanListeners();
                mSocializeEntity.setFireCallback(false);
            }
        };

        // 需要判断APP_KEY 是否存在。 否则才执行唤醒的操作。
        SsoAuthorizer authorizer = new SsoAuthorizer(activity, platform, proxyListener, ssoHandler);
        // If either in-memory map is null, both are reloaded from persisted storage, for example
        // after the process has restarted.
        if (mSecretMap == null || mKeyMap == null) {
            mSecretMap = SocializeUtils.getPlatformSecret(activity);
            mKeyMap = SocializeUtils.getPlatformKey(activity);
        }
        // When both a key and a secret are cached, SSO starts at once with the cached keys and a
        // background refresh follows with no listener. Otherwise the authorizer waits for the
        // server fetch, and its onComplete starts SSO or reports an error.
        boolean contain = containKey(platform);
        if (contain) {
            authorizer.onStart();
            authorizer.onComplete(200, mKeyMap);
            getPlatformKeys(activity, null);
        } else {
            getPlatformKeys(activity, authorizer);
        }
    }

    /**
     * Connects the key fetch to SSO. onStart forwards the start to authListener. onComplete checks
     * for the platform key, puts it into the handler's extra data and calls ssoHandler.authorize
     * with innerListener, which checks the returned bundle.
     */
    private class SsoAuthorizer implements UMDataListener {

        Bundle authBundle;
        SHARE_MEDIA media;
        UMAuthListener authListener;
        UMSsoHandler ssoHandler;
        Activity activity;
        UMAuthListener innerListener;

        public SsoAuthorizer(Activity activity, SHARE_MEDIA media, UMAuthListener authListener,
                UMSsoHandler ssoHandler) {
            this.media = media;
            this.authListener = authListener;
            this.ssoHandler = ssoHandler;
            this.activity = activity;
            innerListener = createAuthListener();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private UMAuthListener createAuthListener() {
            return new UMAuthListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    if (authListener != null) {
                        authListener.onError(e, platform);
                    }
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    // The bundle must contain both "access_token" and "uid". Otherwise
                    // authListener gets a "no found access_token" error.
                    if (value != null && value.containsKey("access_token")
                            && value.containsKey("uid")) {

                        // The bundle is kept so the client listener from createClientListener can
                        // forward it after a 200 status.
                        authBundle = value;
                        String accessToken = value.getString("access_token");
                        String uid = value.getString("uid");
                        String openId = value.getString("openid");
                        // WEIXIN and WEIXIN_CIRCLE both map to "wxsession", so both share one
                        // token identity. Every other platform uses its own enum string.
                        String platFormName = media != SHARE_MEDIA.WEIXIN_CIRCLE && media != SHARE_MEDIA.WEIXIN ? media.toString() : "wxsession";// 统一微信平台的获取方式
                        SNSPair snsPair = new SNSPair(platFormName, uid);
                        UMToken token = UMToken.buildToken(snsPair, accessToken, openId);
                        token.setExpireIn(value.getString("expires_in"));
                        String rToken = value.getString("refresh_token");
                        // Refresh token, scope and the reversed app key are set only when a
                        // non-empty refresh token came back.
                        if (!TextUtils.isEmpty(rToken)) {
                            token.setRefreshToken(rToken);
                            token.setScope(value.getString("scope"));
                            token.setUmengSecret(SocializeUtils.reverse(SocializeUtils.getAppKey(activity)));
                        }
                        if (authListener != null) {
                            authListener.onComplete(value, platform);
                        }
                    } else {
                        // 缺少必要的授权数据
                        Logger.e(TAG, platform.toString() + " authorize data is invalid.");
                        if (authListener != null) {
                            authListener.onError(new SocializeException("no found access_token"), platform);
                        }
                    }

                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    if (authListener != null) {
                        authListener.onCancel(platform);
                    }
                }
            };
        }

        protected SocializeClientListener createClientListener() {
            return new SocializeClientListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int status, SocializeEntity entity) {
                    // A 200 status forwards the stored auth bundle. Any other status becomes an
                    // error that carries the status code.
                    if (authListener != null) {
                        if (status == 200) {
                            authListener.onComplete(authBundle, media);
                        } else {
                            authListener.onError(new SocializeException(status, "upload platform appkey failed."),
                                    media);
                        }
                    }
                }
            };
        }

        @Override
        public void onStart() {
            if (authListener != null) {
                authListener.onStart(media);
            }
        }

        @Override
        public void onComplete(int status, Map<String, Object> data) {
            String pName = media.toString();
            // Keys are looked up by the platform's string name. WEIXIN and WEIXIN_CIRCLE may go
            // ahead without a key; for example, null data for WEIXIN still reaches authorize, just
            // with no extra data set.
            boolean containKey = data != null && data.containsKey(pName);
            if (containKey || isShareWeixin(media)) {
                String appkey = "";
                if (containKey) {
                    appkey = data.get(pName).toString();
                }
                String appSecret = "";
                if (mSecretMap != null) {
                    // appSecret is null if the secret map has no entry for this platform name.
                    appSecret = mSecretMap.get(pName);
                }
                if (containKey) {
                    ssoHandler.mExtraData.put("appKey", appkey);
                    ssoHandler.mExtraData.put("appSecret", appSecret);
                    // The handler's static entity is set only when it is still null, so the first
                    // entity assigned keeps its place.
                    if (UMSsoHandler.mEntity == null) {
                        UMSsoHandler.mEntity = mSocializeEntity;
                    }
                }
                ssoHandler.authorize(activity, innerListener);
            } else {
                // 无法获取对应平台的APPKEY信息
                if (authListener != null) {
                    authListener.onError(new SocializeException("no appkey on " + pName), media);
                }
            }

        }
    }

    /**
     * Reads the credential fields from the auth bundle. For TENCENT with a non-empty usid, the uid
     * is replaced by the entity's "user_id" extra and written back into the bundle. createOauth
     * calls this before notifying listeners, so they see the rewritten uid.
     */
    private void saveToken(Context context, SHARE_MEDIA platform, Bundle value) {
        String usid = value.getString("usid");
        String oauthToken = value.getString("access_key");
        String oauthTokenSecret = value.getString("access_secret");
        String iToken = value.getString("access_token");
        String uid = value.getString("uid");
        if (!TextUtils.isEmpty(usid) && platform == SHARE_MEDIA.TENCENT) {
            uid = mSocializeEntity.getExtra("user_id");
            value.putString("uid", uid);
        }
        // 没有secret时使用openid
        if (TextUtils.isEmpty(oauthTokenSecret)) {
            // Platforms that return no secret store their openid in its place.
            oauthTokenSecret = value.getString("openid");
        }

        // 保存凭证过期时间
        String expiresIn = value.getString("expires_in");
        if (TextUtils.isEmpty(expiresIn)) {
            // If the bundle has no expiry, the entity's "expires_in" extra is used. Whatever value
            // results, even null, is saved.
            expiresIn = mSocializeEntity.getExtra("expires_in");
        }

        OauthHelper.saveTokenExpiresIn(context, platform, expiresIn);

        // 保存KEY
        if (!TextUtils.isEmpty(oauthToken) && !TextUtils.isEmpty(oauthTokenSecret)) {
            // 保存授权信息 token, secret
            OauthHelper.saveAccessToken(context, platform, oauthToken, oauthTokenSecret);
        }

        // 保存用户ID
        if (!TextUtils.isEmpty(uid)) {
            OauthHelper.setUsid(context, platform, uid);
        }

        // 保存access_token
        if (platform != null && !TextUtils.isEmpty(iToken)) {
            // A bare access token is stored with the literal string "null" as its secret.
            OauthHelper.saveAccessToken(context, platform, iToken, "null");
        }

        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            OauthHelper.saveRefreshToken(context, platform, value.getString("refresh_token"));
            // For WEIXIN and WEIXIN_CIRCLE the refresh token and its expiry are also saved.
            // Bundle.getLong returns 0 when "refresh_token_expires" is missing.
            OauthHelper.saveRefreshTokenExpires(context, platform, value.getLong("refresh_token_expires"));
        }
    }

    private UMAuthListener createOauth(final Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // The UMAuthListeners registered on the config are captured once, when the wrapper is
        // created. Listeners registered later are not called for this authorization.
        final UMAuthListener[] listeners = mSocializeConfig.getListener(UMAuthListener.class);

        UMAuthListener umAuthListener = new UMAuthListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onStart(platform);
                }
                if (listeners != null) {
                    for (UMAuthListener authListener : listeners) {
                        authListener.onStart(platform);
                    }
                }
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                // Errors and cancels record oauth data 0 and remove the stored token and expiry.
                // The caller's listener is told first, then each captured listener in order.
                mSocializeEntity.addOauthData(context, platform, 0);
                OauthHelper.remove(context, platform);
                OauthHelper.removeTokenExpiresIn(context, platform);

                if (listener != null) {
                    listener.onError(e, platform);
                }
                if (listeners != null) {
                    for (UMAuthListener authListener : listeners) {
                        authListener.onError(e, platform);
                    }
                }
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // A non-null bundle records oauth data 1 and is persisted by saveToken before any
                // listener runs. A null bundle records 0 and is still passed on as a completion.
                if (value != null) {
                    mSocializeEntity.addOauthData(context, platform, 1);
                    saveToken(context, platform, value);
                } else {
                    mSocializeEntity.addOauthData(context, platform, 0);
                }
                if (listener != null) {
                    listener.onComplete(value, platform);
                }
                if (listeners != null) {
                    for (UMAuthListener authListener : listeners) {
                        authListener.onComplete(value, platform);
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                mSocializeEntity.addOauthData(context, platform, 0);
                OauthHelper.remove(context, platform);
                OauthHelper.removeTokenExpiresIn(context, platform);
                if (listener != null) {
                    listener.onCancel(platform);
                }
                if (listeners != null) {
                    for (UMAuthListener authListener : listeners) {
                        authListener.onCancel(platform);
                    }
                }
            }
        };

        return umAuthListener;
    }

    // //////////////////////////////////////////////////////////////////////////////
    // APP_KEY, APP_SECRET
    // ////////////////////////////////////////////////////////
    private Map<String, Object> mKeyMap;

    /**
     * Holds platform app secrets by platform name, kept in step with mKeyMap by getPlatformKeys.
     */
    private Map<String, String> mSecretMap;

    private SocializeConfig mSocializeConfig;

    /**
     * The single auth listener that CommonPlatformShare notifies about authorization progress.
     */
    private UMAuthListener mUMAuthListener;

    private static final String TAG = SocialService.class.getName();

    public static volatile Map<String, SocializeEntity> sSocializeEntityMap = new HashMap<String, SocializeEntity>();

    public static SnsPostListener sSnsPostListener;

    /**
     * Returns true when the enum says the platform supports authorization. Otherwise it returns
     * false, showing a toast only when the platform is present in the config.
     */
    private boolean isSupportAuthorization(SHARE_MEDIA platform) {
        SnsPlatform snsPlatform = mSocializeConfig.getPlatform(platform.toString());

        if (platform.isSupportAuthorization()) {
            return true;
        } else {
            if (snsPlatform != null) {
                ToastUtil.show(R.string.umeng_share_cannot_authorization);
            }
        }

        return false;
    }

    private boolean isSupportSSO(Context context, SHARE_MEDIA platform) {
        // Only SINA has an extra SSO check; every other platform is treated as SSO-capable.
        if (platform == SHARE_MEDIA.SINA) {
            return SocializeConfig.isSupportSinaSSO(context);
        }

        return true;
    }

    private boolean isShareWeixin(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    private boolean isShareWeixinQQ(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                || platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE;
    }

    /**
     * Both maps need a non-empty entry for the platform name. For example, keys {"sina":"123"}
     * with an empty secret map give false, so authWithAPK waits for a server fetch.
     */
    private boolean containKey(SHARE_MEDIA media) {
        String pName = media.toString();
        boolean containKey = (mKeyMap != null && mKeyMap.size() > 0 && mKeyMap.containsKey(pName) && !TextUtils
                .isEmpty(mKeyMap.get(pName).toString()))
                && (mSecretMap != null && mSecretMap.size() > 0 && mSecretMap.containsKey(pName) && !TextUtils
                .isEmpty(mSecretMap.get(pName)));
        return containKey;
    }

}
