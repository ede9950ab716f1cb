/*
 * Singleton that keeps weak references to the last and the current CirculateBackgroundView tied to
 * audio playback. setRelatedView records a new current view and promotes it to last when there is
 * no last view or the last one is still visible. The playback-end callback applies the same
 * visibility check. Weak references let the views be collected without this holder keeping them
 * alive.
 */
package com.nd.module_collections.ui.widget.recorder;

import android.view.View;

import com.nd.module_collections.ui.utils.AudioUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

public class AudioAnimationAsyncManager {

    private WeakReference<CirculateBackgroundView> mLastCbv;
    private WeakReference<CirculateBackgroundView> mCurrentCbv;
    private static AudioAnimationAsyncManager sManager;
    /**
     * When the last view has been collected or is no longer visible, this end callback leaves both
     * references unchanged.
     */
    AudioUtils.AudioEndCallback mOnAudioEnd = new AudioUtils.AudioEndCallback() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onStop() {
            // When playback ends, track the current view if the last one is still shown
            if (checkIsAlive()) {
                mLastCbv = mCurrentCbv;
            }
        }
    };

    private AudioAnimationAsyncManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static AudioAnimationAsyncManager getInstance() {
        if (sManager == null) {
            synchronized (AudioAnimationAsyncManager.class) {
                sManager = new AudioAnimationAsyncManager();
            }
        }
        return sManager;
    }

    private boolean checkIsAlive() {
        if (mLastCbv != null) {
            CirculateBackgroundView cbv = mLastCbv.get();
            // A view counts as alive only while it is still referenced and VISIBLE; INVISIBLE and
            // GONE both count as not alive.
            if (cbv != null && cbv.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void setRelatedView(CirculateBackgroundView cbv) {
        if (cbv != null) {
            mCurrentCbv = new WeakReference<CirculateBackgroundView>(cbv);
            if (mLastCbv == null) {
                mLastCbv = mCurrentCbv;
            } else {
                if (checkIsAlive()) {
                    mLastCbv = mCurrentCbv;
                }
            }
        }
    }

}
