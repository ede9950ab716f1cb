/*
 * Robolectric tests of the full-screen gallery pager, with native graphics so that decoded images
 * keep their real pixel sizes. The first test writes two PNGs and opens them at position 1 with
 * tap-to-exit, then checks the pager sits on top of the window, shows the right file, and leaves
 * on a tap. The second passes an animated drawable to the progress image target after its load has
 * started and checks the drawable ends up shown and running. The third serves a PNG whose width
 * changes between two opens, and checks that invalidating the cache shows the new width. findImage
 * reaches the image view of a page through the pager's adapter.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.glide.ProgressImageTarget;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.testing.Waits;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** Images open full screen over the activity at the given one, load from their files, and a tap leaves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Test
    public void opensImagesAtPositionAndTapExits() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<GalleryData> data = new ArrayList<GalleryData>();
        for (int i = 0; i < 2; i++) {
            // Widths 50 + i give 50 and 51, so an image's width tells which file is shown;
            // position 1 must show 51.
            data.add(GalleryImage.newImage(null, Uri.fromFile(picture(activity, "g" + i + ".png", 50 + i))));
        }
        GalleryPager pager = Gallery.with(activity).data(data).position(1).tapExit().start();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The pager must be the last child of the decor view, so it is drawn over the activity's
        // content.
        assertEquals(pager, decor.getChildAt(decor.getChildCount() - 1));
        assertEquals(1, pager.getViewPager().getCurrentItem());
        ImageView image = findImage(pager.getViewPager(), 1);
        // The image loads asynchronously; an intrinsic width of 51 confirms the second file is
        // decoded at its own size.
        Waits.idleUntil(10000, 20, () -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        assertEquals(51, image.getDrawable().getIntrinsicWidth());

        // A down and an up at the same point 50 ms apart form a tap; the 2 s of looper time lets a
        // delayed exit run before the pager is checked as detached.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(pager.getParent());
    }

    @Test
    public void aSlowAnimatedImageShownThroughItsFadeInIsStarted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ImageView view = new ImageView(activity);
        // The adapter routes the target's drawable into a plain ImageView, so the test can read
        // what was set.
        ProgressImageTarget target = new ProgressImageTarget(new ViewAdapter() {
            public View getView() { return view; }
            public Drawable getCurrentDrawable() { return view.getDrawable(); }
            public void setDrawable(Drawable drawable) { view.setImageDrawable(drawable); }
        }) { };
        final boolean[] running = new boolean[1];
        // Starting and stopping only flip a flag, so isRunning shows whether the target started
        // the drawable; nothing is drawn.
        GlideDrawable gif = new GlideDrawable() {
            public boolean isAnimated() { return true; }
            public void setLoopCount(int loopCount) { }
            public void start() { running[0] = true; }
            public void stop() { running[0] = false; }
            public boolean isRunning() { return running[0]; }
            public void draw(Canvas canvas) { }
            public void setAlpha(int alpha) { }
            public void setColorFilter(ColorFilter colorFilter) { }
            public int getOpacity() { return PixelFormat.TRANSLUCENT; }
        };

        // 200 ms pass between the load starting and the resource arriving, which makes this a slow
        // load.
        target.onLoadStarted(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The animation sets the drawable on the adapter and returns true, so the target doesn't
        // set it again.
        target.onResourceReady(gif, (current, adapter) -> {
            adapter.setDrawable(current);
            return true;
        });

        assertEquals(gif, view.getDrawable());
        assertTrue(gif.isRunning());
    }

    @Test
    public void anImageAskedWithItsCacheInvalidatedShowsTheServersNewPicture() throws Exception {
        // The width is shared between the server's handler thread and the test thread.
        final AtomicInteger width = new AtomicInteger(30);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A blank RGB PNG, 20 px high, whose width identifies which answer was decoded.
            ImageIO.write(new BufferedImage(width.get(), 20, BufferedImage.TYPE_INT_RGB), "png", png);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png");
            List<GalleryData> first = new ArrayList<GalleryData>();
            first.add(GalleryImage.newImage(null, uri));
            GalleryPager pager = Gallery.with(activity).data(first).start();
            shadowOf(Looper.getMainLooper()).idle();
            final ImageView old = findImage(pager.getViewPager(), 0);
            // The first open must show width 30 before the width changes, so that answer is the
            // one that can be cached.
            Waits.waitFor(20000, 20, () -> old.getDrawable() != null && old.getDrawable().getIntrinsicWidth() == 30);

            // From here the server answers 40 px; with invalidateCache set on the new image, the
            // second pager must show 40 rather than the cached 30.
            width.set(40);
            GalleryImage again = GalleryImage.newImage(null, uri);
            again.invalidateCache = true;
            List<GalleryData> second = new ArrayList<GalleryData>();
            second.add(again);
            pager = Gallery.with(activity).data(second).start();
            shadowOf(Looper.getMainLooper()).idle();
            final ImageView image = findImage(pager.getViewPager(), 0);
            Waits.idleUntil(20000, 20, () -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 40);
            assertNotNull(image.getDrawable());
            assertEquals(40, image.getDrawable().getIntrinsicWidth());
        } finally {
            server.stop(0);
        }
    }

    private static ImageView findImage(ViewPager viewPager, int position) {
        // The page at this position must already have been created by the pager; its holder's view
        // holds the gesture image view.
        View page = ((RecyclePagerAdapter) viewPager.getAdapter()).getViewHolder(position).itemView;
        return (ImageView) page.findViewById(com.nd.sdp.android.common.ui.gallery.page.image.R.id.gesture_image_view);
    }

    /**
     * Writes a width x 40 transparent PNG into the activity's cache dir; the quality 100 has no
     * effect on lossless PNG.
     */
    private static File picture(Activity activity, String name, int width) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
