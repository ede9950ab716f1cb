/*
 * Uploads a local or already-hashed file to the content service and exposes progress as an Rx
 * stream. The public method validates the input synchronously, fetches an upload session from the
 * Uploadable, and hands a non-null session to a per-subscription upload. That upload builds a
 * service entity from the file and session and registers a listener. The listener's callbacks are
 * filtered by a normalized local path and mapped to onNext, onCompleted or onError. On success the
 * new dentry id is written back into the Uploadable.
 */
package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.utils.FileUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CSFileUploader {

    public CSFileUploader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据传入的数据，获取对应的上传observable
     */
    public Observable<UploadProgress> getUploadObservable(@NonNull final Uploadable data,
                                                          @NonNull final Context ctx) {

        // Path formed the same way as in getUploadEntity, so this existence check looks at the
        // file that would be uploaded.
        String strPath = data.getStoreFolder() + File.separator + data.getStoreName();
        // Throws at call time, before any Observable exists, when there is no dentry id, no MD5
        // and no file at the path. Any one of the three is enough to proceed.
        if (TextUtils.isEmpty(data.getDentryID()) && TextUtils.isEmpty(data.getMD5())
                && !FileUtils.isFileExist(strPath)) {
            throw new IllegalArgumentException("File md5 and localPath can not both invalid.");
        }

        // There is no subscribeOn here, so the session Observable is subscribed on the caller's
        // thread unless the caller schedules it.
        return Observable.just(data).flatMap(new Func1<Uploadable, Observable<CSSession>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<CSSession> call(Uploadable data) {
                return data.getUploadSessionObservable();
            }
        }).flatMap(new Func1<CSSession, Observable<UploadProgress>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<UploadProgress> call(CSSession session) {
                // A null session ends the stream with an error instead of starting an upload.
                return session == null ? Observable.<UploadProgress>error(new RuntimeException("Session Invalid")) :
                        uploadFile(data, session, ctx);
            }
        });
    }

    /**
     * Cold: each subscription builds a new entity and listener and starts its own upload call.
     */
    private Observable<UploadProgress> uploadFile(final Uploadable data, final CSSession session, final Context context) {
        // Results are delivered on the io scheduler by the observeOn after this flatMap.
        return Observable.just(session).flatMap(new Func1<CSSession, Observable<UploadProgress>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<UploadProgress> call(final CSSession session) {
                return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(final Subscriber<? super UploadProgress> subscriber) {


                        // Built at subscribe time, so the local file's existence is checked again
                        // here and may select the placeholder branch.
                        final ContentServiceUploadEntity uploadEntity = getUploadEntity(data, session);
                        final UploadProgress progress = new UploadProgress();
                        progress.setData(data);
                        // Normalized to start with a separator, so it can be compared with the
                        // paths passed to the callbacks below.
                        final String localPath = getLocalPath(uploadEntity);
                        ContentServiceRequestListener uploadListener = new ContentServiceRequestListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onUploadSuccess(String path, Dentry dentry, String arg1) {
                                // Success copies the server's dentry id into the Uploadable before
                                // emitting 100 and completing.
                                if (localPath.equalsIgnoreCase(path)) {
                                    data.setDentryID(dentry.getDentryId().toString());
                                    progress.setProgress(100);
                                    subscriber.onNext(progress);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onRefreshSession(ContentServiceUploadEntity contentServiceUploadEntity) throws ResourceException {
                                // An expired session is not renewed here; the matching upload
                                // simply fails with an error.
                                if (localPath.equalsIgnoreCase(getLocalPath(contentServiceUploadEntity))) {
                                    subscriber.onError(new RuntimeException("session expired"));
                                }
                            }

                            @Override
                            public void onProgressed(String path, long now, long total) {
                                if (localPath.equalsIgnoreCase(path)) {
                                    Log.e("platter", "path:" + path + " progress:" + (int) (now * 100 / total));
                                    // total must be nonzero. Example: 256000 of 1024000 bytes
                                    // gives 25, with the product computed in long.
                                    progress.setProgress((int) (now * 100 / total));
                                    subscriber.onNext(progress);
                                }
                            }

                            @Override
                            public void onException(String path, String arg1, boolean arg2, Exception e) {
                                if (localPath.equalsIgnoreCase(arg1)) {
                                    Log.e("platter", "path:" + path + " Exception:" + e.getMessage());
                                    // The service's exception object is forwarded unchanged to the
                                    // subscriber.
                                    subscriber.onError(e);
                                }
                            }

                            @Override
                            public void onDownloadSuccess(String arg0, String arg1, String arg2) {
                            }
                        };

                        try {
                            Log.e("platter", "start upload:" + data.getStoreFolder() + File.separator + data.getStoreName());
                            // Any exception thrown while starting the upload is printed and sent
                            // to onError, which ends the stream.
                            ContentService.instance.doUploadFile(context, uploadEntity, 100 * 1024, -1, -1, uploadListener, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).observeOn(Schedulers.io());
    }

    private String getLocalPath(ContentServiceUploadEntity uploadEntity) {
        // Adds a leading separator only when it is missing: "data/a.png" becomes "/data/a.png",
        // while "/data/a.png" is unchanged.
        return uploadEntity.file.getPath().startsWith(File.separator) ?
                uploadEntity.file.getPath() : File.separator + uploadEntity.file.getPath();
    }

    private ContentServiceUploadEntity getUploadEntity(Uploadable file, CSSession session) {
        ContentServiceUploadEntity uploadEntity = new ContentServiceUploadEntity();

        String strPath = file.getStoreFolder() + File.separator + file.getStoreName();

        // An existing local file is uploaded from disk under its own file name.
        if (FileUtils.isFileExist(strPath)) {
            uploadEntity.file = new File(strPath);
            uploadEntity.fileName = uploadEntity.file.getName();
            Log.e("platter", "upload path:" + strPath);
        } else {
            // Without a local file, a unique name is built from the MD5 plus a random UUID, or a
            // UUID plus the store name, and the File points at that relative name. The entity then
            // carries the content only through fileMd5.
            String name = TextUtils.isEmpty(file.getStoreName()) ? file.getMD5() + UUID.randomUUID() : UUID.randomUUID() + file.getStoreName();
            uploadEntity.file = new File(name);
            uploadEntity.fileName = name;
        }

        // Size is narrowed to int, so a file over 2147483647 bytes wraps to a wrong value.
        uploadEntity.size = (int) file.getSize();
        uploadEntity.fileMd5 = file.getMD5();
        // The session token and the target path both come from the CSSession fetched for this
        // upload.
        uploadEntity.session = session.getSession();
        uploadEntity.path = session.getPath();
        // Scope is the raw int from getScope, such as 0 or 1 from CSScope.
        uploadEntity.scope = file.getScope();

        return uploadEntity;
    }
}
