/*
 * Extends the inherited photo picker bridge with three JavaScript-callable features: listing local
 * images added within a time window one page at a time, optionally with scaled Base64 previews,
 * and opening a full-screen viewer for a list of image links. getPeriodPhotos queries the media
 * store on a background thread, filters rows by date, cuts out one page with getPageOfPhotos, then
 * maps each path to a temporary-file UUID and, when a preview size is given, to Base64 text
 * through getBase64. preview turns each link into a PicInfo with changeUrl2Info, where non-http
 * entries are treated as UUIDs issued by JsTempFileManager and mapped back to local file paths, so
 * UUIDs returned by getPeriodPhotos can be passed straight to preview.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.nd.android.sdp.common.photopicker.js.PhotoPickerJsInterface;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ImageHelper;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承自PhotoPickerJsInterface，新增三个方法：preview，getPeriodPhotos，getPageOfPhotos
 *
 */
public class PhotoPickerModule extends PhotoPickerJsInterface implements IJsModule {
    /**
     * A single string holding three comma-separated names, returned unchanged by getEntryName.
     */
    public static final String MODULE_NAME = "PhotoSelector,sdp.photoselector,sdp.photos";
    public static final String TAG = "PhotoPickerModule";

    private static final String CONTENT_SCHEME = "content";
    /**
     * Used when the caller passes size 0 or omits it, since optInt returns 0 for a missing field.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    public PhotoPickerModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     *
     * 功能：获取指定时间段内指定页数的图片
     * 参数说明：
     * @param param {
     *      "fromTime":    //大于等于  1415949681000，毫秒级时间戳
     *      "toTime":      //小于等于  1416123174000，毫秒级时间戳
     *      "size":       //每页的图片数量，为0时取默认值
     *      "offset":     //跳页页数（0，1，2，3...）
     *      "previewZoom":{"x":wid, "y":height} //非必选，生成预览图的尺寸,传该参数需要返回图片压缩后的base64码
     * }
     * 成功回调：{"file":[&vxsd$13W$f, dVsadas!~~QWE], "data": ["27SDASD239", "RYi123ASD"]}
     * 失败回调：错误信息
     */
    @JsMethod(sync = false)
    public void getPeriodPhotos(final INativeContext context, final JSONObject param) {
        if (context == null || param == null) {
            context.fail(JsSdkError.getStdErrMsg(-3, MODULE_NAME));
            return;
        }

        // The media store query and image encoding run on a new plain thread, so results reach
        // JavaScript only through context.success or context.fail from that thread.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                final ArrayList<String> photoPaths = new ArrayList<String>();
                final JSONArray baseData = new JSONArray();
                final JSONArray fileUuids = new JSONArray();
                JSONObject result = new JSONObject();
                // 获取传入参数

                // 获取当前用户时间段内所有图片路径，需要传入时间段起始点   获得时间段内的图片路径
                long fromTimeLong = param.optLong("fromTime");
                long toTimeLong = param.optLong("toTime");

                // Converted from milliseconds to seconds because the media store DATE_ADDED column
                // is in seconds; for example 1415949681000 becomes 1415949681. Missing fields read
                // as 0, which fails the check below unless toTime is positive.
                int fromTime = (int)(fromTimeLong/1000);
                int toTime = (int)(toTimeLong/1000);
                Log.i("xmr", "fromTime==============: " + fromTime);
                Log.i("xmr", "toTime==============: " + toTime);

                int size = param.optInt("size");     // size是调用时页的size
                int offset = param.optInt("offset"); // offset 是调用时页的offset

                if(fromTime >= toTime){
                    Logger.i(TAG, "make sure toTime Is bigger than fromTime");
                    context.fail("make sure toTime Is bigger than fromTime !");
                    return;
                }
                // A zero size also resets offset to 0, so size 0 with offset 3 returns the first
                // ten images rather than the fourth page.
                if (size == 0) {
                    size = DEFAULT_PAGE_SIZE;
                    offset = 0;
                }
                if (size < 0 || offset < 0) {
                    Logger.i(TAG, "size and offset must not be negative");
                    context.fail("size and offset must not be negative");
                    return;
                }

                // 生成预览图的尺寸
                int x = 0, y = 0;
                // A missing x or y inside previewZoom reads as 0, which later disables Base64
                // generation because both must be positive.
                JSONObject previewZoom = param.optJSONObject("previewZoom");
                if (null != previewZoom) {
                    HashMap<String, Integer> mPreviewZoom = jsonToMap(previewZoom);
                    x = mPreviewZoom.get("x");
                    y = mPreviewZoom.get("y");
                }


                // 1、找到当前用户的所有本地图片，按添加时间从新到旧排列
                ContentResolver contentResolver = context.getContext().getContentResolver();
                // Queries all external files with a non-zero size whose media type is image,
                // sorted by DATE_ADDED descending so page 0 holds the newest images.
                Uri uri = MediaStore.Files.getContentUri("external");
                String selection = "";
                selection += MediaStore.Files.FileColumns.SIZE + ">0 AND ";
                selection += MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                final String[] IMAGE_PROJECTION = new String[] {
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.DATE_ADDED,
                        MediaStore.Files.FileColumns.MEDIA_TYPE };
                final String order = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
                Cursor cursor = contentResolver.query(uri, IMAGE_PROJECTION, selection, null, order);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    Log.i("xmr", "path==============: " + path);

                    int date = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
                    Log.i("xmr", "date==============: " + date);

                    // Both bounds are inclusive; the filter is applied row by row in Java rather
                    // than in the query selection, so every image row is read.
                    if (date <= toTime && date >= fromTime) {
                        photoPaths.add(path);
                    }

                }
                cursor.close();

