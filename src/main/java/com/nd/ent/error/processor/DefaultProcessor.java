/*
 * Produces the generic hint used when no specific processor applies: always the retry string
 * resource, whatever the exception. As a side effect, each exception is appended to a log file in
 * the app's external cache directory. Each entry holds the component id, a timestamp, the message
 * and the stack trace.
 */
package com.nd.ent.error.processor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.ent.error.IProcessor;
import com.nd.ent.error.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 默认错误处理类
 */

public class DefaultProcessor implements IProcessor<Throwable> {
    private final Context mContext;
    private final String mComponentId;

    /**
     * Both arguments are required; the component id tags each entry in the log file.
     */
    public DefaultProcessor(Context context, String componentID) {
        if (context == null || TextUtils.isEmpty(componentID)) {
            throw new IllegalArgumentException("context or componentId is null");
        } else {
            mContext = context;
            mComponentId = componentID;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Class<Throwable> getClazz() {
        return Throwable.class;
    }

    @NonNull
    @Override
    public String getErrorHint(@Nullable Throwable throwable) {
        try {
            // ErrorImpl passes null through when its own caller gives none, so a placeholder
            // Throwable is logged in its place.
            if (throwable == null) {
                // 本应该不走到这里。
                throwable = new Throwable("getErrorHint(null)!!!");
            }
            writeThrowable(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mContext.getString(R.string.ent_error_error_retry);
    }

    private void writeThrowable(Throwable pThrowable) throws IOException {
        // getExternalCacheDir returns null when external storage is unavailable; then nothing is
        // written.
        File cacheDir = mContext.getExternalCacheDir();
        if (cacheDir != null) {
            // 保存在 /sdcard/Android/data类型的文件夹中
            File file = new File(cacheDir.getAbsolutePath() + File.separator + "ent_error.txt");
            // Opened in append mode, so entries accumulate across calls and the file keeps
            // growing.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            out.println(mComponentId + " " + getCurrentChinaMainlandTimeString());
            out.println("message=[" + pThrowable.getMessage() + "]");
            out.println(Log.getStackTraceString(pThrowable));
            out.close();
        }
    }

    private String getCurrentChinaMainlandTimeString() {
        long currentTimeMillis = System.currentTimeMillis();
        // Formats in the device's default time zone; Locale.CHINA only affects formatting symbols.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        return sdf.format(new Date(currentTimeMillis));
    }
}
