/*
 * Self-update screen. It shows the name and description from the IVersionInfo extra and, on a
 * fresh start, hands the same extra to DownloadService to begin the download. It registers with
 * DownloadObsManager under a fixed tag, so download progress and status reach updateProgress and
 * updateDownloadStatus; onDestroy removes that tag. Both callbacks may arrive on any thread and
 * move to the UI thread before they touch views.
 */
package com.nd.android.common.update.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.common.update.R;
import com.nd.android.common.update.interceptor.ChainState;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.utils.DownloadObsManager;

import java.util.Map;

/**
 * The self-update screen that ShowUIInterceptor opens: the new version and what it brings; it
 * starts the download (DownloadService), then shows its progress and state as the update chain
 * reports them.
 */
public class DownloadActivity extends Activity implements IDownProgressObserver {

    /**
     * Every instance of this screen uses the same tag, and onDestroy removes the observer by that
     * tag.
     */
    private static final String OBSERVER_TAG = DownloadActivity.class.getName();

    private ProgressBar mProgress;
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_update_download);
        mProgress = (ProgressBar) findViewById(R.id.common_update_progress);
        mStatus = (TextView) findViewById(R.id.common_update_status);
        // Without this extra the texts keep their layout values and no download starts, but the
        // screen still registers as an observer.
        IVersionInfo versionInfo = (IVersionInfo) getIntent().getSerializableExtra(".EXTRA_VERSION_INFO");
        if (versionInfo != null) {
            ((TextView) findViewById(R.id.common_update_version))
                    .setText(getString(R.string.common_update_new_version, versionInfo.getVersionName()));
            ((TextView) findViewById(R.id.common_update_describe)).setText(versionInfo.getVersionDescribe());
            // the screen starts the download: the service sends the update chain its download event
            if (savedInstanceState == null) {
                // Skipped when the activity is recreated, for example after rotation, because
                // savedInstanceState is then non-null and the service was already started.
                startService(new Intent(this, DownloadService.class).putExtra(".EXTRA_VERSION_INFO", versionInfo));
            }
        }
        DownloadObsManager.getInstance().addObserver(OBSERVER_TAG, this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so that the manager stops calling this finished screen.
        DownloadObsManager.getInstance().removeObserver(OBSERVER_TAG);
        super.onDestroy();
    }

    @Override
    public void updateProgress(final int downRatio) {
        // The ratio goes to the ProgressBar unchanged, so it must fit the bar's max set in the
        // layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setProgress(downRatio);
            }
        });
    }

    @Override
    public void updateDownloadStatus(final ChainState.DownStatus status, Map<String, Object> other) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int text;
                // Finish and patch success show the success text, download and patch failures show
                // the error text, and every other status shows the downloading text.
                switch (status) {
                    case DOWNLOAD_FINISH:
                    case PATCH_SUCCESS:
                        text = R.string.common_update_download_suceess;
                        break;
                    case DOWNLOAD_FAILED:
                    case PATCH_FAIL:
                        text = R.string.common_update_file_error;
                        break;
                    default:
                        text = R.string.common_update_downloading;
                        break;
                }
                mStatus.setText(text);
            }
        });
    }
}
