/*
 * Uploads saved block packages to the collection service. uploadAll lists the package folders,
 * parses each block.txt into a BlockMonitorBean and calls uploadSingle for it. uploadSingle zips
 * the package's extends folder and uploads the zip to CS with a token from GetBlockCSTokenDao. It
 * then stores the resulting URL in the bean, posts the bean through BlockMonitorDao and deletes
 * the package folder after the post emits. Each step is an RxJava Observable chained with flatMap,
 * so nothing runs until subscription, and an error at any step terminates the whole stream.
 */
package com.nd.sdp.anrmonitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.torsavio.smartbaseutils.utils.FileUtil;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.resp.CollectionResp;
import com.nd.apm.cs.CSHelper;
import com.nd.apm.cs.CSTokenUploadDao;
import com.nd.apm.cs.GetCSTokenDao;
import com.nd.apm.cs.bean.Dentry;
import com.nd.apm.cs.bean.GetTokenEntity;
import com.nd.sdp.anrmonitor.bean.BlockMonitorBean;
import com.nd.sdp.anrmonitor.dao.BlockMonitorDao;
import com.nd.sdp.anrmonitor.dao.BlockMonitorReq;
import com.nd.sdp.anrmonitor.dao.GetBlockCSTokenDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * block文件上传操作
 */
public class DataOperator {

    /**
     * Created lazily on first use and reused for every package; getCSTokenDao resets its file name
     * before each token request.
     */
    private GetCSTokenDao getCSTokenDao = null;

    private JackJsonParser jackJsonParser = new JackJsonParser();

    public Observable<Boolean> uploadAll(final Context ctx, final PlutoApmConfig config) {

        // flatMap merges the per-package uploads, so an error from any package terminates the
        // combined stream; each package that succeeds emits one Boolean from its delete step.
        return getZipFileList(ctx).flatMap(new Func1<File, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(File file) {
                String content = BlockFileManager.readBlockContent(file);

                BlockMonitorBean bean = null;
                try {
                    // When parsing fails the bean stays null and this package is skipped.
                    bean = jackJsonParser.parseObject(content, BlockMonitorBean.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bean == null) {
                    return Observable.empty();
                }

                return uploadSingle(ctx, config, bean, file);
            }
        });
    }

