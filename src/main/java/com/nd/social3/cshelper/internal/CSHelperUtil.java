/*
 * Static helpers for the storage helper. They build task ids, upload paths and tags from file
 * paths; form token cache keys; choose between token and session authorization; fetch download
 * URLs through CSClient; snap requested image sizes onto a fixed set; and parse cached auth JSON.
 * The expiry checks here decide whether CSHelperManager may reuse its cached tokens and sessions.
 */
package com.nd.social3.cshelper.internal;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.social3.cshelper.CSHelper.CS_IMAGE_SIZE;
import com.nd.social3.cshelper.IHelperGetAuthInfo;
import com.nd.social3.cshelper.IHelperGetProperty;

import java.io.IOException;

import okhttp3.HttpUrl;

public class CSHelperUtil {

    private static final String TAG = "CSHelperUtil";

    public CSHelperUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Plain concatenation, so "cmp" and "/a/b.jpg" give "cmp/a/b.jpg", and a null argument becomes
     * "null".
     */
    public static String getDefaultTaskId(String filePath, String cmpId){
        return cmpId + filePath;
    }

    /**
     * getFileName adds the current time, so two calls for the same file give different paths, for
     * example "/svc/upload/1234b.jpg".
     */
    public static String getRemoteDstPath(String serviceName, String filePath){
        return "/" + serviceName + "/upload/" + getFileName(filePath);
    }

    public static String getTag(String serviceName, String filePath){
        return serviceName + getFileName(filePath);
    }

    /**
     * Returns the current millisecond time followed by the last "/"-separated segment. For
     * example, "/a/b.jpg" at time 1234 gives "1234b.jpg", and an empty path gives just the time.
     */
    private static String getFileName(String filePath) {

        String fileName;
        if(TextUtils.isEmpty(filePath)){
            fileName = String.valueOf(System.currentTimeMillis());
        }else{
            String[] temp = filePath.split("/");
            String suffix;
            // split drops trailing empty strings, so a path made only of slashes yields an empty
            // array and the time is used as the suffix too.
            if(temp.length > 0){
                suffix = temp[temp.length-1];
            }else{
                suffix = String.valueOf(System.currentTimeMillis());
            }

            fileName = System.currentTimeMillis() + suffix;
        }

        return fileName;
    }

    static String getTokenKey(IGetToken.TokenType tokenType, String dentryId, String filePath, String params){
        // Including the current uid keeps one user's cached tokens from serving another. The "||"
        // separators keep the fields apart: "<uid>||<type>||<dentryId>||<filePath>||<params>".
        return CSHelperManager.instance().getCurrentUid() + "||" + tokenType.toString() + "||" + dentryId + "||" + filePath + "||" + params;
    }

    public static IGetToken initGetToken(IHelperGetAuthInfo helperGetToken, IHelperGetProperty helperGetProperty){

        if(helperGetToken == null){
            return null;
        }

        // Only auth type 1 gets a token provider; any other type gets null.
        if(helperGetToken.getAuthType() != 1){
            return null;
        }

        CSGetToken getToken = new CSGetToken(helperGetToken, helperGetProperty);
        return getToken;
    }

    public static IGetSession initGetSession(IHelperGetAuthInfo IHelperGetAuthInfo, IHelperGetProperty helperGetProperty){

        if(IHelperGetAuthInfo == null){
            return null;
        }

        // Only auth type 2 gets a session provider, so for a given callback at most one of
        // initGetToken and initGetSession returns non-null.
        if(IHelperGetAuthInfo.getAuthType() != 2){
            return null;
        }

        CSGetSession csGetSession = new CSGetSession(IHelperGetAuthInfo, helperGetProperty);
        return csGetSession;
    }


    public static String getUrlByDentryId(String dentryId, String serviceName, CS_IMAGE_SIZE size, IGetToken iGetToken, IGetSession iGetSession) throws Exception {

        // CSClient builds the URL from the snapped size, and the result then gets the webp
        // parameter.
        String csUrlString = CSClient.getDownloadUrlByDentryId(serviceName, dentryId, getCsSize(size), iGetToken, iGetSession);
        return tryAddExtWebP(csUrlString);
    }

