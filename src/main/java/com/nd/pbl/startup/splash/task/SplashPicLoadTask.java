/*
 * Picks the splash bitmap on a background thread and then shows and animates it on the main
 * thread. A current block entry takes priority: its file is shown, or a built-in block drawable if
 * the file won't decode. Otherwise the table is asked for the entry live at the current time; if
 * its file won't decode, the default drawable is used, and the entry found is recorded in shared
 * preferences. After that, a fade from 0.7 to full opacity and a 5% zoom from the centre run for
 * the entry's time in seconds, or 1 s, and the caller's listener receives the animation events.
 */
package com.nd.pbl.startup.splash.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.pbl.startup.base.StartupComponent;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.pbl.startup.utils.SharedPreferenceHelper;

import java.lang.ref.WeakReference;

/**
 * 异步加载闪屏图
 */
public class SplashPicLoadTask extends AsyncTask<Void, Void, SplashPicInfo> {
    /**
     * Weak references, so the task does not keep the view or listener alive after the screen
     * closes.
     */
    private final WeakReference<ImageView> mImageView;
    private final WeakReference<AnimationListener> mListener;
    private final Context context;

    /**
     * Set in doInBackground and read in onPostExecute.
     */
    private SplashPicInfo mBlockInfo;
    private Bitmap bitmap;

    public SplashPicLoadTask(ImageView imageView, AnimationListener listener) {
        // Use a WeakReference to ensure the ImageView can be garbage collected
        mImageView = new WeakReference<ImageView>(imageView);
        mListener = new WeakReference<AnimationListener>(listener);
        // Application context, taken on the caller's thread for use in the background.
        context = imageView.getContext().getApplicationContext();
    }

    // Decode image in background.
    @Override
    protected SplashPicInfo doInBackground(Void... params) {
        SplashPicDb db = new SplashPicDb(context);

        mBlockInfo = StartupComponent.getCurrentBlockInfo();
        SplashPicInfo livingInfo;
        if (mBlockInfo != null) {
            try {
                // OutOfMemoryError is caught as well, because a large image can exhaust the heap
                // while decoding.
                bitmap = BitmapFactory.decodeFile(mBlockInfo.file_path);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                bitmap = null;
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.startup_bg_default_block);
            }
            livingInfo = mBlockInfo;
        } else {
            livingInfo = db.getLivingInfo(System.currentTimeMillis());
            if (livingInfo != null && livingInfo.file_path != null) {
                try {
                    bitmap = BitmapFactory.decodeFile(livingInfo.file_path);
                } catch (Exception e) {
                    bitmap = null;
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.startup_splash_default);
            }
            if (livingInfo != null) {
                // Saved only when an entry was found, as its toString text.
                SharedPreferenceHelper.getInstance(context).saveKey("last_show_pic_info_str", livingInfo.toString());
            }
        }

        return livingInfo;
    }

    // Once complete, see if ImageView is still around and set bitmap.
    @Override
    protected void onPostExecute(SplashPicInfo livingInfo) {
        super.onPostExecute(livingInfo);

        final ImageView imageView = mImageView.get();
        // If the view has been collected, nothing is shown and the listener is never called.
        if (imageView != null) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                // Cleared so the task stops holding the bitmap once the view has it.
                bitmap = null;
            }

            long time;
            if (mBlockInfo != null) {
                time = 1000;
            } else if (livingInfo != null && livingInfo.time > 0) {
                // Seconds to milliseconds: a time of 3 gives 3000 ms.
                time = (long) (livingInfo.time * 1000);
            } else {
                time = 1000;
            }

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(time);
            animationSet.setFillAfter(true);
            AlphaAnimation alpha = new AlphaAnimation(0.7f, 1.0f);
            animationSet.addAnimation(alpha);
            ScaleAnimation scale = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationSet.addAnimation(scale);
            // If the listener has been collected, the animation still runs with no callbacks.
            animationSet.setAnimationListener(mListener.get());
            imageView.startAnimation(animationSet);
        }
    }
}
