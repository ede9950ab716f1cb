/*
 * Adds a pie-shaped download indicator to the removable tile view. The indicator is inflated from
 * a ViewStub during construction, right after the delete button, and starts hidden. Download
 * callbacks drive it: start shows it at zero, progress fills the pie and hides it at the maximum,
 * and error or completion hide it. Upload callbacks are empty, and switching editing off also
 * hides the indicator.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.tilePlatter.platter.ProgressPieView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewDownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewUploadProgress;

public abstract class BaseTransmitProgressView extends BaseRemovableView implements ITileViewUploadProgress, ITileViewDownloadProgress {

    protected ProgressPieView mPpv_download;
    protected ViewStub vs_download_progress;
    protected View mProgressLayout;

	public BaseTransmitProgressView(Context context) {
		super(context);

	}

    @Override
    public void setEditable(boolean IsEditable) {
        super.setEditable(IsEditable);
        if (!IsEditable) {
            //在没有关闭删除按钮时候，不隐藏进度。
            hideDownloadProgress();
        }
    }

    @Override
	protected void initView() {
	    super.initView();
	    initProgress();
	}

	@Override
	public void initData() {
	    super.initData();
	}

	@Override
	protected void initEvent() {
	    super.initEvent();

	}

    public void initProgress() {
        // Runs once. A failed stub lookup or inflate is printed and leaves the fields null, and
        // the helpers below check for that.
        if (mPpv_download == null) {
            try {
                vs_download_progress = (ViewStub) findViewById(R.id.vs_download_progress);
                mProgressLayout = vs_download_progress.inflate();
                mPpv_download = (ProgressPieView) mProgressLayout.findViewById(R.id.ppv_download_progress);
                // These are the params that initViewSize set during the same construction. For
                // example, a 330 px row gives a pie size of 530 px.
                AbsListView.LayoutParams rootLayoutParams = (AbsListView.LayoutParams) getLayoutParams();
                int progressSize = rootLayoutParams.height + 200;
                mPpv_download.setViewSize(progressSize);
                // Stays hidden until onDownloadStart shows it.
                hideDownloadProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    protected void showDownloadProgress() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
            // Reset to zero so a new download never starts from the previous one's progress.
            mPpv_download.setProgress(0);
        }
    }

    protected void hideDownloadProgress() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(GONE);
        }
    }

    protected void setDownloadProgress(int progress) {
        if (mPpv_download != null) {
            mPpv_download.setProgress(progress);
            // Reaching or passing getMax hides the pie even if onDownloadCompleted never arrives.
            if (progress >= mPpv_download.getMax()) {
                hideDownloadProgress();
            }
        }
    }

    @Override
    public void onDownloadStart() {
        showDownloadProgress();
    }

    @Override
    public void onDownloadError(Throwable pThrowable) {
        hideDownloadProgress();
    }

    @Override
    public void onDownloadProgress(int progress) {
        setDownloadProgress(progress);
    }

    @Override
    public void onDownloadCompleted() {
        hideDownloadProgress();
    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onUploadError(Throwable pThrowable) {

    }

    @Override
    public void onUploadProgress(int progress) {

    }

    @Override
    public void onUploadCompleted() {

    }
}
