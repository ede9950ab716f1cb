/*
 * Loads local image files into ImageViews through a lazily created singleton with an in-memory LRU
 * cache. display tags the view with the path. It then posts a cached bitmap, or starts a thread
 * that decodes the file through BitmapUtils, caches it and posts it. Every result goes through one
 * Handler. The Handler sets the image and resizes the view only if the view's tag still equals the
 * key, so a reused view keeps its newest image.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.umeng.fb.util.FileUtils2;

public class ImageLoader2 {
    private static final String TAG = ImageLoader2.class.getName();

    private LruCache<String, Bitmap> memoryCache;
    private static ImageLoader2 instance;
    private Handler handler;

    private ImageLoader2() {
        initCache();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the instance on the first call; the second check under the class lock keeps two
     * racing threads from both building one.
     */
    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    private void initCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The budget is one eighth of the heap in bytes, the same unit sizeOf returns. For
        // example, a 256 MB heap allows 32 MB of bitmaps before the least recently used ones are
        // evicted.
        int reqCacheSize = maxMemory / 8;

        memoryCache = new LruCache<String, Bitmap>(reqCacheSize) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                // Row stride times height gives the bitmap's pixel byte count, in the same unit as
                // the budget.
                int size = value.getRowBytes() * value.getHeight();
                return size;
            }
        };

        // Handler() binds to the Looper of the thread that runs this constructor. So the first
        // getInstance call needs a thread with a Looper, and results are applied on that thread.
        handler = new Handler() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleMessage(Message msg) {
                ImageTask task = (ImageTask) (msg.obj);
                Bitmap bitmap = task.bitmap;
                ImageView view = task.view;
                String key = task.key;

                // Resize and display only if the view still carries this key; a view reused for a
                // newer key keeps that key's image and size. A view with no tag would throw here.
                if (view.getTag().toString().equals(key)) {
                    // The view is resized to the bitmap's pixel size.
                    ViewGroup.LayoutParams params = task.view.getLayoutParams();
                    params.height = bitmap.getHeight();
                    params.width = bitmap.getWidth();
                    view.setLayoutParams(params);
                    view.setImageBitmap(bitmap);
                }
            }
        };
    }

    public void display(String key, final ImageView view, final int reqWidth) {
        // Returns with nothing changed, and the view keeps its old tag, for a null key, a key that
        // FileUtils2.isValidUrl rejects, or a null view.
        if (key == null || !FileUtils2.isValidUrl(key) || view == null) {
            return;
        }
        // The handler compares against the tag set here, so the last display call on a view wins.
        view.setTag(key);
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap != null) {
            postResult(key, view, bitmap);
        } else {
            loadInBackground(key, view, reqWidth);
        }
    }

    private void loadInBackground(final String key, final ImageView view, final int reqWidth) {
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                Bitmap bitmap = decodeBitmap(key, reqWidth);
                if (bitmap != null) {
                    // Caches before posting, so a later display of the same key takes the cache
                    // path. A null decode posts nothing.
                    cacheBitmap(key, bitmap);
                    postResult(key, view, bitmap);
                }
            }

        }).start();
    }

    private Bitmap decodeBitmap(String path, int reqWidth) {
        return BitmapUtils.decodeSampledFile(path, reqWidth);
    }

    private void postResult(String key, ImageView view, Bitmap bitmap) {
        // A Message has one obj slot, so bitmap, key and view travel together in an ImageTask.
        Message msg = Message.obtain();
        
        ImageTask task = new ImageTask();
        task.bitmap = bitmap;
        task.key = key;
        task.view = view;
        msg.obj = task;
        handler.sendMessage(msg);
    }

    private void cacheBitmap(String key, Bitmap bitmap) {
        // Keeps the first bitmap stored when two threads decode the same key at once.
        if (getCachedBitmap(key) == null) {
            if (bitmap != null) {
                memoryCache.put(key, bitmap);
            }
        }
    }

    private Bitmap getCachedBitmap(String key) {
        return memoryCache.get(key);
    }

    private class ImageTask {
        Bitmap bitmap;
        ImageView view;
        String key;

        private ImageTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
