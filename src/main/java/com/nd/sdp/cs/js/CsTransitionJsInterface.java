/*
 * Exposes content-service transfers to JavaScript. Each async method checks its JSON argument,
 * starts an upload, download or URL lookup through CSClient, and answers the caller's
 * INativeContext with success, fail or notify payloads. Started tasks are announced with a type 3
 * notify, and the listener inner classes send progress as type 2 notifies and the final result as
 * success or fail. Scope and session choose the credentials. A non-empty session is passed as a
 * UUID, scope 1 downloads use none, and otherwise JSGetToken asks JS with a type 1 notify. It then
 * polls the static mTokenInfoMap until transmitTokenInfo stores the answer under the same key.
 * Download listeners are kept per task ID so removeDownloadProcessListen can detach them later.
 */
package com.nd.sdp.cs.js;

import android.text.TextUtils;

import com.nd.component.utils.ImageUtils;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容服务传输 JS 模块：上传、下载、获取下载地址及任务管理。
 * 通知中的 type 字段：1 请求 JS 提供 token，2 进度，3 返回任务 ID。
 * 失败时返回 module、code、time、message 字段。
 */
public class CsTransitionJsInterface implements IJsModule {

    private static final String TAG = CsTransitionJsInterface.class.getSimpleName();

    /** JS 模块名称 */
    private static final String MODULE_NAME = "sdp.cs_transition";

    /**
     * Default failure code, used for parameter checks, CSClient errors, JSON errors and any
     * download failure that is not a user stop or pause.
     */
    private static final String ERROR_CODE = "PARAM_ERROR";

    /**
     * Sent only by DownloadProcessListener.onNotifyFail when the exception is a TaskStopException.
     */
    private static final String ERROR_CODE_USER_CANCEL = "USER_CANCEL";

    /**
     * Sent only by DownloadProcessListener.onNotifyFail when the exception is a
     * TaskPauseException.
     */
    private static final String ERROR_CODE_USER_PAUSE = "USER_PAUSE";

    /**
     * Sent only by removeDownloadProcessListen when no listener entry exists for the task ID.
     */
    private static final String ERROR_CODE_LISTENER_NOT_FOUND = "LISTENER_NOT_FOUND";

    /**
     * Maps a task ID to the download listener registered for it. Values are weak references, so
     * this map alone does not keep a listener alive, and get() on the reference yields null once
     * the listener is no longer strongly reachable. Single put, get and remove calls are
     * synchronized by the wrapper.
     */
    private Map<String, WeakReference<IDownLoadProcessListener>> mDownLoadProcessListenerMap = Collections.synchronizedMap(new HashMap<String, WeakReference<IDownLoadProcessListener>>());

