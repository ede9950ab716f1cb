package com.nd.sdp.star.starmodule.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes a drawable from a nine-patch image as it is drawn (not compiled by aapt): the black pixels
 * of its one-pixel border mark the stretchable columns (top) and rows (left) and the padding
 * (bottom, right). The content is scaled by the given factor. An image without marks is drawn as
 * a plain bitmap.
 */
public final class NinePatchBitmapFactory {

    private NinePatchBitmapFactory() {
    }

    public static Drawable createNinePatchDrawable(Resources res, Bitmap bitmap, float scale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 3 || height < 3) {
            return new BitmapDrawable(res, bitmap);
        }
        List<Integer> xDivs = marks(bitmap, 1, 0, 1, 0, width - 2, scale);
        List<Integer> yDivs = marks(bitmap, 0, 1, 0, 1, height - 2, scale);
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
        if (scale != 1f) {
            content = Bitmap.createScaledBitmap(content, Math.max(1, Math.round((width - 2) * scale)),
                    Math.max(1, Math.round((height - 2) * scale)), true);
        }
        if (xDivs.isEmpty() || yDivs.isEmpty()) {
            return new BitmapDrawable(res, content);
        }
        List<Integer> xPad = marks(bitmap, 1, height - 1, 1, 0, width - 2, scale);
        List<Integer> yPad = marks(bitmap, width - 1, 1, 0, 1, height - 2, scale);
        Rect padding = new Rect(
                xPad.isEmpty() ? 0 : xPad.get(0), yPad.isEmpty() ? 0 : yPad.get(0),
                xPad.isEmpty() ? 0 : content.getWidth() - xPad.get(xPad.size() - 1),
                yPad.isEmpty() ? 0 : content.getHeight() - yPad.get(yPad.size() - 1));
        byte[] chunk = chunk(xDivs, yDivs, padding);
        return new NinePatchDrawable(res, new NinePatch(content, chunk, null));
    }

    /**
     * The start and end of each run of black pixels along one border line, in content pixels
     * scaled by scale: from (x0, y0) for count pixels in steps of (dx, dy).
     */
    private static List<Integer> marks(Bitmap bitmap, int x0, int y0, int dx, int dy, int count, float scale) {
        List<Integer> divs = new ArrayList<>();
        boolean inRun = false;
        for (int i = 0; i < count; i++) {
            int pixel = bitmap.getPixel(x0 + i * dx, y0 + i * dy);
            boolean black = Color.alpha(pixel) == 255 && (pixel & 0xffffff) == 0;
            if (black != inRun) {
                divs.add(Math.round(i * scale));
                inRun = black;
            }
        }
        if (inRun) {
            divs.add(Math.round(count * scale));
        }
        return divs;
    }

    /** The serialized nine-patch chunk (Res_png_9patch) that NinePatch reads. */
    private static byte[] chunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(1);
        }
        return buffer.array();
    }
}
