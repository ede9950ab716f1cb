/*
 * Exposes content-service file operations to JavaScript as a native module. Synchronous methods
 * build upload, download and avatar URLs, or map a local path to a temporary UUID. Asynchronous
 * methods upload or download files and report back through the caller's INativeContext. Each entry
 * point checks its JSONObject argument step by step and answers with a ProtocolUtils error message
 * at the first missing field. Transfer calls parse a nested detailParam JSON string into a Dentry
 * through getDentryFromJson and readJson2Map, then pass a DataProcessListener so progress,
 * completion and failure reach the same context.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.utils.ImageUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.base.bean.INode;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the static fileTypeMap, no state is kept between calls. Each JsMethod reads its
 * inputs only from its JSONObject argument and the given context.
 */
public class CsJsInterface implements IJsModule {

    private static final String TAG = "CsJsInterface";
    /**
     * Returned unchanged by getEntryName; the framework receives the whole comma-separated value
     * as one string.
     */
    private static final String MODULE_NAME = "sdp.cs,cs";

    /**
     * Coarse file category used by beforeUpload to decide whether to compress. UNKNOWN covers any
     * suffix that fileTypeMap lacks.
     */
    enum MIMEType {
        UNKNOWN,
        AUDIO,
        IMAGE;

        MIMEType() {
            // The guarded block never executes, because Boolean.FALSE unboxes to false; it only
            // leaves a reference to Hack.class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Filled lazily by initMIMETypeMap on the first lookup and shared by all instances. Keys are
     * lower-case suffixes, so lookups are case sensitive.
     */
    static Map<String, MIMEType> fileTypeMap;

    /**
     * Audio suffixes map to AUDIO, which beforeUpload treats like UNKNOWN, so such files are
     * uploaded unchanged.
     */
    private static final String FILE_TYPE_MP3 = "mp3";
    private static final String FILE_TYPE_M4A = "m4a";
    private static final String FILE_TYPE_WAV = "wav";
    private static final String FILE_TYPE_AMR = "amr";
    private static final String FILE_TYPE_AWB = "awb";
    private static final String FILE_TYPE_WMA = "wma";
    private static final String FILE_TYPE_OGG = "ogg";

    /**
     * Only these image suffixes make beforeUpload consider compression.
     */
    private static final String FILE_TYPE_JPG = "jpg";
    private static final String FILE_TYPE_JPEG = "jpeg";
    private static final String FILE_TYPE_GIF = "gif";
    private static final String FILE_TYPE_PNG = "png";
    private static final String FILE_TYPE_BMP = "bmp";
    private static final String FILE_TYPE_WBMP = "wbmp";

    public CsJsInterface() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取上传地址
     * @param param  {
     *                 "session":"上传需要的签名，此参数可不传入"
     *               }
     * @return 调用结果
     */
    @JsMethod(sync = true)
    public String getUpLoadUrl(INativeContext nativeContext,JSONObject param) {
        String returnMessage;
        // Unlike the download getters, this method returns a protocol message on every path:
        // either a success message carrying the URL under returnMessage, or an error message.
        if (param == null) {
            Logger.w(TAG, "param is null");
            returnMessage = ProtocolUtils.getErrorMessage(false, "param is null");
        } else {
            // optString yields an empty string when session is absent, so the URL is still
            // requested, with an empty session.
            String session = param.optString("session");
            try {
                // CsManager may throw. Any exception becomes an error message carrying its text,
                // so the caller receives a protocol string instead of an exception.
                String upUrl = CsManager.getUploadCsUrl(session);
                returnMessage =ProtocolUtils.getSuccessMessage(true,"returnMessage",upUrl);

            } catch (Exception e) {
                Logger.e(TAG, "getUpLoadUrl" + e.getMessage());
                returnMessage = ProtocolUtils.getErrorMessage(false, "调用出错:" + e.getMessage());

            }

        }
        return returnMessage;
    }

    /**
     * 获取下载地址
     *
     * @param param {
     *                "path":"文件路径",
     *                "session":"下载需要的签名，此参数可不传入",
     *                "size":"图片大小"
     *              }
     * @return 下载地址
     */
    @JsMethod(sync = true)
    public String getDownLoadUrlByPath(INativeContext nativeContext,JSONObject param) {
        // The empty string doubles as the failure result. A null param, an empty path and any
        // exception all return it, and only the log line tells them apart.
        String downUrl = "";
        if (param == null) {
            Logger.w(TAG, "param is null");
        } else {
            String path = param.optString("path");
            if (TextUtils.isEmpty(path)) {
                Logger.w(TAG, "path param is null");
            } else {
                String session = param.optString("session");
                // optInt gives 0 when size is missing or not numeric, and getCsFileSize maps 0 to
                // null. For example, size 480 selects SIZE_480, while 500 selects null.
                int sizeInt = param.optInt("size");

                try {
                    downUrl = CsManager.getDownCsUrlByRangePath(path, session, getCsFileSize(sizeInt));

                } catch (Exception e) {
                    Logger.e(TAG, "getDownLoadUrlByPath" + e.getMessage());

                }
            }
        }
        return downUrl;
    }

    /**
     * 下载文件
     *
     * @param param {
     *                "localUrl":"下载需要的本地地址",
     *                "detailParam":"包含下载信息的json字符串"
     *              }
     */
    @JsMethod(sync = false)
    public  void downLoadFile(INativeContext nativeContext,JSONObject param) {
        // Runs asynchronously. Bad input is reported here through fail; once Dentry.download
        // starts, outcomes arrive through the DataProcessListener callbacks.
        if (param == null) {
            Logger.w(TAG, "param is null");
            nativeContext.fail( ProtocolUtils.getErrorMessage(false, "param is null"));

        } else {
            String localUrl = param.optString("localUrl");
            if (TextUtils.isEmpty(localUrl)) {
                nativeContext.fail( ProtocolUtils.getErrorMessage(false, "localUrl param  is null"));
            } else {
                String detailParam = param.optString("detailParam");
                if (TextUtils.isEmpty(detailParam)) {
                    nativeContext.fail( ProtocolUtils.getErrorMessage(false, "detailParam param  is null"));

                } else {
                    try {
                        // detailParam is a JSON string nested inside param, so it is parsed
                        // separately. Invalid text lands in the JSONException branch.
                        JSONObject jsonParam = new JSONObject(detailParam);
                        // The session must be present, and it must be written as UUID text. An
                        // empty session fails early, before the dentry is parsed.
                        if (TextUtils.isEmpty(jsonParam.optString("session"))) {
                            nativeContext.fail( ProtocolUtils.getErrorMessage(false, "session is null"));
                        } else {
                            UUID session = UUID.fromString(jsonParam.optString("session"));
                            // A missing dentry field makes optString return an empty string.
                            // JSONObject rejects that with JSONException, so the download fails
                            // with the not-a-json-string message.
                            JSONObject jsonDentry = new JSONObject(jsonParam.optString("dentry"));
                             Dentry dentry = getDentryFromJson(jsonDentry);
                            // When absent, size, attachment, name and ext fall back to 0, false
                            // and empty strings, and are passed straight to Dentry.download.
                            int size = jsonParam.optInt("size");
                            boolean attachment = jsonParam.optBoolean("attachment");
                            String name = jsonParam.optString("name");
                            String ext = jsonParam.optString("ext");
                            // The one-argument listener constructor is used, so progress and the
                            // final result reach JavaScript wrapped in a protocol success message.
                            Dentry.download(localUrl, dentry, size, attachment, session,
                                    new DataProcessListener(nativeContext), name, ext);

                        }

                    } catch (JSONException e) {
                        Logger.w(TAG, "Json 解析失败，所给字符串并不是json字符串 " + e.getMessage());
                        nativeContext.fail( ProtocolUtils.getErrorMessage(false, "which str you give is not a json string") + e.getMessage());
                    } catch (IOException e) {
                        Logger.w(TAG, "readJson2Map json转map 失败" + e.getMessage());
                        nativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                    } catch (DaoException e) {
                        Logger.w(TAG, "download 下载失败" + e.getMessage());
                        nativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));

                    }
                }
            }

        }

    }


