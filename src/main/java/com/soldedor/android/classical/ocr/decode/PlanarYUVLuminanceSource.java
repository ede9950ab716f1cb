/*
 * Keeps a camera frame's bytes and a crop rectangle. The constructor checks the crop and can
 * mirror it in place, and renderCroppedGreyscaleBitmap copies the crop row by row into an opaque
 * grey ARGB bitmap.
 */
package com.soldedor.android.classical.ocr.decode;

import android.graphics.Bitmap;

/**
 * The brightness plane of a camera frame (the first width x height bytes of a YUV frame), cut to
 * the scanner's frame rectangle, as a grey picture for the recogniser.
 */
final class PlanarYUVLuminanceSource {
    private final byte[] mYuvData;
    private final int mDataWidth;
    private final int mLeft;
    private final int mTop;
    private final int mWidth;
    private final int mHeight;

    /**
     * Only the right and bottom edges of the crop are checked against the frame. Mirroring writes
     * into yuvData itself, so the caller's frame buffer is changed as well.
     */
    PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                             int width, int height, boolean reverseHorizontal) {
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        mYuvData = yuvData;
        mDataWidth = dataWidth;
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;
        if (reverseHorizontal) {
            // Each crop row is reversed by swapping from both ends toward the middle. With width 5
            // the swaps are row↔row+4 and row+1↔row+3, and row+2 stays put. row then steps one
            // full frame row down.
            for (int y = 0, row = top * dataWidth + left; y < height; y++, row += dataWidth) {
                int middle = row + width / 2;
                for (int x1 = row, x2 = row + width - 1; x1 < middle; x1++, x2--) {
                    byte temp = yuvData[x1];
                    yuvData[x1] = yuvData[x2];
                    yuvData[x2] = temp;
                }
            }
        }
    }

    Bitmap renderCroppedGreyscaleBitmap() {
        int[] pixels = new int[mWidth * mHeight];
        int inputOffset = mTop * mDataWidth + mLeft;
        for (int y = 0; y < mHeight; y++) {
            int outputOffset = y * mWidth;
            for (int x = 0; x < mWidth; x++) {
                // Java bytes are signed, so & 0xff turns a stored -128 into brightness 128 rather
                // than a negative value.
                int grey = mYuvData[inputOffset + x] & 0xff;
                // Multiplying by 0x010101 copies the brightness into red, green and blue.
                // Brightness 0x80 gives 0xFF808080.
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            // Steps to the same crop column on the next frame row, because frame rows are
            // mDataWidth bytes long while crop rows are mWidth long.
            inputOffset += mDataWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        return bitmap;
    }
}
