/*
 * Exposes an asynchronous "start" call that opens a full-screen gallery of images and videos from
 * JavaScript. start validates the options object, finds the hosting Activity by unwrapping context
 * wrappers, and builds a Loader with a long-click save plugin and an optional tap-to-exit gesture.
 * initGalleryData walks the "data" array and dispatches each item by its "type" to addImage,
 * addOriginal or addVideo, which append to one shared list in input order. Only after the data is
 * set is the Gallery launched through the Activity's runOnUiThread.
 */
package com.nd.sdp.android.common.ui.gallery.jssdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.OnTapExitListener;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.NetGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.ximage.XGalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.plugin.LoaderPlugin;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.SDPLongClickPlugin;
import com.nd.sdp.android.gallery.logger.GalleryLogger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地图库 load data to android
 * <p>
 * 传入参数的数据结构为
 * 1.图片
 * {
 * "immersive": true,   //是否沉浸式显示
 * "tapExit": true,     //单击是否退出
 * "position": 0,       //初始显示的位置
 * data: [
 * {
 * "type": "image",
 * "uri": 图片地址,
 * "thumbUri": 预览图地址
 * }
 * ]}
 * <p>
 * 2.视频(video) (url 需要使用方在js端拼装完整, 本地视频使用file:///前缀)
 * {
 * "immersive": true,
 * "tapExit": true,
 * data: [
 * {
 * "type": "video",
 * "uri": 视频地址,
 * "thumbUri": 预览图地址
 * }
 * ]}
 * <p>
 * 3. 新图片格式支持
 * {
 * "immersive": true,      //是否沉浸式显示
 * "tapExit": true,        //单击是否退出
 * data: [
 * {
 * "type": "original",
 * "largeUri": 大图地址,
 * "thumbUri": 预览图地址,
 * "originalUri": 原图地址,
 * "largeHeight": 100,
 * "largeWidth": 100
 * }
 * ]}
 */
@Keep
public class GalleryJsInterface implements IJsModule {

    /**
     * Namespace JavaScript uses to reach this module.
     */
    private static final String ENTRY_NAME = "sdp.gallery";

    @Override
    public String getEntryName() {
        return ENTRY_NAME;
    }

    /**
     * @param context js 上下文
     * @param params  参数, 结构见类注释; 本地图片建议使用file协议
     */
    @JsMethod(sync = false)
    public void start(final INativeContext context, JSONObject params) {
        final LoaderPlugin plugin;
        final Loader loader;
        final Gallery gallery;

        // Missing flags default to false and a missing position to 0; optBoolean also accepts the
        // strings "true" and "false".
        boolean immersive = params.optBoolean(Constants.Key.IMMERSIVE, false);
        boolean tapExit = params.optBoolean(Constants.Key.TAPEXIT, false);
        int position = params.optInt(Constants.Key.POSITION, 0);

        JSONArray data = params.optJSONArray(Constants.Key.DATA);

        // The call is rejected before any UI work when the array is absent or empty; fail reports
        // the message back to the JS caller.
        if (null == data || data.length() == 0) {
            context.fail("data == null || data.length() == 0");
            return;
        }

        // With 3 items, position 3 is rejected and position 2 is accepted; the bound is the raw
        // array length, before any items are skipped during parsing.
        if (position >= data.length()) {
            context.fail("position >= data.length()");
            return;
        }

        Context androidContext = context.getContext();
        // The Gallery and Loader builders take an Activity, so a wrapped context is unwrapped
        // first.
        final Activity activity = getActivity(androidContext);
        if (null == activity) {
            //这里发现调用这个方法,context非activity实例
            Log.e("GalleryJsInterface", "context != Activity");
            context.fail("context != Activity");
            return;
        }

        // Every gallery opened here gets a long-click menu holding a save item.
        plugin = new SDPLongClickPlugin.Builder()
                .item(new SaveClickItem()).build();

        loader = Loader.with(activity).plugin(plugin);
        gallery = Gallery.with(activity)
                .position(position)
                .immersive(immersive);

        if (tapExit) {
            // Single taps close the gallery, with the listener registered for the GalleryImage
            // page class.
            GestureListenerOptions listener = GestureListenerOptions.singleTap(GalleryImage.class, new OnTapExitListener());
            loader.gesture(listener);
        }

        gallery.loader(loader);

        //这里开始解析设置数据
        initGalleryData(gallery, data);

        // Data is set before start is posted, so the gallery opens with the complete item list.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gallery.start();
            }
        });
    }

    @Nullable
    private Activity getActivity(Context context) {
        // Recursively strips ContextWrapper layers until an Activity is found. It returns null
        // when the chain ends in a context that is neither, such as the base of an application
        // context.
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * 解析js传递过来的data数据
     *
     * @param gallery 图片浏览器
     * @param data    js传递过来的data 数据
     */
    private void initGalleryData(Gallery gallery, JSONArray data) {
        String type;
        List<GalleryData> galleryData = new ArrayList<>();
        JSONObject jsonObject;
        int dataSize = data.length();

        for (int i = 0; i < dataSize; i++) {
            // Entries that are not JSON objects are skipped silently.
            jsonObject = data.optJSONObject(i);
            if (null == jsonObject) {
                continue;
            }

            // A missing type reads as "", which matches no branch, so the item is dropped; unknown
            // types are dropped the same way.
            type = jsonObject.optString(Constants.Key.DATA_TYPE);

            // A failing item is logged with its index and skipped, so one bad entry does not stop
            // the remaining items.
            try {
                if (Constants.Type.IMAGE.equals(type)) {
                    addImage(galleryData, jsonObject);
                } else if (Constants.Type.ORIGINAL.equals(type)) {
                    addOriginal(galleryData, jsonObject);
                } else if (Constants.Type.VIDEO.equals(type)) {
                    addVideo(galleryData, jsonObject);
                }
            } catch (Exception e) {
                GalleryLogger.e(e.getMessage());
                GalleryLogger.e("data item error , index == " + i);
            }
        }

        // The list is passed on even if every item was skipped and it is empty.
        gallery.data(galleryData);
    }

    /**
     * 增加图片
     */
    private void addImage(List<GalleryData> galleryData, JSONObject item) {
        // optString returns "" for a missing key, so an absent thumbnail parses to an empty Uri
        // rather than null.
        Uri thumbUri = Uri.parse(item.optString(Constants.Key.DATA_THUMB_URI));
        Uri uri = Uri.parse(item.optString(Constants.Key.DATA_URI));
        GalleryImage data = GalleryImage.newImage(thumbUri, uri);

        galleryData.add(data);
    }

    /**
     * 增加新的图片
     */
    private void addOriginal(List<GalleryData> galleryData, JSONObject item) {
        GalleryData data;

        Uri largeUri = null;
        try {
            // A missing largeUri still produces a non-null Uri from "", so the choice below rests
            // on the size fields.
            largeUri = Uri.parse(item.optString(Constants.Key.ORIGINAL_LARGE_URI));
        } catch (Exception e) {
            //解析失败时按无大图处理
        }

        Uri thumbUri = Uri.parse(item.optString(Constants.Key.DATA_THUMB_URI));
        Uri originalUri = Uri.parse(item.optString(Constants.Key.ORIGINAL_URI));

        // Missing or non-numeric sizes read as 0.
        int largeW = item.optInt(Constants.Key.ORIGINAL_LARGE_WIDTH);
        int largeH = item.optInt(Constants.Key.ORIGINAL_LARGE_HEIGHT);

        // The large-image form is used only when both sizes are positive, e.g. 800 by 600. A width
        // of 0 or a missing height falls back to the thumbnail-plus-original form.
        if (null != largeUri && largeW > 0 && largeH > 0) {
            data = XGalleryImage.newOriginal(largeW, largeH, thumbUri, largeUri, originalUri);
        } else {
            data = XGalleryImage.newOriginal(thumbUri, originalUri);
        }

        galleryData.add(data);
    }

    /**
     * 添加视频
     */
    private void addVideo(List<GalleryData> galleryData, JSONObject item) {
        Uri thumbUri = null;

        String thumbUriStr = item.optString(Constants.Key.DATA_THUMB_URI);
        String uriStr = item.optString(Constants.Key.DATA_URI);

        Uri uri = Uri.parse(uriStr);

        try {
            thumbUri = Uri.parse(thumbUriStr);
        } catch (Exception ex) {
            //传递入的参数异常
        }

        GalleryData data;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            // thumbUri is null only when parsing threw; in that case the local video itself serves
            // as the thumbnail.
            if (null == thumbUri){
                thumbUri = uri;
            }
            data = LocalGalleryVideo.newLocalVideo(thumbUri, uri);

        } else {
            // Network videos keep the thumbnail as parsed, which may be null.
            data = NetGalleryVideo.newVideo(thumbUri, uri);
        }

        galleryData.add(data);
    }
}
