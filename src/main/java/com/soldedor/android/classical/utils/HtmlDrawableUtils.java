/*
 * Supplies Html.ImageGetter implementations that resolve image sources in HTML text to Drawables,
 * with a file cache in the app cache directory. Every getter first checks the cache through
 * getDrawableByUrl, which names files by the MD5 hex of a key string. On a miss it loads the image
 * from a local file or over the network, sets its bounds, and writes it back with saveDrawable as
 * a PNG. The other helpers scale drawables or render them into bitmaps.
 */
package com.soldedor.android.classical.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;

import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.base.Callback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HtmlDrawableUtils {


    private static final String TAG = HtmlDrawableUtils.class.getSimpleName();
    /**
     * Shared getter for sources that may contain the placeholder ${ref_path}: a cache hit keeps
     * the image's intrinsic bounds, while a freshly loaded image is forced to an 18dp square.
     */
    public static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            drawable = getDrawableByUrl(source);
            try {
                if (drawable == null) {
                    //当source中没有带有路径
                    String path = source.replace("${ref_path}", DictServiceFactory.getFactory().getDataApi(null).getRefPath("image"));
                    // In offline mode the resolved path is read as a local file; otherwise it is
                    // treated as a URL.
                    if (DictApp.getInstance().canOffline()) {
                        FileInputStream is = new FileInputStream(new File(path));
                        drawable = Drawable.createFromStream(is, "");
                    } else {
                        URL url;
                        String[] temp = path.split("/");
                        // Only the final path segment is encoded, so the slashes stay intact; for
                        // example, a/b/c d.png becomes a/b/ plus c%20d.png.
                        url = new URL(path.substring(0, path.lastIndexOf("/") + 1) + Uri
                                .encode(temp[temp.length - 1]));
                        drawable = Drawable.createFromStream(url.openStream(), "");
                    }

                    if (drawable != null) {
                        drawable.setBounds(0, 0, MUtil.dp2px(AppContextUtils.getContext(), 18), MUtil.dp2px(AppContextUtils.getContext(), 18));
                        // The cache entry is keyed by the resolved path, not by the original
                        // source string.
                        saveDrawable(drawable, path);
                    }
                }
            } catch (FileNotFoundException e) {
                Log.i(TAG, "FileNotFoundException", e);
            } catch (IOException e) {
                Log.i(TAG, "IOException", e);
            }
            return drawable;
        }
    };

    /**
     * Writes the drawable's bitmap as a full-quality PNG under cacheDir/imageCache, named by the
     * MD5 of url. A drawable that is not a BitmapDrawable, or any I/O failure, is caught and only
     * logged.
     */
    public static void saveDrawable(Drawable dw, String url) {
        String path = AppContextUtils.getContext().getCacheDir().getPath();
        try {
            BitmapDrawable bd = (BitmapDrawable) dw;
            Bitmap bm = bd.getBitmap();
            String fileNa = md5(url);
            File file = new File(path + "/imageCache/" + fileNa);
            BufferedOutputStream bos = null;
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            // The directory and file creation steps run only while external storage is mounted;
            // the write below is attempted either way.
            if (sdCardExist) {
                File imageFile = new File(path);
                File ad = new File(path + "/imageCache");
                if (!imageFile.exists()) {
                    imageFile.mkdir();
                } else if (!ad.exists()) {
                    ad.mkdir();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            Log.i("HtmlDrawableUtils", "Exception", e);
        }
    }

    /**
     * Returns null when no cache file exists for url or when it does not decode as a bitmap; a hit
     * gets bounds equal to its intrinsic size.
     */
    public static Drawable getDrawableByUrl(String url) {
        Drawable drawable = null;
        String drawableName = md5(url);
        String path = AppContextUtils.getContext().getCacheDir().getPath() + "/imageCache/" + drawableName;
        File file = new File(path);
        if (file.exists()) {
            Bitmap bmpDefaultPic = BitmapFactory.decodeFile(path, null);
            if (bmpDefaultPic != null) {
                drawable = new BitmapDrawable(bmpDefaultPic);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
        return drawable;
    }

    public static Drawable getDrawableByUrl(String url, float scaleWidth, float scaleHeight) {
        Drawable drawable = null;
        String drawableName = md5(url);
        String path = AppContextUtils.getContext().getCacheDir().getPath() + "/imageCache/" + drawableName;
        File file = new File(path);
        if (file.exists()) {
            Bitmap bmpDefaultPic = BitmapFactory.decodeFile(path, null);
            if (bmpDefaultPic != null) {
                drawable = new BitmapDrawable(bmpDefaultPic);
                // The scale factors apply only to the bounds, and the int cast truncates: a 100 by
                // 40 image with 1.5 and 0.5 gets 150 by 20.
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scaleWidth), (int) (drawable.getIntrinsicHeight() * scaleHeight));
            }
        }
        return drawable;
    }

    /**
     * Produces a lowercase hex digest of the UTF-8 bytes, always 32 characters because MD5 yields
     * 16 bytes.
     */
    public static String md5(String string) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads single-digit bytes so each byte gives two characters; byte 0x0A becomes 0a, and
            // byte -1 becomes ff through the 0xFF mask.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * The drawable must report a positive intrinsic width and height, because Bitmap.createBitmap
     * rejects non-positive sizes. The drawable's bounds are also overwritten as a side effect.
     */
    public static Bitmap drawableToBitmap(final Drawable drawableold) {
        Drawable drawable = drawableold;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 :
                        Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    //drawable放大倍数
    public static Drawable zoomDrawable(Drawable drawable, float w, float h) {
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            Bitmap oldbmp = drawableToBitmap(drawable);

            Matrix matrix = new Matrix();
            matrix.postScale(w, h); // 长和宽放大缩小的比例
            // The matrix scales the source size, so a 100 by 40 drawable with w 2 and h 0.5
            // becomes a 200 by 20 bitmap, filtered because the last argument is true.
            Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
            drawable = new BitmapDrawable(newbmp);
        }
        // A null input is returned as null.
        return drawable;
    }

    public static Html.ImageGetter createSpecialImageGetter(int width, int height) {
        // The callback rewrites the source in place: it replaces the placeholder with a fixed
        // static-content base URL and encodes the last path segment. If any step throws, the
        // buffer keeps its original text.
        return createImageGetter(width, height, new Callback<StringBuffer>() {
            @Override
            public void onResult(StringBuffer sb) {
                if (sb != null) {
                    String s = sb.toString();
                    try {
                        s = s.replace("${ref_path}","http://static-content.example/v0.1/static");
                        String[] temp = s.split("/");
                        s = s.substring(0, s.lastIndexOf("/") + 1)
                                + Uri.encode(temp[temp.length - 1]);
                        sb.replace(0, sb.length(), s);
                    } catch (Exception e) {
                        Log.i("HtmlDrawableUtils", "Exception", e);
                    }
                }
            }
        });
    }

    /**
     * The returned getter sizes every drawable, cached or downloaded, to width by height, and
     * saves it again under the unmodified source key. A null sourceHandle makes every cache miss
     * fail inside the try and return null.
     */
    public static Html.ImageGetter createImageGetter(final int width, final int height, final Callback<StringBuffer> sourceHandle) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(final String source) {
                Drawable drawable = null;
                drawable = getDrawableByUrl(source);
                if (drawable == null) {
                    try {
                        StringBuffer sb = new StringBuffer(source);
                        // The handler receives a mutable copy so it can rewrite the source before
                        // the URL is built, while the cache key stays the original source.
                        sourceHandle.onResult(sb);
                        URL url = new URL(sb.toString());
                        drawable = Drawable.createFromStream(url.openStream(), "");
                    } catch (Exception e) {
                        Log.i("HtmlDrawableUtils", "Exception", e);
                        return null;
                    }
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, width, height);
                    saveDrawable(drawable, source);
                }
                return drawable;
            }
        };
        return imageGetter;
    }
}
