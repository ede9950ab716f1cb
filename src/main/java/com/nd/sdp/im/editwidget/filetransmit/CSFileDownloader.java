/*
 * Downloads a Downloadable file through the shared download manager and reports progress as an Rx
 * stream. The public method checks for a URL, fetches a session from the file itself, then hands
 * off to a per-subscription download. That download registers a listener on the manager, starts
 * the transfer and turns the callbacks into onNext, onCompleted or onError. One mutable progress
 * object is updated and re-emitted for each event. The final local path is looked up from the
 * manager's record once the transfer completes.
 */
package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CSFileDownloader {

    public static String TAG = CSFileDownloader.class.getSimpleName();

    public CSFileDownloader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Observable<DownloadProgress> getDownloadObservable(final Downloadable file
            , final Context ctx) {
        // An empty URL yields an error Observable rather than a thrown exception, so callers see
        // it only when they subscribe.
        if (TextUtils.isEmpty(file.getDownloadUrl())) {
            return Observable.error(new RuntimeException("Can not download File with" +
                    "not DentryID"));
        }
        // Session lookup and download setup are subscribed on the io scheduler. Each session the
        // file emits starts its own download.
        return Observable.just(file)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Downloadable, Observable<CSSession>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<CSSession> call(Downloadable data) {
                        return data.getDownloadSessionObservable();
                    }
                })
                .flatMap(new Func1<CSSession, Observable<DownloadProgress>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<DownloadProgress> call(CSSession session) {
                        // Uses the captured file rather than the flatMap argument; both are the
                        // same object passed in by the caller.
                        return download(file, session, ctx);
                    }
                });

    }

    /**
     * Builds a cold Observable: nothing is registered or started until it is subscribed, and each
     * subscription starts a separate transfer of the same URL.
     */
    private Observable<DownloadProgress> download(final Downloadable file, final CSSession session,
                                                  final Context ctx) {

        // Emissions reach downstream on the io scheduler because of the observeOn at the end of
        // this chain.
        return Observable.just(session).flatMap(new Func1<CSSession, Observable<DownloadProgress>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<DownloadProgress> call(final CSSession session) {
                return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(final Subscriber<? super DownloadProgress> subscriber) {
                        final DownloadManager downloadManager = DownloadManager.INSTANCE;
                        // A single progress instance is mutated and re-emitted, so a subscriber
                        // that keeps a reference sees its latest state, not a snapshot.
                        final DownloadProgress progress = new DownloadProgress();
                        progress.setData(file);

                        final String fileUrl = file.getDownloadUrl();
                        // The manager notifies every registered listener about every download, so
                        // each callback below filters on this URL, ignoring case.
                        DownloadObserver.OnDownloadLisener listener = new DownloadObserver.OnDownloadLisener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onProgress(String url, long downloadedSize, long totalSize) {
                                if (fileUrl.equalsIgnoreCase(url)) {
                                    long fileSize = totalSize;
                                    if (0 == fileSize){//如果获取不到文件大小，用界面测量值替代
                                        fileSize = file.getSize();
                                    }
                                    // A size that is still 0 after the fallback skips the
                                    // emission. Example: 512 of 2048 bytes gives 512*100/2048 =
                                    // 25, with the product computed in long.
                                    if (0 != fileSize && fileUrl.equalsIgnoreCase(url)) {
                                        progress.setProgress((int) (downloadedSize * 100 / fileSize));
                                        subscriber.onNext(progress);
                                    }
                                }
                            }

                            @Override
                            public void onComplete(String url) {
                                if (fileUrl.equalsIgnoreCase(url)) {
                                    progress.setProgress(100);
                                    // Asks the manager for its stored record of this URL; a
                                    // missing record or a failed lookup leaves finalPath unset.
                                    String finalFilePath = getFinalFilePath(ctx, fileUrl);
                                    if (!TextUtils.isEmpty(finalFilePath)) {
                                        progress.setFinalPath(finalFilePath);
                                    }
                                    // Unregistering before the terminal events stops later
                                    // callbacks for this URL from reaching a finished subscriber.
                                    downloadManager.unregisterDownloadListener(this);
                                    subscriber.onNext(progress);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onCancel(String url) {
                                // Cancellation ends the stream with an error, not a completion, so
                                // subscribers must handle it in onError.
                                if (fileUrl.equalsIgnoreCase(url)) {
                                    downloadManager.unregisterDownloadListener(this);
                                    subscriber.onError(new Exception("Download cancelled"));
                                }
                            }

                            // Pause ends nothing: the listener stays registered and the stream
                            // stays open until a later callback for this URL ends it.
                            @Override
                            public void onPause(String url) {
                            }

                            @Override
                            public void onError(String url, int nErrCode) {
                                // The numeric code from the manager is appended to the message,
                                // and the stream then ends with that error.
                                if (fileUrl.equalsIgnoreCase(url)) {
                                    downloadManager.unregisterDownloadListener(this);
                                    subscriber.onError(new Exception("Download error, http state is " + nErrCode + ""));
                                }
                            }
                        };
                        // Registered before start, so callbacks fired as soon as the transfer
                        // begins reach this listener.
                        DownloadManager.INSTANCE.registerDownloadListener(ctx, listener);

                        DownloadOptionsBuilder optionsBuilder = new DownloadOptionsBuilder()
                                .fileName(file.getStoreName())
                                .parentDirPath(file.getStoreFolder());

                        // A null session downloads the URL without the extra parameter; otherwise
                        // the session token is added as a URL parameter named session.
                        if(session != null){
                            optionsBuilder.urlParam("session", session.getSession());
                        }

                        DownloadOptions downloadOptions = optionsBuilder.build();

                        // The MD5 is handed to the manager together with the URL and the name and
                        // folder options built above.
                        DownloadManager.INSTANCE.start(ctx, fileUrl, file.getMD5(), downloadOptions);
                    }
                });
            }
        }).observeOn(Schedulers.io());
    }

    /**
     * Returns the manager's recorded file path for the URL, or an empty string when no record is
     * found.
     */
    private String getFinalFilePath(Context context, String localUrl) {
        IDownloadInfo downloadInfo = getDownloadInfo(context, localUrl);

        return downloadInfo != null?downloadInfo.getFilePath():"";
    }

    /**
     * Any exception from the lookup is printed and becomes null, so callers only need a null
     * check.
     */
    private IDownloadInfo getDownloadInfo(Context context, String url) {
        IDownloadInfo downloadInfo = null;
        try {
            downloadInfo = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downloadInfo;
    }
}
