/*
 * Collects static helpers for sharing: image display through Universal Image Loader with lazily
 * built shared options, composition of an SMS-sized share text, opening the login page and the SMS
 * app, event recording, and clearing input-method references to views. displayCsImage chains a
 * content-server URL through the SIZE_160 download variant, buildImageUrl and the circle options.
 * buildShareContent relies on TextLengthUtil to keep its result within one SMS.
 */
package com.nd.android.socialshare.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.ShareObject;
import com.nd.contentService.utils.ContentServiceCircleProcessor;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Field;
import java.util.Map;

import utils.EventAspect;

public class ShareHelper {
    /**
     * Written only inside the synchronized getters, so concurrent first calls cannot build two
     * instances.
     */
    private static DisplayImageOptions defaultOptions;

    private static DisplayImageOptions circleOptions;

    public ShareHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Built lazily once and shared. Both option sets cache on disk in the image loader's disk cache
     * (the loader's configuration holds it; display options take none).
     */
    public static synchronized DisplayImageOptions getDefaultOptions(Context context) {
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.share_default_image)
                    .showImageForEmptyUri(R.drawable.share_default_image)
                    .showImageOnFail(R.drawable.share_default_image).cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE_SAFE).considerExifParams(true).build();
        }
        return defaultOptions;
    }

    /**
     * Uses the same settings as the default options plus a ContentServiceCircleProcessor
     * pre-processor, which the image loader applies to the decoded bitmap before caching it in
     * memory.
     */
    public static synchronized DisplayImageOptions getCircleOptions(Context context) {
        if (circleOptions == null) {
            circleOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.share_default_image)
                    .showImageForEmptyUri(R.drawable.share_default_image)
                    .showImageOnFail(R.drawable.share_default_image).cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE_SAFE).considerExifParams(true)
                    .preProcessor(new ContentServiceCircleProcessor()).build();
        }
        return circleOptions;
    }

    /**
     * Every image shown here uses the circle options, so loading, empty-URI and failure states all
     * show the same placeholder drawable.
     */
    public static void displayImage2(Context context, String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, ShareHelper.getCircleOptions(context));
    }


    /**
     * 共享模块图片显示时调用cs的方法
     *
     * @param context
     * @param csUrl
     * @param container
     */
    public static void displayCsImage(Context context, String csUrl, ImageView container) {
        // 申请图片
        //现在使用图片大小固定为160*160,如果使用其他大小，在后台配置并且加入CS_FILE_SIZE
        String picUrl = CsManager.getDownCsUrlByRangeDen(csUrl, CsManager.CS_FILE_SIZE.SIZE_160);
        // If buildImageUrl fails, it returns an empty string, which the image loader treats as an
        // empty URI and shows the placeholder.
        displayImage2(context,buildImageUrl(picUrl),container);
    }


    /***
     * 返回当前发送的文本内容
     */
    public static String buildShareContent(ShareObject shareObject) {
        String title = shareObject.getTitle();
        String url = shareObject.getTargetUrl();
        String content = shareObject.getContent();
        // Null or empty fields become "", so the concatenations below never produce the text
        // "null".
        title = TextUtils.isEmpty(title) ? "" : title;
        url = TextUtils.isEmpty(url) ? "" : url;
        content = TextUtils.isEmpty(content) ? "" : content;
        // A URL that alone exceeds one SMS is cut to the limit and returned with no title or
        // content. Example: a 200-character ASCII URL has a limit of 160 and comes back as its
        // first 160 characters; a URL containing any non-ASCII character is cut to 70.
        if (!TextLengthUtil.fitsSingleSms(url)) {
            final int oretentLen = TextLengthUtil.getSmsLimit(url);
            url = url.substring(0, oretentLen);
            return url;
        } else {
            //格式: [title]content 连接地址
            final String space = " ";
            final String header = "[";
            final String tailer = "]";
            final String spaceUrl = space + url;
            String urlTitle = title;
            // 拼接title与连接地址，如果超过一条短信的程度，则截取title长度
            urlTitle += spaceUrl;
            // When title plus URL overflows, the title is grown one character at a time, and the
            // longest prefix that still fits is kept; content is dropped in this branch. Example:
            // with a 151-character space-prefixed ASCII URL and a 20-character ASCII title,
            // prefixes of 1 to 9 characters fit within 160, the 10th overflows, and the first 9
            // title characters plus the URL are returned.
            if (!TextLengthUtil.fitsSingleSms(urlTitle)) {
                int titleLen = title.length();
                if (TextLengthUtil.fitsSingleSms(spaceUrl)) {
                    urlTitle = spaceUrl;
                    for (int cutIndex = 0; cutIndex < titleLen; ++cutIndex) {
                        urlTitle = title.substring(0, cutIndex + 1) + spaceUrl; // 增加一个截取字符
                        if (!TextLengthUtil.fitsSingleSms(urlTitle)) {
                            // When even one title character overflows, only the space-prefixed URL
                            // is returned, so the result starts with a space.
                            if (cutIndex == 0) { // 只显示连接地址
                                urlTitle = spaceUrl;
                            } else {
                                urlTitle = title.substring(0, cutIndex) + spaceUrl; // 减少一个字符
                            }
                            return urlTitle;
                        }
                    }
                    return urlTitle;
                }
            } else {
                // Title and URL fit without brackets; here the bracketed form is tried, and if
                // that overflows, the unbracketed title plus URL from above is returned.
                String urlTitleContent = header + title + tailer + spaceUrl;
                if (TextLengthUtil.fitsSingleSms(urlTitleContent)) {
                    urlTitleContent = header + title + tailer + content + spaceUrl;
                    // 内容与连接地址超过一条短信，则截取内容
                    if (!TextLengthUtil.fitsSingleSms(urlTitleContent)) {
                        int contentLen = content.length();
                        // Content is grown one character at a time with a "..." marker, and the
                        // prefix before the first overflow is kept. If even one content character
                        // overflows, the plain title and URL without brackets are returned.
                        for (int cutIndex = 0; cutIndex < contentLen; ++cutIndex) {
                            urlTitleContent = header + title + tailer + content.substring(0, cutIndex + 1) + "..."
                                    + spaceUrl;
                            if (!TextLengthUtil.fitsSingleSms(urlTitleContent)) {
                                if (cutIndex == 0) { // 只显示title与连接地址
                                    urlTitleContent = title + spaceUrl;
                                } else {
                                    urlTitleContent = header + title + tailer + content.substring(0, cutIndex) + "..."
                                            + spaceUrl;
                                }
                                return urlTitleContent;
                            }
                        }
                    }
                    return urlTitleContent;
                } else {
                    return urlTitle;
                }
            }
        }

        // Reached when title plus URL overflows and the space-prefixed URL alone does too.
        // Example: a 160-character ASCII URL becomes 161 with the space, so the bare URL is
        // returned.
        return url;

    }

    private static final String LOGIN_URL = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=fasle";
    /**
     * Navigation goes through AppFactory's page router with the fixed LOGIN_URL, not through an
     * Intent.
     */
    public static void goLogin(Context context) {
        String url = LOGIN_URL;
        AppFactory.instance().goPage(context, url);

    }

    /**
     * Recipients without the smsto: scheme get it prepended so the SENDTO intent targets an SMS
     * app, and sms_body carries the prefilled text. Any exception, including no activity to handle
     * the intent or a null smsTo, yields false instead of propagating.
     */
    public static boolean sendSms(Context context, String smsTo, String smsBody) {
        try {
            if (!smsTo.startsWith("smsto:")) {
                smsTo = "smsto:" + smsTo;
            }

            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsTo));
            i.putExtra("sms_body", smsBody);
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void recordEvent(Context context,String eventId) {
        recordEventWithParams(context,eventId,null);
    }

    /**
     * Reports the event through EventAspect and logs its id under the caller's class name;
     * recordEvent passes a null parameter map.
     */
    public static void recordEventWithParams(Context context,String eventId,Map map) {
        EventAspect.statisticsEvent(context,eventId,map);
        Logger.i(context.getClass().getSimpleName(), "发送自定义事件id：" + eventId);
    }

    /**
     * An IllegalArgumentException from the URL builder is logged and becomes an empty string, so
     * callers get an empty URI rather than an exception.
     */
    public static String buildImageUrl(String url) {
        String         resultUrl;
        try {
            resultUrl = ImageUrlFactory.appendUpon(url).ext().url();
        } catch (IllegalArgumentException e) {
            Logger.w("FileCom", e.getMessage());
            resultUrl = "";
        }
        return resultUrl;
    }

    /**
     * Sets InputMethodManager's private fields mCurRootView, mServedView and mNextServedView to
     * null by reflection when they hold a View created from the given context, so the manager no
     * longer keeps that context's views reachable. A null context or manager returns without
     * changes.
     */
    public static void clearInputMethodViews(Context context){
        if(context == null){
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(manager == null){
            return;
        }
        String[] vars = new String[] {
                "mCurRootView","mServedView", "mNextServedView" };
        for (int j = 0; j < vars.length; j++) {
            String var = vars[j];
            try {
                Field field = manager.getClass().getDeclaredField(var);
                if(!field.isAccessible()){
                    field.setAccessible(true);
                }
                Object obj = field.get(manager);
                // Null or non-View values are skipped and the loop moves to the next field name.
                if(null != obj && obj instanceof View){
                    if(((View) obj).getContext() == context){
                        field.set(manager, null);
                    }else {
                        // The loop stops at the first field holding a view from another context,
                        // leaving later fields untouched.
                        break;
                    }
                }
            } catch (Throwable t) {
                // Any reflection failure, such as a field missing on this platform version, is
                // logged, and the next name is tried.
                Logger.e("ToolsUtil",t.getMessage());
            }

        }
    }
}
