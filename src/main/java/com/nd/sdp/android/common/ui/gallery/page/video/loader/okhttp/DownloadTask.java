package com.nd.sdp.android.common.ui.gallery.page.video.loader.okhttp;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.DownloadProgress;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.DownloadResource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Downloads one resource into its temp file, resuming from whatever bytes that file already holds,
 * then renames it to the target file when done.
 */
class DownloadTask {
    private Call mCall;

    private OkHttpClient mClient = new OkHttpClient.Builder().build();

    Observable<DownloadProgress> download(final DownloadResource downloadResource) {
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
            @Override
            public void call(Subscriber<? super DownloadProgress> subscriber) {
                long currentProgress = 0;
                long totalProgress = 0;
                if (downloadResource.getTempFile().exists()) {
                    currentProgress = downloadResource.getTempFile().length();
                }
                // The first emission reports total 0 with the bytes already on disk, before any
                // response is known.
                subscriber.onNext(new DownloadProgress(totalProgress, currentProgress));

                InputStream is = null;
                FileOutputStream fos = null;
                String uriStr = downloadResource.getUri().toString();
                // Resume from the bytes already present in the temp file
                String range = "bytes=" + currentProgress + "-";
                Request request = new Request.Builder().addHeader("RANGE", range).url(uriStr).build();
                mCall = mClient.newCall(request);

                // When the subscriber unsubscribes, the in-flight call is cancelled; the action
                // runs on unsubscribe, not per progress item.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        mCall.cancel();
                    }
                }));

                Response response = null;
                try {
                    response = mCall.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }
                // An error status carries an error page, not the video.
                if (!response.isSuccessful()) {
                    response.close();
                    subscriber.onError(new IOException("HTTP " + response.code() + " for " + uriStr));
                    return;
                }

                // Content length here covers only the requested range; the bytes kept on disk are
                // added below. For example, 400 bytes already on disk and 600 remaining gives a
                // total of 1000 while current climbs from 400 to 1000.
                totalProgress = response.body().contentLength();
                // A server that ignores the range answers 200 with the whole file, which replaces
                // the bytes on disk.
                if (response.code() == 200) {
                    currentProgress = 0;
                }
                totalProgress += currentProgress;
                try {
                    is = response.body().byteStream();
                    // The stream is opened in append mode so resumed bytes land after the existing
                    // ones; truncating would lose the earlier part.
                    fos = new FileOutputStream(downloadResource.getTempFile(), currentProgress > 0);
                    byte[] buf = new byte[2048];
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        currentProgress += len;
                        subscriber.onNext(new DownloadProgress(totalProgress, currentProgress));
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                } finally {
                    IOUtil.closeAll(is, fos);
                }

                // Completion fires only once the counted bytes reach the whole file's length; a
                // broken-off read has ended with its error above and left the temp file for a later
                // resume.
                if (downloadResource.getTempFile().exists() && currentProgress >= totalProgress) {
                    if (!downloadResource.getTempFile().renameTo(downloadResource.getTargetFile())) {
                        throw new RuntimeException("Rename file failed");
                    }
                    subscriber.onCompleted();
                }
            }
        }).onBackpressureDrop().subscribeOn(Schedulers.io());
    }

}
