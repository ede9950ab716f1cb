/*
 * A JobService that, when the system starts the job, uploads stored exception records on a
 * MafThreadManager worker thread and then marks the job finished. The running flag keeps a second
 * upload task from being submitted while one is in flight. ReportFactory picks the uploader; when
 * it returns null, older stored data is pruned through ExceptionReporterUtils.deleteEarlierData
 * instead.
 */
package com.nd.android.exception;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.nd.android.exception.network.AbsReport;
import com.nd.android.exception.network.ReportFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.thread.MafThreadManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ExceptionJobService extends JobService {
    private static final String TAG = ExceptionJobService.class.getSimpleName();
    /**
     * Set by onStartJob before submitting and cleared at the end of report, so a start that
     * arrives mid-upload submits no second task.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    @Override
    public boolean onStartJob(final JobParameters params) {
        Logger.i(TAG, "ExceptionJobService:  onStartJob");
        final Context context = AppContextUtils.getContext();
        if (context == null) {
            Logger.w(TAG, "\u65e0\u6cd5\u83b7\u53d6context");
            // Returning false tells the system that no work is pending for this run.
            return false;
        }

        if (!running.getAndSet(true)) {
            MafThreadManager.instance().submit(new Runnable() {
                @Override
                public void run() {
                    report(context, params);
                }
            });
        }

        // True tells the system that work goes on in the background; report ends it with
        // jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to reschedule a job it has stopped.
        return false;
    }

    private synchronized void report(Context context, final JobParameters params) {
        Log.v(TAG, "Exception JobService report start...");

        AbsReport report = ReportFactory.newInstance(context, ExceptionReporterUtils.getUploadHost(), new AbsReport.ITask() {
            @Override
            public void onUploadFinish() {
                Log.v(TAG, "Exception JobService batch uploaded");
            }
        });

        if (report != null) {
            report.doUpload();
        } else {
            // Runs only when ReportFactory gives no uploader, for example within five minutes of
            // the last upload or with no network.
            ExceptionReporterUtils.deleteEarlierData(context, 10000L);
        }

        // needsReschedule is false, so this run is not retried whatever the upload result was.
        jobFinished(params, false);

        running.set(false);
    }
}
