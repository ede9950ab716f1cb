/*
 * Decodes, downsamples and stores images for the feedback screens. decodeSampledFile reads only
 * the bounds first, then decodes with a sample size that calculateSampleSize derives from a
 * requested width. saveImageAsync runs saveImageToFile on an AsyncTask. That call decodes a
 * content Uri sampled to the larger screen side, halves bitmaps above 15 MB in scaleDownIfLarge,
 * and writes a JPEG at quality 80. On success it posts a message with the file name to the
 * FeedbackFragment handler. isValidImage decodes at a quarter size to test whether a Uri holds a
 * readable image.
 */
package com.umeng.fb.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nd.sdp.imapp.fix.Hack;
import com.umeng.fb.fragment.FeedbackFragment;
import com.umeng.fb.util.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getName();

    public BitmapUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Decodes in two passes. The first pass with inJustDecodeBounds fills only outWidth and
     * outHeight, which calculateSampleSize needs; the second decodes pixels at that sample size.
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateSampleSize(options, reqWidth);

        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;
    }

    /**
     * Divides the longer side by 36% of reqWidth and truncates. For example, a 3000x2000 image
     * with reqWidth 1000 gives standardSize 360, and 3000/360 = 8.33 becomes 8. A side shorter
     * than standardSize gives 0, which BitmapFactory treats like 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int sampleSize = 1;
        float standardSize = reqWidth * 0.36f;
        if (height > width) {
            sampleSize = (int) (height / standardSize);
        } else {
            sampleSize = (int) (width / standardSize);
        }

        return sampleSize;
    }

    /**
     * Guards against null and a second recycle, so finally blocks can call it whether or not a
     * bitmap was produced.
     */
    private static void recycleQuietly(final Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Save image to file asynchronously and notify the feedback handler on success.
     */
    public static void saveImageAsync(final Context context, final Uri uri, final String fileName) {
        new AsyncTask<Void, Void, Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return saveImageToFile(context, uri, fileName);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onSaved(result);
            }

            protected void onSaved(boolean result) {
                // Posts only on success; a failed save sends nothing to the handler.
                if (result) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = fileName;
                    FeedbackFragment.getHandler().sendMessage(msg);
                }
            }

        }.execute();

    }

    /**
     * Save image to file synchronously
     */
    private static boolean saveImageToFile(final Context context, final Uri uri, final String fileName) {
        boolean result = true;
        String path = FileUtils2.getFilePath(context, fileName);
        File localFile = new File(path);
        Bitmap bitmap = null;
        FileOutputStream fs=null;
        try {
            // The output stream is opened only after decoding, so a decode that throws has created
            // no file in this call.
            bitmap = scaleDownIfLarge(decodeFromUri(context, uri));
            fs=new FileOutputStream(localFile);
            if(bitmap!=null){
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fs);
            }
        } catch (Exception e) {
            result = false;
            // Removes a partly written file, so a failure leaves nothing at the path.
            localFile.delete();
            e.printStackTrace();
        } finally {
            // Runs on both paths, so the decoded pixels are released once written; the caller gets
            // only the boolean.
            recycleQuietly(bitmap);
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap scaleDownIfLarge(final Bitmap source) {
        if (source == null) {
            return null;
        }
        // larger than 15m
        final int height = source.getHeight();
        // Row stride times height, truncated to whole megabytes. For example, a 4000x3000
        // ARGB_8888 bitmap has 16000 bytes per row and 48,000,000 bytes, which gives 45 and gets
        // halved. Anything under 16 MB stays as it is.
        int size = source.getRowBytes() * source.getHeight() / 1024 / 1024;
        Bitmap result = source;
        if (size > 15) {
            Matrix m = new Matrix();
            m.postScale(0.5f, 0.5f);
            // The filtered 0.5 scale halves both sides, which cuts memory to about a quarter. The
            // source is then recycled, so callers must use only the returned bitmap.
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), height, m, true);
            recycleQuietly(source);
        }
        return result;
    }

    /**
     * Decode the image, sampled down to the largest screen dimension
     */
    private static synchronized Bitmap decodeFromUri(final Context context, final Uri uri) throws IOException {
        // Synchronized on the class, so concurrent saves decode one at a time. The Uri is opened
        // twice because the bounds pass consumes the first stream.
        Bitmap result = null;
        ContentResolver resolver = context.getContentResolver();

        InputStream inputStream = resolver.openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        // A value of -1 means the bounds pass could not read the image; result then stays null.
        if (options.outWidth != -1 && options.outHeight != -1) {
            int size = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
            int maxSize = getMaxScreenDimension(context);
            int sampleSize = 1;
            if (size > maxSize) {
                // Uses integer division. For example, a 4000-pixel side on a 1920 screen gives 2,
                // so the decode is 2000 wide, still above the screen size.
                sampleSize = size / maxSize;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            inputStream = resolver.openInputStream(uri);
            result = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        }

        return result;
    }

    private static int getMaxScreenDimension(final Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Returns the longer display side, so portrait and landscape give the same limit.
        return dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
    }

    public static boolean isValidImage(final Context context, final Uri uri) {
        boolean valid = false;
        Bitmap bitmap = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            InputStream inputStream = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // Decodes pixels at 1/4 size only to show the stream is readable; the bitmap is
            // recycled in finally.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            if (options.outWidth != -1 && options.outHeight != -1) {
                valid = true;
            }
        } catch (Exception e) {
            // Any failure, such as a Uri that cannot be opened, counts as invalid.
            valid = false;
        } finally {
            recycleQuietly(bitmap);
        }

        return valid;
    }

}
