/*
 * Asks the server for splash pictures sized to the device's full screen and saves the returned
 * list in the local table. It then deletes cached files for pictures that dropped out of the list
 * and downloads each listed picture into a cache file named by the MD5 of its URL. Block pictures
 * in the response are fetched separately through Glide on RxJava io threads and saved to the table
 * when that stream ends, whether it completes or fails. Cleanup and each download lock on the
 * class, so one run cannot delete a file while another run is writing it. All network work here
 * blocks, so the task must run off the main thread.
 */
package com.nd.pbl.startup.splash.task;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.WorkerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.nd.pbl.startup.base.BaseDao;
import com.nd.pbl.startup.base.UrlParam;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.pbl.startup.splash.domain.SplashPicResponseInfo;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.commons.util.security.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 开始闪屏图片下载
 */
public class SplashPicCheckRunnableTask implements Runnable {


    private static final String TAG = "SplashPicCheckRunnable";
    /**
     * Application context, so a queued task does not keep an Activity alive.
     */
    private final Context context;


    public SplashPicCheckRunnableTask(Context context) {
        this.context = context.getApplicationContext();
    }


    @Override
    public void run() {
        List<SplashPicInfo> picInfoList = new ArrayList<SplashPicInfo>();
        SplashPicDb db = new SplashPicDb(context);
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // From API 17, getRealMetrics includes the system bar area, so the requested picture
            // matches the whole physical screen; older versions fall back to getMetrics.
            DisplayMetrics metrics = new DisplayMetrics();//基础图片不要应用任何缩放
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealMetrics(metrics);
            } else {
                wm.getDefaultDisplay().getMetrics(metrics);
            }

            UrlParam param = UrlParam.getGlobalParam();
            param.put("width", metrics.widthPixels);
            param.put("height", metrics.heightPixels);
            // The width and height put above fill the placeholders in the path template.
            SplashPicResponseInfo responseInfo = BaseDao.getInstance().doGet(
                    "${_url}/v0.1/startpages/${height}/${width}?limit=2&showDefault=true", param, SplashPicResponseInfo.class);

            if (responseInfo != null) {
                if (responseInfo.items != null) {
                    // Regular items come first and the default picture is added after them, so the
                    // default is stored and downloaded like the others.
                    Collections.addAll(picInfoList, responseInfo.items);
                }
                if (responseInfo.defInfo != null) {
                    picInfoList.add(responseInfo.defInfo);
                }
                // Only starts the block downloads and returns at once; their table write happens
                // later on an io thread.
                handleBlockInfo(responseInfo, db);//刷新停服图片
            }

