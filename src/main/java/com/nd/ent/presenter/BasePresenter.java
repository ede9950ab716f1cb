/*
 * Holds the attached view between onViewAttach and onViewDetach. Subclasses overriding those
 * methods must call super, or the stored reference goes stale. isViewAttached and
 * checkViewAttached test only whether a reference is stored. getView also hides an Activity view
 * that is finishing.
 */
package com.nd.ent.presenter;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

public class BasePresenter<T extends MVPView> implements Presenter<T> {
    private T mView;

    public BasePresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    public void onViewAttach(T view) {
        mView = view;
    }

    @Override
    @CallSuper
    public void onViewDetach() {
        mView = null;
    }

    public final boolean isViewAttached() {
        return mView != null;
    }

    @Nullable
    public final T getView() {
        // If the stored view is an Activity and it is finishing, this returns null even though
        // isViewAttached is still true.
        return mView instanceof Activity && ((Activity) mView).isFinishing() ? null : mView;
    }

    /**
     * Throws the unchecked exception below when no view is stored; a finishing Activity still
     * passes.
     */
    public final void checkViewAttached() throws ViewNotAttachedException {
        if (!isViewAttached()) {
            throw new ViewNotAttachedException();
        }
    }

    /**
     * Unchecked, so callers need not declare it.
     */
    public final static class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call Presenter.onViewAttach(MVPView) before call to the Presenter");
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
