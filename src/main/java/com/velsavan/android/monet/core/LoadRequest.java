/*
 * Carries one image load: context, url, target, and options such as placeholder, error, thumbnail,
 * transformations, scale type, decode format and cache flags. It also holds an IStatable state and
 * a list of listeners. handleSuccess advances the state, depending on whether modification checks
 * are on, and notifies each listener. handleError notifies listeners and sets STATE_ERROR, and
 * handleProgress posts progress to the main thread. willCheckModify, hasCheckedRemote and
 * isShowResult drive a second check pass after a first load. checkResult compares a weakly held
 * result with a given object.
 */
package com.velsavan.android.monet.core;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.load.DecodeFormat;
import com.velsavan.android.monet.core.state.IStatable;
import com.velsavan.android.monet.core.transformation.ScaleType;
import com.velsavan.android.monet.core.transformation.Transformation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadRequest<T> implements IStatable {
    private static final int DEFAULT_CHECK_DELAY = 0;

    /**
     * Main-thread handler shared by every request, used so progress reaches listeners on the UI
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private LoadContext mLoadContext;
    private T mTarget;
    /**
     * Held weakly so the request does not keep its result alive; once cleared, checkResult fails
     * and getResultCode returns 0.
     */
    private WeakReference<Object> mResultRef;

    private String mUrl;
    private List<LoadListener> mProcessorList;

    private String mThumbnail;
    private int mRes;
    private int mError;
    private int mPlaceHolder;
    private Drawable mErrorDrawable;
    private Drawable mPlaceHolderDrawable;
    private int mAnimId;
    private boolean mCheckModify;
    private short mDecodeFormat = DecodeFormat.DEFAULT;
    private int mCheckDelay = DEFAULT_CHECK_DELAY;
    private ScaleType mScaleType;
    private boolean mIsCacheSource;
    private boolean mSkipMemoryCache;
    private int mLoadState = STATE_NONE;
    @Nullable
    private Transformation[] mTransformations;


    public LoadRequest(LoadContext loadContext, String url, T target) {
        mLoadContext = loadContext;
        mUrl = url;
        mTarget = target;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null argument leaves any earlier reference in place.
     */
    public void setResult(Object object) {
        if (object != null)
            mResultRef = new WeakReference<Object>(object);
    }

    /**
     * This method is not thread-safe.
     */
    public boolean checkResult(Object object) {
        // Returns false when the stored result is gone, and logs the state in that case. It also
        // returns false when the state is not STATE_LOADED and a different object is passed. In
        // STATE_LOADED any live result passes.
        boolean result = true;
        if (mResultRef == null || mResultRef.get() == null) {
            errorState("Request == null");
            result = false;
        } else if (mLoadState != STATE_LOADED && mResultRef.get() != object) {
            result = false;
        }
        return result;
    }

    public int getResultCode() {
        // Returns the hashCode of the live result, or 0 when none is held.
        return mResultRef != null && mResultRef.get() != null ? mResultRef.get().hashCode() : 0;
    }

    public int getCheckDelay() {
        return mCheckDelay;
    }

    public void setCheckDelay(int checkDelay) {
        mCheckDelay = checkDelay;
    }

    public boolean isCacheSource() {
        // Modification checks imply caching the source, so checkModify true makes this true even
        // after setCacheSource(false).
        return mIsCacheSource || mCheckModify;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public int getRes() {
        return mRes;
    }

    public Drawable getError() {
        // A nonzero resource id takes precedence over a drawable set directly; the id is resolved
        // through the LoadContext's Context when called.
        return mError != 0 ? ContextCompat.getDrawable(mLoadContext.getContext(), mError) : mErrorDrawable;
    }

    public Drawable getPlaceHolder() {
        return mPlaceHolder != 0 ? ContextCompat.getDrawable(mLoadContext.getContext(), mPlaceHolder) : mPlaceHolderDrawable;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isCheckModify() {
        return mCheckModify;
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        mErrorDrawable = errorDrawable;
    }

    public void setPlaceHolderDrawable(Drawable placeHolderDrawable) {
        mPlaceHolderDrawable = placeHolderDrawable;
    }

    public LoadContext getLoadContext() {
        return mLoadContext;
    }

    public int getAnimId() {
        return mAnimId;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }


    public void setProcessorList(List<LoadListener> processorList) {
        mProcessorList = processorList;
    }

    public void setTransformations(@Nullable Transformation[] transformations) {
        mTransformations = transformations;
    }

    public void setCacheSource(boolean cacheSource) {
        mIsCacheSource = cacheSource;
    }


    public void setRes(int res) {
        mRes = res;
    }

    public void setError(int error) {
        mError = error;
    }

    public void setPlaceHolder(int placeHolder) {
        mPlaceHolder = placeHolder;
    }

    public void setAnimId(int animId) {
        mAnimId = animId;
    }

    public void setCheckModify(boolean checkModify) {
        mCheckModify = checkModify;
    }

    public short getDecodeFormat() {
        return mDecodeFormat;
    }

    public void setDecodeFormat(short decodeFormat) {
        // Ignores 0, so the field keeps its prior value, which starts at DecodeFormat.DEFAULT.
        if (decodeFormat != 0) {
            mDecodeFormat = decodeFormat;
        }
    }

    public boolean isShowResult() {
        // True only for STATE_LOADED and STATE_FINISH; every other state, STATE_CHECKED included,
        // gives false.
        boolean matchState = false;
        switch (mLoadState) {
            case STATE_LOADED:
            case STATE_FINISH:
                matchState = true;
                break;
        }
        return matchState;
    }

    public void handleSuccess() {
        // Notifies listeners with an empty result whose bitmap is null.
        handleSuccess(new LoadResult.Builder().build());
    }

    public void handleSuccess(@NonNull LoadResult result) {
        // Without modification checks, every success finishes. With them, a first success goes to
        // STATE_LOADED, a success during STATE_CHECK goes to STATE_CHECKED, and one during
        // STATE_MODIFY goes to STATE_FINISH. For example, load, then willCheckModify, then success
        // moves NONE to LOADED to CHECK to CHECKED.
        if (!isCheckModify()) {
            setState(STATE_FINISH);
        } else {
            switch (mLoadState) {
                case STATE_CHECK:
                    setState(STATE_CHECKED);
                    break;
                case STATE_MODIFY:
                    setState(STATE_FINISH);
                    break;
                default:
                    setState(STATE_LOADED);
                    break;
            }
        }

        // Listeners run on the calling thread here, unlike handleProgress, which posts;
        // LoadListener marks them as UI-thread callbacks.
        if (mProcessorList != null) {
            for (LoadListener processor : mProcessorList) {
                processor.onFinish(result);
            }
        }
    }

    public void handleError(Exception e) {
        if (mProcessorList != null) {
            // One LoadException wraps the cause and is shared by all listeners.
            LoadException le = new LoadException(e);
            for (LoadListener processor : mProcessorList) {
                processor.onException(le);
            }
            setState(STATE_ERROR);
        }
    }

    public boolean isSkipMemoryCache() {
        return mSkipMemoryCache;
    }

    public void handleProgress(long current, long end) {
        if (mProcessorList != null) {
            // The runnable keeps the list itself, so listeners added before it runs are called
            // too.
            Runnable r = new ProcessorRunnable(mProcessorList, current, end);
            sMainHandler.post(r);
        }
    }

    @Nullable
    public Transformation[] getTransformations() {
        return mTransformations;
    }

    public void setSkipCacheMemory(boolean skipCacheMemory) {
        mSkipMemoryCache = skipCacheMemory;
    }

    @Override
    public int getState() {
        return mLoadState;
    }

    @Override
    public void setState(int state) {
        mLoadState = state;
    }

    private void showState(String msg) {
        // Logs through MonetLogger with the request and target hash codes and the state name from
        // IStatable.Util.
        MonetLogger.d("Request[" + hashCode() + "] Target[" + mTarget.hashCode() + "] State=" + IStatable.Util
                .showState(mLoadState) + " " + msg);
    }

    private void errorState(String msg) {
        MonetLogger.d("Request[" + hashCode() + "] Target[" + mTarget.hashCode() + "] State=" + IStatable.Util
                .showState(mLoadState) + " " + msg);
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.mScaleType = scaleType;
    }

    public boolean hasProcessors() {
        return mProcessorList != null && !mProcessorList.isEmpty();
    }

    public List<LoadListener> getProcessorList() {
        return mProcessorList;
    }

    /**
     * Synchronized so the list is created once; setProcessorList replaces the list entirely.
     */
    public synchronized void addProcessor(LoadListener listener) {
        if (mProcessorList == null) {
            mProcessorList = new ArrayList<>();
        }
        mProcessorList.add(listener);
    }


    public T getTarget() {
        return mTarget;
    }

    public boolean isUrlRequest() {
        // A null or empty url, as TextUtils.isEmpty judges it, marks a request that is not url
        // based.
        return !TextUtils.isEmpty(getUrl());
    }

    public boolean willCheckModify() {
        boolean willCheckModify = false;
        // Only a loaded url request with checks on moves to STATE_CHECK; true tells the caller to
        // start the check pass.
        if (isCheckModify() && getState() == STATE_LOADED && isUrlRequest()) {
            setState(STATE_CHECK);
            willCheckModify = true;
        }
        return willCheckModify;
    }

    public boolean hasCheckedRemote() {
        // True only after handleSuccess has run during STATE_CHECK.
        return mLoadState == STATE_CHECKED;
    }



    //////////////////////////Inner class
    private static class ProcessorRunnable implements Runnable {
        /**
         * Holds one progress value; posted to sMainHandler so onProgress runs on the main thread.
         */
        private List<LoadListener> mListeners;
        private long mCurrent;
        private long mTotal;

        private ProcessorRunnable(List<LoadListener> listeners, long current, long total) {
            mListeners = listeners;
            mCurrent = current;
            mTotal = total;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            for (LoadListener listener : mListeners) {
                listener.onProgress(mCurrent, mTotal);
            }
        }
    }

}