                // 时间段内没有图片则回调失败
                if (photoPaths.size() == 0) {
                    Logger.i(TAG, "there is no photo in this period");
                    context.fail("there is no photo in this period");
                    return;
                }

                // 2、生成指定页图片路径的列表
                ArrayList<String> photos = getPageOfPhotos(photoPaths, size, offset);
                for(String s : photos){
                    Log.i("xmr", "page photos==============: " + s);
                }
                if(photos.size() == 0){
                    Logger.i(TAG, "there is no photo in this page");
                    context.fail("there is no photo in this page");
                    return;
                }
                // 3、进行base64压缩及获取文件唯一标识符
                for (String photo : photos) {
                    // 此处添加UUID
                    String uuid = JsTempFileManager.instance().getUUid(photo, true);
                    fileUuids.put(uuid);
                    // Each page image always gets a UUID, but Base64 is added only when both
                    // preview dimensions are positive; a FileNotFoundException skips just that
                    // image's data, so "data" can hold fewer entries than "file".
                    if (x > 0 && y > 0) {
                        try {
                            // 此处进行图片压缩处理
                            String dataStr = getBase64(photo, x, y);
                            baseData.put(dataStr);
                        } catch (FileNotFoundException e) {
                            Logger.i(TAG, e.getMessage());
                        }
                    }
                }
                // 返回指定页的文件路径列表
                // 返回{"file":[&vxsd$13W$f, dVsadas!~~QWE], "data": ["27SDASD239", "RYi123ASD"]}
                try {
                    Log.i(TAG, "base64 num: " + baseData.length());
                    // "file" holds the UUIDs in page order and "data" holds the Base64 strings,
                    // left empty when no preview size was given.
                    result.put("file", fileUuids);
                    result.put("data", baseData);
                    context.success(result);
                } catch (JSONException e) {
                    Logger.i(TAG, e.getMessage());
                }
            }
        }).start();

    }

    /**
     * 从photoPaths中，根据size截取offset页的文件路径列表
     *
     * @param photoPaths 图片路径列表
     * @param size 每页大小
     * @param offset 当前页
     * @return 指定页的文件路径列表，参数无效时为null
     */
    public ArrayList<String> getPageOfPhotos(ArrayList<String> photoPaths, int size, int offset){

        // Returns null when photoPaths is null or size is not positive, and an empty list when the
        // page starts past the last index.
        ArrayList<String> result = new ArrayList<String>();
        if (photoPaths == null){  // 处理传入数据为null的情况
            result = null;
        }else if(size <= 0){
            result = null;
        }else {
            // 返回 offset页的photo路径List；
            int startPos = size * offset;
            // Pages are zero-based and endPos is inclusive; for size 10 and offset 2 the range is
            // indices 20 to 29, and with 25 paths the loop stops at 24 and returns five.
            int endPos = size * (offset + 1) - 1;
            // 判断startPos offset有效  返回合适的数据
            if (startPos <= photoPaths.size() - 1) {
                // 选取图片；
                for (int i = startPos; i <= endPos && i < photoPaths.size(); i++) {
                    String path = photoPaths.get(i);
                    result.add(path);

                }
            }
        }
        return result;
    }

    /**
     * 获取指定大小的图片base64字符串
     *
     * @param filePath 获取图片的路径
     * @param reqWidth 指定图片的宽度
     * @param reqHeight 指定图片的高度
     * @return base64字符串，图片无法解码时为null
     * @throws FileNotFoundException
     */
    public static String getBase64(String filePath, int reqWidth, int reqHeight)
            throws FileNotFoundException {
        File file = new File(filePath);
        // The bitmap is loaded scaled toward reqWidth by reqHeight; when ImageHelper cannot decode
        // the file the method returns null instead of a string.
        Bitmap b = ImageHelper.getInstance().getBitmapFromFile(file, reqWidth, reqHeight,
                101);
        if (null == b) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on it and the full bitmap is
        // encoded.
        b.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        try {
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (OutOfMemoryError e) {
            // 内存不足时改用压缩率更高的JPEG格式
            baos = new ByteArrayOutputStream();
            // If Base64 encoding of the PNG bytes runs out of memory, the bitmap is recompressed
            // as JPEG at quality 50 into a new stream and that smaller output is encoded instead.
            b.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            String encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            Logger.w("Utils", "Out of memory error catched");
            return encoded;
        } finally {
            // Closes whichever stream baos refers to at this point, which is the JPEG stream after
            // the out-of-memory path.
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 把 JSONObject 转换为 HashMap
     *
     * @param jsonObject 待转换的 jsonObject
     * @return 转换的结果
     */
    private HashMap<String, Integer> jsonToMap(JSONObject jsonObject) {

        HashMap<String, Integer> data = null;
        if(null != jsonObject){
            // optInt gives 0 for a missing or non-numeric x or y, so the map always holds both
            // keys and unboxing them in getPeriodPhotos cannot hit a null.
            data = new HashMap<String, Integer>();
            data.put("x", jsonObject.optInt("x"));
            data.put("y", jsonObject.optInt("y"));

        }
        return data;
    }

    /**
     * 功能：预览图片列表
     * 参数说明：
     * @param param {
     *      "image_list": [], // 所有图片的链接，字符串数组
     *      "index": // 当前位置 ，0，1，2，3，4                                   // 非必选，默认为0
     * }
     */
    @JsMethod(sync = false)
    public void preview(INativeContext context, JSONObject param) {
        if (context == null || param == null) {
            context.fail(JsSdkError.getStdErrMsg(-3, MODULE_NAME));
            return;
        }

        int index;     // 当前访问图片在列表中的所在位置
        // image_list is read as text and parsed again as a JSON array, so an array value or a
        // string holding array JSON both work, while anything else throws JSONException and is
        // reported as invalid.
        String image_list = param.optString("image_list");

        ArrayList<PicInfo> imgUrls = new ArrayList<PicInfo>();
        try {
            JSONArray jsonArray = new JSONArray(image_list);
            if (jsonArray == null) {
                context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance().getMessage(-4)
                        , "image_list is null", MODULE_NAME));
                return;
            }

            // Every entry is read with getString and converted; changeUrl2Info returns null only
            // for a null input.
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                String url = jsonArray.getString(i);
                PicInfo picInfo = changeUrl2Info(url);
                if (null != picInfo) {
                    imgUrls.add(picInfo);
                }
            }
        } catch (JSONException e) {
            Logger.w(MODULE_NAME, e.getMessage());
            context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance().getMessage(-4)
                    , "image_list is invalid", MODULE_NAME));
            return;
        }

        if (imgUrls.isEmpty()) {
            context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance().getMessage(-4)
                    , "image_list is empty", MODULE_NAME));
            return;
        }

        // index defaults to 0 and must address an element of the converted list, for example 0 to
        // 2 for three images.
        index = param.optInt("index", 0);
        if (index < 0 || index >= imgUrls.size()) {
            context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance().getMessage(-4)
                    ,"index < 0 or index >= image_list.length-1", MODULE_NAME));
            return;
        }

        Context contextTmp = context.getContext();
        // The viewer is started from an Activity, so a non-Activity context is reported as a
        // failure before anything is shown.
        if (contextTmp == null || !(contextTmp instanceof Activity)) {
            context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance().getMessage(-4)
                    ,"context.getContext() must be Activity", MODULE_NAME));
            return;
        }
        Activity activity = (Activity) contextTmp;

        // The image loader is set up before the viewer is started, and success is sent right after
        // startView returns, with an empty string.
        ImageLoaderIniter.INSTANCE.init();
        PhotoViewPagerManager.startView(activity, imgUrls,
                new PhotoViewOptions.Builder().defaultPosition(index).build());
        context.success("");
    }

    /**
     * 把URL转换为 PhotoViewPager 使用的 PicInfo
     * <p>非http地址视为文件UUID，转换为本地文件路径
     * </p>
     *
     * @param uriPath url
     * @return picInfo
     */
    private PicInfo changeUrl2Info(String uriPath) {
        if (uriPath == null) {
            return null;
        }

        String picUrl;
        // The check ignores case, so both "http" and "https" links, in any letter case, are used
        // as given.
        if (uriPath.toLowerCase().startsWith("http")) {
            picUrl = uriPath;
        } else {
            // Any other string is treated as a UUID from JsTempFileManager and mapped back to a
            // file path.
            picUrl = JsTempFileManager.instance().getFilePathByUUid(uriPath);
            try {
                // Parsing and taking the path drops a URI scheme if one is present; when Uri.parse
                // throws, the exception is swallowed and the looked-up path is used unchanged.
                Uri uri = Uri.parse(picUrl);
                picUrl = getPathFromUri(uri);
            } catch (IllegalArgumentException e) {
            } catch (NullPointerException e) {
            }
            // The path is then given the file scheme for the image loader, and the same text
            // serves as both preview URL and full URL.
            picUrl = ImageDownloader.Scheme.FILE.wrap(picUrl);

        }

        return PicInfo.newBuilder().previewUrl(picUrl)
                .url(picUrl)
                .build();
    }

    private String getPathFromUri(Uri uri) throws IllegalArgumentException, NullPointerException{
        // Returns an empty string for a null Uri, otherwise the Uri path component.
        String bmpPath = "";
        if (uri != null){
            bmpPath = uri.getPath();
        }
        return bmpPath;
    }

}
