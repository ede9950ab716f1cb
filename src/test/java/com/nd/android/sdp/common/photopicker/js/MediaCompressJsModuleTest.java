/*
 * Checks MediaCompressJsModule.compressImage through Page, a stub INativeContext that records the
 * JSONObject passed to success or fail. A 3000 by 2000 PNG is compressed to a destination file,
 * which is read back for its size and type; a second call with a missing source must fail. The
 * successful call finishes asynchronously, so Page.await waits for either answer before the
 * checks.
 */
package com.nd.android.sdp.common.photopicker.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.IContainerProxy;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.testing.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The JS media compression (sdp.mediacompress): a large picture comes back scaled down as a JPEG
 * at the destination the page asked for; a missing source fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaCompressJsModuleTest {

    @Test
    public void compressesALargePictureAndFailsOnAMissingOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the page gets the result as a temp file id, kept on the storage card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File src = new File(app.getCacheDir(), "large.png");
        Bitmap bitmap = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        // One pixel every 7 columns, each with a different colour (x * 97 under an opaque alpha),
        // keeps the PNG from shrinking to almost nothing, so the over-10 KB check below holds.
        for (int x = 0; x < 3000; x += 7) {
            bitmap.setPixel(x, x % 2000, 0xFF000000 | (x * 97));
        }
        FileOutputStream out = new FileOutputStream(src);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertTrue(src.length() > 10 * 1024);
        File dest = new File(app.getCacheDir(), "small.jpg");

        Page page = new Page(app);
        new MediaCompressJsModule().compressImage(page, new JSONObject()
                .put("srcFile", src.getPath()).put("destFile", dest.getPath()).put("ignoreSize", 10));
        page.await();
        // The failure, if any, becomes the assertion message, so a failed compress shows why.
        assertNotNull(String.valueOf(page.failure), page.success);
        // destUUID is the temp file id handed to the page; only its presence is checked.
        assertNotNull(page.success.optString("destUUID", null));
        // destFile comes back as an absolute path, even though the request may give a relative
        // one.
        assertEquals(dest.getAbsolutePath(), page.success.getString("destFile"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dest.getPath(), options);
        // Only the bounds are decoded; 750 is a quarter of the 3000-pixel source width, so the
        // picture was scaled down.
        assertEquals(750, options.outWidth);
        assertEquals("image/jpeg", options.outMimeType);

        Page missing = new Page(app);
        // No await here: the missing source must be reported before compressImage returns, so
        // failure is read at once.
        new MediaCompressJsModule().compressImage(missing, new JSONObject().put("srcFile", new File(app.getCacheDir(), "none.png").getPath()));
        assertEquals("srcFile isn't exists", missing.failure.getString("message"));
    }

    /** The page the JS module answers. */
    private static class Page implements INativeContext {
        private final Context mContext;
        /**
         * Set only by the JSONObject overloads of success and fail; the String overloads are
         * ignored, so an answer sent as a string would leave both null.
         */
        JSONObject success;
        JSONObject failure;

        Page(Context context) {
            mContext = context;
        }

        void await() throws Exception {
            // Idles until the module has answered either way; the caller then checks which field
            // is set.
            Waits.idleUntil(10000, 10, () -> success != null || failure != null);
        }

        public Context getContext() { return mContext; }
        /**
         * Activity, container and values return null and the context-map setters do nothing; only
         * the context and the JSON answers are live.
         */
        public IActivityProxy getActivity() { return null; }
        public IContainerProxy getContainer() { return null; }
        public Object getValue(String key) { return null; }
        public void putContextObjectMap(Map<String, Object> contextMap) { }
        public void putContextObject(String key, Object obj) { }
        public void success(String data) { }
        public void success(JSONObject data) { success = data; }
        public void fail(String errorMessage) { }
        public void fail(JSONObject errorMessage) { failure = errorMessage; }
        public void callListener(String data) { }
        public void callListener(JSONObject data) { }
        public void notify(String data) { }
        public void notify(JSONObject data) { }
    }
}
