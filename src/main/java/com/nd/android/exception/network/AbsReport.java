/*
 * Base uploader. doUpload repeatedly builds a form POST to urlHost + "/v1/json_logs" carrying app
 * and device fields plus a gzip file of stored exception rows, posts it, and on success lets the
 * subclass delete the rows it sent. Subclasses supply queryContent, which picks the rows and sets
 * count, and dealUploadSuccess, which deletes that many rows in the same order. count is the state
 * the two share, so each batch's query must run before its delete.
 */
package com.nd.android.exception.network;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.exception.AppUtils;
import com.nd.android.exception.DatabaseHelper;
import com.nd.android.exception.ExceptionReporterUtils;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ParamsType;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报器。定义了上报的基本流程。
 */
public abstract class AbsReport {

    /**
     * 上传任务接口。
     */
    public interface ITask {
        /**
         * Called after each post attempt in doUpload, whether or not it succeeded.
         */
        void onUploadFinish();
    }

    protected String TAG = "AbsReport";

    protected String urlHost;
    protected Context ctx;
    protected ITask iTask;
    /**
     * Number of rows in the last batch read by queryContent. It is written while
     * buildClientResource runs and read by dealUploadSuccess.
     */
    protected int count = 0;

    public AbsReport(Context context, String urlHost, ITask iTask) {
        this.urlHost = urlHost;
        this.ctx = context;
        this.iTask = iTask;
    }

    /**
     * 循环上传数据库中的数据，直到数据库中没有数据。
     */
    public void doUpload() {
        // Keeps posting while any row remains, so it ends when the table is empty or a batch
        // holds no row; a failing post repeats with no back-off.
        while (DatabaseHelper.instance(ctx).getCount() > 0) {
            boolean isUploadSuccess = false;
            // Building the request runs queryContent, and that is what sets count for the check
            // below.
            ClientResource mClientResource = buildClientResource(this.ctx);
            // A batch with no row (a part report once only non-fatal rows remain) would delete
            // nothing, so the same empty batch would be posted for ever.
            if (count == 0) {
                break;
            }
            if (mClientResource != null) {
                try {
                    mClientResource.post();
                    isUploadSuccess = true;
                } catch (ResourceException e) {
                    Log.w(TAG, "ResourceException, e = " + ((e != null && e.getMessage() != null) ? e.getMessage() : ""));
                }
            }

            if (iTask != null) {
                // Called before any rows are deleted, on both success and failure.
                iTask.onUploadFinish();
            }

            if (isUploadSuccess) {
                try {
                    dealUploadSuccess();
                    // ReportFactory reads this time and gives no uploader for five minutes after
                    // it. It shares a try with the delete, so it is skipped when the delete
                    // throws.
                    ExceptionReporterUtils.setLastUploadTime(ctx); //记录上传的时间戳
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                dealUploadFail();
            }
        }
    }

    /**
     * 为ClientResource添加参数，例如app_id、app_version
     *
     * @param context
     */
    private ClientResource buildClientResource(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context \u4e3a\u7a7a\uff0c\u65e0\u6cd5\u4e3aClientResource\u6dfb\u52a0\u53c2\u6570");
            return null;
        }

        // The path is appended to urlHost as given, so a urlHost ending in a slash yields a double
        // slash.
        ClientResource mClientResource = new ClientResource(this.urlHost + "/v1/json_logs");
        mClientResource.setParamsType(ParamsType.FORM);
        Map<String, Object> mapTemp = getUploadParams(context);
        for (Map.Entry<String, Object> entry : mapTemp.entrySet()) {
            String key = entry.getKey();
            // Only the "entries" value is a File; every other value is cast to String. A new
            // non-String parameter therefore needs its own branch here.
            if (TextUtils.equals(key, "entries")) {
                mClientResource.addField(key, (File) entry.getValue());
            } else {
                mClientResource.addField(key, (String) entry.getValue());
            }
        }

        return mClientResource;
    }

    /**
     * 获取上传参数
     *
     * @param context
     * @return 上传参数
     */
    private Map<String, Object> getUploadParams(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context \u4e3a\u7a7a\uff0c\u65e0\u6cd5\u83b7\u53d6\u4e0a\u4f20\u53c2\u6570");
            return null;
        }

        Map<String, Object> uploadParams = new HashMap<>();
        uploadParams.put("app_id", context.getPackageName());
        uploadParams.put("app_name", AppUtils.getAppName(context));
        uploadParams.put("app_version", AppUtils.getAppVersionName(context));
        uploadParams.put("device_type", "android");
        uploadParams.put("device_id", Tools.getPhoneIMEIorESN(context));
        uploadParams.put("os_version", Build.VERSION.RELEASE);
        uploadParams.put("entries_encoding", "gzip");
        // Each batch holds at most 100 rows and about 80000 bytes of JSON; the subclasses decide
        // how the byte limit is applied.
        String infoJsonStr = queryContent(ctx, 100, 80000);
        // A null result sends no entries field. A zero-row query still returns "[]", which is
        // gzipped and attached.
        if (!TextUtils.isEmpty(infoJsonStr)) {
            File gzipFile = ExceptionReporterUtils.gzip(context, infoJsonStr);
            uploadParams.put("entries", gzipFile);
        }
        return uploadParams;
    }

    /**
     * 从数据库中读取数据。
     *
     * @param ctx         上下文。
     * @param limit       限制返回的记录数。
     * @param sizeControl 控制返回数据的总大小。
     */
    protected abstract String queryContent(Context ctx, int limit, int sizeControl);

    /**
     * 处理上传成功。
     */
    protected abstract void dealUploadSuccess() throws Throwable;

    /**
     * 处理上传失败。
     */
    protected abstract void dealUploadFail();
}
