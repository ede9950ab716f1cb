/*
 * Exposes download operations to JavaScript through asynchronous @JsMethod entry points. Each one
 * reads its arguments from a JSONObject and passes them to the injected IDownloadManager, replying
 * through the INativeContext. Paths from the page are resolved by the injected IFileStragedy and
 * must stay inside its root folder. Progress listeners are kept per window decor view, so several
 * pages in one window share one listener.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.nd.android.sdp.dm.IDownloadManager;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloaderJsInterface {
    @Inject
    IDownloadManager mJsDownloadManager;
    @Inject
    IFileStragedy mFileStragedy;
    /**
     * Maps an activity's decor view to the single JsDownloadListener registered with the manager
     * for that window.
     */
    private ArrayMap<View, JsDownloadListener> mViewJsDownloadListenerArrayMap = new ArrayMap();

    /**
     * The component must inject both fields here, before any JS method runs, or those methods
     * would dereference null.
     */
    public DownloaderJsInterface(DownloaderJIComponent component) {
        component.inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    @JsMethod(
            sync = false
    )
    public void start(INativeContext nativeContext, JSONObject object) {
        // optString yields "" for missing keys, so a missing path resolves to the strategy root
        // itself.
        String fileName = object.optString("filename");
        String path = object.optString("path");
        String url = object.optString("url");
        String session = object.optString("session");
        String md5 = object.optString("md5");
        String absolutePath = this.mFileStragedy.getAbsolutePath(nativeContext, path);
        // The strategy root, found by resolving an empty relative path.
        String rootPath = this.mFileStragedy.getAbsolutePath(nativeContext, "");
        File parentDir = new File(absolutePath);
        try {
            // Both the target folder and the final file must resolve inside the root. For example,
            // path "../x" turns into a folder beside "webview", not within it, and the call fails
            // before any download starts.
            if (!isWithin(new File(rootPath), parentDir) || !isWithin(parentDir, new File(parentDir, fileName))) {
                nativeContext.fail("Invalid path");
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            nativeContext.fail("Invalid path");
            return;
        }
        // The session value travels as a URL parameter, and the manager is asked to show a
        // notification bar entry.
        DownloadOptions downloadOptions = (new DownloadOptionsBuilder()).fileName(fileName).parentDirPath(absolutePath).needNotificationBar(true).urlParam("session", session).build();
        this.mJsDownloadManager.start(nativeContext.getContext(), url, md5, downloadOptions);
    }

    @JsMethod(
            sync = false
    )
    public void register(final INativeContext nativeContext, JSONObject object) {
        // Assumes the native context's activity context is an Activity, because the cast is needed
        // to reach its window.
        Activity activity = (Activity)nativeContext.getActivity().getContext();
        View rootView = activity.getWindow().getDecorView();
        JsDownloadListener listener = null;
        // The first register for a window creates the listener and registers it with the manager;
        // later calls reuse it and only add another callback.
        if (this.mViewJsDownloadListenerArrayMap.containsKey(rootView)) {
            listener = this.mViewJsDownloadListenerArrayMap.get(rootView);
        } else {
            listener = new JsDownloadListener(nativeContext.getContext(), this.mJsDownloadManager);
            this.mViewJsDownloadListenerArrayMap.put(rootView, listener);
            this.mJsDownloadManager.registerDownloadListener(nativeContext.getContext(), listener);
        }

        String callBackId = listener.addNativeContext(nativeContext);
        // Every register call adds another attach listener. When the decor view leaves its window,
        // the window's listener is unregistered from the manager.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }

            }

            public void onViewAttachedToWindow(View v) {
            }

            public void onViewDetachedFromWindow(View v) {
                JsDownloadListener listener = DownloaderJsInterface.this.mViewJsDownloadListenerArrayMap.get(v);
                DownloaderJsInterface.this.mJsDownloadManager.unregisterDownloadListener(listener);
            }
        });

        try {
            // The page learns its callbackId through this notify and passes it back to unregister.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventType", "register");
            jsonObject.put("callbackId", callBackId);
            nativeContext.notify(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            nativeContext.fail("Native Error");
        }

    }

    @JsMethod(
            sync = false
    )
    public void unregister(INativeContext nativeContext, JSONObject object) {
        // A null argument, or a window with no listener, is ignored. Otherwise only the matching
        // callback is removed, and the listener stays registered with the manager.
        if (object != null) {
            String callbackId = object.optString("callbackId");
            Activity activity = (Activity)nativeContext.getActivity().getContext();
            View rootView = activity.getWindow().getDecorView();
            JsDownloadListener listener = this.mViewJsDownloadListenerArrayMap.get(rootView);
            if (listener != null) {
                listener.removeNativeContext(callbackId);
            }
        }

    }

    @JsMethod(
            sync = false
    )
    public void cancel(INativeContext nativeContext, JSONObject object) {
        // Downloads are identified by URL alone, so cancel and pause act on whichever task uses
        // that URL.
        String url = object.optString("url");
        this.mJsDownloadManager.cancel(nativeContext.getContext(), url);
    }

    @JsMethod(
            sync = false
    )
    public void pause(INativeContext nativeContext, JSONObject object) {
        String url = object.optString("url");
        this.mJsDownloadManager.pause(nativeContext.getContext(), url);
    }

    @JsMethod(
            sync = false
    )
    public void get(INativeContext nativeContext, JSONObject object) {
        String url = object.optString("url");

        try {
            // The manager builds the result as a BaseDownloadInfo by reflection, which is why
            // instantiation and access errors are caught below. All failures report the same
            // message.
            IDownloadInfo downloadInfo = this.mJsDownloadManager.getDownloadInfo(nativeContext.getContext(), BaseDownloadInfo.class, url);
            if (downloadInfo == null) {
                nativeContext.fail("Get DownloadInfo fail");
            } else {
                JSONObject jsonObject = this.info2Json(nativeContext, downloadInfo);
                JSONObject jsonResult = new JSONObject();
                // The page receives {"data": {url, current, total, complete, path}}.
                jsonResult.put("data", jsonObject);
                nativeContext.success(jsonResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            nativeContext.fail("Get DownloadInfo fail");
        } catch (InstantiationException e) {
            e.printStackTrace();
            nativeContext.fail("Get DownloadInfo fail");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            nativeContext.fail("Get DownloadInfo fail");
        }

    }

    @JsMethod(
            sync = false
    )
    public void batchGet(INativeContext nativeContext, JSONObject object) {
        try {
            JSONArray urlArray = object.optJSONArray("urls");
            // A missing or empty "urls" array sends neither success nor fail.
            if (urlArray != null && urlArray.length() > 0) {
                String[] urls = new String[urlArray.length()];

                for(int i = 0; i < urlArray.length(); ++i) {
                    urls[i] = urlArray.opt(i).toString();
                }

                ArrayMap<String, IDownloadInfo> downloadInfoArrayMap = this.mJsDownloadManager.getDownloadInfos(nativeContext.getContext(), BaseDownloadInfo.class, urls);
                JSONArray resultArray = new JSONArray();

                // Results follow the request order, and URLs with no record are left out, so
                // "datas" can be shorter than "urls".
                for(String url : urls) {
                    IDownloadInfo downloadInfo = downloadInfoArrayMap.get(url);
                    if (downloadInfo != null) {
                        JSONObject jsonObject = this.info2Json(nativeContext, downloadInfo);
                        resultArray.put(jsonObject);
                    }
                }

                JSONObject jsonResult = new JSONObject();
                jsonResult.put("datas", resultArray);
                nativeContext.success(jsonResult);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            nativeContext.fail("Get DownloadInfo fail");
        } catch (JSONException e) {
            e.printStackTrace();
            nativeContext.fail("Get DownloadInfo fail");
        } catch (InstantiationException e) {
            e.printStackTrace();
            nativeContext.fail("Get DownloadInfo fail");
        }

    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. Adding the
     * separator stops "/a/webview2" from counting as inside "/a/webview", while the root itself
     * counts as within.
     */
    private static boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    @NonNull
    private JSONObject info2Json(INativeContext nativeContext, IDownloadInfo downloadInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", downloadInfo.getUrl());
        jsonObject.put("current", downloadInfo.getCurrentSize());
        jsonObject.put("total", downloadInfo.getTotalSize());
        // A task counts as complete only when its state is FINISHED and its file still exists; a
        // finished download whose file was deleted reports false.
        jsonObject.put("complete", downloadInfo.getState() == State.FINISHED && this.mFileStragedy.fileExits(downloadInfo.getFilePath()));
        String relativePath = this.mFileStragedy.getRelativePath(nativeContext, downloadInfo.getFilePath());
        jsonObject.put("path", relativePath);
        return jsonObject;
    }
}
