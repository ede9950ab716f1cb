/*
 * Loads a skin package in the background and publishes it to SkinManager. onPreExecute reports the
 * start on the main thread, then doInBackground runs loadSkin. loadSkin either reuses a cached
 * SkinContext for the path or builds new Resources from the file and caches them, then posts the
 * outcome through postResult. loadSkin writes skinPath, skinResources and packageName before
 * posting, and the posted runnable reads them. onPostExecute only forwards to the onLoadResult
 * hook, which is empty here.
 */
package com.nd.android.skin.loaderimpl;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.loader.ResourcesWrapper;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.setting.SkinResources;
import com.nd.android.skin.util.PackageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 换肤任务
 */
public class SkinLoadTask extends AsyncTask<String, Integer, Boolean> {

    private Resources skinResources;
    private String packageName;
    private String skinPath;
    private ILoaderListener listener;//换肤加载监听器
    private Context context;
    private long startTime = 0;

    public SkinLoadTask(Context context, ILoaderListener loaderListener) {
        // 使用 ApplicationContext
        this.context = context != null ? context.getApplicationContext() : context;
        listener = loaderListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Posts to the front of the main looper's queue, so notifySkinUpdate and the listener run on
     * the main thread independently of AsyncTask's own onPostExecute. A null listener is skipped,
     * but notifySkinUpdate still runs on success.
     */
    private void postResult(final boolean success) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postAtFrontOfQueue(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                System.currentTimeMillis();
                if (success) {
                    SkinManager.getInstance().notifySkinUpdate(skinPath, skinResources, packageName);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        });
    }

    protected Boolean loadSkin(String... param) {
        try {
            Log.i("SkinChangeTask", "换肤路径长度是" + param.length);
            // With no argument or an empty one, the path falls back to the default marker, which
            // is then looked up in the cache and as a file like any other path.
            skinPath = "default_skin_path";
            if (param.length > 0 && !TextUtils.isEmpty(param[0])) {
                skinPath = param[0];
            }

            // A cache hit reuses its resources and package name and skips all file work.
            final SkinContext copy = SkinContextFactory.getInstance().createByCachedResources(context, skinPath);
            if (copy != null) {
                skinResources = copy.getResources();
                packageName = copy.getPackageName();
                postResult(true);
                return true;
            }

            File dexFile = new File(skinPath);
            // A path with no file behind it, including the default marker when uncached, is
            // reported as a failure.
            if (!dexFile.exists()) {
                postResult(false);
                return false;
            }
            // AssetManager's constructor and addAssetPath are reached by reflection. Any exception
            // there, or while resolving the package name or caching, lands in the catch and
            // reports failure.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, skinPath);
            Resources currResources = context.getResources();

            // Display metrics and configuration come from the app, so skin values resolve for the
            // same screen and configuration.
            Resources newResources = new Resources(assetManager, currResources.getDisplayMetrics(), currResources.getConfiguration());
            packageName = PackageUtils.getPackageName(context, skinPath);
            // 外部包，包装一下
            skinResources = new ResourcesWrapper(newResources, packageName);
            // 存到缓存
            SkinResources.INSTANCE.put(skinPath, skinResources);
        } catch (Exception e) {
            e.printStackTrace();
            postResult(false);
            return false;
        }
        postResult(true);
        return true;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadSkin(params);
    }

    protected void onLoadResult(Boolean success) {

    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onLoadResult(success);
    }
}