    public static String getUrlByPath(String path, String serviceName, CS_IMAGE_SIZE size, IGetToken iGetToken, IGetSession iGetSession) throws Exception {

        String csUrlString = CSClient.getDownloadUrlByPath(serviceName, path, getCsSize(size), "", iGetToken, iGetSession);
        return tryAddExtWebP(csUrlString);
    }

    /**
     * Null maps to 0. Otherwise the sizes of SIZE_80, SIZE_120, SIZE_160, SIZE_240, SIZE_320 and
     * SIZE_640 are tried in that order, and the first one at least as large as the request is
     * returned; anything larger gets SIZE_960.
     */
    public static int getCsSize(CS_IMAGE_SIZE size) {

        if(size == null){
            return 0;
        }
        if(size.getSize() <= CS_IMAGE_SIZE.SIZE_80.getSize()){
            return CS_IMAGE_SIZE.SIZE_80.getSize();
        }else if(size.getSize() <= CS_IMAGE_SIZE.SIZE_120.getSize()){
            return CS_IMAGE_SIZE.SIZE_120.getSize();
        }else if(size.getSize() <= CS_IMAGE_SIZE.SIZE_160.getSize()){
            return CS_IMAGE_SIZE.SIZE_160.getSize();
        }else if(size.getSize() <= CS_IMAGE_SIZE.SIZE_240.getSize()){
            return CS_IMAGE_SIZE.SIZE_240.getSize();
        }else if(size.getSize() <= CS_IMAGE_SIZE.SIZE_320.getSize()){
            return CS_IMAGE_SIZE.SIZE_320.getSize();
        }else if(size.getSize() <= CS_IMAGE_SIZE.SIZE_320.getSize()) {
            return CS_IMAGE_SIZE.SIZE_320.getSize();
        }else if(size.getSize() <= CS_IMAGE_SIZE.SIZE_640.getSize()) {
            return CS_IMAGE_SIZE.SIZE_640.getSize();
        }else{
            return CS_IMAGE_SIZE.SIZE_960.getSize();
        }
    }

    private static String tryAddExtWebP(String csUrlString) {
        //添加webp参数
        if(!TextUtils.isEmpty(csUrlString)) {
            // On API 18 and above the ext query parameter is set to webp, replacing any existing
            // ext value. Older devices and empty URLs get the string back unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HttpUrl httpUrl = HttpUrl.parse(csUrlString);
                HttpUrl.Builder builder = httpUrl.newBuilder();
                builder.setQueryParameter("ext", "webp");
                HttpUrl httpUrlWebP = builder.build();

                csUrlString = httpUrlWebP.toString();
            }
        }

        return csUrlString;
    }


    static  <T> T json2pojo (String json, Class<T> clazz) throws IOException {

        // A new ObjectMapper is created for each call, and unknown JSON fields are ignored instead
        // of failing the parse.
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        // 解析成Pojo对象
        return objectMapper.readValue(json, clazz);
    }

    /**
     * Returns true when the token is null, its expireAt is not a number, or its expire time has
     * passed. The expireAt argument is the lifetime CSGetToken asks for, not a margin.
     */
    static boolean isTokenInvalid(TokenInfo tokenInfo, long expireAt) {

        boolean isExpired = true;
        if (tokenInfo != null) {
            long expireTime ;
            try {
                // expireAt is a string field, so a non-numeric value is logged and the token
                // counts as expired. With expireAt "1000" and the clock at 2000, the token is
                // expired.
                expireTime = Long.parseLong(tokenInfo.expireAt);
                isExpired = expireTime <= System.currentTimeMillis();
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        return isExpired;
    }

    /**
     * A null session, or one whose expire time has passed, counts as invalid.
     */
    static boolean isSessionInvalid(SessionInfo sessionInfo, long expireAt) {
        boolean isExpired = true;
        if(sessionInfo != null){
            // The expiry is compared with epoch milliseconds, so an expiry equal to the current
            // time already counts as expired.
            isExpired = sessionInfo.getExpireAt() <= System.currentTimeMillis();
            return isExpired;
        }
        return isExpired;
    }
}