    /**
     * 获取block包列表
     *
     * @param ctx
     * @return
     */
    private Observable<File> getZipFileList(final Context ctx) {
        // An empty or missing block folder is signalled as an error rather than as an empty
        // stream, so the subscriber's error callback runs.
        return Observable.create(new Observable.OnSubscribe<ArrayList<File>>() {
            @Override
            public void call(Subscriber<? super ArrayList<File>> subscriber) {
                ArrayList<File> files = BlockFileManager.getBlockArray(ctx);

                if (ListUtils.isEmpty(files)) {
                    subscriber.onError(new Exception("block file list is empty..."));
                } else {
                    subscriber.onNext(files);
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

    /**
     * 上传单个block
     *
     * @param ctx          上下文
     * @param config       apm配置
     * @param b            block文件实体
     * @param packageFile  block包根目录
     * @return 上传结果
     */
    public Observable<Boolean> uploadSingle(final Context ctx,
                                            final PlutoApmConfig config,
                                            final BlockMonitorBean b,
                                            final File packageFile) {

        // The delete runs only after both the CS upload and the report post have emitted, so a
        // package that fails at either step stays on disk for the next run.
        return uploadCSObservable(ctx, config, packageFile).flatMap(new Func1<Pair<Dentry, GetTokenEntity>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Pair<Dentry, GetTokenEntity> pair) {
                final Dentry dentry = pair.first;
                final GetTokenEntity tokenEntity = pair.second;

                // A null or empty host is passed on as ""; the URL is built from the host and the
                // dentry id returned by the CS upload, and it travels with the report.
                b.setExtra_zip_path(CSHelper.getUrlByDentryID(TextUtils.isEmpty(tokenEntity.getData().getHost()) ? "" : tokenEntity.getData().getHost(), dentry.getDentry_id()));

                BlockMonitorReq req = new BlockMonitorReq(ctx, config, b);
                BlockMonitorDao dao = new BlockMonitorDao(ctx, config);

                return dao.getObservable(req).flatMap(new Func1<CollectionResp, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(CollectionResp collectionResp) {

                        // The response is not inspected; any emitted response is enough to delete
                        // the package, and the delete result becomes the emitted value.
                        return deleteFileObservable(packageFile);
                    }
                });
            }
        });
    }

    /**
     * 通过CS上传Block的扩展信息
     *
     * @param ctx
     * @param config
     * @param file   文件根目录
     */
    private Observable<Pair<Dentry, GetTokenEntity>> uploadCSObservable(final Context ctx, final PlutoApmConfig config, final File file) {

        // Zipping happens at subscription time; the path emitted here is not used below, because
        // the zip is located again through getBlockZip.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String zipPath = BlockFileManager.zipExtends(file);
                    MafLog.log("DataOperator zip extend folder , zipPath = " + zipPath);
                    subscriber.onNext(zipPath);
                } catch (Exception throwable) {
                    MafLog.log("DataOperator zip extend folder failed , error = " + (null == throwable ? "" : throwable.getMessage()));
                    subscriber.onError(throwable);
                }
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<String, Observable<Pair<Dentry, GetTokenEntity>>>() {
            @Override
            public Observable<Pair<Dentry, GetTokenEntity>> call(String s) {

                final File zipCrashExtendFile = BlockFileManager.getBlockZip(file);
                // The upload name joins the zip name and uid, for example
                // "extends.zip_42_extend.zip" for uid 42; it is used both for the token request
                // and as the uploaded file's name.
                final String originZipFileName = BlockFileManager.getBlockZipX(zipCrashExtendFile, config.getUid());

                return getCSTokenDao(ctx, config, originZipFileName).getObservable(null)
                        .flatMap(new Func1<GetTokenEntity, Observable<Pair<Dentry, GetTokenEntity>>>() {
                            @Override
                            public Observable<Pair<Dentry, GetTokenEntity>> call(final GetTokenEntity getTokenEntity) {
                                MafLog.log("DataOperator upload cs server ");
                                // zip pairs the Dentry returned by the upload with the token that
                                // was used, so uploadSingle gets both the dentry id and the
                                // token's host.
                                return Observable.zip(new CSTokenUploadDao(getTokenEntity, zipCrashExtendFile, originZipFileName).getObservable(null),
                                        Observable.just(getTokenEntity),
                                        new Func2<Dentry, GetTokenEntity, Pair<Dentry, GetTokenEntity>>() {
                                            @Override
                                            public Pair<Dentry, GetTokenEntity> call(Dentry dentry, GetTokenEntity tokenEntity) {
                                                return new Pair<>(dentry, tokenEntity);
                                            }
                                        });
                            }
                        });

            }
        });
    }

    /**
     * 获取CSTokenDao， 单例避免多次调用
     *
     * @param ctx
     * @param config
     * @param crashZipFileName
     * @return
     */
    private GetCSTokenDao getCSTokenDao(Context ctx, PlutoApmConfig config, String crashZipFileName) {
        // Setting the file name on the shared instance just before returning ties the next token
        // request to the current package's upload name.
        MafLog.log("DataOperator getCSTokenDao");
        if (getCSTokenDao == null) {
            getCSTokenDao = new GetBlockCSTokenDao(ctx, config);
        }

        getCSTokenDao.setFileFullName(crashZipFileName);
        return getCSTokenDao;
    }

    /**
     * 删除文件或文件夹
     *
     * @param folder
     * @return true表示成功
     */
    private Observable<Boolean> deleteFileObservable(final File folder) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The emitted value is FileUtil.deleteFile's result; false is still a normal
                // emission, not an error.
                boolean result = FileUtil.deleteFile(folder);
                MafLog.log("delete block file " + folder.getName() + ", result is " + result);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

}
