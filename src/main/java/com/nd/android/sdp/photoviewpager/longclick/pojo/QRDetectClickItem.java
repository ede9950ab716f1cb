/*
 * Decodes a QR code from the picture's file and acts on its text: http and https links open in a
 * browser, other text is shown in a dialog, and a toast tells when no code is found.
 */
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nd.android.sdp.common.photopicker.R;

import java.io.File;

/** Reads a QR code in the picture: a web address opens in the browser, any other text is shown. */
public class QRDetectClickItem implements LongClickItem {

    @Override
    public String getLabel(Activity activity) {
        return activity.getString(R.string.photoviewpager_qr_detect);
    }

    @Override
    public boolean isAvailable(String url, File file) {
        // Decoding needs a local file, so a picture that is not yet on disk offers no QR action.
        return file != null && file.exists();
    }

    @Override
    public void onClick(Activity activity, String url, File file) {
        String text = decode(file);
        if (text == null) {
            Toast.makeText(activity, R.string.photoviewpager_qr_not_found, Toast.LENGTH_SHORT).show();
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
            } catch (ActivityNotFoundException ignored) {
            }
        } else {
            new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /** The text of the QR code in the picture, or null when it holds none. */
    static String decode(File file) {
        // decodeFile gives null when the file is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One packed ARGB int per pixel, row by row with a stride equal to the width; a 1000 by
        // 800 picture needs 800,000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns the luminance into black and white before QRCodeReader looks
            // for a code.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            // NotFoundException is a ReaderException, so both branches give the same null; the
            // second also covers checksum and format errors.
            return null;
        } catch (ReaderException e) {
            return null;
        }
    }
}
