/*
 * Runs one download when subscribed. A data processor fills a temporary file and reports progress
 * through DownloadProgressListener, which emits DOWNLOADING items on the same subscriber. The temp
 * file is then renamed to its final name and hashed with MD5, and a single FINISHED info is
 * emitted before onCompleted. Any failure reaches the subscriber through onError. An HTTP failure
 * is rewrapped with an ERROR info that carries the HTTP code.
 */
package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.exception.DownloadHttpException;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.processor.DataProcessor;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.dm.utils.MD5Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import rx.Observable;
import rx.Subscriber;

class DownloadOnSubscribe implements Observable.OnSubscribe<BaseDownloadInfo> {
    final DownloadService service;
    final DownloadOptions options;
    final String url;

    DownloadOnSubscribe(DownloadService service, DownloadOptions options, String url) {
        this.service = service;
        this.options = options;
        this.url = url;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Subscriber<? super BaseDownloadInfo> subscriber) {
        download(subscriber);
    }

    public void download(Subscriber<? super BaseDownloadInfo> subscriber) {
        // This is the intended final location; when overriding is off, the conflict strategy below
        // may swap it for a unique name.
        final File file = new File(options.getParentDirPath(), options.getFileName());
        File tempFile = service.resolveTempFile(options, url);

        // The key identifies this download to the processor and is built by DownloadService from
        // the url and options.
        final String key = DownloadService.buildKey(url, options);

        try {
            DataProcessor processor = options.getDataProcessor();

            // A processor set in the options takes precedence; otherwise the global one from
            // DownloadManager is used.
            if (processor == null) {
                processor = DownloadManager.INSTANCE.getDataProcessor();
            }

            boolean process = processor.processData(key, tempFile, options.getDownloader(), options.getExtraForDownloader(),
                    new DownloadProgressListener(this, file, subscriber));

            // A false result is turned into an IOException, so the subscriber sees an error
            // instead of a FINISHED item.
            if (!process) {
                throw new IOException();
            }

            //重命名
            File targetFile = file;
            // With force override, an existing file at the target is deleted so the rename can
            // take its place; otherwise the conflict strategy supplies a file that does not
            // collide.
            if (options.isForceOverride()) {
                if (file.exists()) {
                    file.delete();
                }
            } else {
                targetFile = options.getConflictStragedy().getUniqueFile(file);
            }

            String path = targetFile.getAbsolutePath();

            // A failed rename leaves the data in the temp file and is reported as an IOException.
            if (!tempFile.renameTo(targetFile)) {
                throw new IOException();
            }

            String md5 = null;
            // If MD5 is unavailable, the stack trace is printed and the info is emitted with a
            // null md5.
            try {
                md5 = MD5Utils.getFileMd5(path);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // Current and total size are both the final file length, so the two are equal once a
            // download has finished.
            BaseDownloadInfo info = new BaseDownloadInfo(url, State.FINISHED, md5,
                    path, targetFile.length(), targetFile.length());
            subscriber.onNext(info);
            subscriber.onCompleted();

        } catch (InstantiationException e) {
            e.printStackTrace();

            subscriber.onError(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();

            subscriber.onError(e);
        } catch (IOException e) {
            e.printStackTrace();

            subscriber.onError(e);
        } catch (DownloadHttpException e) {
            e.printStackTrace();
            // Sizes are zero and the path is the intended file, not the renamed one; the HTTP code
            // is copied in so downstream handlers can read it from the rewrapped exception.
            BaseDownloadInfo info = new BaseDownloadInfo(url, State.ERROR, null, file.getAbsolutePath(), 0, 0);
            info.httpState = e.getHttpCode();
            subscriber.onError(new DownloadHttpException(info));
        } catch (Throwable e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
