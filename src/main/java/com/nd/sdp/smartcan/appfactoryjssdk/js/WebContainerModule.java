/*
 * Exposes web-container operations to JavaScript under both the legacy and the new entry name:
 * refresh control through IContainerProxy, an image viewer activity, scrollbar settings and page
 * navigation delegated to a context that implements IWebViewSettingListener or
 * IAppFactoryInjectInterface, frame removal, and page snapshots. Async methods answer through
 * context.success or context.fail, while goPage returns a JSON string directly. A snapshot runs in
 * three stages. snapshotWebView validates the parameters, then on the main looper renders the web
 * view into a bitmap and resolves a target file with getShotsSaveFile. SaveThread then writes the
 * file on a background thread, reports the result and asks the media scanner to index it.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.activity.ImageViewerActivity;
import com.nd.smartcan.commons.util.helper.MafFileUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IContainerProxy;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.IWebViewContainerListener;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.outerInterface.IAppFactoryInjectInterface;
import com.nd.smartcan.webview.outerInterface.IJSDeprecatedExport;
import com.nd.smartcan.webview.outerInterface.IWebContainerProxy;
import com.nd.smartcan.webview.outerInterface.IWebViewSettingListener;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给js前端的一系列api
 */
public class WebContainerModule implements IJsModule,IJSDeprecatedExport {

    public static final String NEW_MODULE_NAME = "sdp.webcontainer";

    /**
     * Joins the legacy and new names with a comma, and getEntryName returns this combined string,
     * "webcontainer,sdp.webcontainer".
     */
    public static final String MODULE_NAME = "webcontainer" + "," + NEW_MODULE_NAME;

    private static final String TAG = "WebContainerModule";
    private static final String JS_VIEW_ID = "id";
    /**
     * Empty JSON object sent as the payload of every refresh callback.
     */
    protected static final String JSONOBJECT_NULL = "{}";
    /**
     * Subfolder created under the album directory to hold the snapshots.
     */
    private static final String ABULM_NAME = "web_snapshots";
    /**
     * Appended to every snapshot name, e.g. file_name "page1" becomes "page1.jpg".
     */
    private static final String SNAP_TYPE = ".jpg";
    private static final String SUCCESS = "success";
    private static final String FAILURE = "failure";
    private static final String REQUIRE_ARGUMENT = "REQUIRE_ARGUMENT";

    public WebContainerModule() {
        // Boolean.FALSE unboxes to false, so this print never executes; the block only references
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod
    public void openHardwareAccelerate(INativeContext context, JSONObject param) {

        // Delegates straight to the hosting activity, and param is ignored.
        context.getActivity().openHardwareAccelerate();
    }

    @JsMethod
    @Deprecated
    public void setWebViewContainerRefreshEnable(INativeContext context, JSONObject param) {

        // Unlike setRefreshEnable, a missing "enable" here only prints the stack trace and sends
        // no reply to JS.
        try {
            boolean enable = param.getBoolean("enable");
            IContainerProxy containerProxy = context.getContainer();
            containerProxy.setContainerRefreshEnable(enable);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsMethod(sync = false)
    @Deprecated
    public void setWebViewContainerRefreshListener(final INativeContext context, JSONObject param) {
        IContainerProxy proxy = context.getContainer();
        // Replaces any listener set earlier, so each later container refresh fires the JS listener
        // with an empty object through callListener.
        proxy.setContainerListener(new IWebViewContainerListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {

                context.callListener(JSONOBJECT_NULL);
            }
        });
    }

    @JsMethod
    @Deprecated
    public void stopWebViewContainerRefresh(INativeContext context, JSONObject param) {

        IContainerProxy proxy = context.getContainer();
        proxy.stopContainerRefresh();
    }

    /**
     * 设置 webview 的刷新功能是否开启
     */
    @JsMethod(sync = false)
    public void setRefreshEnable(INativeContext context, JSONObject param) {
        try {
            // getBoolean throws when "enable" is missing or not boolean-like, which sends FAILURE
            // and leaves the container unchanged.
            boolean enable = param.getBoolean("enable");
            IContainerProxy containerProxy = context.getContainer();
            containerProxy.setContainerRefreshEnable(enable);
            Logger.w(TAG, "setRefreshEnable 设置成功 :" + enable);
            context.success(SUCCESS);
        } catch (JSONException e) {
            Logger.e(TAG, "前端没有传enable的值 :" + e.getMessage());
            context.fail(FAILURE);
        }
    }

    /**
     * 设置 webview 的刷新回调函数
     */
    @JsMethod(sync = false)
    public void setRefreshListener(final INativeContext context, JSONObject param) {
        // Setting a listener replaces the previous one, and each onRefresh pushes an empty object
        // to JS through notify rather than the callListener used by the deprecated variant.
        IContainerProxy proxy = context.getContainer();
        proxy.setContainerListener(new IWebViewContainerListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                Logger.w(TAG, "setRefreshListener 开始调用回调函数");
                context.notify(JSONOBJECT_NULL);
            }
        });
    }

