/*
 * Exposes image and video compression to JavaScript under one entry name. Each call runs
 * asynchronously. checkParams validates the params and sends its own failure. The destination is
 * then taken from destFile or derived from the source path, and the compressor's RxJava stream
 * runs on the IO scheduler and delivers to the main thread. The answer goes back through the same
 * native context: either success, with the output path and a temp-file id, or fail, with a message
 * object.
 */
package com.nd.android.sdp.common.photopicker.js;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.android.common.ui.mediacompress.image.Thor;
import com.nd.sdp.android.common.ui.mediacompress.video.Loki;
import com.nd.sdp.android.common.ui.mediacompress.video.format.VideoFormatStrategy;
import com.nd.sdp.android.common.ui.mediacompress.wrapper.rxjava.RxJavaAdapter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 媒体压缩js接口 （图片 & 视频）
 */
public class MediaCompressJsModule implements IJsModule {

    /**
     * Name under which the JS bridge exposes this module, returned by getEntryName.
     */
    private static final String ENTRY_NAME = "sdp.mediacompress";

    /**
     * Keys read from the JS params object; DEST_FILE is also written into the success result,
     * while DEST_UUID appears only in the result.
     */
    private static final String SRC_FILE = "srcFile";
    private static final String DEST_FILE = "destFile";
    private static final String DEST_UUID = "destUUID";
    /**
     * Optional threshold passed to ignoreBy for images only; compressImage uses 100 when it is
     * absent.
     */
    private static final String IGNORE_SIZE = "ignoreSize";

    public MediaCompressJsModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return ENTRY_NAME;
    }

    @JsMethod(sync = false)
    public void compressImage(final INativeContext context, JSONObject params) {
        // On false, checkParams has already sent a fail callback, so returning here avoids a
        // second reply.
        if(!checkParams(context, params)) {
            return;
        }

        // The application context, not the caller's, is given to the compressor and used to find
        // the cache directory.
        Context appContext = context.getContext().getApplicationContext();
        String srcPath = params.optString(SRC_FILE);
        String destPath = params.optString(DEST_FILE);
        // optString yields an empty string for a missing key, so both an absent and an empty
        // destFile fall back to a generated path in the external cache directory.
        if(TextUtils.isEmpty(destPath)) {
            destPath = generalDestFile(appContext, srcPath);
        }

        int ignoreSize = params.optInt(IGNORE_SIZE, 100);

        // subscribeOn puts compression on the IO scheduler, and observeOn moves onNext and onError
        // to the main thread, so success and fail are called there.
        Thor.with(appContext)
            .load(srcPath)
            .ignoreBy(ignoreSize)
            .targetPath(destPath)
            .adapt(new RxJavaAdapter())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<File>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // The result is reported from onNext; completion adds nothing.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The throwable's message may be null, and putting null into a JSONObject
                    // leaves the message key out of the failure object.
                    fail(context, e.getMessage());
                }

                @Override
                public void onNext(File file) {
                    success(context, file);
                }
            });
    }

    @JsMethod(sync = false)
    public void compressVideo(final INativeContext context, JSONObject params) {
        if(!checkParams(context, params)) {
            return;
        }

        Context appContext = context.getContext().getApplicationContext();
        String srcPath = params.optString(SRC_FILE);
        String destPath = params.optString(DEST_FILE);
        if(TextUtils.isEmpty(destPath)) {
            destPath = generalDestFile(appContext, srcPath);
        }

        // Same flow as compressImage but with no size threshold; VideoFormatStrategy decides the
        // output format.
        Loki.with()
            .inPath(srcPath)
            .outPath(destPath)
            .mediaFormatStrategy(new VideoFormatStrategy())
            .adapt(new RxJavaAdapter())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<File>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    fail(context, e.getMessage());
                }

                @Override
                public void onNext(File file) {
                    success(context, file);
                }
            });
    }

    /**
     * Names the output by prefixing the source file name with the hash of the full source path,
     * e.g. a hash of -42 and the name b.jpg give -42b.jpg in the external cache directory. The
     * same source therefore always maps to the same destination.
     */
    private String generalDestFile(Context context, String srcFile) {
        // getExternalCacheDir can return null when external storage is unavailable, and new
        // File(null, name) then gives a path relative to the working directory.
        File dataDirectory = context.getExternalCacheDir();

        File srcFileObj = new File(srcFile);
        String fileName = srcFile.hashCode() + srcFileObj.getName();

        File destFile = new File(dataDirectory, fileName);
        return destFile.getAbsolutePath();
    }

    /**
     * Runs its checks in order: params present, srcFile key present, the path exists, the path is
     * a regular file. The first check that fails sends its own fail message and returns false.
     */
    private boolean checkParams(INativeContext context, JSONObject params) {

        boolean checkPass;
        if(params == null) {
            fail(context, "params == null");
            checkPass = false;
        } else if(!params.has(SRC_FILE)){
            fail(context, "without key:" + SRC_FILE);
            checkPass = false;
        } else {
            // A present but empty srcFile gives new File(""), which does not exist, so it fails at
            // the next check.
            File file = new File(params.optString(SRC_FILE));
            if(!file.exists()) {
                fail(context, "srcFile isn't exists");
                checkPass = false;
            } else if(!file.isFile()) {
                fail(context, "srcFile isn't file");
                checkPass = false;
            } else {
                checkPass = true;
            }
        }

        return checkPass;
    }

    /**
     * Wraps the text as a JSON object under the key message; a JSONException on put is only
     * printed, and fail is still sent.
     */
    private void fail(INativeContext context, String message) {
        JSONObject failInfo = new JSONObject();
        try {
            failInfo.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        context.fail(failInfo);
    }

    /**
     * Reports the absolute output path under destFile and, under destUUID, the id that
     * JsTempFileManager gives for that path. If a put throws, the partly filled object is still
     * sent.
     */
    private void success(INativeContext context, File successFile) {
        JSONObject successInfo = new JSONObject();
        try {
            String filePath = successFile.getAbsolutePath();
            successInfo.put(DEST_FILE, filePath);
            successInfo.put(DEST_UUID, JsTempFileManager.instance().getUUid(filePath,false));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        context.success(successInfo);
    }
}
