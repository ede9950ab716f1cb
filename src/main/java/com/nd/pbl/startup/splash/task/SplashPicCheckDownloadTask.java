/*
 * Fetches the current splash picture list for this screen size on a background thread and stores
 * it. It then deletes image files that the previous list referenced and the new one doesn't, and
 * downloads any missing images. A failure while fetching ends the task with stored data and files
 * untouched. Files are named by the MD5 of the image URL, so an unchanged URL maps to the same
 * path and is not fetched again. Deletion and each download hold the same class-wide lock, so one
 * running task can't delete a file while another writes it.
 */
package com.nd.pbl.startup.splash.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.WorkerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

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

/**
 * 检测并下载闪屏图片的异步任务
 */
public class SplashPicCheckDownloadTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public SplashPicCheckDownloadTask(Context context) {
        // Keeps the application context so the task holds no Activity reference during its
        // background run.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {

        UrlParam param;
        List<SplashPicInfo> infos = new ArrayList<>();

        try {
            // 从服务器获取数据
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics, available from API 17, includes system decorations such as the
            // navigation bar; older versions fall back to getMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealMetrics(dm);
            } else {
                windowManager.getDefaultDisplay().getMetrics(dm);
            }
            param = UrlParam.getGlobalParam();
            param.put("width", dm.widthPixels);
            param.put("height", dm.heightPixels);

            //将所有数据添加到队尾
            SplashPicResponseInfo response = BaseDao.getInstance().doGet("${_url}/v0.1/startpages/${height}/${width}?limit=2&showDefault=true", param, SplashPicResponseInfo.class);
            if (response != null) {
                if (response.items != null) {
                    Collections.addAll(infos, response.items);
                }
                if (response.defInfo != null) {
                    infos.add(response.defInfo);
                }
            }
            for (SplashPicInfo info : infos) {
                info.file_path = getFilePath(context, info.image_url);
            }
        } catch (Exception e) {
            Log.e("Exception", this.getClass().getSimpleName(), e);
            // Returning here skips the store and clean-up below, so a failed request leaves the
            // previous list and its files in place.
            return null;
        }

        // 新旧数据的差异处理
        SplashPicDb db = new SplashPicDb(context);
        // The old list is read before it is overwritten, to learn which files it referenced.
        List<SplashPicInfo> list = db.queryForAll(SplashPicDb.KEY_SPLASH);

        db.createOrUpdate(infos);

        // 新旧数据文件的差异删除
        Set<String> set = new HashSet<>();
        for (SplashPicInfo splashPicInfo : list) {
            set.add(splashPicInfo.file_path);
            // The .tmp name covers a partial file left by an interrupted download.
            set.add(splashPicInfo.file_path + ".tmp");
        }
        for (SplashPicInfo info : infos) {
            // Paths still referenced by the new list are kept, including unchanged images already
            // on disk.
            set.remove(info.file_path);
            set.remove(info.file_path + ".tmp");
        }
        if (!set.isEmpty()) {
            synchronized (SplashPicCheckDownloadTask.class) {
                for (String filePath : set) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (!file.delete()) {
                            Log.e("SplashPicCheckDownload", "删除文件失败:" + file);
                        }
                    }
                }
            }
        }

        // 下载新文件
        for (SplashPicInfo info : infos) {
            // download skips entries whose file already exists.
            download(info.image_url, info.file_path);
        }

        return null;
    }

    /**
     * 获取文件路径，先考虑外部，后考虑内部
     *
     * @param context 基础Context
     * @param url     图片地址
     * @return 文件绝对路径
     */
    private static String getFilePath(Context context, String url) {
        File baseFolder = null;
        // The external cache is preferred when storage is mounted and its splash folder exists or
        // can be created; otherwise the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseFolder = new File(context.getExternalCacheDir(), "splash");
            if (!baseFolder.exists()) {
                if (!baseFolder.mkdirs()) {
                    baseFolder = null;
                }
            }
        }
        if (baseFolder == null) {
            baseFolder = new File(context.getCacheDir(), "splash");
        }

        // String.valueOf turns a null URL into "null", so hashing never sees null.
        String fileName = MD5.getMD5(String.valueOf(url));

        String s = null;
        try {
            // Stays null if the canonical path can't be resolved, and download then skips that
            // record.
            s = new File(baseFolder, fileName).getCanonicalPath();
        } catch (IOException e) {
            Log.e("Exception", "StartupPicCheckDownload", e);
        }
        return s;
    }

    /**
     * 下载图片
     *
     * @param url      网络图片地址
     * @param filePath 本地文件保存地址绝对路径
     * @see #getFilePath(Context, String) 获取路径
     */
    @WorkerThread
    private static void download(String url, String filePath) {
        if (url == null || filePath == null) return;
        String preProcessedUrl = ImagePreProcessUtils.preProcessingImageUrl(url,960);
        File dstFile = new File(filePath);
        // An existing file means this URL's image is already complete, since only a finished
        // download is renamed into place.
        if (dstFile.exists()) return;
        // 保证文件父目录存在
        File parentFile = dstFile.getParentFile();
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) return;
        }

        // Writing to a temporary name and renaming at the end means the final path, which
        // getLivingInfo checks for existence, never holds a partial image.
        File tmpFile = new File(filePath + ".tmp");

        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            synchronized (SplashPicCheckDownloadTask.class) {//保证图片下载过程中是原子操作
                connection = (HttpURLConnection) new URL(preProcessedUrl).openConnection();
                // Timeouts are in milliseconds: 15 s to connect, 30 s between reads.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                in = connection.getInputStream();
                out = new FileOutputStream(tmpFile);
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                out.flush();
                out.close();
                // Success returns from inside the lock. A failed rename falls through to the
                // IOException below, so it is logged like a network error.
                if (tmpFile.renameTo(dstFile)) {
                    return;
                }
            }
            throw new IOException("重命名异常");
        } catch (RuntimeException | IOException e) {
            Log.e("Exception", "StartupPicCheckDownload", e);
        } finally {
            // Closing here also covers the paths where an exception skipped the close above.
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("Exception", "StartupPicCheckDownload", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("Exception", "StartupPicCheckDownload", e);
                }
            }
        }
    }
}
