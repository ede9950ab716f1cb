/*
 * Maps PlatformAdapter calls onto S3AdapterBySession: upload rewrites the session's upload url
 * into its token action url, fills in name, scope and MD5 from the dentry and file, and converts
 * the returned bean back into this package's Dentry.
 */
package com.nd.smartcan.content.upload.adapter;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.obj.upload.adapter.S3AdapterBySession;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The S3 upload of the first SDK version, made by the second version's S3 adapter: url is the
 * upload url of the session (CsManager.getUploadCsUrl), whose token action the adapter asks.
 */
public class S3PlatFormAdapter extends PlatformAdapter {

    /**
     * Ignoring unknown properties lets convertValue drop fields of the returned bean that this
     * Dentry has no place for, instead of failing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Override
    public Dentry multipartUpload(Context context, IDataProcessListenerForAdapter listener, UUID session, Dentry dentry,
                                  String remoteUrl, Object extra, Map<String, Object> stringRequestPropertyHashMap,
                                  File sourceFile) throws Exception {
        // Progress is reported once, after the whole upload returned; a failure throws before the
        // listener hears anything.
        Dentry result = upload(session, dentry, remoteUrl, stringRequestPropertyHashMap, sourceFile);
        if (listener != null) {
            listener.onNotifyProgress(sourceFile.length(), sourceFile.length());
        }
        return result;
    }

    @Override
    public Dentry upload(UUID session, Dentry dentry, String url, Map<String, Object> stringRequestPropertyHashMap,
                         File sourceFile) throws Exception {
        // Only an upload segment followed by ? or the end is rewritten: .../upload?session=s
        // becomes .../upload/actions/token?session=s, and .../upload becomes
        // .../upload/actions/token.
        String tokenUrl = url.replaceFirst("upload(\\?|$)", "upload/actions/token$1");
        // Falls back to the file's own name when the dentry has none.
        String name = dentry.getName() != null ? dentry.getName() : sourceFile.getName();
        Map<String, Object> props = stringRequestPropertyHashMap == null ? new HashMap<String, Object>()
                : new HashMap<String, Object>(stringRequestPropertyHashMap);
        // Added to a copy, so the caller's map gets no scope entry.
        props.put("scope", dentry.getScope());
        // The MD5 is computed over the whole file before the upload starts, so the file is read
        // once for the hash and again for the put.
        com.nd.smartcan.content.base.bean.Dentry uploaded = new S3AdapterBySession().upload(tokenUrl, name,
                dentry.getParentId(), null, dentry.getPath(), MD5.getFileMD5(sourceFile), props, sourceFile, url, null);
        return MAPPER.convertValue(uploaded, Dentry.class);
    }
}
