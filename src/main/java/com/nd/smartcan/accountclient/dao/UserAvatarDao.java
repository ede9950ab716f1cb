/*
 * Uploads user avatars to the content service and builds avatar URLs. setAvatar asks
 * csession/avatar for a session and a base path, then writes the image bytes to a fixed cache
 * file. It uploads that file under path[/realm]/uid.jpg with the session as a UUID and returns the
 * stored path or an empty string. The URL methods take the service instance name from UCManager
 * and join the base, uid, optional realm and optional size in uniteUrl. Every deprecated
 * environment-specific variant gives the same result as its plain counterpart.
 */
package com.nd.smartcan.accountclient.dao;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAvatarDao {

    private static final String TAG = "UserAvatarDao";

    private static final String KEY_SESSION = "session";

    private static final String KEY_PATH = "path";
    
    private static final String KEY_FILE_PATH = "filePath";

    public UserAvatarDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A ResourceException is reported with the request's trace id and rethrown, so the caller
     * still sees it; a body that is not a JSON object throws JSONException.
     */
    private JSONObject requestSession() throws ResourceException, JSONException {
        final String url = "${CSSessionUrl}csession/avatar";
        ClientResource cr = new ClientResource(url);
        try {
            JSONObject obj = new JSONObject(cr.get());
            return obj;
        } catch (ResourceException re) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), re);
            throw re;
        }
    }

    public final String setAvatar(long aUid, byte[] aAvatarBinarys, String realm) throws ResourceException,
        JSONException {
        String avatarUri = "";

        JSONObject json = requestSession();
        // 1. 获取session和Path
        final String session = json.getString(KEY_SESSION);
        final String path = json.getString(KEY_PATH);

        // Example: path "/p", realm "r" and uid 42 give "/p/r/42.jpg"; an empty realm gives
        // "/p/42.jpg".
        String fullPath = path + "/" + (TextUtils.isEmpty(realm) ? "" : realm + "/") + aUid + ".jpg";
        // 将文件写入缓存目录
        String filePath = AppContextUtils.getContext().getCacheDir() + File.separator + "upload_tmp.jpg";
        // getFileFromBytes logs write errors instead of throwing, so the upload still runs.
        getFileFromBytes(aAvatarBinarys, filePath);

        // 2. 上传
        try {
            Dentry dentry = CSClient.uploadCoverByPathSync(getAvatarServerName(), filePath, fullPath,
                "", 1, null, new IGetSession() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public UUID getSession() {
                        // A session that is not in UUID form throws IllegalArgumentException,
                        // which the catch below turns into an empty result.
                        return UUID.fromString(session);
                    }

                });
            if (null != dentry) {
                avatarUri = dentry.getPath();
            }
        } catch (Exception e) {
            // Upload errors are swallowed and give "", unlike session and JSON errors, which
            // propagate to the caller.
            Logger.w(TAG, "setAvatar:" + e.getMessage());
        }
        return avatarUri;
    }

    public String getAvatar(long aUid, String realm, int size) {
        return getAvatar(getAvatarServerName(), aUid, realm, size);
    }

    private String getAvatar(String avatarServerName, long aUid, String realm, int size) {
        // Prefers ContentDownBaseUrl and falls back to ContentBaseUrl; if both are absent, the
        // base is "" and the result starts with "static/".
        Object obj = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        if(null == obj){
            Logger.e(TAG, "ContentDownBaseUrl 为空");
            obj = GlobalHttpConfig.getArgument("ContentBaseUrl");
        }
        String avatarBaseUrl = "";
        if(null == obj){
            Logger.e(TAG, "ContentBaseUrl 为空");
        }else{
            avatarBaseUrl = obj.toString();
        }
        avatarBaseUrl = avatarBaseUrl + "static/" + avatarServerName + "/avatar/";
        return uniteUrl(avatarBaseUrl, aUid, realm, size);
    }

    @Deprecated
    public String getAvatarInEnvProduct(long aUid, String realm, int size) {
        return getAvatar(getAvatarServerName(), aUid, realm, size);
    }

    @Deprecated
    public String getAvatarInEnvAws(long aUid, String realm, int size) {
        return getAvatar(getAvatarServerName(), aUid, realm, size);
    }

    @Deprecated
    public String getAvatarInEnvPartyHome(long aUid, String realm, int size) {
        return getAvatar(getAvatarServerName(), aUid, realm, size);
    }

    /**
     * Example: base "B/", uid 42, realm "r" and size 80 give "B/42/r/42.jpg?size=80"; an empty
     * realm drops the "r/" part, and a size of 0 or less drops the query.
     */
    private String uniteUrl(String avatarBaseUrl, long aUid, String realm, int size) {
        String avatarUrl = avatarBaseUrl + aUid + "/";
        if (!TextUtils.isEmpty(realm)) {
            avatarUrl += realm + "/";
        }
        avatarUrl += aUid + ".jpg";

        if (size > 0) {
            avatarUrl += "?size=" + size;
        }
        return avatarUrl;
    }

    public String getRealAvatar(long aUid, String realm) {
        return getRealAvatar(getAvatarServerName(),aUid,realm);
    }

    @Deprecated
    public String getRealAvatarInEnvPreProduct(long aUid, String realm) {
        return getRealAvatar(getAvatarServerName(),aUid,realm);
    }

    @Deprecated
    public String getRealAvatarInEnvProduct(long aUid, String realm) {
        return getRealAvatar(getAvatarServerName(),aUid,realm);
    }

    @Deprecated
    public String getRealAvatarInEnvAws(long aUid, String realm) {
        return getRealAvatar(getAvatarServerName(),aUid,realm);
    }

    @Deprecated
    public String getRealAvatarInEnvPartyHome(long aUid, String realm) {
        return getRealAvatar(getAvatarServerName(),aUid,realm);
    }

    private String getRealAvatar(String avatarServerName, long aUid, String realm) {
        String avatarBaseUrl = "/" + avatarServerName + "/avatar/";
        // Uri.encode percent-encodes the slashes as well, so "/cs/avatar/42/42.jpg" comes back as
        // "%2Fcs%2Favatar%2F42%2F42.jpg"; a size of 0 keeps the query off.
        return Uri.encode(uniteUrl(avatarBaseUrl, aUid, realm, 0), "UTF-8");
    }

    private String getAvatarServerName() {
        return UCManager.getInstance().getCSAvatarInstance();
    }
    
    /**
     * Returns the File for outputFile even when writing failed, since errors are only logged; a
     * null array throws NullPointerException from write.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) { 
        File file = null;
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try { 
            file = new File(outputFile);
            fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (FileNotFoundException e) { 
            Log.e(TAG, Log.getStackTraceString(e));
        }  catch (IOException e){
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            // Closing the buffered stream first flushes its bytes to the file; closing fstream
            // afterwards has no further effect.
            if (stream != null) { 
                try { 
                    stream.close();
                } catch (IOException e1) { 
                    Log.e(TAG, Log.getStackTraceString(e1));
                }
            }
            if (fstream != null) { 
                try { 
                    fstream.close();
                } catch (IOException e1) { 
                    Log.e(TAG, Log.getStackTraceString(e1));
                }
            }
        }
        return file;
    }
}
