/*
 * Runs one download task as the body of an RxJava Observable built from an Emitter. On
 * subscription, call stores the emitter weakly, resets the cancel state and creates a lifecycle
 * subject set to RUNNING. It then runs onPrepare, checks the network and hands off to the
 * subclass's onDownload. The status callbacks write the new DownloadTask status, persist it with
 * update, and push either a TaskStatus snapshot or a terminal event to the subscriber.
 * Unsubscribing triggers cancel, which raises a flag that checkInterrupt turns into
 * InterruptTaskException and emits CANCELLED, which ends any stream bound with bindLifeCycle.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.exception.NetworkStateException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.NetworkManager;
import com.nd.sdp.imapp.fix.Hack;
import com.trello.rxlifecycle.RxLifecycle;

import java.lang.ref.WeakReference;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.subjects.BehaviorSubject;

/**
 * 各类厂商对下载接口进行封装时，都将{@see com.nd.sdp.ele.android.download.core.data.model.DownloadTask}转为自己的具体任务对象
 * 具体任务对象包括资源列表(DownloadResource)获取地址等，一个任务可能包含多个资源
 *
 */
public abstract class AbsTaskEmitter implements Action1<Emitter<AbsTaskEmitter.TaskStatus>>, Cancellable, ITaskEmitter {

    protected static final String TAG = "AbsTaskEmitter";

    protected Context mContext;
    //下载任务基本信息
    protected DownloadTask mDownloadTask;
    /**
     * This is held weakly so the task does not keep the subscriber alive; once it is collected,
     * getAsyncEmitter returns null.
     */
    protected WeakReference<Emitter<? super TaskStatus>> mSubscriberWeakRef;
    /**
     * This is reset to false on every subscription in call and set to true only by cancel.
     */
    protected boolean mCancelled;
    /**
     * The subject is created in call, so cancel and bindLifeCycle depend on call having run first.
     */
    protected BehaviorSubject<LifeCycle> mLifeCycleBehaviorSubject;

    public AbsTaskEmitter(Context context, DownloadTask downloadTask) {
        this.mContext = context;
        this.mDownloadTask = downloadTask;
        // This block never runs, because Boolean.FALSE unboxes to false; it only places a
        // reference to Hack in the class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Emitter<TaskStatus> downloadTaskEmitter) {
        mSubscriberWeakRef = new WeakReference<>(downloadTaskEmitter);
        mCancelled = false;
        mLifeCycleBehaviorSubject = BehaviorSubject.create(LifeCycle.RUNNING);
        // Registering this object means that unsubscribing from the Observable invokes cancel.
        downloadTaskEmitter.setCancellation(this);
        //准备下载
        onPrepare();
        //开始下载
        try {
            // The network is checked before onDownload, so a network that is not allowed fails
            // early with NetworkStateException, which onError turns into a network pause.
            checkNetworkTypeAvailable();
            onDownload();
        } catch (InterruptTaskException e) {
            // do nothing
        } catch (Exception e) {
            //这一层降Throwable 移交上层
            e.printStackTrace();
            // InterruptTaskException never reaches here, so a cancelled run ends with no terminal
            // event. Every other exception goes to onError.
            onError(e);
        }
    }

