/*
 * A Callable that takes the first activity from a shared live-activity list, wraps its window's
 * root view in a RootViewInfo with the activity class name and title, and attaches a screenshot.
 * The screenshot comes from View's createSnapshot found by reflection, falling back to the drawing
 * cache, and is redrawn at the default 160 dpi density into one CachedBitmap. setLiveActivities
 * must be called before call, and the result holds at most one entry. Every returned RootViewInfo
 * points to the same bitmap holder, which later calls may redraw.
 */
package com.nd.cloudatlas.vtrack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import com.nd.cloudatlas.data.vtrack.RootViewInfo;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.SystemInfoUtil;
import com.nd.cloudatlas.vtrack.util.UIThreadList;
import com.nd.cloudatlas.vtrack.util.VTrackLog;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class RootViewFinder implements Callable<List<RootViewInfo>> {

    private static final String LOGTAG = RootViewFinder.class.getSimpleName();

    /**
     * DENSITY_DEFAULT is 160, so snapshots from denser screens are shrunk to this density.
     */
    private final int mClientDensity;
    private final CachedBitmap mCachedBitmap;
    private UIThreadList<Activity> mLiveActivities;

    RootViewFinder() {
        mClientDensity = DisplayMetrics.DENSITY_DEFAULT;
        mCachedBitmap = new CachedBitmap();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    void setLiveActivities(UIThreadList<Activity> liveActivities) {
        mLiveActivities = liveActivities;
    }

    @Override
    public List<RootViewInfo> call() throws Exception {
        final List<RootViewInfo> rootViews = new ArrayList<RootViewInfo>();

        final List<Activity> liveActivities = mLiveActivities.getAll();

        LogProxy.d("获取快照时获得焦点的activity:" + liveActivities);

        // A null or empty list gives an empty result, and only the activity at index 0 is
        // captured.
        if (null != liveActivities && !liveActivities.isEmpty()) {
            final Activity rootActivity = liveActivities.get(0);

            final String rootActivityName = rootActivity.getClass().getCanonicalName();
            final View rootView = rootActivity.getWindow().getDecorView().getRootView();

            final RootViewInfo info = new RootViewInfo(rootActivityName, rootView);

            info.activityTitle = SystemInfoUtil.getActivityTitle(rootActivity);

            takeScreenshot(info);

            //添加根窗口
            rootViews.add(info);
        }

        return rootViews;
    }


    private void takeScreenshot(RootViewInfo info) {
        final View rootView = info.rootView;
        Bitmap rawBitmap = null;
        float scale = 1.0f;

        try {
            // createSnapshot is looked up with its declared signature and made accessible. Any
            // failure is logged and leaves rawBitmap null, so the drawing-cache fallback runs.
            final Method createSnapshot = View.class.getDeclaredMethod("createSnapshot", new Class[]{Bitmap.Config.class, Integer.TYPE, Boolean.TYPE});
            createSnapshot.setAccessible(true);
            rawBitmap = (Bitmap) createSnapshot.invoke(rootView, Bitmap.Config.RGB_565, Color.WHITE, false);
        } catch (final NoSuchMethodException e) {
            VTrackLog.e(LOGTAG,"Can't call createSnapshot, will use drawCache", e);
        } catch (final IllegalArgumentException e) {
            VTrackLog.e(LOGTAG,"Can't call createSnapshot with arguments", e);
        } catch (final InvocationTargetException e) {
            VTrackLog.e(LOGTAG,"Exception when calling createSnapshot", e);
        } catch (final IllegalAccessException e) {
            VTrackLog.e(LOGTAG,"Can't access createSnapshot, using drawCache", e);
        } catch (final ClassCastException e) {
            VTrackLog.e(LOGTAG,"createSnapshot didn't return a bitmap?", e);
        }

        Boolean originalCacheState = null;
        try {
            if (null == rawBitmap) {
                // The previous drawing-cache flag is recorded only when the fallback runs. It is
                // restored below only if this method turned the flag on.
                originalCacheState = rootView.isDrawingCacheEnabled();
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache(true);
                rawBitmap = rootView.getDrawingCache();
            }
        } catch (final RuntimeException e) {
            // A runtime failure here leaves no new snapshot, and the CachedBitmap keeps its
            // earlier contents.
            VTrackLog.e(LOGTAG, "Can't take a bitmap snapshot of view " + rootView + ", skipping for now.", e);
        }

        if (null != rawBitmap) {
            final int rawDensity = rawBitmap.getDensity();
            if (Bitmap.DENSITY_NONE != rawDensity) {
                // For example, a 1080x1920 raw bitmap at 480 dpi gives scale 160/480 = 0.333 and a
                // 360x640 target after +0.5 rounding. With DENSITY_NONE the scale stays 1.0.
                scale = ((float) mClientDensity) / rawDensity;
            }

            final int destWidth;
            final int destHeight;


            final int rawWidth = rawBitmap.getWidth();
            final int rawHeight = rawBitmap.getHeight();
            destWidth = (int) ((rawBitmap.getWidth() * scale) + 0.5);
            destHeight = (int) ((rawBitmap.getHeight() * scale) + 0.5);

            // The target size and client density are passed together, so CachedBitmap's canvas
            // scales raw down to fit. Zero sizes skip the redraw.
            if (0 < rawWidth && 0 < rawHeight && 0 < destWidth && 0 < destHeight) {
                mCachedBitmap.recreate(destWidth, destHeight, mClientDensity, rawBitmap);
            }
        }

        if (null != originalCacheState && !originalCacheState) {
            rootView.setDrawingCacheEnabled(false);
        }


        // These are set even when no bitmap was taken. In that case scale stays 1.0 and the holder
        // keeps whatever it held before.
        info.scale = scale;
        info.screenshot = mCachedBitmap;
    }

}
