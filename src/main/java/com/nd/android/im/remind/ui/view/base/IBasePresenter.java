package com.nd.android.im.remind.ui.view.base;

/**
 * Base of the reminder screens' presenters.
 */
public interface IBasePresenter {

    /**
     * Drops the view and stops the presenter's pending work.
     */
    void destroy();

    /**
     * What every reminder view can show while a presenter works.
     */
    interface IBaseView {
        void showPending(int strResId);

        void dismissPending();

        void toast(int strResId);

        void toast(String message);

        void toast(Throwable e, int defaultStrResId);
    }
}