    @Override
    public void cancel() throws Exception {
        mCancelled = true;
        // Any stream composed with bindLifeCycle terminates when this CANCELLED value arrives.
        mLifeCycleBehaviorSubject.onNext(LifeCycle.CANCELLED);
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public <T> Observable.Transformer<T, T> bindLifeCycle() {
        // The transformer ends the upstream once the subject emits CANCELLED. Because a
        // BehaviorSubject replays its latest value, a stream bound after cancel is cut off at
        // once.
        return RxLifecycle.bindUntilEvent(mLifeCycleBehaviorSubject, LifeCycle.CANCELLED);
    }


    public long getTaskId() {
        return mDownloadTask.getTaskId();
    }

    public DownloadTask getTask() {
        return mDownloadTask;
    }

    protected Emitter<? super TaskStatus> getAsyncEmitter(){
        return mSubscriberWeakRef.get();
    }

    /**
     * Subclasses call this between steps; call catches the exception silently.
     */
    protected void checkInterrupt() throws InterruptTaskException{
        if(isCancelled()){
            throw new InterruptTaskException();
        }
    }

    public void checkNetworkTypeAvailable() throws NetworkStateException {
        if (!NetworkManager.isNetworkTypeAvailable(mContext)) {
            throw new NetworkStateException();
        }
    }

    @Override
    public void onPrepare() {
        Logger.getLogger().debug(TAG, mDownloadTask.getTaskId() + " onPrepare");
        mDownloadTask.setStatus(DownloadStatus.STATUS_PREPARING);
        mDownloadTask.update();
        // The snapshot is taken after update, so subscribers see STATUS_PREPARING.
        getAsyncEmitter().onNext(new TaskStatus(mDownloadTask));
    }

    @Override
    public void onDownloading(){
        Logger.getLogger().debug(TAG, mDownloadTask.getTaskId() + " onDownloading");
        mDownloadTask.setStatus(DownloadStatus.STATUS_DOWNLOADING);
        mDownloadTask.update();
        getAsyncEmitter().onNext(new TaskStatus(mDownloadTask));
    }

    @Override
    public void onProgress(int progress){
        // After cancel, progress is neither saved nor emitted.
        if(isCancelled()){
            // TODO: 以后是否可以发送给子线程终止
            return;
        }
        Logger.getLogger().debug(TAG, mDownloadTask.getTaskId() + " onProgress : " + progress);
        mDownloadTask.setStatus(DownloadStatus.STATUS_DOWNLOADING);
        mDownloadTask.setProgress(progress);
        mDownloadTask.update();
        getAsyncEmitter().onNext(new TaskStatus(mDownloadTask));
    }

    @Override
    public void onSpeed(long speed) {
        if(isCancelled()){
            return;
        }
        // TODO: 发送速度广播
    }

    @Override
    public void onComplete(){
        Logger.getLogger().info(TAG, "doOnCompleted taskId = " + mDownloadTask.getTaskId());
        // 将downloadTask 所有状态下列入完成状态
        mDownloadTask.setProgress(100);
        mDownloadTask.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadTask.update();
        // The stream completes with no final TaskStatus, so subscribers learn of completion from
        // onCompleted rather than from a COMPLETED snapshot.
        getAsyncEmitter().onCompleted();
    }

    @Override
    public void onError(Throwable error) {
        // A network failure stores STATUS_PAUSE_FOR_NETWORK and leaves the error message unset.
        // Other failures store STATUS_ERROR and the message. Both branches still deliver the error
        // to the subscriber.
        if(error instanceof NetworkStateException){
            onDownloadThreadPause(mDownloadTask, DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
        }else {
            Logger.getLogger().error(TAG, "onError taskId = " + mDownloadTask.getTaskId() +", msg = " + error.getMessage());
            error.printStackTrace();
            mDownloadTask.setStatus(DownloadStatus.STATUS_ERROR);
            mDownloadTask.setError(error.getMessage());
            mDownloadTask.update();
        }
        getAsyncEmitter().onError(error);
    }

    private void onDownloadThreadPause(DownloadTask downloadTask, DownloadStatus pauseStatus) {
        downloadTask.setStatus(pauseStatus);
        downloadTask.update();
    }

    public enum LifeCycle{
        RUNNING,
        CANCELLED;

        LifeCycle() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * The values are copied from the task when the snapshot is built, so later changes to the
     * DownloadTask do not alter a snapshot already emitted.
     */
    public static class TaskStatus {
        long mTaskId;
        int mProgress;
        long mFileSize;
        DownloadStatus mStatus;

        public TaskStatus(DownloadTask downloadTask) {
            this.mTaskId = downloadTask.getTaskId();
            this.mFileSize = downloadTask.getFileSize();
            this.mProgress = downloadTask.getProgress();
            this.mStatus = downloadTask.getStatus();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public long getTaskId() {
            return mTaskId;
        }

        public long getFileSize() {
            return mFileSize;
        }

        public int getProgress() {
            return mProgress;
        }

        public DownloadStatus getStatus() {
            return mStatus;
        }
    }
}
