/*
 * Each operation first asks the caller's IGetToken for a token of the matching type, appends it
 * with its policy and expiry to the token request url, and asks the content service there for an
 * upload token; S3Put then stores the whole file in one put and reads the dentry from that reply.
 * New uploads use an UPLOAD_NORMAL token scoped to the path, and covers use an UPDATE token. The
 * caller's properties are copied with nothing added, as the credential rides in the url. The
 * multipart operations run the matching single put and report the whole file as done afterwards.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.util.Map;

/**
 * Uploads to the S3 storage of the content service with the caller's upload token. A file goes up
 * as one object, whether one part or many were asked for.
 */
public class S3AdapterByToken extends PlatformAdapterByToken {

    @Override
    public Dentry upload(String getUploadTokenUrl, String name, IGetToken getToken, INotify notify, String path,
                         String md5, Map<String, Object> requestPropertyHashMap, File file, String uploadUrl, String commitUrl) throws Exception {
        // The token is asked for with the path and no dentry id; a null or empty token throws
        // before any request is made.
        String url = S3Put.withToken(getUploadTokenUrl, getToken, IGetToken.TokenType.UPLOAD_NORMAL, path, null);
        String reply = getUploadToken(url, name, path, md5, file.length(), S3Put.props(requestPropertyHashMap, null, null));
        return S3Put.put(mS3UpLoader, reply, name, file);
    }

    @Override
    public Dentry uploadCoverById(String getUploadTokenUrl, String name, IGetToken getToken, INotify notify, String md5,
                                  Map<String, Object> requestPropertyHashMap, File file, String uploadUrl, String commitUrl) throws Exception {
        // An UPDATE token asked for with neither path nor dentry id; the token request then goes
        // through getUploadToken with an empty path.
        String url = S3Put.withToken(getUploadTokenUrl, getToken, IGetToken.TokenType.UPDATE, null, null);
        String reply = getUploadToken(url, name, "", md5, file.length(), S3Put.props(requestPropertyHashMap, null, null));
        return S3Put.put(mS3UpLoader, reply, name, file);
    }

    @Override
    public Dentry multipartUpload(String getUploadTokenUrl, String name, IGetToken getToken, INotify notify,
                                  IDataProcessListenerForAdapter dataProcessListener, String path, String md5,
                                  Map<String, Object> requestPropertyHashMap, File file, String getPartTokenUrl, String commitUrl) throws Exception {
        // The part token url is not passed on and the upload url is null, so a multipart request
        // becomes one put of the whole file.
        Dentry dentry = upload(getUploadTokenUrl, name, getToken, notify, path, md5, requestPropertyHashMap, file, null,
                commitUrl);
        // Reached only when the put succeeded; it reports the file's length as both done and
        // total.
        S3Put.done(dataProcessListener, file);
        return dentry;
    }

    @Override
    public Dentry multipartUploadCoverById(String getUploadTokenUrl, String name, IGetToken getToken, INotify notify,
                                           IDataProcessListenerForAdapter dataProcessListener, String md5,
                                           Map<String, Object> requestPropertyHashMap, File file, String getPartTokenUrl, String commitUrl) throws Exception {
        Dentry dentry = uploadCoverById(getUploadTokenUrl, name, getToken, notify, md5, requestPropertyHashMap, file,
                null, commitUrl);
        S3Put.done(dataProcessListener, file);
        return dentry;
    }

    @Override
    public Dentry uploadCoverByPath(String getUploadTokenUrl, String name, IGetToken getToken, INotify notify, String path,
                                    String md5, Map<String, Object> requestPropertyHashMap, File file, String uploadUrl, String commitUrl) throws Exception {
        // An UPDATE token scoped to the path, with the token request sent through
        // getUploadTokenByPath.
        String url = S3Put.withToken(getUploadTokenUrl, getToken, IGetToken.TokenType.UPDATE, path, null);
        String reply = getUploadTokenByPath(url, name, path, md5, file.length(),
                S3Put.props(requestPropertyHashMap, null, null));
        return S3Put.put(mS3UpLoader, reply, name, file);
    }

    @Override
    public Dentry multipartUploadCoverByPath(String getUploadTokenUrl, String name, IGetToken getToken, INotify notify,
                                             IDataProcessListenerForAdapter dataProcessListener, String path, String md5,
                                             Map<String, Object> requestPropertyHashMap, File file, String getPartTokenUrl, String commitUrl) throws Exception {
        Dentry dentry = uploadCoverByPath(getUploadTokenUrl, name, getToken, notify, path, md5, requestPropertyHashMap,
                file, null, commitUrl);
        S3Put.done(dataProcessListener, file);
        return dentry;
    }
}
