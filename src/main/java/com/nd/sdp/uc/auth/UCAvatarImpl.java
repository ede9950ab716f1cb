/*
 * Uploads avatar image bytes to the content service and builds avatar URLs for users. setAvatar
 * writes the bytes to a fixed cache file and uploads that file with CSClient. During the upload,
 * CSClient gets tokens through an IGetToken callback that asks the UC service for them. After a
 * successful upload, setAvatar registers the new dentry id with the UC service and returns the
 * dentry path. The service instance name and base URL are read from component service properties
 * on every call, so the upload path and the URL built by getAvatar follow any change to those
 * properties.
 */
package com.nd.sdp.uc.auth;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.common.urlfactory.image.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCAvatar;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class UCAvatarImpl implements UCAvatar {

    private static final String TAG = "UCAvatarImpl";

    public UCAvatarImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置头像
     *
     * @param userId     用户Id
     * @param avatarData 头像文件数据
     * @param realm      域
     * @return 头像Url
     * @throws Exception
     */
    @Override
    public final String setAvatar(long userId, byte[] avatarData, String realm) throws Exception {
        String urlString = "";

        // The cloud path is built from UCManager's current user id, not from the userId argument,
        // and realm is not used anywhere in this method.
        String cloudPath = generatePath(UCManager.getInstance().getCurrentUserId());

        // Every call writes to the same cache file name, so each upload overwrites the file from
        // the previous call.
        String localPath = AppContextUtils.getContext().getCacheDir() + File.separator + "upload_tmp.jpg";

        // Write failures are only logged inside getFileFromBytes, so the upload below still runs
        // even if the file could not be written.
        getFileFromBytes(avatarData, localPath);

        // Token provider that CSClient calls during the upload. Each call posts to the cs_token
        // endpoint and returns the TokenInfo parsed from the response.
        IGetToken obj = new IGetToken() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public TokenInfo getToken(TokenType tokenType, String path, String dentryId, String params)
                    throws Exception {
                ClientResource clientResource = new ClientResource("${UCBaseUrlV10}cs_token");
                clientResource.addField("token_type", tokenType.toString());
                // path and dentry_id are sent only when they are non-empty, while params is always
                // sent, even when it is null.
                if (!TextUtils.isEmpty(path)) {
                    clientResource.addField("path", path);
                }
                if (!TextUtils.isEmpty(dentryId)) {
                    clientResource.addField("dentry_id", dentryId);
                }
                clientResource.addField("params", params);
                return clientResource.post(TokenInfo.class);
            }

        };

        Dentry dentry = CSClient.uploadCoverByPathSync(getAvatarServerName(), localPath, cloudPath, "", 1, obj, null);
        // A null dentry skips the avatar_info update and makes the method return the empty string
        // set at the start.
        if (dentry != null) {
            ClientResource clientResource = new ClientResource("${UCBaseUrlV10}avatar_info");
            clientResource.addField("dentry_id", dentry.getDentryId().toString());
            clientResource.put();

            urlString = dentry.getPath();
        }

        return urlString;
    }

    /**
     * 获取头像的Uri
     *
     * @param userId   用户Id
     * @param realm    指定域名
     * @param maxWidth 头像最大宽度
     * @return 人员头像相对于域名后的地址
     */
    @Override
    public String getAvatar(long userId, String realm, int maxWidth) {

        // No separator is added after the base URL, so the configured value must end with "/" for
        // the "users/..." segment to join correctly; realm is ignored.
        final String strAvatorAdderss = getUcBaseUrl();

        return strAvatorAdderss + "users/" + userId + "/avatar_url?size=" + Utils.getSizeFromWidth(maxWidth)
                + "&ext=" + Utils.ext();
    }

    private static String getUcBaseUrl() {
        return UcComponentUtils.getServiceProperty("UCNewVersionBaseUrl", "");
    }

    @Override
    public String getRealAvatar(long userId, String realm) {
        return null;
    }

    private static String getAvatarServerName() {
        return UcComponentUtils.getServiceProperty("CSFileInstance", "");
    }

    /**
     * Writes b to outputFile and returns the File object, including when writing failed;
     * FileNotFoundException and IOException are logged, not rethrown. A null b makes write throw
     * NullPointerException, which is not caught here.
     */
    private static File getFileFromBytes(byte[] b, String outputFile) {
        File ret = null;
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            ret = new File(outputFile);
            fstream = new FileOutputStream(ret);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (FileNotFoundException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return ret;
    }

    /**
     * Builds "/<instance>/avatar/<userId>/<random UUID>.jpg"; for example, instance "cs" and user
     * 42 give "/cs/avatar/42/<uuid>.jpg", a new name on every call.
     */
    private static String generatePath(long userId) {
        StringBuilder sb = new StringBuilder();
        return sb.append("/").
                append(getAvatarServerName())
                .append("/")
                .append("avatar")
                .append("/")
                .append(userId)
                .append("/")
                .append(UUID.randomUUID().toString())
                .append(".jpg")
                .toString();
    }
}
