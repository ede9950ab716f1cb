/*
 * Each operation asks the content service for an upload token through the session's token url,
 * then hands the reply to S3Put, which puts the whole file into storage in one request and reads
 * the resulting dentry out of that same reply. New uploads and path covers send the parent id as a
 * parentId property, and a cover by id sends the new name as a name property. The multipart
 * operations run the matching single-request operation and then report the whole file as done, so
 * a failed put throws before the listener hears anything.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads to the S3 storage of the content service, the session being in the token url. A file
 * goes up as one object, whether one part or many were asked for.
 */
public class S3AdapterBySession extends PlatformAdapterBySession {

    @Override
    public Dentry upload(String getUploadTokenUrl, String name, UUID parentId, INotify notify, String path, String md5,
                         Map<String, Object> requestPropertyHashMap, File file, String uploadUrl, String commitUrl) throws Exception {
        // The token request carries the name, path, MD5 and the file's length in bytes;
        // S3Put.props copies the caller's properties and adds parentId as its text form, or adds
        // nothing when parentId is null.
        String reply = getUploadToken(getUploadTokenUrl, name, path, md5, file.length(),
                S3Put.props(requestPropertyHashMap, "parentId", parentId));
        // mS3UpLoader is the inherited uploader; the returned dentry is parsed from the token
        // reply only after the put succeeds.
        return S3Put.put(mS3UpLoader, reply, name, file);
    }

    @Override
    public Dentry uploadCoverById(String getUploadTokenUrl, String name, UUID dentryId, INotify notify, String md5,
                                  Map<String, Object> requestPropertyHashMap, File file, String uploadUrl, String commitUrl) throws Exception {
        // A cover names the dentry by id, so the new name travels as the name property instead of
        // as a token argument.
        String reply = getUploadTokenById(getUploadTokenUrl, dentryId, md5, file.length(),
                S3Put.props(requestPropertyHashMap, "name", name));
        return S3Put.put(mS3UpLoader, reply, name, file);
    }

    @Override
    public Dentry multipartUpload(String getUploadTokenUrl, String name, UUID spaceDentryId, INotify notify,
                                  IDataProcessListenerForAdapter dataProcessListener, String path, String md5,
                                  Map<String, Object> requestPropertyHashMap, File file, String getPartTokenUrl, String commitUrl) throws Exception {
        // The part token url is dropped and null goes in as the upload url, so the file goes up in
        // one put.
        Dentry dentry = upload(getUploadTokenUrl, name, spaceDentryId, notify, path, md5, requestPropertyHashMap, file,
                null, commitUrl);
        // Reached only when the put returned, reporting length over length once, so the listener
        // sees a single jump to complete.
        S3Put.done(dataProcessListener, file);
        return dentry;
    }

    @Override
    public Dentry multipartUploadCoverById(String getUploadTokenUrl, String name, UUID spaceDentryId, INotify notify,
                                           IDataProcessListenerForAdapter dataProcessListener, String md5,
                                           Map<String, Object> requestPropertyHashMap, File file, String getPartTokenUrl, String commitUrl) throws Exception {
        Dentry dentry = uploadCoverById(getUploadTokenUrl, name, spaceDentryId, notify, md5, requestPropertyHashMap,
                file, null, commitUrl);
        S3Put.done(dataProcessListener, file);
        return dentry;
    }

    @Override
    public Dentry uploadCoverByPath(String getUploadTokenUrl, String name, UUID parentId, INotify notify, String path,
                                    String md5, Map<String, Object> requestPropertyHashMap, File file, String uploadUrl, String commitUrl) throws Exception {
        // Same flow as upload, but the token is asked for through getUploadTokenByPath.
        String reply = getUploadTokenByPath(getUploadTokenUrl, name, path, md5, file.length(),
                S3Put.props(requestPropertyHashMap, "parentId", parentId));
        return S3Put.put(mS3UpLoader, reply, name, file);
    }

    @Override
    public Dentry multipartUploadCoverByPath(String getUploadTokenUrl, String name, UUID parentId, INotify notify,
                                             IDataProcessListenerForAdapter dataProcessListener, String path, String md5,
                                             Map<String, Object> requestPropertyHashMap, File file, String getPartTokenUrl, String commitUrl) throws Exception {
        Dentry dentry = uploadCoverByPath(getUploadTokenUrl, name, parentId, notify, path, md5, requestPropertyHashMap,
                file, null, commitUrl);
        S3Put.done(dataProcessListener, file);
        return dentry;
    }
}
