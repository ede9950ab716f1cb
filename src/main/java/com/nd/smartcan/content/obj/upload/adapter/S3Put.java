/*
 * Turns the content service's token reply into a stored file: put reads the upload parameters from
 * the reply, sends the file through the uploader and, on success, maps the same reply to a dentry.
 * The adapters call props to build the token request's properties, withToken to put a caller's
 * token into its url, and done after a put to report progress.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.s3.model.S3UpLoadParams;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;
import com.nd.smartcan.content.s3.upload.IUpLoader;
import com.nd.smartcan.content.s3.upload.UpLoaderImpl;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The storage step of an S3 upload: the content service's token reply describes the dentry it
 * made and where and how the file goes up (upload_params); the file is put there, and the
 * dentry is the result.
 */
final class S3Put {

    /**
     * Shared by every call; ignoring unknown properties is what lets one reply be read both as an
     * S3UpLoadToken and as a Dentry.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private S3Put() {
    }

    static Dentry put(IUpLoader upLoader, String tokenReply, String name, File file) throws Exception {
        S3UpLoadToken token = MAPPER.readValue(tokenReply, S3UpLoadToken.class);
        S3UpLoadParams p = token.mUpLoadParams;
        // The upload url is the only parameter checked; host, date and authorization go in as
        // their String.valueOf text.
        if (p == null || p.getmUploadUrl() == null) {
            throw new IOException("the content service gave no place to upload to: " + tokenReply);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(IUpLoader.UPLOAD_URL, p.getmUploadUrl());
        params.put(IUpLoader.UPLOAD_HOST, String.valueOf(p.getmUploadHost()));
        params.put(IUpLoader.UPLOAD_DATE, String.valueOf(p.getmUploadDate()));
        params.put(IUpLoader.UPLOAD_AUTHORIZATION, String.valueOf(p.getmUploadToken()));
        params.put(IUpLoader.UPLOAD_NAME, name);
        // The success constant is on the left, so a null result from putObject counts as a failure
        // instead of throwing a NullPointerException.
        if (!UpLoaderImpl.UPLOAD_RESULR_SUCCESS.equals(upLoader.putObject(params, file))) {
            throw new IOException("storing " + name + " failed");
        }
        // The dentry comes from the token reply, not from the storage answer.
        return MAPPER.readValue(tokenReply, Dentry.class);
    }

    /** The whole file is reported once it is up. */
    static void done(IDataProcessListenerForAdapter listener, File file) {
        if (listener != null) {
            listener.onNotifyProgress(file.length(), file.length());
        }
    }

    /** The token request's url with the caller's upload token. */
    static String withToken(String url, IGetToken getToken, IGetToken.TokenType type, String path, String dentryId)
            throws Exception {
        TokenInfo info = getToken.getToken(type, path, dentryId, null);
        if (info == null || info.token == null || info.token.length() == 0) {
            throw new Exception("no upload token");
        }
        // Example: a url with no query becomes url?token=T&policy=P&expireAt=E, while one that
        // already holds ?a=1 gets &token=T appended; expireAt is URL-encoded first.
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "token=" + info.token + "&policy=" + info.policy
                + "&expireAt=" + Utils.urlEncode(info.expireAt);
    }

    static Map<String, Object> props(Map<String, Object> requestPropertyHashMap, String key, Object value) {
        // A copy, so the caller's map is not changed; a null map gives an empty one.
        Map<String, Object> props = requestPropertyHashMap == null ? new HashMap<String, Object>()
                : new HashMap<String, Object>(requestPropertyHashMap);
        // A null key or value adds nothing; otherwise the value goes in as its toString, so a UUID
        // parent id is sent as text.
        if (key != null && value != null) {
            props.put(key, value.toString());
        }
        return props;
    }
}
