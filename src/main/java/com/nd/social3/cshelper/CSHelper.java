/*
 * Builds directly viewable image URLs and starts uploads and downloads through the content-service
 * client. Each entry point first stores the caller's uid in the shared CSHelperManager. It then
 * gets a service name for the component id from that manager and builds token and session
 * providers from the auth info and properties. Finally it calls CSHelperUtil or CSClient. The URL
 * lookups come in rx and callback forms, which do their work on the io scheduler and deliver on
 * the Android main thread, while the cmpId forms run on the calling thread. Upload and
 * asynchronous download return a task id and report missing auth through the listener.
 */
package com.nd.social3.cshelper;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.social3.cshelper.internal.CSHelperManager;
import com.nd.social3.cshelper.internal.CSHelperUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CSHelper {
    /**
     * Tag for every caught exception logged in this class.
     */
    private static final String TAG = "CSHelper";

    public static final String SERVICE_NAME_HOST = "cs_service_name";
    /**
     * 授权范围类型，公开空间
     */
    public static final int SCOPE_PUBLIC = 1;
    /**
     * 授权范围类型，私有空间
     */
    public static final int SCOPE_PRIVATE = 0;

    /**
     * 授权类型，不需要授权
     */
    public static final int AUTH_TYPE_NULL = 0;
    /**
     * token的授权类型
     */
    public static final int AUTH_TYPE_TOKEN = 1;
    /**
     * session的授权类型
     */
    public static final int AUTH_TYPE_SESSION = 2;


    /**
     * Pixel sizes accepted by the image and download calls. The downloads turn a value into an int
     * with CSHelperUtil.getCsSize.
     */
    public enum CS_IMAGE_SIZE {
        SIZE_80(80),
        SIZE_120(120),
        SIZE_160(160),
        SIZE_240(240),
        SIZE_320(320),
        SIZE_480(480),
        SIZE_640(640),
        SIZE_960(960);

        private int mSize;

        private CS_IMAGE_SIZE(int size) {
            this.mSize = size;
        }

        public int getSize() {
            return mSize;
        }

        @Override
        public String toString() {
            // Returns the number as decimal text, so SIZE_240 prints as "240" and not as the
            // constant name.
            return mSize + "";
        }
    }


    /********************** Image Start *******************************/

    /**
     * 根据dentryid，获取可直接访问图片的url（rxjava version）
     * <p/>getToken类型，需要自己初始化，初始化类型有两种：getTokenInfo和getTokenInfoList；
     * <p/>
     *
     * @param dentryId      dentryId
     * @param imageSize     图片大小
     * @param iGetAuthInfo  请为getTokenInfo和getTokenInfoList设置不同的权限类型，同时getToken类型请传递非空（不传将报错）
     * @param getProperty   配置参数
     * @return 图片地址（异步）
     */
    public static Observable<String> getUrlByDentryId(String dentryId, CS_IMAGE_SIZE imageSize, IHelperGetAuthInfo iGetAuthInfo, @NonNull IHelperGetProperty getProperty) {
        // The uid is stored at call time on the caller's thread, even if no one subscribes.
        // Everything inside create runs again for each subscription.
        CSHelperManager.instance().setCurrentUid(getProperty.getCurrentUid());
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Because of subscribeOn(Schedulers.io()), this lookup and the token and
                    // session setup run off the main thread.
                    String serviceName = CSHelperManager.instance().getServiceName(getProperty.getCmpId());
                    IGetToken token = CSHelperUtil.initGetToken(iGetAuthInfo, getProperty);
                    IGetSession session = CSHelperUtil.initGetSession(iGetAuthInfo, getProperty);
                    String url = CSHelperUtil.getUrlByDentryId(dentryId, serviceName , imageSize , token, session);
                    // Exactly one URL is emitted, followed by completion.
                    subscriber.onNext(url);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    // Failures reach the subscriber as onError and are never thrown to the caller.
                    // A subscriber without an onError handler gets RxJava's error-not-implemented
                    // exception instead.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据dentryid，获取可直接访问图片的url
     * <p/>getToken类型，需要自己初始化，初始化类型有两种：getTokenInfo和getTokenInfoList；
     * <p/>
     *
     * @param dentryId       dentryId
     * @param imageSize      图片大小
     * @param iUrlCallback   callback
     * @param iGetAuthInfo   请为getTokenInfo和getTokenInfoList设置不同的权限类型，同时getToken类型请传递非空（不传将报错）
     * @param getProperty   配置参数
     */
    public static void getUrlByDentryId(String dentryId, CS_IMAGE_SIZE imageSize, final IGetUrlByDentryIdCallback iUrlCallback, IHelperGetAuthInfo iGetAuthInfo, @NonNull IHelperGetProperty getProperty) {
        // Unlike the rx form, this one subscribes at once, so the lookup starts when the method is
        // called. The Subscription is discarded, so the request cannot be cancelled.
        CSHelperManager.instance().setCurrentUid(getProperty.getCurrentUid());
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String serviceName = CSHelperManager.instance().getServiceName(getProperty.getCmpId());
                    IGetToken token = CSHelperUtil.initGetToken(iGetAuthInfo, getProperty);
                    IGetSession session = CSHelperUtil.initGetSession(iGetAuthInfo, getProperty);
                    String url = CSHelperUtil.getUrlByDentryId(dentryId, serviceName, imageSize, token, session);
                    subscriber.onNext(url);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            // Nothing is needed here because the single onNext has already passed on the result.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A null callback is allowed and the outcome is dropped. The callback gets only
                // the message text, and the stack trace goes only to the log.
                if (iUrlCallback != null) {
                    iUrlCallback.getUrlFailCallback(e.getMessage());
                }
            }

            @Override
            public void onNext(String s) {
                if (iUrlCallback != null) {
                    iUrlCallback.getUrlCallback(s);
                }
            }
        });
    }

    /**
     * 根据多个dentryid （或ndpath），获取可直接访问图片的url（rxjava version）
     * <p/>getToken类型，需要自己初始化，初始化类型有两种：getTokenInfo和getTokenInfoList；
     * <p/>
     *
     * @param dentryIdList  dentryId列表(或ndpath列表，二选一)
     * @param imageSize     图片大小
     * @param iGetAuthInfo  请为getTokenInfo和getTokenInfoList设置不同的权限类型，同时getToken类型请传递非空（不传将报错）
     * @param getProperty   配置参数
     * @return 图片地址 （异步）
     */
    public static Observable<List<String>> getUrlListByDentryIds(final List<String> dentryIdList, final CS_IMAGE_SIZE imageSize, final IHelperGetAuthInfo iGetAuthInfo, @NonNull final IHelperGetProperty getProperty) {
        // Builds one list for many entries; the whole list is emitted only when every entry
        // succeeds.
        CSHelperManager.instance().setCurrentUid(getProperty.getCurrentUid());
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    ArrayList<String> list = new ArrayList<>();
                    // A null dentryIdList throws inside the try and arrives as onError.
                    for (String imageInfo : dentryIdList) {
                        // Null or empty entries are skipped, so the output can be shorter than the
                        // input and indexes may not line up. For example, ["a/b.png", "", "id1"]
                        // gives two items: "a/b.png" and the URL for id1.
                        if (!TextUtils.isEmpty(imageInfo)) {
                            // An entry containing "/" is taken as a path and copied into the
                            // result unchanged. Only entries without "/" go through
                            // getUrlByDentryId.
                            if (imageInfo.contains("/")) {
                                list.add(imageInfo);
                            } else {
                                // The service name, token and session are rebuilt for each dentry
                                // id. The first exception aborts the loop, and no partial list is
                                // emitted.
                                String serviceName = CSHelperManager.instance().getServiceName(getProperty.getCmpId());
                                IGetToken token = CSHelperUtil.initGetToken(iGetAuthInfo, getProperty);
                                IGetSession session = CSHelperUtil.initGetSession(iGetAuthInfo, getProperty);
                                String url = CSHelperUtil.getUrlByDentryId(imageInfo, serviceName , imageSize , token, session);
                                list.add(url);
                            }
                        }
                    }

                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据多个dentryid （或ndpath），获取可直接访问图片的url
     * <p/>getToken类型，需要自己初始化，初始化类型有两种：getTokenInfo和getTokenInfoList；
     * <p/>
     *
     * @param dentryIdList    dentryid列表（或ndpath列表，二选其一）
     * @param imageSize       图片大小
     * @param iUrlListCallback    callback
     * @param iGetAuthInfo    请为getTokenInfo和getTokenInfoList设置不同的权限类型，同时getToken类型请传递非空（不传将报错）
     * @param getProperty   配置参数
     */
    public static void getUrlListByDentryIds(final List<String> dentryIdList, CS_IMAGE_SIZE imageSize, final IGetUrlListByDentryIdsCallback iUrlListCallback, final IHelperGetAuthInfo iGetAuthInfo, @NonNull final IHelperGetProperty getProperty) {
        // Works like the rx list form, but subscribes at once and hands the result to the callback
        // on the main thread.
        CSHelperManager.instance().setCurrentUid(getProperty.getCurrentUid());
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    ArrayList<String> list = new ArrayList<>();
                    for (String imageInfo : dentryIdList) {
                        // Entries follow the same rules: empty ones are skipped and ones
                        // containing "/" pass through unchanged.
                        if (!TextUtils.isEmpty(imageInfo)) {
                            if (imageInfo.contains("/")) {
                                list.add(imageInfo);
                            } else {
                                String serviceName = CSHelperManager.instance().getServiceName(getProperty.getCmpId());
                                IGetToken token = CSHelperUtil.initGetToken(iGetAuthInfo, getProperty);
                                IGetSession session = CSHelperUtil.initGetSession(iGetAuthInfo, getProperty);
                                String url = CSHelperUtil.getUrlByDentryId(imageInfo, serviceName , imageSize , token, session);
                                list.add(url);
                            }
                        }
                    }

                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    // An error in any single entry fails the whole request, so the callback gets
                    // only the failure message.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (iUrlListCallback != null) {
                    iUrlListCallback.getUrlFailCallback(e.getMessage());
                }
            }

            @Override
            public void onNext(List<String> strings) {
                // The list arrives in input order, minus the skipped empty entries.
                if (iUrlListCallback != null) {
                    iUrlListCallback.getUrlListCallback(strings);
                }
            }
        });
    }

    /**
     * 根据dentryid，获取可直接访问图片的url（该接口可在子线程中调用）
     * <p/>
     *
     * @param cmpId     organization或app的id信息，g开头
     * @param dentryId       dentryId
     * @param imageSize      图片大小
     * @return 图片地址（用户token、session信息默认由sdk内部完成）
     */
    public static String getUrlByDentryId(String cmpId, String dentryId, CS_IMAGE_SIZE imageSize) {
        // This runs on the calling thread. getServiceName sits outside the try, so exceptions from
        // it reach the caller. Only a failure while building the URL is logged and turned into
        // null.
        String serviceName = CSHelperManager.instance().getServiceName(cmpId);
        String url = null;
        try {
            // Token and session are passed as null here, so this form does not use caller-supplied
            // auth.
            url = CSHelperUtil.getUrlByDentryId(dentryId, serviceName , imageSize, null, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // The result is null when building the URL failed.
        return url;
    }

    /**
     * 根据path，获取可直接访问图片的url（该接口可在子线程中调用）
     * <p/>
     *
     * @param cmpId     organization或app的id信息，g开头
     * @param path       云存储path
     * @param imageSize      图片大小
     * @return 图片地址（用户token、session信息默认由sdk内部完成）
     */
    public static String getUrlByPath(String cmpId, String path, CS_IMAGE_SIZE imageSize) {
        String serviceName = CSHelperManager.instance().getServiceName(cmpId);
        String url = null;
        try {
            // Same as the dentryId form, but takes a cloud path; it also returns null on a failure
            // inside the try.
            url = CSHelperUtil.getUrlByPath(path, serviceName , imageSize, null, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return url;
    }

    /********************** Image End *******************************/


    /********************** Protocol Start  *******************************/

    /**
     * 上传协议信息（getToken方式，其scope一定要和getTokenInfo中一致）
     *
     * @param filePath      文件本地路径
     * @param listener      进度监听
     * @param iGetAuthInfo  getToken的过程中要和服务器只要参数要一致
     * @param needProperty  用于判断scope类型，请确保scope和getTokenInfo中一致
     * @return 加入组件之后的task id
     */
    public static String uploadFileByToken(String filePath, final IUploadProcessListener listener, @NonNull IHelperGetAuthInfo iGetAuthInfo, @NonNull IHelperGetProperty needProperty) {
        // An upload needs only a token; no session is built, and null is passed as the session
        // below.
        CSHelperManager.instance().setCurrentUid(needProperty.getCurrentUid());
        IGetToken token = CSHelperUtil.initGetToken(iGetAuthInfo, needProperty);
        String taskId = "";
        // Without a token, the listener is told of the failure at once on the calling thread, with
        // a task id from getDefaultTaskId, and that id is returned. listener is dereferenced here,
        // so it must not be null.
        if (token == null) {
            taskId = CSHelperUtil.getDefaultTaskId(filePath, needProperty.getCmpId());
            listener.onNotifyFail(taskId, new Exception("null getToken"));
        } else {
            String serviceName = CSHelperManager.instance().getServiceName(needProperty.getCmpId());
            // The remote path comes from the service name and the local file path, so the cloud
            // name follows the local one.
            String remoteDstPath = CSHelperUtil.getRemoteDstPath(serviceName, filePath);
            // The scope comes from iGetAuthInfo, and the token request must use the same scope, as
            // the Javadoc warns.
            taskId = CSClient.upload(serviceName, filePath, remoteDstPath, CSHelperUtil.getTag(serviceName, filePath), iGetAuthInfo.getScope(), listener, token, null);
        }
        return taskId;
    }

    /**
     * 上传协议信息（getToken方式，其scope一定要和getTokenInfo中一致）
     *
     * @param filePath       文件本地路径
     * @param remoteFileName 上传到云端后的文件名称
     * @param listener       进度监听
     * @param iGetAuthInfo   getToken的过程中要和服务器只要参数要一致
     * @param needProperty   用于判断scope类型，请确保scope和getTokenInfo一致
     * @return 加入组件之后的task id
     */
    public static String uploadFileByToken(String filePath, String remoteFileName, final IUploadProcessListener listener, @NonNull IHelperGetAuthInfo iGetAuthInfo, @NonNull IHelperGetProperty needProperty) {
        CSHelperManager.instance().setCurrentUid(needProperty.getCurrentUid());
        IGetToken token = CSHelperUtil.initGetToken(iGetAuthInfo, needProperty);
        String taskId = "";
        if (token == null) {
            taskId = CSHelperUtil.getDefaultTaskId(filePath, needProperty.getCmpId());
            listener.onNotifyFail(taskId, new Exception("null getToken"));
        } else {
            String serviceName = CSHelperManager.instance().getServiceName(needProperty.getCmpId());
            // This overload differs only here: the remote path is built from remoteFileName, while
            // the tag below still comes from the local filePath.
            String remoteDstPath = CSHelperUtil.getRemoteDstPath(serviceName, remoteFileName);
            taskId = CSClient.upload(serviceName, filePath, remoteDstPath, CSHelperUtil.getTag(serviceName, filePath), iGetAuthInfo.getScope(), listener, token, null);
        }
        return taskId;
    }

    /**
     * 下载协议信息（getToken方式的path下载，其scope一定要和getTokenInfo中一致，否则下载不成功）
     *
     * @param path          下载时的path信息,ndpath的格式
     * @param localSavePath 下载后的本地保存地址
     * @param imageSize       图片尺寸
     * @param listener       下载过程监听
     * @param iGetAuthInfo   getToken的过程中要和服务器只要参数要一致
     * @param needProperty   用于判断scope类型，请确保scope和getTokenInfo一致
     * @return 加入组件之后的task id
     */
    public static String downloadFileByPath(String path, String localSavePath, CS_IMAGE_SIZE imageSize, final IDownLoadProcessListener listener, @NonNull IHelperGetAuthInfo iGetAuthInfo, @NonNull IHelperGetProperty needProperty) {
        // Downloads by cloud path and returns the task id from CSClient.downloadByPath.
        CSHelperManager.instance().setCurrentUid(needProperty.getCurrentUid());
        IGetToken token = CSHelperUtil.initGetToken(iGetAuthInfo, needProperty);
        IGetSession session = CSHelperUtil.initGetSession(iGetAuthInfo, needProperty);
        String taskId = "";
        // The request fails only when both token and session are missing; either one is enough.
        // The fallback task id is built from localSavePath, not from the path.
        if (token == null && session == null) {
            taskId = CSHelperUtil.getDefaultTaskId(localSavePath, needProperty.getCmpId());
            listener.onNotifyFail(taskId, new Exception("null auth"));
        } else {
            String serviceName = CSHelperManager.instance().getServiceName(needProperty.getCmpId());
            // The tag is keyed on the local save path, so the same destination gives the same tag.
            String tag = CSHelperUtil.getTag(serviceName, localSavePath);
            // getCsSize turns the requested image size into the int that CSClient takes.
            int size = CSHelperUtil.getCsSize(imageSize);
            taskId = CSClient.downloadByPath(serviceName, path, localSavePath, tag, size, listener, token, session);
        }

        return taskId;
    }

    /**
     * 下载协议信息（getToken和getSession方式的dentryid下载，其scope一定要和getTokenInfo和getToekInfoList中一致，否则下载不成功）
     *
     * @param dentryId       下载时的dentryid信息
     * @param localSavePath  下载后的本地保存地址
     * @param imageSize       下载图片的尺寸
     * @param listener       下载过程监听
     * @param iGetAuthInfo   getToken的过程中要和服务器只要参数要一致
     * @param needProperty   用于判断scope类型，请确保scope和getTokenInfo一致
     * @return 加入组件之后的task id
     */
    public static String downloadFileById(String dentryId, String localSavePath, CS_IMAGE_SIZE imageSize, final IDownLoadProcessListener listener, @NonNull IHelperGetAuthInfo iGetAuthInfo, @NonNull IHelperGetProperty needProperty) {
        CSHelperManager.instance().setCurrentUid(needProperty.getCurrentUid());
        IGetToken token = CSHelperUtil.initGetToken(iGetAuthInfo, needProperty);
        IGetSession session = CSHelperUtil.initGetSession(iGetAuthInfo, needProperty);
        String taskId = "";
        if (token == null && session == null) {
            taskId = CSHelperUtil.getDefaultTaskId(localSavePath, needProperty.getCmpId());
            listener.onNotifyFail(taskId, new Exception("null auth"));
        } else {
            String serviceName = CSHelperManager.instance().getServiceName(needProperty.getCmpId());
            String tag = CSHelperUtil.getTag(serviceName, localSavePath);
            int size = CSHelperUtil.getCsSize(imageSize);
            // UUID.fromString throws for a null or non-UUID dentryId. That happens outside any
            // try, so the exception reaches the caller and the listener is never notified.
            taskId = CSClient.downloadById(serviceName, UUID.fromString(dentryId), localSavePath, tag, size, listener, token, session);
        }

        return taskId;
    }

    /**
     * 下载协议信息（getToken和getSession方式的dentryid下载，其scope一定要和getTokenInfo和getToekInfoList中一致，否则下载不成功）；该方法为阻塞型
     *
     * @param dentryId       下载时的dentryid信息
     * @param localSavePath  下载后的本地保存地址
     * @param imageSize       下载图片的尺寸
     * @param iGetAuthInfo   getToken的过程中要和服务器只要参数要一致
     * @param needProperty   用于判断scope类型，请确保scope和getTokenInfo一致
     * @return 下载后的文件，失败时为null
     */
    public static File downloadFileByIdSync(String dentryId, String localSavePath, CS_IMAGE_SIZE imageSize, @NonNull IHelperGetAuthInfo iGetAuthInfo, @NonNull IHelperGetProperty needProperty) {
        // This form blocks the calling thread. It has no auth check, so a null token and null
        // session are both passed straight to the client.
        CSHelperManager.instance().setCurrentUid(needProperty.getCurrentUid());
        IGetToken token = CSHelperUtil.initGetToken(iGetAuthInfo, needProperty);
        IGetSession session = CSHelperUtil.initGetSession(iGetAuthInfo, needProperty);

        String serviceName = CSHelperManager.instance().getServiceName(needProperty.getCmpId());
        String tag = CSHelperUtil.getTag(serviceName, localSavePath);
        int size = CSHelperUtil.getCsSize(imageSize);
        File file = null;
        try {
            // Here the UUID parsing is inside the try, so a malformed dentryId also ends in a null
            // return, not an exception.
            file = CSClient.downloadByIdSync(serviceName, UUID.fromString(dentryId), localSavePath, tag, size, token, session);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // The result is null on any failure during the download call.
        return file;
    }

    /********************** Protocol End  *******************************/
}