    /**
     * 用于保存 JS 传递过来的 token 信息
     */
    public static final Map<String, TokenInfo> mTokenInfoMap = Collections.synchronizedMap(new HashMap<String, TokenInfo>());



    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void init(){
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     * Checks serviceName, uuid, the file registered for that uuid, and remoteDstPath, in that
     * order. The first empty value fails with PARAM_ERROR and nothing is started. JS passes a uuid
     * rather than a path, so only files known to JsTempFileManager can be uploaded. The upload
     * result arrives later through UploadProcessListener.
     */
    @JsMethod(sync = false)
    public void upload(INativeContext iNativeContext, JSONObject jo) {
        if (jo == null) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "param is null");
            iNativeContext.fail(json);
            return;
        }
        String serviceName = jo.optString("serviceName");
        if (TextUtils.isEmpty(serviceName)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "serviceName is null");
            iNativeContext.fail(json);
            return;
        }

        String uuid = jo.optString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "uuid is null");
            iNativeContext.fail(json);
            return;
        }
        // An unknown uuid gives an empty path and is rejected just below.
        String localPath = JsTempFileManager.instance().getFilePathByUUid(uuid);
        if (TextUtils.isEmpty(localPath)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "localPath is null");
            iNativeContext.fail(json);
            return;
        }
        String remoteDstPath = jo.optString("remoteDstPath");
        if (TextUtils.isEmpty(remoteDstPath)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "remoteDstPath is null");
            iNativeContext.fail(json);
            return;
        }
        String tag = jo.optString("tag");
        // optInt returns 0 when scope is missing; the value goes to CSClient unchanged.
        int scope = jo.optInt("scope");

        // compressSize is itself a JSON string, for example {"x":800,"y":600}, which gives
        // compressSizeX 800 and compressSizeY 600. Malformed text throws JSONException and ends
        // the call before any task starts.
        try{
            String compressPicTempFilePath = null;
            JSONObject compressSizeObj = null;
            int compressSizeX = 0;
            int compressSizeY = 0;
            String compressSize = jo.optString("compressSize");
            if(!TextUtils.isEmpty(compressSize)) {
                compressSizeObj = new JSONObject(compressSize);
                if (compressSizeObj != null) {
                    compressSizeX = compressSizeObj.optInt("x");
                    compressSizeY = compressSizeObj.optInt("y");
                }
            }
            // Compression runs only when compressSize was given. A missing x or y is read as 0 and
            // passed to ImageUtils.compressPicture as is.
            if(compressSizeObj != null){
                //图片压缩
                compressPicTempFilePath = ImageUtils.compressPicture(iNativeContext.getContext(), localPath, compressSizeX, compressSizeY);
            }

            // A null result from compression leaves the original file as the upload source;
            // otherwise the compressed temp file is uploaded instead.
            if(compressPicTempFilePath != null){
                localPath = compressPicTempFilePath;
            }
        }catch(JSONException e){
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "Get compress size exception " + e.getMessage());
            iNativeContext.fail(json);
            return;
        }

        String taskId = "";
        // An empty session makes CSClient use JSGetToken, which round-trips to JS for a token. A
        // non-empty session is handed over through JSGetSession, which parses it as a UUID.
        String session = jo.optString("session");
        if(TextUtils.isEmpty(session)) {
            // Upload listeners are not put into mDownLoadProcessListenerMap, so
            // removeDownloadProcessListen cannot find them.
            taskId = CSClient.upload(serviceName, localPath, remoteDstPath, tag, scope, new UploadProcessListener(iNativeContext), new JSGetToken(iNativeContext), null);
        }else{
            taskId = CSClient.upload(serviceName, localPath, remoteDstPath, tag, scope, new UploadProcessListener(iNativeContext), null, new JSGetSession(session));
        }
        returnTaskId(iNativeContext, taskId);
    }

    /**
     * Requires serviceName, a dentryId in UUID format, and a localPath relative to the context's
     * data_path. A dentryId of the literal text "null" is rejected like an empty one.
     */
    @JsMethod(sync = false)
    public void downloadById(INativeContext iNativeContext, JSONObject jo) {

        if (jo == null) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "param is null");
            iNativeContext.fail(json);
            return;
        }
        String serviceName = jo.optString("serviceName");
        if (TextUtils.isEmpty(serviceName)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "serviceName is null");
            iNativeContext.fail(json);
            return;
        }

        String dentryId = jo.optString("dentryId");
        if (!TextUtils.isEmpty(dentryId) && !dentryId.equals("null")) {
            UUID dentry_id = null;
            try {
                // UUID.fromString throws IllegalArgumentException for malformed text, and its
                // message becomes the fail message.
                dentry_id = UUID.fromString(dentryId);
            } catch (Exception e) {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
                iNativeContext.fail(json);
                return;
            }

            String localPath = jo.optString("localPath");

            if (TextUtils.isEmpty(localPath)) {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "localPath is null");
                iNativeContext.fail(json);
                return;
            }

            // localPath is resolved under data_path and must stay inside it. With data_path /d,
            // "a/b.txt" becomes /d/a/b.txt and passes, while "../e" canonicalises to /e and fails.
            String rootPath = (String) iNativeContext.getValue("data_path");
            File f = new File(rootPath, localPath);
            if (!isInsideRoot(rootPath, f)) {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "localPath is invalid");
                iNativeContext.fail(json);
                return;
            }
            // From here on, the absolute path is what CSClient writes to and what onNotifySuccess
            // later reports.
            localPath = f.getAbsolutePath();

            int size = jo.optInt("size");
            String tag = jo.optString("tag");
            int scope = jo.optInt("scope");

            // The same listener instance goes to CSClient and into the map, so removal can hand
            // CSClient the exact object it registered.
            DownloadProcessListener downloadProcessListener = new DownloadProcessListener(iNativeContext);
            String taskId = "";

            String session = jo.optString("session");

            // Scope 0 downloads need credentials: a JS token when session is empty, or the session
            // otherwise. Scope 1 downloads use none. Any other scope matches no branch, so taskId
            // stays empty. The empty key is still stored in the map, and returnTaskId then sends
            // nothing.
            if(scope == 0 && TextUtils.isEmpty(session)) {
                taskId = CSClient.downloadById(serviceName, dentry_id, localPath, tag, size, downloadProcessListener, new JSGetToken(iNativeContext), null);
            }
            if(scope == 0 && !TextUtils.isEmpty(session)) {
                taskId = CSClient.downloadById(serviceName, dentry_id, localPath, tag, size, downloadProcessListener, null,new JSGetSession(session));
            }
            if(scope == 1){
                taskId = CSClient.downloadById(serviceName, dentry_id, localPath, tag, size, downloadProcessListener, null,null);
            }
            // A later addDownloadProcessListen for the same task ID replaces this entry.
            mDownLoadProcessListenerMap.put(taskId, new WeakReference<>((IDownLoadProcessListener) downloadProcessListener));

            returnTaskId(iNativeContext, taskId);

        } else {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "dentryId is null");
            iNativeContext.fail(json);
            return;
        }
    }

    /**
     * Same flow as downloadById, except the remote file is addressed by its service path, which is
     * only checked for emptiness.
     */
    @JsMethod(sync = false)
    public void downloadByPath(INativeContext iNativeContext, JSONObject jo) {
        if (jo == null) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "param is null");
            iNativeContext.fail(json);
            return;
        }
        String serviceName = jo.optString("serviceName");
        if (TextUtils.isEmpty(serviceName)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "serviceName is null");
            iNativeContext.fail(json);
            return;
        }
        String path = jo.optString("path");
        if (TextUtils.isEmpty(path)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "path is null");
            iNativeContext.fail(json);
            return;
        }
        String localPath = jo.optString("localPath");
        if (TextUtils.isEmpty(localPath)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "localPath is null");
            iNativeContext.fail(json);
            return;
        }
        // Same containment rule as in downloadById: the resolved file must lie inside data_path.
        String rootPath = (String) iNativeContext.getValue("data_path");
        File f = new File(rootPath, localPath);
        if (!isInsideRoot(rootPath, f)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "localPath is invalid");
            iNativeContext.fail(json);
            return;
        }
        localPath = f.getAbsolutePath();
        int size = jo.optInt("size");
        String tag = jo.optString("tag");
        int scope = jo.optInt("scope");

        DownloadProcessListener downloadProcessListener = new DownloadProcessListener(iNativeContext);
        String taskId = "";

        String session = jo.optString("session");
        // The scope and session branches mirror downloadById, including an empty taskId for scopes
        // other than 0 and 1.
        if(scope == 0 && TextUtils.isEmpty(session)) {
            taskId = CSClient.downloadByPath(serviceName, path, localPath, tag, size, downloadProcessListener, new JSGetToken(iNativeContext), null);
        }
        if(scope == 0 && !TextUtils.isEmpty(session)) {
            taskId = CSClient.downloadByPath(serviceName, path, localPath, tag, size, downloadProcessListener, null, new JSGetSession(session));
        }
        if(scope == 1){
            taskId = CSClient.downloadByPath(serviceName, path, localPath, tag, size, downloadProcessListener, null, null);
        }

        mDownLoadProcessListenerMap.put(taskId, new WeakReference<>((IDownLoadProcessListener) downloadProcessListener));

        returnTaskId(iNativeContext, taskId);
    }

    /**
     * Rejects an empty serviceName or dentryId, or the literal text "null" in either. The dentryId
     * is passed to CSClient as text, not parsed as a UUID here. The URL is fetched on a new
     * thread, and the result is reported from that thread.
     */
    @JsMethod(sync = false)
    public void getDownloadUrlById(final INativeContext iNativeContext, JSONObject jo) {
        final String serviceName = jo.optString("serviceName");
        if(TextUtils.isEmpty(serviceName) || serviceName.equals("null")){
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "serviceName is null");
            iNativeContext.fail(json);
            return;
        }

        final String dentryId = jo.optString("dentryId");
        if(TextUtils.isEmpty(dentryId) || dentryId.equals("null")){
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "dentryId is null");
            iNativeContext.fail(json);
            return;
        }

        final int size = jo.optInt("size");
        final int scope = jo.optInt("scope");
        final String session = jo.optString("session");

        // Each call starts its own Thread. Any exception thrown by CSClient inside it is reported
        // as a PARAM_ERROR fail carrying the exception's message.
        Thread iThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = null;
                    // For a scope other than 0 or 1, url stays null. JSONObject.put with a null
                    // value stores nothing, so the success payload then has no downloadurl key.
                    if (scope == 0 && TextUtils.isEmpty(session)) {
                        url = CSClient.getDownloadUrlByDentryId(serviceName, dentryId, size, new JSGetToken(iNativeContext), null);
                    }
                    if (scope == 0 && !TextUtils.isEmpty(session)) {
                        url = CSClient.getDownloadUrlByDentryId(serviceName, dentryId, size, null, new JSGetSession(session));
                    }
                    if (scope == 1) {
                        url = CSClient.getDownloadUrlByDentryId(serviceName, dentryId, size, null, null);
                    }

                    try {
                        JSONObject returnMessage = new JSONObject();
                        returnMessage.put("downloadurl", url);

                        JSONObject json = getSuccessMessage(returnMessage);
                        iNativeContext.success(json);
                    } catch (JSONException e) {
                        JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
                        iNativeContext.fail(json);
                    }
                } catch (Exception e){
                    JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
                    iNativeContext.fail(json);
                }
            }
        });
        iThread.start();

    }

    /**
     * Synchronous helper that lets JS fetch a token itself. It POSTs path, dentry_id, token_type
     * and params as form fields to tokenReqUrl and returns the raw response body. A
     * ResourceException is printed and an empty string is returned, so JS gets "" on failure.
     */
    @JsMethod(sync = true)
    public String getTokenInfo(INativeContext iNativeContext, JSONObject jo) {
        String token_type = jo.optString("token_type");
        String path = jo.optString("path");
        String dentryId = jo.optString("dentry_id");
        String params = jo.optString("params");
        String tokenReqUrl = jo.optString("tokenReqUrl");

        ClientResource cr = new ClientResource(tokenReqUrl);
        Map<String, String> data = new HashMap<>();
        // optString yields "" for missing keys, so both fields are always sent, as empty strings
        // when absent.
        if (path != null) {
            data.put("path", path);
        }
        if (dentryId != null) {
            data.put("dentry_id", dentryId);
        }
        data.put("token_type", token_type.toString());
        data.put("params", params);

        cr.addField(data);

        String jsonResult = "";
        try {
            jsonResult = cr.post();
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * JS sends its answer to a type 1 token request here. key must echo the key from that notify,
     * and detailParam must be a JSON string with token, policy, date_time and expire_at. Returns
     * true once the token is stored. Malformed detailParam returns false, and the waiting
     * JSGetToken keeps polling until it times out.
     */
    @JsMethod(sync = true)
    public boolean transmitTokenInfo(INativeContext iNativeContext, JSONObject jo) {
        String key = jo.optString("key");
        String detailParam = jo.optString("detailParam");

        boolean bResult = false;
        try {
            JSONObject json = new JSONObject(detailParam);
            String token = json.optString("token");
            String policy = json.optString("policy");
            String date = json.optString("date_time");
            String expireAt = json.optString("expire_at");

            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.token = token;
            tokenInfo.policy = policy;
            tokenInfo.dateTime = date;
            tokenInfo.expireAt = expireAt;

            // JSGetToken removes the entry when it reads it; a key nobody waits for stays in this
            // static map.
            mTokenInfoMap.put(key, tokenInfo);

            bResult = true;
        } catch (JSONException e) {
        }
        return bResult;
    }

    /**
     * Looks up the task in CSClient and copies its fields into the success payload. An empty
     * taskId and an unknown task each fail with PARAM_ERROR.
     */
    @JsMethod(sync = false)
    public void getTaskInfo(INativeContext iNativeContext, JSONObject jo) {
        String taskId = getTaskIdFromJSONObject(jo);
        if (TextUtils.isEmpty(taskId)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "taskId is empty!");
            iNativeContext.fail(json);
            return;
        }
        TaskInfo taskInfo = CSClient.getTaskInfo(taskId);
        if (taskInfo == null) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "task is not found!");
            iNativeContext.fail(json);
            return;
        }
        JSONObject returnMessage = new JSONObject();
        try {
            returnMessage.put("dentryId", taskInfo.getDentryId());
            returnMessage.put("processedLength", taskInfo.getProcessedLength());
            returnMessage.put("tag", taskInfo.getTag());
            returnMessage.put("taskId", taskInfo.getTaskId());
            returnMessage.put("taskStatus", taskInfo.getStatus());
            returnMessage.put("taskType", taskInfo.getTaskType());
            returnMessage.put("totalLength", taskInfo.getTotalLength());

            JSONObject json = getSuccessMessage(returnMessage);
            iNativeContext.success(json);
        } catch (JSONException e) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
            iNativeContext.fail(json);
        }
    }

    /**
     * Success reflects only the boolean from CSClient.stop. If CSClient then reports the stop to a
     * download listener as a TaskStopException, that listener fails with USER_CANCEL.
     */
    @JsMethod(sync = false)
    public void stopTask(INativeContext iNativeContext, JSONObject jo) {
        String taskId = getTaskIdFromJSONObject(jo);

        if (TextUtils.isEmpty(taskId)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "taskId is empty!");
            iNativeContext.fail(json);
            return;
        }
        boolean bResult = CSClient.stop(taskId);
        if (bResult) {
            JSONObject json = getSuccessMessage(null);
            iNativeContext.success(json);
        } else {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "stop task fail!");
            iNativeContext.fail(json);
        }
    }

    /**
     * Success reflects only the boolean from CSClient.pause. A TaskPauseException reaching a
     * download listener makes it fail with USER_PAUSE.
     */
    @JsMethod(sync = false)
    public void pauseTask(INativeContext iNativeContext, JSONObject jo) {
        String taskId = getTaskIdFromJSONObject(jo);

        if (TextUtils.isEmpty(taskId)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "taskId is empty!");
            iNativeContext.fail(json);
            return;
        }
        boolean bResult = CSClient.pause(taskId);
        if (bResult) {
            JSONObject json = getSuccessMessage(null);
            iNativeContext.success(json);
        } else {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "pause task fail!");
            iNativeContext.fail(json);
        }
    }

    /**
     * Attaches a new listener bound to this call's context to an existing download task, so later
     * progress and results reach this caller. The map entry is replaced before CSClient answers
     * and stays there even when CSClient returns false.
     */
    @JsMethod(sync = false)
    public void addDownloadProcessListen(INativeContext iNativeContext, JSONObject jo) {
        String taskId = getTaskIdFromJSONObject(jo);

        if (TextUtils.isEmpty(taskId)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "taskId is empty!");
            iNativeContext.fail(json);
            return;
        }
        DownloadProcessListener downloadProcessListener = new DownloadProcessListener(iNativeContext);
        mDownLoadProcessListenerMap.put(taskId, new WeakReference<>((IDownLoadProcessListener) downloadProcessListener));
        try {
            boolean bResult = CSClient.addDownLoadProcessListener(taskId, downloadProcessListener);
            if (bResult) {
                JSONObject returnMessage = new JSONObject();
                returnMessage.put("taskId", taskId);
                JSONObject jsonObject = getSuccessMessage(returnMessage);
                // 3：返回任务 ID
                jsonObject.put("type", 3);
                // Confirmation goes out as a type 3 notify, the same form returnTaskId uses,
                // rather than as success.
                iNativeContext.notify(jsonObject);
            } else {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "add download process listener fail!");
                iNativeContext.fail(json);
            }
        } catch (Exception e) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
            iNativeContext.fail(json);
        }

    }

    /**
     * Fails with LISTENER_NOT_FOUND when the task has no map entry. Otherwise the stored listener
     * is passed to CSClient, and the entry is dropped whatever CSClient returns. If the weak
     * reference was already cleared, null is what CSClient receives.
     */
    @JsMethod(sync = false)
    public void removeDownloadProcessListen(INativeContext iNativeContext, JSONObject jo) {
        String taskId = getTaskIdFromJSONObject(jo);
        if (TextUtils.isEmpty(taskId)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "taskId is empty!");
            iNativeContext.fail(json);
            return;
        }
        if (!mDownLoadProcessListenerMap.containsKey(taskId)) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE_LISTENER_NOT_FOUND, new Date().toString(), "listener not found");
            iNativeContext.fail(json);
            return;
        }
        try {
            boolean bResult = CSClient.removeDownLoadProcessListener(taskId, mDownLoadProcessListenerMap.get(taskId).get());
            // The entry is forgotten before bResult is checked, so a failed removal cannot be
            // retried with the same listener.
            mDownLoadProcessListenerMap.remove(taskId);
            if (bResult) {
                JSONObject returnMessage = new JSONObject();
                JSONObject jsonObject = getSuccessMessage(returnMessage);
                iNativeContext.success(jsonObject);
            } else {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "remove download process listener fail!");
                iNativeContext.fail(json);
            }
        } catch (Exception e) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
            iNativeContext.fail(json);
        }
    }

    /**
     * Returns "" when taskId is missing, which every caller turns into a "taskId is empty!"
     * failure. jsonObject must not be null.
     */
    private String getTaskIdFromJSONObject(JSONObject jsonObject) {
        return jsonObject.optString("taskId");
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links. The target must equal
     * the root or start with the root followed by a separator. The separator stops a sibling such
     * as /data2 from matching root /data. A null or empty rootPath, or an IOException while
     * resolving, gives false.
     */
    private boolean isInsideRoot(String rootPath, File file) {
        try {
            String base = new File(rootPath, ".").getCanonicalPath();
            String target = file.getCanonicalPath();
            // A canonical root normally has no trailing separator, except the filesystem root "/".
            // Adding another one there would give "//", which no target starts with.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return !TextUtils.isEmpty(rootPath) && (target.equals(base) || target.startsWith(prefix));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends a type 3 notify with the task ID. When the ID is empty nothing is sent at all, so the
     * start call produces no reply.
     */
    private void returnTaskId(INativeContext iNativeContext, String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            try {
                JSONObject returnMessage = new JSONObject();
                returnMessage.put("taskId", taskId);
                JSONObject json = getSuccessMessage(returnMessage);
                // 3：返回任务 ID
                json.put("type", 3);
                iNativeContext.notify(json);
            } catch (JSONException e) {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
                iNativeContext.fail(json);
            }

        }
    }

    /**
     * Builds the shared failure payload. A null message, as e.getMessage() can return, leaves the
     * message key out.
     */
    private JSONObject getErrorMessage(String module, String code, String time, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("module", module);
            json.put("code", code);
            json.put("time", time);
            json.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * putOpt skips a null object, so stopTask and pauseTask successes carry only result true.
     */
    private JSONObject getSuccessMessage(Object ojb) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", true);
            json.putOpt("returnMessage", ojb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Each upload gets its own instance bound to the calling context. Progress is sent as type 2
     * notifies and completion as success carrying the uploaded Dentry. Every failure uses
     * PARAM_ERROR, whatever the exception type.
     */
    private class UploadProcessListener implements IUploadProcessListener {

        private INativeContext mNativeContext;

        public UploadProcessListener(INativeContext nativeContext) {
            mNativeContext = nativeContext;
        }

        @Override
        public void onNotifyProgress(String taskId, long progress, long total, float speed) {
            try {
                JSONObject returnMessage = new JSONObject();
                returnMessage.put("taskId", taskId);
                returnMessage.put("progress", progress);
                returnMessage.put("total", total);
                returnMessage.put("speed", speed);

                JSONObject json = getSuccessMessage(returnMessage);
                // 2：进度通知
                json.put("type", 2);
                mNativeContext.notify(json);
            } catch (JSONException e) {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
                mNativeContext.fail(json);
            }
        }

        @Override
        public void onNotifySuccess(String taskId, Dentry dentry) {
            try {
                // The Dentry is serialised to a JSON string and parsed back, so it nests as an
                // object rather than a quoted string. Serialisation and parsing errors both become
                // fail messages.
                String dentryJson = JsonUtils.obj2json(dentry);
                JSONObject returnMessage = new JSONObject(dentryJson);
                JSONObject json = getSuccessMessage(returnMessage);
                mNativeContext.success(json);
            } catch (IOException e) {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
                mNativeContext.fail(json);
            } catch (JSONException e) {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
                mNativeContext.fail(json);
            }
        }

        @Override
        public void onNotifyFail(String taskId, Exception e) {
            JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
            mNativeContext.fail(json);
        }
    }

    /**
     * Progress has the same shape as uploads; success reports the taskId and the absolute path of
     * the downloaded file.
     */
    private class DownloadProcessListener implements IDownLoadProcessListener {

        private INativeContext mNativeContext;

        public DownloadProcessListener(INativeContext nativeContext) {
            mNativeContext = nativeContext;
        }

        @Override
        public void onNotifyProgress(String taskId, long progress, long total, float speed) {
            try {
                JSONObject returnMessage = new JSONObject();
                returnMessage.put("taskId", taskId);
                returnMessage.put("progress", progress);
                returnMessage.put("total", total);
                returnMessage.put("speed", speed);

                JSONObject json = getSuccessMessage(returnMessage);
                // 2：进度通知
                json.put("type", 2);
                mNativeContext.notify(json);
            } catch (JSONException e) {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
                mNativeContext.fail(json);
            }
        }

        @Override
        public void onNotifySuccess(String taskId, File file) {
            try {
                JSONObject returnMessage = new JSONObject();
                returnMessage.put("taskId", taskId);
                returnMessage.put("localPath", file.getAbsolutePath());
                JSONObject json = getSuccessMessage(returnMessage);
                mNativeContext.success(json);
            } catch (JSONException e) {
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
                mNativeContext.fail(json);
            }
        }

        @Override
        public void onNotifyFail(String taskId, Exception e) {
            // TaskStopException becomes USER_CANCEL, TaskPauseException becomes USER_PAUSE, and
            // anything else stays PARAM_ERROR. This lets JS tell user actions apart from transfer
            // errors.
            String errorCode = ERROR_CODE;
            if (e instanceof TaskStopException) {
                errorCode = ERROR_CODE_USER_CANCEL;
            }
            if (e instanceof TaskPauseException) {
                errorCode = ERROR_CODE_USER_PAUSE;
            }
            JSONObject json = getErrorMessage(MODULE_NAME, errorCode, new Date().toString(), e.getMessage());
            mNativeContext.fail(json);
        }
    }

    /**
     * Turns CSClient's synchronous token request into a JS round trip. It sends a type 1 notify
     * with a fresh key, then blocks the calling thread, polling mTokenInfoMap every 100 ms for up
     * to 20 seconds. It returns the token stored under that key, or null if none arrives in time.
     */
    private class JSGetToken implements IGetToken{

        private INativeContext mNativeContext;

        public JSGetToken(INativeContext nativeContext){
            mNativeContext = nativeContext;
        }

        @Override
        public TokenInfo getToken(TokenType token_type, String path, String dentry_id, String params) {

            // The key is the MD5 of the token type, path, dentry id, params and current
            // milliseconds. Identical requests made 1 ms apart therefore get different keys, and
            // JS must echo the key exactly through transmitTokenInfo.
            String key = MD5.getMD5(new StringBuffer()
                    .append(token_type.toString())
                    .append(path)
                    .append(dentry_id)
                    .append(params)
                    .append(""+System.currentTimeMillis())
                    .toString());

            try {

                JSONObject returnMessage = new JSONObject();
                returnMessage.put("token_type", token_type.toString());
                returnMessage.put("path", path);
                returnMessage.put("dentryId", dentry_id);
                returnMessage.put("params", params);

                JSONObject json = getSuccessMessage(returnMessage);
                // 1：请求 JS 提供 token
                json.put("type", 1);
                // key sits at the top level beside type, not inside returnMessage.
                json.put("key", key);
                mNativeContext.notify(json);
            } catch (JSONException e) {
                // Even when the request cannot be built, polling still runs until the timeout and
                // null is returned.
                JSONObject json = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
                mNativeContext.fail(json);
            }

            TokenInfo tokenInfo = null;
            long t1 = System.currentTimeMillis();
            // Elapsed time is checked before the map on each pass. With t1 at 0, a pass at 20050
            // ms ends the loop even if a token has just been stored. An interrupt is printed and
            // polling continues.
            while(true){
                long t2 = System.currentTimeMillis();
                //超时20秒
                if(t2 - t1 > 20000){
                    break;
                }
                if(mTokenInfoMap!= null && mTokenInfoMap.containsKey(key)){
                    // The fields are copied into a fresh TokenInfo and the entry is removed, so
                    // each key is served only once.
                    tokenInfo = new TokenInfo();

                    tokenInfo.token = mTokenInfoMap.get(key).token;
                    tokenInfo.dateTime = mTokenInfoMap.get(key).dateTime;
                    tokenInfo.policy = mTokenInfoMap.get(key).policy;
                    tokenInfo.expireAt = mTokenInfoMap.get(key).expireAt;

                    mTokenInfoMap.remove(key);
                    break;
                }else{
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            return tokenInfo;
        }
    }

    /**
     * Holds the JS session string unparsed. A malformed value throws IllegalArgumentException when
     * getSession is called, not when the task is created.
     */
    private class JSGetSession implements IGetSession{

        private String session = null;

        public JSGetSession(String session){
            this.session = session;
        }

        @Override
        public UUID getSession() {
            return UUID.fromString(session);
        }
    }

}
