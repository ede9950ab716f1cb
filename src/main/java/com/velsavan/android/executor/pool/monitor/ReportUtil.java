/*
 * Stores business exceptions in the reporter's local database and pushes the stored rows to the
 * server. postBe saves one exception if the reporter's rules allow it. tryUpload starts the
 * reporter's upload service in release builds. In debug builds it instead uploads in batches on
 * the calling thread, deleting each batch once it has been sent.
 */
package com.velsavan.android.executor.pool.monitor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.DatabaseHelper;
import com.nd.android.exception.ExceptionReporterUtils;
import com.nd.android.exception.ExceptionUploader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.velsavan.android.executor.pool.util.ContextUtil;
import com.velsavan.android.executor.pool.util.ExecutorPools;
import com.velsavan.android.executor.pool.util.Logger;

public class ReportUtil {

    public ReportUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean postBe(BusinessException be) {

        // A null exception is only logged, and false is returned.
        if (be == null) {
            Logger.d("postBe() 参数 exception 不能为空");

        } else {

            // Whether an exception may be stored is decided by ExceptionReporterUtils; a refusal
            // returns false without storing.
            boolean canStore = ExceptionReporterUtils.canStore(be);

            if (canStore) {
                ExceptionReporterUtils.storeException(AppContextUtils.getContext(), be);
                return  true;
            }
        }

        return false;
    }


    public static void tryUpload() {
        // Uses the context from ContextUtil.
        tryUpload(ContextUtil.getContext());
    }

    /**
     * upload stored exception data while any remain
     */
    private static void tryUpload(Context context) {

        if (!Logger.isDebug()) {
            // In release builds the work runs in the upload service on the shared task executor,
            // and this method returns at once.
            ExceptionUploader.startUploadService(ExecutorPools.task());

        } else {
            /********************** when app is debug, direct upload ************************/
            try {

                DatabaseHelper dbHelper = DatabaseHelper.instance(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                long dbSize = dbHelper.getCount();
                // Each pass uploads one batch and then re-counts the rows. For example, 25 rows
                // with an update count of 10 go 25, 15, 5, 0 if every upload succeeds.
                while (dbSize > 0) {
                    boolean result = ExceptionReporterUtils.upload(context);
                    if (result) {
                        try {
                            // Deletes the oldest getUpdateCount rows in ascending _id order, and
                            // records the upload time only after that delete has succeeded.
                            db.execSQL("delete from table_report_exception where _id in (select _id from table_report_exception"
                                    + " order by _id asc limit 0," + ExceptionReporterUtils.getUpdateCount() + ")");
                            Logger.d("异常上传成功，共上传 "+ExceptionReporterUtils.getUpdateCount()+" 条数据");
                            ExceptionReporterUtils.setLastUploadTime(context);
                        } catch (SQLiteFullException e) {
                            Logger.w(
                                    "设备剩余存储空间不足，无法存储异常信息，建议清理。catch SQLiteFullException : "
                                            + e.getMessage());
                            // A full disk stops the loop, since no further delete can succeed.
                            return;
                        }
                    } else {
                        Logger.w("异常上传失败，退出");
                        // A failed upload ends the loop and leaves the rows in place for a later
                        // try.
                        return;
                    }

                    dbSize = dbHelper.getCount();
                }

            } catch (Throwable e) {
                Logger.e("try upload failed.", e);
            }
        }
    }
}
