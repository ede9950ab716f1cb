/*
 * Sends each saved crash package to the server through one chained RxJava 1 pipeline.
 * getZipFileList emits the package folders one at a time. For each folder, uploadCSObservable zips
 * extends/, fetches an upload token and uploads the zip, yielding the stored dentry plus the
 * token. The crash.txt JSON is then parsed, given the zip's URL, and posted as a report, after
 * which the package folder is deleted. uploadSubscription keeps overlapping onUpload calls from
 * starting a second chain, and the two DAOs are created once and reused.
 */
package com.nd.sdp.crashmonitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.torsavio.smartbaseutils.utils.FileUtil;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.apm.collect.resp.CollectionResp;
import com.nd.apm.cs.CSHelper;
import com.nd.apm.cs.CSTokenUploadDao;
import com.nd.apm.cs.GetCSTokenDao;
import com.nd.apm.cs.bean.Dentry;
import com.nd.apm.cs.bean.GetTokenEntity;
import com.nd.sdp.crashmonitor.net.CrashCollectDao;
import com.nd.sdp.crashmonitor.net.CrashReportBean;
import com.nd.sdp.crashmonitor.net.CrashReportReq;
import com.nd.sdp.crashmonitor.net.GetCrashCSTokenDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CrashUploader {

    private final ILoaderBridge bridge;
    /**
     * Created lazily in getCrashSendDao and reused for every report.
     */
    private CrashCollectDao crashCollectDao = null;
    private GetCSTokenDao getCSTokenDao = null;
    /**
     * Non-null while a chain runs; onUpload starts nothing new until the subscriber callbacks
     * clear it.
     */
    private Subscription uploadSubscription;
    private JackJsonParser jackJsonParser = new JackJsonParser();

    public CrashUploader(ILoaderBridge bridge) {
        this.bridge = bridge;
    }

    public void onUpload(final Context context) {
        if (bridge == null) {
            MafLog.log("CrashUploader on onUpload bridge is null");
            return;
        }
        // Packages run through flatMap independently. An error at any step for any package ends
        // the whole chain through onError, and the remaining packages stay on disk for a later
        // call.
        if (uploadSubscription == null) {
            uploadSubscription = getZipFileList(context)
                    .flatMap(new Func1<File, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(File file) {
                            return uploadCSObservable(context, file)
                                    .flatMap(new Func1<Pair<Dentry, GetTokenEntity>, Observable<Boolean>>() {
                                        @Override
                                        public Observable<Boolean> call(Pair<Dentry, GetTokenEntity> dentryGetTokenEntityPair) {
                                            String crashContent = CrashFileManager.readCrashContent(file);
                                            CrashReportBean crashReportBean = null;
                                            try {
                                                // A crash.txt that can't be parsed yields false for
                                                // that package instead of an error. Its folder is
                                                // kept and the other packages continue.
                                                crashReportBean = jackJsonParser.parseObject(crashContent, CrashReportBean.class);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                return Observable.just(false);
                                            }
                                            Dentry dentry = dentryGetTokenEntityPair.first;
                                            GetTokenEntity getTokenEntity = dentryGetTokenEntityPair.second;
                                            // The archive URL is built from the token's host (an
                                            // empty string when the host is empty) and the
                                            // uploaded dentry id, so the report points at the
                                            // uploaded extends archive.
                                            crashReportBean.setExtra_zip_path(CSHelper.getUrlByDentryID(TextUtils.isEmpty(getTokenEntity.getData().getHost())
                                                    ? "":getTokenEntity.getData().getHost(),dentry.getDentry_id()));
                                            CrashReportReq crashReportReq = new CrashReportReq(context, bridge.getPlutoApmConfig(), crashReportBean);
                                            return getCrashSendDao(context).getObservable(crashReportReq)
                                                    .flatMap(new Func1<CollectionResp, Observable<Boolean>>() {
                                                        @Override
                                                        public Observable<Boolean> call(CollectionResp collectionResp) {
                                                            // Deletion happens only after the report request
                                                            // emits a response, and any emitted response leads
                                                            // to deletion whatever its content. A request that
                                                            // errors leaves the package for the next upload.
                                                            return deleteFileObservable(file);
                                                        }
                                                    });
                                        }
                                    });
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean resp) {
                            MafLog.log("success");
                            // The field is cleared on each emitted result, not only at the end. A
                            // later onUpload can therefore start a new chain while this one still
                            // has packages in flight.
                            uploadSubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            MafLog.log(throwable.getMessage());
                            uploadSubscription = null;
                        }
                    });
        }
    }

    private Observable<Boolean> deleteFileObservable(final File folder) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The boolean from FileUtil.deleteFile is logged and emitted as is; false still
                // counts as a normal emission.
                boolean result = FileUtil.deleteFile(folder);
                MafLog.log("delete file " + folder.getName() + ", result is " + result);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    private Observable<Pair<Dentry, GetTokenEntity>> uploadCSObservable(final Context context, final File file) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Zipping happens at upload time, so the archive is rebuilt from extends/
                    // whenever a package is tried again.
                    String extendPath = CrashFileManager.zipExtends(file);
                    subscriber.onNext(extendPath);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<String, Observable<Pair<Dentry, GetTokenEntity>>>() {
            @Override
            public Observable<Pair<Dentry, GetTokenEntity>> call(String s) {
                PlutoApmConfig config = bridge.getPlutoApmConfig();
                // The zip is located from the package folder rather than from the returned path s;
                // both name the same extends.zip.
                final File zipCrashExtendFile = CrashFileManager.getCrashZip(file);
                // The uploaded name joins the zip name and the config uid, e.g.
                // "extends.zip_42_extend.zip" for uid "42".
                final String originZipFileName = CrashFileManager.getCrashZipX(zipCrashExtendFile,config.getUid());
                return getCSTokenDao(context, config, originZipFileName).getObservable(null)
                        .flatMap(new Func1<GetTokenEntity, Observable<Pair<Dentry, GetTokenEntity>>>() {
                            @Override
                            public Observable<Pair<Dentry, GetTokenEntity>> call(GetTokenEntity getTokenEntity) {
                                // zip pairs the uploaded dentry with the token already held, so
                                // the caller gets both the file id and the host for the URL.
                                // Observable.just emits once, so there is at most one pair per
                                // upload.
                                return Observable.zip(new CSTokenUploadDao(getTokenEntity, zipCrashExtendFile, originZipFileName).getObservable(null),
                                        Observable.just(getTokenEntity), new Func2<Dentry, GetTokenEntity, Pair<Dentry, GetTokenEntity>>() {
                                            @Override
                                            public Pair<Dentry, GetTokenEntity> call(Dentry dentry, GetTokenEntity getTokenEntity) {
                                                return new Pair<Dentry, GetTokenEntity>(dentry, getTokenEntity);
                                            }
                                        });
                            }
                        });
            }
        });
    }

    private Observable<File> getZipFileList(final Context context) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<File>>() {
            @Override
            public void call(Subscriber<? super ArrayList<File>> subscriber) {
                ArrayList<File> fileArrayList = CrashFileManager.getCrashArray(context);
                // An empty or missing crash folder is reported as an error, which ends the chain
                // through onError and clears uploadSubscription.
                if (ListUtils.isEmpty(fileArrayList)) {
                    subscriber.onError(new Exception("no found crash in app..."));
                } else {
                    subscriber.onNext(fileArrayList);
                }
                subscriber.onCompleted();
            }
        }).flatMapIterable(new Func1<ArrayList<File>, Iterable<File>>() {
            @Override
            public Iterable<File> call(ArrayList<File> files) {
                return files;
            }
        });
    }

    private CrashCollectDao getCrashSendDao(Context context) {
        if (crashCollectDao == null) {
            crashCollectDao = new CrashCollectDao(context, bridge.getPlutoApmConfig());
        }
        return crashCollectDao;
    }

    private GetCSTokenDao getCSTokenDao(Context context, PlutoApmConfig config, String crashFolder) {
        if (getCSTokenDao == null) {
            getCSTokenDao = new GetCrashCSTokenDao(context, config);
        }
        // Because the DAO is shared, the target file name is reset on every call before the token
        // request is built.
        getCSTokenDao.setFileFullName(crashFolder);
        return getCSTokenDao;
    }
}