    /**
     * Copies each known key onto a new Dentry. Absent keys fall back to optString, optInt and
     * optLong defaults (an empty string or 0). ID fields are set only when non-empty, and must
     * then be valid UUID text. Returns null only for a null argument.
     */
    private Dentry getDentryFromJson(JSONObject jsonDentry) throws IOException, JSONException {
        Dentry dentry = null;
        if (jsonDentry == null) {
            return null;
        }
        dentry = new Dentry();
        dentry.setPath(jsonDentry.optString("path"));
        if (!TextUtils.isEmpty(jsonDentry.optString("dentryId"))) {
            dentry.setDentryId(UUID.fromString(jsonDentry.optString("dentryId")));
        }
        if (!TextUtils.isEmpty(jsonDentry.optString("parentId"))) {
            dentry.setParentId(UUID.fromString(jsonDentry.optString("parentId")));
        }
        if (!TextUtils.isEmpty(jsonDentry.optString("serviceId"))) {
            dentry.setServiceId(UUID.fromString(jsonDentry.optString("serviceId")));
        }
        if (!TextUtils.isEmpty(jsonDentry.optString("inodeId"))) {
            dentry.setINodeId(UUID.fromString(jsonDentry.optString("inodeId")));
        }
        dentry.setName(jsonDentry.optString("name"));
        dentry.setOtherName(jsonDentry.optString("otherName"));
        dentry.setCreateAt(jsonDentry.optLong("createAt"));
        dentry.setExpireAt(jsonDentry.optLong("expireAt"));
        dentry.setFlag(jsonDentry.optInt("flag"));
        dentry.setHits(jsonDentry.optInt("hit"));
        // info is expected as a JSON object serialised into a string. readJson2Map turns it into a
        // map of string values, or returns null when the string is empty.
        dentry.setInfo(readJson2Map(jsonDentry.optString("info")));
        dentry.setScope(jsonDentry.optInt("scope"));
        dentry.setType(jsonDentry.optInt("type"));
        dentry.setUpdateAt(jsonDentry.optLong("updateAt"));
        dentry.setUid(jsonDentry.optLong("uid"));
        // inode is also a nested JSON string. When it is present it becomes an INode attached to
        // the Dentry; otherwise no INode is set here.
        String inodeStr = jsonDentry.optString("inode");
        if (!TextUtils.isEmpty(inodeStr)) {
            JSONObject jsonInode = new JSONObject(inodeStr);
            INode iNode = new INode();
            if (!TextUtils.isEmpty(jsonInode.optString("inodeId"))) {
                iNode.setINodeId(UUID.fromString(jsonInode.optString("inodeId")));
            }
            iNode.setMd5(jsonInode.optString("md5"));
            iNode.setCreateAt(jsonInode.optLong("createAt"));
            iNode.setExt(jsonInode.optString("ext"));
            iNode.setIP(jsonInode.optString("ip"));
            iNode.setLinks(jsonInode.optInt("links"));
            iNode.setMeta(readJson2Map(jsonInode.optString("meta")));
            iNode.setMIME(jsonInode.optString("mime"));
            iNode.setSize(jsonInode.optLong("size"));
            dentry.setINode(iNode);

        }
        return dentry;


    }