    /**
     * 设置 webview 的停止刷新功能
     */
    @JsMethod(sync = false)
    public void stopRefresh(INativeContext context, JSONObject param) {

        // Stops the refresh and then reports SUCCESS.
        IContainerProxy proxy = context.getContainer();
        proxy.stopContainerRefresh();
        Logger.w(TAG, "stopRefresh 设置成功");
        context.success(SUCCESS);
    }

    /**
     * 网上图片查看
     */
    @JsMethod
    public void showWebImageViewer(INativeContext context, JSONObject param) {

        try {
            // Both keys are required; if img_list or index is missing, the JSONException is only
            // printed and no activity starts.
            JSONArray array = param.getJSONArray("img_list");
            int index = param.getInt("index");

            ArrayList<String> imgList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                imgList.add(array.getString(i));
            }

            Intent intent = new Intent(context.getContext(), ImageViewerActivity.class);
            // The cache directory is forwarded only when the container holds a value under
            // "sd_cache_dir".
            String sdCache = (String)context.getValue("sd_cache_dir");
            if(sdCache != null){
                intent.putExtra("sd_cache_dir", sdCache);
            }
            intent.putStringArrayListExtra("img_list", imgList);
            intent.putExtra("index", index);
            // NEW_TASK lets startActivity succeed even when context.getContext() is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.getContext().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsMethod
    public void handleTouchEvent(INativeContext context, JSONObject param) {
        // Hands touch handling to the container, and param is unused.
        context.getContainer().handleTouchEventFromHtml();
    }

    /**
     * 设置webview的setting类，目前只提供scrollbar_visible，即webview的滚动条显示与否
     *
     * @param context 容器代理上下文
     * @param param   传入的参数{scrollbar_visible:true}
     */
    @JsMethod(sync = false)
    public void setWebViewSetting(INativeContext context, JSONObject param) {
        String scrollBarVisible = null;
        try {
            // Any value is stringified, so both boolean true and the string "true" become "true",
            // while a missing key leaves null.
            scrollBarVisible = param.get("scrollbar_visible").toString();
        } catch (JSONException e) {
            Logger.w(TAG, "前端没有设置scrollbar_visible，默认为true，即显示Webview的滚动条");
        }

        // Only the exact string "true" gives true; null from a missing key, "TRUE" or 1 all give
        // false.
        boolean isVisible = convertIntoBoolean(scrollBarVisible);

        Logger.w(TAG, "---setWebViewSetting---: " + isVisible);


        Context realContext = context.getContext();
        // The setting is applied only when the Android context itself implements
        // IWebViewSettingListener; otherwise FAILURE is returned.
        if (realContext instanceof IWebViewSettingListener) {
            IWebViewSettingListener iWebViewSettingListener = (IWebViewSettingListener) realContext;
            iWebViewSettingListener.setWebViewSetting(isVisible);
            context.success(SUCCESS);
        } else {
            Logger.e(TAG, "传入的context没有实现IWebViewSettingListener！");
            context.fail(FAILURE);
        }
    }

    private boolean convertIntoBoolean(String scrollBarVisible) {
        return (scrollBarVisible != null && scrollBarVisible.equals("true")) ? true : false;
    }

    /**
     * 获取webview的setting类，目前只提供scrollbar_visible，即webview的滚动条显示与否
     *
     * @param context 容器代理上下文
     */
    @JsMethod(sync = false)
    public void getWebViewSetting(INativeContext context, JSONObject param) {

        Context realContext = context.getContext();
        if (realContext instanceof IWebViewSettingListener) {
            IWebViewSettingListener iWebViewSettingListener = (IWebViewSettingListener) realContext;
            boolean isVisible = iWebViewSettingListener.getWebViewSetting();

            Logger.w(TAG, "---getWebViewSetting---: " + isVisible);

            // Reply shape is {"scrollbar_visible": <boolean>}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("scrollbar_visible", isVisible);
            } catch (JSONException e) {
                Logger.e(TAG, "json对象设置失败:" + e.getMessage());
                context.fail(FAILURE);
            }

            context.success(jsonObject);
        } else {
            Logger.e(TAG, "传入的context没有实现IWebViewSettingListener！");
            context.fail(FAILURE);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    @JsMethod(sync = true)
    public String goPage(INativeContext context, JSONObject param) {
        String errorMsg = "未实现appfactory注入接口，需自行注入";
        Context realContext = context.getContext();
        if (realContext != null && realContext instanceof IAppFactoryInjectInterface) {
            // The host context builds the synchronous return string itself.
            return ((IAppFactoryInjectInterface) realContext).goPage(context, param);
        } else {
            Logger.w(TAG, errorMsg);
            // Fallback reply is a JSON string with result false and the error message, returned
            // synchronously to JS.
            return "{\"result\":false,\"message\":\"未实现appfactory注入接口，需自行注入\"}";
        }
    }

    @JsMethod(sync = false)
    public void goPageForResult(INativeContext context, JSONObject param) {
        String errorMsg = "未实现appfactory注入接口，需自行注入";
        Context realContext = context.getContext();
        // Without the injection interface only a warning is logged, and JS receives neither
        // success nor fail.
        if (realContext != null && realContext instanceof IAppFactoryInjectInterface) {
            ((IAppFactoryInjectInterface) realContext).goPageForResult(context, param);
        } else {
            Logger.w(TAG, errorMsg);
        }
    }

    @JsMethod(sync = false)
    public void snapshotWebView(final INativeContext context, JSONObject param) {
        // A null param is rejected with error code -3. If JsSdkError gives no message object, only
        // a log line is written and no reply is sent.
        if (param == null) {
            JsSdkError.getInstance();
            JSONObject errorMessage = JsSdkError.getStdErrMsg(-3, NEW_MODULE_NAME);
            if (errorMessage == null) {
                Logger.i(TAG, "获取异常信息失败");
            } else {
                context.fail(errorMessage);
            }
            return;
        }

        /*parse param*/
        String photoName = param.optString("file_name");
        final boolean snapshotAll = param.optBoolean("all");
        // file_name is required: optString gives "" when the key is absent, so a missing or blank
        // name hits the same -3 failure.
        if (TextUtils.isEmpty(photoName.trim())) {
            JsSdkError.getInstance();
            JSONObject errorMessage = JsSdkError.getStdErrMsg(-3, NEW_MODULE_NAME);
            if (errorMessage == null) {
                Logger.i(TAG, "获取异常信息失败");
            } else {
                context.fail(errorMessage);
            }
            return;
        }


        /*get context and drawable*/
        Context realContext = context.getContext();
        // The web view is obtained through IAppFactoryInjectInterface; without it the call fails
        // with code -24.
        if (realContext != null && realContext instanceof IAppFactoryInjectInterface) {
            Handler mainHandler = new Handler(context.getContext().getMainLooper());
            // Rendering is posted to the main looper because View drawing belongs to the UI
            // thread; SaveThread then moves the file write off that thread.
            mainHandler.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    View view =  ((IAppFactoryInjectInterface) realContext).getWebViewInstance();;
                    Bitmap bmp;
                    // "all" selects a whole-page capture; otherwise only the visible area is taken
                    // from the drawing cache.
                    if (snapshotAll) {
                        bmp = snapshotAll(view);
                    } else {
                        view.setDrawingCacheEnabled(true);
                        Bitmap cache = view.getDrawingCache(true);
                        // The cache bitmap is copied before destroyDrawingCache releases it, and
                        // the copy is immutable RGB_565 with no alpha channel.
                        bmp = cache == null ? null : cache.copy(Bitmap.Config.RGB_565, false);
                        view.destroyDrawingCache();
                    }
                    // A null bitmap (no drawing cache, or snapshotAll could not render) fails with
                    // -20.
                    if (bmp == null) {
                        JsSdkError.getInstance();
                        JSONObject o = JsSdkError.getStdErrMsg(-20, NEW_MODULE_NAME);
                        if (o == null) {
                            Logger.w(TAG, "获取异常信息失败");
                        } else {
                            context.fail(o);
                        }
                        return;
                    }
                    // getShotsSaveFile has already sent the fail callback whenever it returns
                    // null, so nothing more is reported here.
                    File photo = getShotsSaveFile(photoName, context, NEW_MODULE_NAME);
                    if (photo != null) {
                        new SaveThread(bmp, photo, context, NEW_MODULE_NAME).start();
                    }

                }
            });
        } else {
            Logger.w(TAG, "未实现appfactory注入接口，需自行注入");
            JsSdkError.getInstance();
            JSONObject o = JsSdkError.getStdErrMsg(-24, NEW_MODULE_NAME);
            if (o == null) {
                Logger.w(TAG, "获取异常信息失败");
            } else {
                context.fail(o);
            }
        }

    }

    /**
     * 长截图
     */
    private Bitmap snapshotAll(View view) {
        // Returns null when the view is neither WebView type, when the X5 extension is missing, or
        // when the system WebView has zero width or scaled height.
        Bitmap bmp = null;
        if (view instanceof WebView) {
            WebView webview = (WebView) view;
            // The X5 path sizes the bitmap from getContentWidth and getContentHeight and lets
            // snapshotWholePage paint the full page into it.
            if (webview.getX5WebViewExtension() != null) {
                int width = webview.getContentWidth();
                int height = webview.getContentHeight();
                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bmp);
                webview.getX5WebViewExtension().snapshotWholePage(canvas, false , false);
            }
        } else if (view instanceof android.webkit.WebView) {
            android.webkit.WebView webview = (android.webkit.WebView) view;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above this enables drawing of the whole document rather than only
                // the visible part, so draw can fill the tall bitmap.
                android.webkit.WebView.enableSlowWholeDocumentDraw();
            }
            float scale = webview.getScale();
            // Content height is multiplied by the current zoom scale to get bitmap rows, e.g. 2000
            // * 1.5 = 3000.
            int webViewHeight = (int) ( webview.getContentHeight() * scale ) ;
            // Zero width (view not laid out) or zero height skips creation, since createBitmap
            // rejects non-positive sizes.
            if (webview.getWidth() > 0 && webViewHeight > 0) {
                bmp= Bitmap.createBitmap(webview.getWidth(), webViewHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bmp);
                webview.draw(canvas);
            }
        }
        return bmp;
    }
    /**
     * Resolves <album>/web_snapshots/<name>.jpg, creating the subfolder if needed. A missing album
     * folder fails with -21 and a path that leaves the subfolder fails with -3; both cases send
     * the fail callback and return null.
     */
    private File getShotsSaveFile(String photoName, INativeContext context, String module) {
        File photo = null;
        String abulmFolderPath = MafFileUtil.getAbulmString(context.getContext());
        // abulm 文件夹不存在
        if (abulmFolderPath == null || !new File(abulmFolderPath).exists()) {
            JsSdkError.getInstance();
            JSONObject o = JsSdkError.getStdErrMsg(-21, module);
            if (o == null) {
                Logger.w(TAG, "获取异常信息失败");
            } else {
                context.fail(o);
            }
            return photo;
        }

        String photoDir = MafFileUtil.getAbulmString(context.getContext()) + File.separator + ABULM_NAME;
        File abulm = new File(photoDir);
        // 如果没有相应文件夹则新建一个
        if (!abulm.exists()) {
            abulm.mkdir();
        }

        // The base without an extension is what getUniqName receives when the plain name is
        // already taken.
        String photoNoTail = photoDir + File.separator + photoName;
        String photoPath = photoDir + File.separator + photoName + SNAP_TYPE;
        photo = new File(photoPath);
        // 如果以该名字命名的图片存在，在原名的基础上生成一个不重复的名字
        if (photo.exists()) {
            photo = new File(MafFileUtil.getUniqName(photoNoTail, SNAP_TYPE));
        }
        // Names that resolve outside web_snapshots are rejected, e.g. file_name "../x" becomes
        // <album>/x.jpg and fails with -3.
        if (!isInsideFolder(abulm, photo)) {
            JsSdkError.getInstance();
            JSONObject o = JsSdkError.getStdErrMsg(-3, module);
            if (o == null) {
                Logger.w(TAG, "获取异常信息失败");
            } else {
                context.fail(o);
            }
            return null;
        }
        return photo;
    }

    private boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator keeps a sibling folder such as web_snapshots2 from matching
            // the prefix, and an IOException during canonicalization counts as outside.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            Logger.w(TAG, "APF" + e.getMessage());
            return false;
        }
    }

    /**
     * Carries the rendered bitmap and target file so compression and disk I/O run off the UI
     * thread, and reports to JS itself.
     */
    private class SaveThread extends Thread {
        private Bitmap bmp;
        private File photo;
        private INativeContext context;
        private String module;

        public SaveThread(Bitmap bmp, File photo, INativeContext context, String module) {
            this.bmp = bmp;
            this.photo = photo;
            this.context = context;
            this.module = module;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            try {
                FileOutputStream out = new FileOutputStream(photo);
                // Writes PNG-encoded data into the file chosen by getShotsSaveFile.
                Boolean isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 75, out);

                // 保存成功后，通知媒体库扫描该图片，使其出现在相册中
                if (isSaved && photo.exists() && photo.isFile()) {
                    // Success is sent as soon as compress reports true and the file exists; the
                    // scan outcome only reaches the log.
                    context.success("snapshot saved successfully");
                    final String path = photo.getAbsolutePath();
                    String[] paths = {path};
                    MediaScannerConnection.scanFile(context.getContext(), paths, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onMediaScannerConnected() {
                            Logger.d(TAG, "Media scanner is connnected");
                        }
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            Logger.d(TAG, "图片已成功扫描并加入媒体库 " + path);
                        }
                    });
                    }
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                Logger.w(TAG, "APF" + e.getMessage());
                JsSdkError.getInstance();
                JSONObject o = JsSdkError.getStdErrMsg(-22, module);
                if (o == null) {
                    Logger.w(TAG, "获取异常信息失败");
                } else {
                    context.fail(o);
                }
                return;
            } catch (IOException e) {
                Logger.w(TAG, "APF" + e.getMessage());
                JsSdkError.getInstance();
                JSONObject o = JsSdkError.getStdErrMsg(-23, module);
                if (o == null) {
                    Logger.w(TAG, "获取异常信息失败");
                } else {
                    context.fail(o);
                }
                return;
            }
        }
    }

    @Override
    public Map<String, Map<String, String>> getDeprecatedMethods() {
        // Lists the three deprecated refresh methods, each with version "1.0.0" and a message
        // naming its async replacement.
        Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
        Map<String, String> map1 = new HashMap<String, String>();
        result.put("setWebViewContainerRefreshEnable",map1);
        map1.put("version","1.0.0");
        map1.put("message","遗留问题，改用异步方法 setRefreshEnable 来处理。");

        Map<String, String> map2 = new HashMap<String, String>();
        result.put("setWebViewContainerRefreshListener",map2);
        map2.put("version","1.0.0");
        map2.put("message","遗留问题，改用异步方法 setRefreshListener 来处理。");

        Map<String, String> map3 = new HashMap<String, String>();
        result.put("stopWebViewContainerRefresh",map3);
        map3.put("version","1.0.0");
        map3.put("message","遗留问题，改用异步方法 stopRefresh 来处理。");

        return result;
    }

    @JsMethod
    public void removeFrame(INativeContext context, JSONObject param) {
        // A null context or param, or an empty id, only logs a warning, and JS gets no callback.
        if(context == null || param==null) {
            Logger.w(TAG, "context or param is null");
            return;
        }
        String id = param.optString("id");
        if(TextUtils.isEmpty(id)) {
            Logger.w(TAG, "id is null" );
        } else {
            IContainerProxy proxy = context.getContainer();
            // Frames can be removed only when the container proxy implements IWebContainerProxy.
            if(proxy instanceof IWebContainerProxy) {
                ((IWebContainerProxy)proxy).removeFrame(id);
            } else {
                Logger.w(TAG, "current NativeContext is not from H5!");
            }
        }
    }
}
