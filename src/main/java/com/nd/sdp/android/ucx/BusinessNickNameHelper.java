/*
 * Collects a user's business nickname and renders nickname text that has images embedded in it.
 * The nickname is built by concatenating the values from every KV provider registered under the
 * BUSINESS_NICK_NAME filter, optionally sorted first. Each bracketed "[path]" in nickname text
 * becomes an image span. Images load from drawable resources or assets, are downsampled and scaled
 * to a requested height, and are kept in a static LRU cache. VerticalImageSpan centres each image
 * vertically in its line.
 */
package com.nd.sdp.android.ucx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扩展业务昵称显示的工具类
 * 
 *
 */
public final class BusinessNickNameHelper {
    private static final String TAG = "BusinessNickNameHelper";
    public static final String PROVIDER_FILTER_BUSINESS_NICK_NAME = "com.nd.sdp.uc.provider.filter.BUSINESS_NICK_NAME";
    /**
     * This is measured in kilobytes. A 256 MB heap gives 262144, so the cache cap is 32768 KB.
     */
    final static int MAX_MEMORY = (int) (Runtime.getRuntime().maxMemory() / 1024);
    
    /**
     * The cache is shared by all calls in the process. Keys are "path_height".
     */
    private static LruCache<String, Bitmap> mBitmapLruCache = new LruCache<String, Bitmap>(
            MAX_MEMORY / 8) {

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Size is counted in KB to match the cap's units.
            return value.getByteCount() / 1024;
        }
    };

    public BusinessNickNameHelper() {
    }

    /**
     * 根据userId获取业务昵称(无排序)<br/>
     * 
     * @param userId userId
     * @return 昵称
     */
    public static String getBusinessNickName(String userId) {
        return getBusinessNickName(userId, null);
    }

    /**
     * 获取消息昵称
     * 
     * @param userId userId
     * @param comparator 需要顺序。IKvDataProvider的排序方法，如传null则不排序
     * @return 昵称
     */
    public static String getBusinessNickName(String userId, Comparator<IKvDataProvider> comparator) {
        // Nicknames are joined with no separator. The result is an empty string when there are no
        // providers.
        StringBuilder result = new StringBuilder();
        List<IKvDataProvider> kvDataProviders = getBusinessNickNameProvider();
        if (kvDataProviders == null || kvDataProviders.isEmpty()) {
            return result.toString();
        }
        if (comparator != null) { // 如果需要顺序
            // This sorts, in place, the list the data center returned.
            Collections.sort(kvDataProviders, comparator); // 排序后再取业务昵称
        }
        for (IKvDataProvider kvDataProvider : kvDataProviders) {
            String businessNickName = kvDataProvider.getString(userId);
            // Providers that return null or empty for this user add nothing.
            if (!TextUtils.isEmpty(businessNickName)) {
                result.append(businessNickName);
            }
        }
        return result.toString();
    }

    /**
     * 返回业务昵称文本处理后的SpannableString<br/>
     * [icon/dd.png]aa[asasa/cvvv.png] ---> icon图片aa文本图片
     * 
     * @param context context
     * @param businessNickName 昵称
     * @return businessNickName
     */
    public static SpannableString getBusinessNickNameSpannableString(Context context, String businessNickName) {
        return getBusinessNickNameSpannableString(context, businessNickName, 0, 0);
    }

    /**
     * 返回业务昵称文本处理后的SpannableString<br/>
     * [icon/dd.png]aa[asasa/cvvv.png] ---> icon图片aa文本图片
     * 
     * @param context context
     * @param businessNickName 昵称
     * @param drawablePadding drawablePadding
     * @param drawableHeight drawableHeight
     * @return businessNickName
     */
    public static SpannableString getBusinessNickNameSpannableString(Context context, String businessNickName,
            int drawablePadding, int drawableHeight) {
        // The pattern matches "[", then one or more non-"]" characters, then "]". So
        // "[icon/dd.png]aa" matches "[icon/dd.png]". A height of 0 means no scaling.
        return getExpressionString(context, businessNickName, "\\[[^\\]]+\\]", drawablePadding, drawableHeight);
    }

    /**
     * 查询BUSINESS_NICK_NAME业务昵称集合
     * 
     * @return 返回业务昵称集合
     */
    public static List<IKvDataProvider> getBusinessNickNameProvider() {
        return AppFactory.instance().getDataCenter()
                .queryKvProviderByFilter(PROVIDER_FILTER_BUSINESS_NICK_NAME);
    }

    /**
     * 添加变化的
     * <p>
     * Function: 添加变化的表情
     * </p>
     * 
     * @param context context
     * @param spannableString spannableString
     * @param patten patten
     * @param drawablePadding drawablePadding
     * @param drawableHeight drawableHeight
     */
    protected static void dealExpression(Context context, SpannableString spannableString, Pattern patten,
            int drawablePadding, int drawableHeight) {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            Log.d(TAG, "key" + key);
            if (key.length() < 3) {
                continue;
            }
            // This strips the brackets, so "[icon/dd.png]" becomes "icon/dd.png".
            String imagePath = key.substring(1, key.length() - 1);
            Log.d(TAG, "imagePath" + imagePath);
            Bitmap bitmap = getBitmap(context, imagePath, drawableHeight);
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                // The left edge is shifted by the padding and the right edge includes it. The
                // span's reserved width therefore covers the gap plus the image.
                bitmapDrawable.setBounds(drawablePadding, 0, bitmapDrawable.getIntrinsicWidth() + drawablePadding,
                        bitmapDrawable.getIntrinsicHeight());
                VerticalImageSpan imageSpan = new VerticalImageSpan(bitmapDrawable);
                // If the bitmap could not be loaded, the bracketed text stays visible as plain
                // text.
                spannableString.setSpan(imageSpan, matcher.start(), matcher.end(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static Bitmap getBitmap(Context context, String imagePath, int drawableHeight) {
        // Height is part of the key, so the same image at different heights is cached separately.
        String drawableKey = imagePath + "_" + drawableHeight;
        Bitmap bitmap = mBitmapLruCache.get(drawableKey);
        if (bitmap == null) {
            try {
                if (imagePath.startsWith("drawable/")) {
                    // "drawable/ic_x" looks up the resource "ic_x" in the app package.
                    // getIdentifier gives 0 when it is not found, hence the check against 1.
                    int identify = context
                            .getResources()
                            .getIdentifier(imagePath.replaceFirst("drawable/", ""), "drawable",
                                    context.getPackageName());
                    if (identify >= 1) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), identify);
                    }
                } else {
                    InputStream is = context.getAssets().open(imagePath);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The first pass reads only the dimensions, without allocating pixels.
                    opts.inJustDecodeBounds = true;

                    BitmapFactory.decodeStream(is, null, opts);
                    opts.inSampleSize = calculateInSampleSize(opts.outHeight, drawableHeight);
                    opts.inJustDecodeBounds = false;

                    // This rewinds the asset stream so the second decode starts from its
                    // beginning.
                    is.reset();
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                }
                if (bitmap != null) {
                    // A height of 0 keeps the decoded size.
                    if (drawableHeight >= 1) {
                        bitmap = bitmapZoomByHeight(bitmap, drawableHeight);
                    }
                    // Only successful decodes are cached. Failures are retried on the next call.
                    mBitmapLruCache.put(drawableKey, bitmap);
                }
            } catch (IOException e) {
                // A missing asset lands here, and the method returns null.
                Log.w(TAG, "dealExpression:" + e.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * 计算采样率
     * 
     * @param height 原图的实际高
     * @param drawableHeight 需要的高度
     * @return 采样率
     */
    public static int calculateInSampleSize(int height, int drawableHeight) {
        int size = 1;
        // 未指定需要的高度时不做采样
        if (drawableHeight > 0 && height > drawableHeight) {
            // A height of 100 at a target of 30 gives 3.33, which rounds to 3. A height of 100 at
            // a target of 40 gives 2.5, which also rounds to 3. Images no taller than the target
            // keep a size of 1.
            size = Math.round(height * 1.0f / drawableHeight);
        }
        return size;
    }

    /**
     * 
     * <p>
     * Function: 获取表情标签
     * </p>
     * 
     * @param context context
     * @param str str
     * @param name 正则表达式
     * @param drawablePadding drawablePadding
     * @param drawableHeight drawableHeight
     * @return 表情标签
     */
    protected static SpannableString getExpressionString(Context context, String str, String name,
            int drawablePadding, int drawableHeight) {
        SpannableString spannableString = new SpannableString(str);
        Pattern patten = Pattern.compile(name, Pattern.CASE_INSENSITIVE);
        try {
            // Any exception is logged. The string is still returned with whatever spans were set
            // before the failure.
            dealExpression(context, spannableString, patten, drawablePadding, drawableHeight);
        } catch (Exception e) {
            Logger.w(TAG, "getExpressionString:" + e.getMessage());
        }
        return spannableString;
    }

    /**
     * 根据高度进行[图片]等比缩放
     * 
     * @param bitmap
     * @param height
     * @return
     */
    protected static Bitmap bitmapZoomByHeight(Bitmap bitmap, float height) {
        int oldh = bitmap.getHeight();
        // A 90px image scaled to 30 gives a ratio of 0.333 on both axes, which keeps the aspect
        // ratio.
        float ratio = height / oldh;
        return bitmapZoomByScale(bitmap, ratio, ratio);
    }

    /**
     * 根据缩放比例进行[图片]缩放
     * 
     * @param bitmap
     * @param scaleWidth
     * @param scaleHeight
     * @return
     */
    protected static Bitmap bitmapZoomByScale(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        int oldw = bitmap.getWidth();
        int oldh = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // 取得想要缩放的matrix参数
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldw, oldh, matrix, true);
        if (newBitmap == null) {
            newBitmap = bitmap;
        }

        return newBitmap;
    }

    /**
     * This draws the drawable centred between the line's top and bottom instead of sitting it on
     * the baseline.
     */
    static class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // save and restore keep the translation from affecting later drawing on the canvas.
            canvas.save();

            // With top 0, bottom 60 and a drawable bottom of 30, this gives (60 - 0 - 30) / 2 + 0
            // = 15.
            int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

}
