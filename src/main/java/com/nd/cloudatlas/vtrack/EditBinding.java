/*
 * Keeps a ViewVisitor applied to one view tree. It visits the root once on construction and again
 * on every global layout callback, and run can also be posted as a Runnable. The root is held
 * weakly, so once the tree is collected every run does nothing. destroy moves teardown onto the
 * handler's looper thread, where cleanUp calls the visitor's cleanup, detaches the listener and
 * clears mAlive, so later runs skip the visit.
 */
package com.nd.cloudatlas.vtrack;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.cloudatlas.vtrack.util.VTrackLog;
import com.nd.cloudatlas.vtrack.visitor.ViewVisitor;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

/**
 * 将ViewVisitor绑定到视图树,在全局布局变化时重新访问
 */
class EditBinding implements ViewTreeObserver.OnGlobalLayoutListener, Runnable {

    private static final String LOGTAG = EditBinding.class.getSimpleName();
    /**
     * Guards both run and cleanUp. It is set to false only when cleanUp still finds the root view.
     */
    private boolean mAlive;
    private final WeakReference<View> mViewRoot;
    private final ViewVisitor mViewVisitor;
    private final Handler mUiThreadHandler;

    EditBinding(View rootView,ViewVisitor viewVisitor,Handler uiThreadHandler) {
        mViewVisitor = viewVisitor;
        mViewRoot = new WeakReference<View>(rootView);
        mUiThreadHandler = uiThreadHandler;

        mAlive = true;

        final ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (observer.isAlive()) {
            // The listener is added only while the observer is alive; otherwise only the
            // construction-time visit happens.
            observer.addOnGlobalLayoutListener(this);
        }

        // Visiting right away covers views that already exist before the next layout pass.
        run();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onGlobalLayout() {
        VTrackLog.d(LOGTAG,mViewVisitor.name() + " onGlobalLayout");
        run();
    }


    @Override
    public void run() {
        VTrackLog.d(LOGTAG,mViewVisitor.name() + " run,mAlive:" + mAlive);
        if (mAlive) {
            final View viewRoot = mViewRoot.get();
            if (null != viewRoot) {
                long startTime = System.currentTimeMillis();
                // Exceptions from visit are logged rather than thrown, so a failing visitor does
                // not propagate out of the layout callback or the handler. The cost is logged in
                // finally even when the visit fails.
                try {
                    mViewVisitor.visit(viewRoot);
                } catch (Exception e) {
                    VTrackLog.e(LOGTAG,"visit occurs exception:" + e.getMessage(),e);
                } finally {
                    long endTime = System.currentTimeMillis();
                    long cost = endTime - startTime;
                    VTrackLog.d(LOGTAG,mViewVisitor.name() + " visit cost " + cost + " ms");
                }
            }
        }

    }

    void destroy() {
        // On the handler's looper thread cleanUp runs at once; from any other thread it is posted
        // and runs later.
        if (Thread.currentThread() == mUiThreadHandler.getLooper().getThread()) {
            cleanUp();
        } else {
            mUiThreadHandler.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    cleanUp();
                }
            });
        }
    }

    private void cleanUp() {
        VTrackLog.d(LOGTAG, mViewVisitor.name() + " cleanUp,mAlive:" + mAlive);

        if (mAlive) {
            // cleanup runs even if the root has been collected. In that case mAlive stays true, so
            // a second cleanUp would call it again.
            mViewVisitor.cleanup();

            final View viewRoot = mViewRoot.get();
            if (null != viewRoot) {
                final ViewTreeObserver observer = viewRoot.getViewTreeObserver();
                if (observer.isAlive()) {
                    // removeOnGlobalLayoutListener exists only from API 16; older releases offer
                    // only removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        observer.removeOnGlobalLayoutListener(this);
                    } else {
                        observer.removeGlobalOnLayoutListener(this);
                    }
                }

                mAlive = false;
            }
        }
    }
}
