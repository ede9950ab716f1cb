/*
 * Prepares local images for upload. It reads a file, given as a file URI string or Uri, fully into
 * a byte array; checks names for image suffixes; decodes bitmaps downsampled toward a requested
 * size; and turns them upright from their EXIF orientation. The decode methods first read only the
 * image bounds, compute an inSampleSize, then decode again with it. getDegree and rotateBitmap
 * work as a pair to correct orientation, and rotateBitmap recycles its input when it produces a
 * new bitmap.
 */
package com.nd.sdp.star.starmodule.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;

public class ImageUploadUtils {

    public ImageUploadUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Copies the file into memory in reads of up to 1000 bytes. It returns null for a null or
     * missing file or when an IOException occurs, and closes both streams in finally whatever
     * happens.
     */
    private static byte[] transferToByteArray(File fIMage)
    {
        FileInputStream inStream =null;
        ByteArrayOutputStream outStream = null;
        byte[] buffer = null;
        try
        {
            if(fIMage!=null && fIMage.exists())
            {
                inStream = new FileInputStream(fIMage);
                outStream = new ByteArrayOutputStream(1000);
                byte[] b = new byte[1000];
                int len ;
                while( (len = inStream.read(b)) != -1)
                {
                    outStream.write(b,0,len);
                }
                buffer = outStream.toByteArray();
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(inStream!=null)
            {
                try
                {
                    inStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if(outStream!=null)
            {
                try
                {
                    outStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * 将图片，转换为字节数组, 图片路径uri
     * @param imgUri
     */
    public static byte[] transferToByteArray(Uri imgUri) {
        byte[] buffter = null;

        if (imgUri != null && !TextUtils.isEmpty(imgUri.toString())) {
            // The string must be an absolute file-scheme URI. A bare path, another scheme or
            // invalid URI syntax makes URI.create or new File(uri) throw IllegalArgumentException,
            // which is not caught here.
            URI uri = URI.create(imgUri.toString());
            File fIMage = new File(uri);

            buffter = transferToByteArray(fIMage);
        }
        return buffter;
    }

    /**
     * 将图片，转换为字节数组
     *
     * @param strImgPath
     */
    public static byte[] transferToByteArray(String strImgPath) {
        byte[] buffter =null;
        // A null or empty path returns null without touching the file system; any other string
        // follows the same file URI rules as the Uri overload.
        if(TextUtils.isEmpty(strImgPath))
        {
           return buffter;
        }
        URI uri = URI.create(strImgPath);
        File fIMage = new File(uri);
         buffter = transferToByteArray(fIMage);
        return buffter;
    }


    /**
     * 判断当前文件是否为指定的图片类型.
     * <li>根据文件后缀判断,目前仅仅包括(.png .jpg .gif)
     *
     * @param strFile 文件
     * @return 如果是图片,返回true,否则返回false;
     */
    public static boolean isImage(String strFile) {
        // The match is exact and case-sensitive, so "a.JPG" and "a.jpeg" return false; a null name
        // throws NullPointerException.
        String[] photoSuffixes = new String[] { ".png", ".jpg", ".gif" };
        for (String suffix : photoSuffixes) {
            if (strFile.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared before the second decode, which would otherwise again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqMaxWidth, double maxRate)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The ratio of the long side to the short side is always 1 or more. A 4000×1000 image has
        // rate 4.0, so with maxRate 3 the method returns null before decoding any pixels.
        Double rate = null;
        if(options.outWidth < options.outHeight)
        {
            rate = (double) options.outHeight / options.outWidth;
        }
        else
        {
            rate = (double) options.outWidth / options.outHeight;
        }

        if(rate > maxRate)
        {
            return null;
        }

        options.inSampleSize = 1;
        // orgWidth holds the longer side of the image, whichever orientation it has.
        int orgWidth = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;

        if (orgWidth > reqMaxWidth)
        {
            // Ceiling division. For a longer side of 4000 and reqMaxWidth 1080, 4000/1080 is 3
            // with remainder 760, so inSampleSize becomes 4.
            options.inSampleSize = orgWidth / reqMaxWidth;
            if(orgWidth%reqMaxWidth > 0)
            {
                options.inSampleSize+=1;
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int inSampleSize = 1;
        // Compares the shorter side of the image with the shorter requested side. For 3000×4000
        // scaled to 720×1280, round(3000/720) gives 4; then 12,000,000 pixels / 16 = 750,000 is
        // under the cap of 720·1280·2 = 1,843,200, so 4 is kept.
        int orgwidth = options.outHeight > options.outWidth ? options.outWidth : options.outHeight;
        int tagwidth = reqHeight > reqWidth ? reqWidth : reqHeight;
        if (orgwidth > tagwidth)
        {
            inSampleSize = Math.round((float) orgwidth / (float) tagwidth);
            final float totalPixels = options.outWidth * options.outHeight;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Raises the factor until the sampled pixel count is at most twice the requested area.
            // This bounds memory when the shorter side fits but the longer side is very large.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
            {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree)
    {
        if (degree != 0)
        {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            try
            {
                // On success the source bitmap is recycled, and the caller must not use it
                // afterwards. If OutOfMemoryError is thrown, the original, unrotated bitmap is
                // returned.
                Bitmap tempBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = tempBmp;
            }
            catch (OutOfMemoryError ex)
            {
            }
        }
        return bitmap;
    }

    /**
     * 读取图片属性：旋转的角度
     * @param filename 图片绝对路径
     * @return degree旋转的角度
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static int getDegree(String filename)
    {
        int result = 0;
        int orientation = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(filename);
            // Any failure to read the file leaves orientation at 0, which gives degree 0. Only the
            // three pure rotation values map to angles, so mirrored or undefined orientations also
            // return 0.
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
        }
        catch (Exception e)
        {
        }

        switch (orientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_270:
                result = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                result = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                result = 90;
                break;
        }

        return result;
    }
}