    /**
     * 上传文件
     *
     * @param param {
     *                "localUrl":"上传需要的本地地址",
     *                "detailParam":"包含上传信息的json字符串"
     *              }
     */
    @JsMethod(sync = false)
    public void upLoadFile(INativeContext nativeContext,JSONObject param) {
        // Follows downLoadFile's validation chain, but starts Dentry.upload, which also takes the
        // Android context from nativeContext.
        if (param == null) {
            Logger.w(TAG, "param is null");
            nativeContext.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
        } else {
            String localUrl = param.optString("localUrl");
            if (TextUtils.isEmpty(localUrl)) {
                nativeContext.fail(ProtocolUtils.getErrorMessage(false, "localUrl param  is null"));
            } else {
                String detailParam = param.optString("detailParam");
                if (TextUtils.isEmpty(detailParam)) {
                    nativeContext.fail( ProtocolUtils.getErrorMessage(false, "detailParam param  is null"));

                } else {
                    try {
                        JSONObject jsonParam = new JSONObject(detailParam);
                        if (TextUtils.isEmpty(jsonParam.optString("session"))) {
                            nativeContext.fail( ProtocolUtils.getErrorMessage(false, "session is null"));
                        } else {
                            UUID session = UUID.fromString(jsonParam.optString("session"));
                            JSONObject jsonDentry = new JSONObject(jsonParam.optString("dentry"));
                            Dentry dentry = getDentryFromJson(jsonDentry);
                            // Missing limits become 0 through optInt and are passed to upload
                            // unchanged.
                            int maxUploadLength = jsonParam.optInt("maxUploadLength");
                            int maxConnectTime = jsonParam.optInt("maxConnectTime");
                            int maxReadTime = param.optInt("maxReadTime");
                            // An ExtendUploadData object is always passed. Its fields are filled
                            // only when extendUploadData is a non-empty JSON string, and IDs and
                            // nested JSON objects are set only when their strings are non-empty.
                            ExtendUploadData extendUploadData = new ExtendUploadData();
                            String extDataStr = jsonParam.optString("extendUploadData");
                            if (!TextUtils.isEmpty(extDataStr)) {
                                JSONObject jsonExt = new JSONObject(extDataStr);
                                if (!TextUtils.isEmpty(jsonExt.optString("dentryId"))) {
                                    extendUploadData.setDentryId(UUID.fromString(jsonExt.optString("dentryId")));
                                }
                                extendUploadData.setExpireDays(jsonExt.optInt("expireDays"));
                                extendUploadData.setFilePath(jsonExt.optString("filePath"));
                                extendUploadData.setOtherName(jsonExt.optString("otherName"));
                                if (!TextUtils.isEmpty(jsonExt.optString("parentId"))) {
                                    extendUploadData.setParentId(UUID.fromString(jsonExt.optString("parentId")));
                                }
                                if (!TextUtils.isEmpty(jsonExt.optString("infoJson"))) {
                                    extendUploadData.setInfoJson(new JSONObject(jsonExt.optString("infoJson")));
                                }
                                if (!TextUtils.isEmpty(jsonExt.optString("metaJson"))) {
                                    extendUploadData.setMetaJson(new JSONObject(jsonExt.optString("metaJson")));
                                }
                            }
                            // Uploads from localUrl exactly as given; unlike upLoadFileByUUID,
                            // this path has no image compression step.
                            dentry.upload(localUrl, extendUploadData, nativeContext.getContext(), session,
                                    new DataProcessListener(nativeContext), maxUploadLength, maxConnectTime, maxReadTime);
                        }

                    } catch (JSONException e) {
                        Logger.w(TAG, "JSON 解析失败 " + e.getMessage());
                        nativeContext.fail( ProtocolUtils.getErrorMessage(false, "what you give is not a json string") + e.getMessage());
                    } catch (IOException e) {
                        Logger.w(TAG, "readJson2Map json转map 失败 " + e.getMessage());
                        nativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                    } catch (DaoException e) {
                        Logger.w(TAG, "upload 上传失败 " + e.getMessage());
                        nativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));

                    }
                }
            }

        }

    }

    /**
     * Asks JsTempFileManager for a UUID for a local path and returns it inside a success message.
     * upLoadFileByUUID can later turn that UUID back into a path through getFilePathByUUid.
     */
    @JsMethod(sync = true)
    public String getUUIDbyPath(INativeContext nativeContext, JSONObject param) {
        String returnMessage = null;
        // Preferences are initialised with the caller's context before any lookup, even when param
        // is null.
        JsTempFileManager.instance().initSharedPreferences(nativeContext.getContext());
        if (param == null) {
            Logger.w(TAG, "param is null");
            returnMessage = ProtocolUtils.getErrorMessage(false, "param is null");
        } else {
            String path = param.optString("path");
            if (TextUtils.isEmpty(path)) {

                returnMessage = ProtocolUtils.getErrorMessage(false, "path is null");
            } else {
                returnMessage = ProtocolUtils.getSuccessMessage(true, "returnMessage",
                        JsTempFileManager.instance().getUUid(path, 0, 0));
            }
        }
        return returnMessage;
    }

    /**
     * Turns the UUID back into a local path, lets beforeUpload possibly replace image files, then
     * uploads the same way upLoadFile does. Its listener passes the upload result through without
     * wrapping.
     */
    @JsMethod(sync = false)
    public void upLoadFileByUUID(INativeContext nativeContext,JSONObject param) {

        if (param == null) {
            Logger.w(TAG, "param is null");
            nativeContext.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
        } else {
            String uuid = param.optString("uuid");
            if (TextUtils.isEmpty(uuid)) {
                nativeContext.fail(ProtocolUtils.getErrorMessage(false, "uuid is null"));
            } else {
                // The manager is initialised before getFilePathByUUid, as in getUUIDbyPath. An
                // empty result is reported to JavaScript as a file that does not exist.
                JsTempFileManager.instance().initSharedPreferences(nativeContext.getContext());
                String localFilePath = JsTempFileManager.instance().getFilePathByUUid(uuid);
                if (TextUtils.isEmpty(localFilePath)) {
                    nativeContext.fail(ProtocolUtils.getErrorMessage(false, "file path is not exist"));

                } else {
                    // Here the path may be replaced by the path that compressPicture returns, and
                    // this happens before detailParam is checked.
                    localFilePath = beforeUpload(nativeContext, param, localFilePath);
                    String detailParam = param.optString("detailParam");
                    if (TextUtils.isEmpty(detailParam)) {
                        nativeContext.fail(ProtocolUtils.getErrorMessage(false, "detailParam param  is null"));
                    } else {
                        try {

                            JSONObject jsonParam = new JSONObject(detailParam);
                            if (TextUtils.isEmpty(jsonParam.optString("session"))) {
                                nativeContext.fail(ProtocolUtils.getErrorMessage(false, "session is null"));
                            } else {
                                UUID session = UUID.fromString(jsonParam.optString("session"));
                                JSONObject jsonDentry = new JSONObject(jsonParam.optString("dentry"));
                                Dentry dentry = getDentryFromJson(jsonDentry);
                                int maxUploadLength = jsonParam.optInt("maxUploadLength");
                                int maxConnectTime = jsonParam.optInt("maxConnectTime");
                                int maxReadTime = param.optInt("maxReadTime");
                                ExtendUploadData extendUploadData = new ExtendUploadData();
                                String extDataStr = jsonParam.optString("extendUploadData");
                                if (!TextUtils.isEmpty(extDataStr)) {
                                    JSONObject jsonExt = new JSONObject(extDataStr);
                                    if (!TextUtils.isEmpty(jsonExt.optString("dentryId"))) {
                                        extendUploadData.setDentryId(UUID.fromString(jsonExt.optString("dentryId")));
                                    }
                                    extendUploadData.setExpireDays(jsonExt.optInt("expireDays"));
                                    extendUploadData.setFilePath(jsonExt.optString("filePath"));
                                    extendUploadData.setOtherName(jsonExt.optString("otherName"));
                                    if (!TextUtils.isEmpty(jsonExt.optString("parentId"))) {
                                        extendUploadData.setParentId(UUID.fromString(jsonExt.optString("parentId")));
                                    }
                                    if (!TextUtils.isEmpty(jsonExt.optString("infoJson"))) {
                                        extendUploadData.setInfoJson(new JSONObject(jsonExt.optString("infoJson")));
                                    }
                                    if (!TextUtils.isEmpty(jsonExt.optString("metaJson"))) {
                                        extendUploadData.setMetaJson(new JSONObject(jsonExt.optString("metaJson")));
                                    }
                                }
                                // The false flag makes DataProcessListener hand the raw upload
                                // result to success, instead of the wrapped protocol message.
                                dentry.upload(localFilePath, extendUploadData, nativeContext.getContext(), session,
                                        new DataProcessListener(nativeContext, false), maxUploadLength, maxConnectTime, maxReadTime);
                            }

                        } catch (JSONException e) {
                            Logger.w(TAG, "Json 解析失败" + e.getMessage());
                            nativeContext.fail(ProtocolUtils.getErrorMessage(false, "which str you give is not a json string") + e.getMessage());
                        } catch (IOException e) {
                            Logger.w(TAG, "IOException " + e.getMessage());
                            nativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                        } catch (DaoException e) {
                            Logger.w(TAG, "DaoException " + e.getMessage());
                            nativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Connects the Dentry transfer callbacks to one INativeContext: progress goes to callListener,
     * completion to success and errors to fail. A new instance is created for each transfer.
     */
    private class DataProcessListener implements IDataProcessListener {
        // true: wrap the result in a protocol message; false: pass the result through as is
        private boolean changeData = true;
        private INativeContext mNativeContext;

        public DataProcessListener(INativeContext context) {
            mNativeContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * This constructor chooses the result mode; in the code shown only upLoadFileByUUID uses
         * it, passing false.
         */
        public DataProcessListener(INativeContext context, boolean s) {
            mNativeContext = context;
            changeData = s;
        }

        /**
         * Start notifications are ignored, so JavaScript first hears about a transfer at its first
         * progress callback or its final callback.
         */
        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile,
                                     long progress, long total) {
            // Progress is sent as JSON text with backslashes removed and double quotes turned into
            // single quotes, then wrapped. For example, progress 50 of total 100 becomes
            // {'progress':50,'total':100} under returnMessage.
            JSONObject json = new JSONObject();
            try {
                json.put("progress", progress);
                json.put("total", total);
            } catch (JSONException e) {
                mNativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
            }
             mNativeContext.callListener(ProtocolUtils.getSuccessMessage(true, "returnMessage",
                     json.toString().replace("\\", "").replace("\"", "'")));
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile,
                                        Object result) {
            // The wrapped form carries remoteUrl, localFilePath, isDownFile and result, with the
            // same quote rewriting applied to the whole text.
            JSONObject json = new JSONObject();
            try {
                json.put("remoteUrl", remoteUrl);
                json.put("localFilePath", localFilePath);
                json.put("isDownFile", isDownFile);
                json.put("result", result);
            } catch (JSONException e) {
                 mNativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
            }
            if (changeData){
                mNativeContext.success(ProtocolUtils.getSuccessMessage(true, "returnMessage",
                        json.toString().replace("\\", "").replace("\"", "'")));
            }else {
                // Pass-through mode: a JSONObject result goes to success as an object, any other
                // result as its toString text, and a null result as an empty string.
                if (result != null) {
                    if(result instanceof JSONObject){
                        mNativeContext.success((JSONObject)result);

                    } else {
                        mNativeContext.success(result.toString());
                    }

                }else {
                    mNativeContext.success("");
                }

            }
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile,
                                     Exception e) {
            // Only the exception's message reaches JavaScript; its type and stack trace are
            // dropped.
            mNativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
        }

    }

    /**
     * Supplies MODULE_NAME as this module's entry name to the JavaScript bridge framework.
     */
    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     * Flattens one JSON object into a map whose values are all strings made by String.valueOf, so
     * nested objects and arrays become their JSON text. For example, {"a":1,"b":{"c":true}} maps a
     * to the text 1 and b to the text {"c":true}. Empty input returns null, and invalid JSON
     * throws JSONException.
     */
    private Map<String, Object> readJson2Map(String jsonStr) throws IOException, JSONException {
        Map<String, Object> data = null;
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        data = new HashMap<>();
        JSONObject jsonObject= new JSONObject(jsonStr);
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = String.valueOf(iterator.next());
            String value = String.valueOf(jsonObject.get(key));
            data.put(key, value);
        }
        return data;
    }


    /**
     * 获取下载地址
     *
     * @param arg {
     *              "dentryId":"文件的dentryid",
     *              "session":"下载需要的签名，此参数可不传入",
     *              "size":"图片大小"
     *            }
     * @return 下载地址
     */
    @JsMethod(sync = true)
    public String getDownLoadUrlByDentryId(INativeContext nativeContext,JSONObject arg) {
        // Same contract as getDownLoadUrlByPath but keyed by dentryId, which is passed as a
        // string; the trailing null argument goes to CsManager unchanged. Every failure returns
        // the empty string.
        String downUrl = "";
        if (arg == null) {
            Logger.w(TAG, "param is null");
        } else {
            String dentryId = arg.optString("dentryId");
            if (TextUtils.isEmpty(dentryId)) {
                Logger.w(TAG, "dentryId param is null");
            } else {
                String session = arg.optString("session");
                int sizeInt = arg.optInt("size");
                try {
                    downUrl = CsManager.getDownCsUrlByRangeDen(dentryId, session, getCsFileSize(sizeInt), null);

                } catch (Exception e) {
                    Logger.e(TAG, "" + e.getMessage());

                }
            }
        }
        return downUrl;
    }

    /**
     * 获取用户头像地址
     *
     * @param arg {
     *              "uid":"用户的id",
     *              "realm":"部门",
     *              "size":"图片大小"
     *            }
     * @return 头像地址
     */
    @JsMethod(sync = true)
    public String getAvatarWithUid(INativeContext nativeContext,JSONObject arg) {
        String downUrl = "";

        if (arg == null) {
            Logger.w(TAG, "param is null");
        } else {
            // uid is read with optLong, so a missing or non-numeric uid reads as 0 and is treated
            // as absent.
            long uid = arg.optLong("uid");
            if (uid == 0) {
                Logger.w(TAG, "uid param is null");
            } else {
                String realm = arg.optString("realm");
                // Unlike the download getters, size goes to CsManager as the raw number without
                // getCsFileSize, so any value, including 0, is forwarded.
                int sizeInt = arg.optInt("size");
                try {
                    downUrl = CsManager.getRealAvatar(uid, realm, sizeInt);
                } catch (Exception e) {
                    Logger.e(TAG, "" + e.getMessage());

                }
            }
        }
        return downUrl;

    }

    /**
     * Maps the pixel sizes 80, 120, 160, 240, 320, 480, 640 and 960 to CsManager.CS_FILE_SIZE. Any
     * other value, including the 0 from a missing size, yields null, which callers pass on to
     * CsManager as it is.
     */
    private CsManager.CS_FILE_SIZE getCsFileSize(int sizeInt) {
        CsManager.CS_FILE_SIZE sizeCS = null;
        switch (sizeInt) {
            case 640:
                sizeCS = CsManager.CS_FILE_SIZE.SIZE_640;
                break;
            case 480:
                sizeCS = CsManager.CS_FILE_SIZE.SIZE_480;
                break;
            case 320:
                sizeCS = CsManager.CS_FILE_SIZE.SIZE_320;
                break;
            case 240:
                sizeCS = CsManager.CS_FILE_SIZE.SIZE_240;
                break;
            case 160:
                sizeCS = CsManager.CS_FILE_SIZE.SIZE_160;
                break;
            case 120:
                sizeCS = CsManager.CS_FILE_SIZE.SIZE_120;
                break;
            case 960:
                sizeCS = CsManager.CS_FILE_SIZE.SIZE_960;
                break;
            case 80:
                sizeCS = CsManager.CS_FILE_SIZE.SIZE_80;
                break;

        }
        return sizeCS;
    }

    /**
     * Returns the path to upload. For IMAGE suffixes with a parseable compressSize JSON string, it
     * is the result of ImageUtils.compressPicture using that x and y; otherwise it is the original
     * path.
     */
    private String beforeUpload(INativeContext context, JSONObject param, String localFilePath) {
        String filePath;
        MIMEType type = getMIMEType(localFilePath);
        if (type.equals(MIMEType.IMAGE)) {
            int x = 0;
            int y = 0;
            JSONObject obj = null;
            try {
                // A missing compressSize gives an empty string, which fails to parse, leaves obj
                // null and so skips compression. A parsed object without x or y compresses with 0
                // for that value.
                obj = new JSONObject(param.optString("compressSize"));
                x = obj.optInt("x");
                y = obj.optInt("y");
            } catch (JSONException e) {
                Logger.e(TAG, "Get compress size exception " + e.getMessage());
            }
            if (null != obj) {
                filePath = ImageUtils.compressPicture(context.getContext(), localFilePath, x, y);
            } else {
                filePath = localFilePath;
            }
        } else {
            filePath = localFilePath;
        }
        return filePath;
    }

    /**
     * Classifies a path by the text after its last dot, looked up case-sensitively. For example,
     * /a/b.png gives IMAGE and /a/b.PNG gives UNKNOWN. A path without a dot uses the whole path as
     * the suffix and gives UNKNOWN, and a trailing dot leaves an empty suffix, which also gives
     * UNKNOWN.
     */
    private MIMEType getMIMEType(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            String fileSuffix = filePath.substring(filePath.lastIndexOf(".") + 1);
            if (!TextUtils.isEmpty(fileSuffix)) {
                // The map is built on first use, so it is filled before any lookup reads it.
                if (fileTypeMap == null) {
                    initMIMETypeMap();
                }
                MIMEType type = fileTypeMap.get(fileSuffix);
                return type == null ? MIMEType.UNKNOWN : type;
            } else {
                return MIMEType.UNKNOWN;
            }
        } else {
            return MIMEType.UNKNOWN;
        }
    }


    /**
     * Fills the shared map once; the null check stops later calls from rebuilding it.
     */
    private void initMIMETypeMap() {
        if (fileTypeMap == null) {
            fileTypeMap = new HashMap<>();
            fileTypeMap.put(FILE_TYPE_MP3, MIMEType.AUDIO);
            fileTypeMap.put(FILE_TYPE_M4A, MIMEType.AUDIO);
            fileTypeMap.put(FILE_TYPE_WAV, MIMEType.AUDIO);
            fileTypeMap.put(FILE_TYPE_AMR, MIMEType.AUDIO);
            fileTypeMap.put(FILE_TYPE_AWB, MIMEType.AUDIO);
            fileTypeMap.put(FILE_TYPE_WMA, MIMEType.AUDIO);
            fileTypeMap.put(FILE_TYPE_OGG, MIMEType.AUDIO);

            fileTypeMap.put(FILE_TYPE_JPG, MIMEType.IMAGE);
            fileTypeMap.put(FILE_TYPE_JPEG, MIMEType.IMAGE);
            fileTypeMap.put(FILE_TYPE_GIF, MIMEType.IMAGE);
            fileTypeMap.put(FILE_TYPE_PNG, MIMEType.IMAGE);
            fileTypeMap.put(FILE_TYPE_BMP, MIMEType.IMAGE);
            fileTypeMap.put(FILE_TYPE_WBMP, MIMEType.IMAGE);
        }
    }

}
