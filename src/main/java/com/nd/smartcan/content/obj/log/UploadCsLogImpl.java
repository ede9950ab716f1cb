/*
 * Collects up to 100 stored trace events, joins them into text and writes them as a zipped file in
 * the app cache directory. uploadCsLog picks a path prefix and session from the configured content
 * base URL, then calls uploadTraceData. uploadTraceData reads the matching rows from CsLogTable,
 * builds the dated path and the text, and passes both to upLogFile. upLogFile writes a timestamped
 * .txt file and compresses it into a .zip with the same base name.
 */
package com.nd.smartcan.content.obj.log;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.event.EventBean;
import com.nd.smartcan.content.base.event.EventBeanOrmDao;
import com.nd.smartcan.content.base.event.IUploadCsLog;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 日志上传实现类
 */
public class UploadCsLogImpl  implements IUploadCsLog {
    public static final String TAG = UploadCsLogImpl.class.getSimpleName();

    /**
     * 上传日志的Session
     */
    UUID PRODUCT_UPLOAD_TRACE_DATA_SESSION = UUID.fromString("90fcb00f-dd21-4b96-9268-ea847614e575");
    UUID PRE_PRODUCT_UPLOAD_TRACE_DATA_SESSION = UUID.fromString("e674ce13-2b76-4c78-baf6-c166855c4bf2");
    UUID AWS_UPLOAD_TRACE_DATA_SESSION = UUID.fromString("98a54aa7-4ed2-4d9d-95b5-6270773d33ab");
    UUID PARTY_HOME_UPLOAD_TRACE_DATA_SESSION = UUID.fromString("98a207d2-a7b1-4a86-b18a-3bc78275b289");

    /**
     * Path prefixes paired with the sessions above; the party-home prefix equals the production
     * one, so those two environments differ only by session.
     */
    String PRODUCT_UPLOAD_TRACE_DATA_PATH =  "/cscommon/cs_log/android/";
    String PRE_PRODUCT_UPLOAD_TRACE_DATA_PATH = "/preproduction_content_cscommon/cs_log/android/";
    String AWS_UPLOAD_TRACE_DATA_PATH = "/test_sample/cs_log/android/";
    String PARTY_HOME_UPLOAD_TRACE_DATA_PATH = "/cscommon/cs_log/android/";

    public UploadCsLogImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void uploadCsLog() {
        // ContentBaseUrl is read from the global HTTP config on every call, so a change there
        // takes effect on the next upload.
        String csUrl = (String)GlobalHttpConfig.getArgument("ContentBaseUrl");
        String path = null;
        UUID session = null;
        // 根据内容服务地址选择对应环境的路径和 session
        if (!TextUtils.isEmpty(csUrl)) {
            // The checks run in order and the first host found in the URL wins; any other
            // non-empty URL falls back to the production path and session.
            if (csUrl.contains("http://staging-store.example")) {
                path = PRE_PRODUCT_UPLOAD_TRACE_DATA_PATH;
                session = PRE_PRODUCT_UPLOAD_TRACE_DATA_SESSION;
            } else if (csUrl.contains("http://cloud-store.example")) {
                path = AWS_UPLOAD_TRACE_DATA_PATH;
                session = AWS_UPLOAD_TRACE_DATA_SESSION;
            } else if (csUrl.contains("http://member-store.example")) {
                path = PARTY_HOME_UPLOAD_TRACE_DATA_PATH;
                session = PARTY_HOME_UPLOAD_TRACE_DATA_SESSION;
            } else {
                path = PRODUCT_UPLOAD_TRACE_DATA_PATH;
                session = PRODUCT_UPLOAD_TRACE_DATA_SESSION;
            }
        }
        // With an empty or missing URL, path and session stay null and are passed on as they are;
        // "appfactoryfile" filters rows by traceName, and "cs_log" becomes the local file name
        // prefix.
        uploadTraceData(session, path, "appfactoryfile", "cs_log");
    }

    /**
     * 读取 trace 日志并写入压缩文件
     */
    private void uploadTraceData(UUID session, String urlPath, String tableColumnName, String fileNameKey) {
        try {
            // This sits inside the try, so a failure here also ends the upload with only a
            // warning.
            DataCollection.stopAllMethodTracing();
            EventBeanOrmDao mOrmDao = new EventBeanOrmDao();
            // At most 100 rows whose traceName equals tableColumnName are read per call.
            List<EventBean> data = mOrmDao.query("select * from CsLogTable where traceName=? limit 100", new String[] { tableColumnName });
            if (null != data && 0 != data.size()) {
                Context context = AppContextUtils.getContext();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String date = sdf.format(new Date(System.currentTimeMillis()));

                StringBuffer logBuilder = new StringBuffer();
                // Each row's toString is followed by a newline, so 3 rows give 3
                // newline-terminated lines.
                for (int i = 0; i < data.size(); i++) {
                    logBuilder.append(data.get(i).toString() + "\n");
                }

                // For example, the prefix /cscommon/cs_log/android/ becomes that prefix plus the
                // eight-digit day and a trailing slash.
                String path = urlPath + date + "/";
                Logger.d(TAG, "path = " + path);

                upLogFile(mOrmDao, data, context, path, session, fileNameKey, logBuilder.toString());

            } else {
                Logger.d(TAG, "------------- no data to upload -------------" + fileNameKey);
            }
        } catch (Exception e) {
            // Any exception from querying, writing or compressing is logged as a warning and
            // swallowed, so callers of uploadCsLog never see it.
            Logger.w(TAG, "上传日志失败，没有影响，失败下次会再次上传" + e.getMessage());
        }
    }

    /**
     * 将日志内容写入缓存目录下的文本文件并压缩
     */
    private void upLogFile(EventBeanOrmDao mOrmDao, List<EventBean> data, Context context, String path, UUID session, String dir, String sourceData) {
        String upTxtLocalPath;
        String upZipLocalPath;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The day is formatted again here, so near midnight it can differ from the day used in the
        // path built by uploadTraceData.
        String date = sdf.format(new Date(System.currentTimeMillis()));
        SimpleDateFormat sdf1 = new SimpleDateFormat("HHmmssSSS");
        String time = sdf1.format(new Date(System.currentTimeMillis()));

        // Both files share one base name in the cache directory; for example, dir cs_log gives
        // cs_log_<yyyyMMdd>_<HHmmssSSS>.txt and the matching .zip.
        upTxtLocalPath = Utils.getCacheDir(context) + dir + "_" + date + "_" + time + ".txt";
        upZipLocalPath = Utils.getCacheDir(context) + dir + "_" + date + "_" + time + ".zip";
        Utils.writeStringToFile(sourceData, upTxtLocalPath);//将字符串保存到文件中

        // Compression reads the .txt file written just above, so the write must come first.
        Utils.compressFile(upTxtLocalPath, upZipLocalPath);//压缩文件

        String fileName = time + "_" + Tools.getUniqueIdentification(AppContextUtils.getContext()) + ".zip";
    }
}