            for (SplashPicInfo picInfo : picInfoList) {
                // The path depends only on the URL, so an unchanged picture maps to the same file
                // each run, and download skips it.
                picInfo.file_path = getFilePath(context, picInfo.image_url);
            }
        } catch (Exception e) {//异常时没进数据库，所以不清除已下载的文件
            Log.e("Exception", getClass().getSimpleName(), e);
            // Returning here leaves the stored list and its files as they were.
            return;
        }


        // The old rows must be read before the overwrite so their paths can be compared with the
        // new ones.
        List<SplashPicInfo> oldPicInfoList = db.queryForAll("SplashPicDb");
        db.createOrUpdate(picInfoList);

        // Example: old paths {A, B} and new paths {B, C} leave {A, A.tmp} in the set, so only A
        // and its temp file are deleted.
        Set<String> paths = new HashSet<String>();//清除没有的
        for (SplashPicInfo oldPicInfo : oldPicInfoList) {
            paths.add(oldPicInfo.file_path);
            paths.add(oldPicInfo.file_path + ".tmp");
        }
        for (SplashPicInfo picInfo : picInfoList) {
            paths.remove(picInfo.file_path);
            paths.remove(picInfo.file_path + ".tmp");
        }
        if (!paths.isEmpty()) {
            // Same lock as download, so no file is removed while a download is writing it.
            synchronized (SplashPicCheckRunnableTask.class) {
                for (String path : paths) {
                    File file = new File(path);
                    if (file.exists()) {
                        if (!file.delete()) {
                            Log.e("SplashPicCheckDownload", "删除文件失败:" + file);
                        }
                    }
                }
            }
        }

        // Downloads run one after another on this thread; files that already exist are skipped.
        for (SplashPicInfo picInfo : picInfoList) {
            download(picInfo.image_url, picInfo.file_path);
        }
    }


    /**
     * 在子线程中调用
     */
    private void handleBlockInfo(final SplashPicResponseInfo responseInfo, final SplashPicDb db) {
        // With no block entries, the stored block info is left untouched.
        if (responseInfo.block == null || responseInfo.block.isEmpty()) {
            return;
        }

        // flatMap subscribes each entry's download on an io thread, so several can run at once.
        // onNext ignores the item because each download writes file_path back into the same object
        // in responseInfo.block.
        Observable.from(responseInfo.block).flatMap(new Func1<SplashPicInfo, Observable<SplashPicInfo>>() {
            @Override
            public Observable<SplashPicInfo> call(SplashPicInfo splashPicInfo) {
                return getBlockPicDownload(splashPicInfo);
            }
        }).subscribe(new Subscriber<SplashPicInfo>() {


            @Override
            public void onCompleted() {
                db.saveBlockInfo(responseInfo.block);
            }


            @Override
            public void onError(Throwable e) {
                Log.w(TAG, "下载停服图片onError:", e);
                // The list is saved even on failure. Entries whose download has not finished keep
                // the file_path they arrived with.
                db.saveBlockInfo(responseInfo.block);
            }

            @Override
            public void onNext(SplashPicInfo splashPicInfo) {
            }

        });

    }

    /**
     * Blocks an io thread on Glide's download at original size and stores the cached file's
     * absolute path on the entry before emitting it.
     */
    private Observable<SplashPicInfo> getBlockPicDownload(final SplashPicInfo splashPicInfo) {
        return Observable.create(new Observable.OnSubscribe<SplashPicInfo>() {
            @Override
            public void call(Subscriber<? super SplashPicInfo> subscriber) {
                try {
                    Log.i(TAG, "call(splashPicInfo.image_url): " + splashPicInfo.image_url);
                    FutureTarget<File> future = Glide.with(context)
                            .load(splashPicInfo.image_url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    File file = future.get();

                    splashPicInfo.file_path = file.getAbsolutePath();
                    subscriber.onNext(splashPicInfo);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    subscriber.onError(e);
                } catch (ExecutionException e) {
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io());

    }

    /**
     * Uses a "splash" folder in the external cache when storage is mounted and the folder exists
     * or can be created, and otherwise the internal cache. Returns null if the canonical path
     * cannot be resolved.
     */
    private static String getFilePath(Context context, String url) {
        File cacheFolder = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheFolder = new File(context.getExternalCacheDir(), "splash");
            if (!cacheFolder.exists()) {
                if (!cacheFolder.mkdirs()) {
                    cacheFolder = null;
                }
            }
        }
        if (cacheFolder == null) {
            cacheFolder = new File(context.getCacheDir(), "splash");
        }

        // String.valueOf turns a null URL into the text "null", so it still gets a name; download
        // later skips it because the URL is null.
        String md5Name = MD5.getMD5(String.valueOf(url));
        try {
            return new File(cacheFolder, md5Name).getCanonicalPath();
        } catch (IOException e) {
            Log.e("Exception", "StartupPicCheckDownload", e);
        }
        return null;
    }


    @WorkerThread
    private static void download(String imgPath, String filePath) {
        if (imgPath == null || filePath == null) {//imgPath可能为空
            return;
        }
        // The processed URL is the one fetched, while the file name still comes from the
        // unprocessed imgPath.
        String url = ImagePreProcessUtils.preProcessingImageUrl(imgPath, 960);
        File file = new File(filePath);

        File parentFile;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // Nothing is fetched if the final file already exists or its parent folder cannot be
        // created.
        if (!file.exists() && ((parentFile = file.getParentFile()).exists() || parentFile.mkdirs())) {
            // Writing to a .tmp file and renaming it keeps a partly written image off the final
            // path; a leftover .tmp is removed by a later cleanup in run.
            File tmpFile = new File(filePath + ".tmp");
            synchronized (SplashPicCheckRunnableTask.class) {
                try {
                    //加载图片
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // 15 s to connect, 30 s between reads.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    inputStream = conn.getInputStream();
                    outputStream = new FileOutputStream(tmpFile);
                    byte[] buf = new byte[4096];
                    for (int len; (len = inputStream.read(buf)) != -1; ) {
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.flush();
                    // Closed before the rename so every byte is written under the temp name; the
                    // later close in finally then has no effect.
                    outputStream.close();
                    // A failed rename is logged like any other IOException and leaves the .tmp
                    // file behind.
                    if (!tmpFile.renameTo(file)) {
                        throw new IOException("重命名异常");
                    }
                } catch (RuntimeException e) {
                    Log.e("Exception", "StartupPicCheckDownload", e);
                } catch (IOException e) {
                    Log.e("Exception", "StartupPicCheckDownload", e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.e("Exception", "StartupPicCheckDownload", e);
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Log.e("Exception", "StartupPicCheckDownload", e);
                        }
                    }
                }
            }
        }
    }
}
