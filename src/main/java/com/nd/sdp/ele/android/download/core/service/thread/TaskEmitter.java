/*
 * Runs one download task in three steps that onDownload calls in a fixed order: it turns each
 * repository not yet used into stored resource rows, works out the task's total byte size, and
 * then downloads the task's resources one after another through per-resource emitters. All steps
 * share mDownloadTask and its in-memory resource list, so the size step only sees resources that
 * the repository step added. During download, status updates drive byte-weighted progress. Socket
 * timeouts retry with growing delays. Unsubscribing sets unfinished resources to paused. When the
 * stream completes and every resource is completed, the task is reported as complete.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource_Table;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.repository.RepositoryManager;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsTaskEmitter;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.language.Update;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

/**
 * 下载任务线程
 */
public class TaskEmitter extends AbsTaskEmitter {

    protected static final String TAG = "TaskEmitter";

    /**
     * Retry delays are RETRY_BACKOFF_MULTIPLIER raised to the attempt number, in seconds: 4s, 16s,
     * then 64s. The fourth timeout is passed on as an error.
     */
    protected static final int RETRY_TIMES = 3;
    protected static final int RETRY_BACKOFF_MULTIPLIER = 4;

    public TaskEmitter(Context context, DownloadTask downloadTask) {
        super(context, downloadTask);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onDownload() throws Exception {
        // The order matters: the total size is summed over resources that processRepository may
        // have just created, and processResource relies on that size for progress.
        processRepository();
        processTotalSize();
        processResource();
    }

    /**
     * 处理仓库数据信息
     *
     * @throws DownloadException
     */
    protected void processRepository() throws DownloadException {
        checkInterrupt();
        List<ResourceRepository> repositories = mDownloadTask.getRepositories();
        // A task with a null or empty repository list skips this step. Any repositories present
        // require a ready RepositoryManager, otherwise the task fails.
        if (repositories != null && !repositories.isEmpty()) {
            if (RepositoryManager.getInstance().isReady()) {
                for (ResourceRepository repository : repositories) {
                    // Consumed repositories are skipped, so running the task again does not insert
                    // their resources a second time.
                    if (!repository.isConsume()) {
                        Logger.getLogger().info(TAG, "repository(" + repository.getName() + ") is running");
                        final AbsRepositoryHandler.ResourceCreator resourceCreator = queryRepository(repository);
                        // A repository that yields no creator or no resources fails the task
                        // instead of leaving it with nothing to download.
                        if (resourceCreator == null || resourceCreator.getResources().isEmpty()) {
                            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
                        }
                        createResources(repository, resourceCreator);
                    }
                    // The interrupt check runs after every repository, consumed or not, so a stop
                    // request is seen between repository queries.
                    checkInterrupt();
                }
            } else {
                Logger.getLogger().error(TAG, "repository handler is not ready!");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }
        }
    }

    /**
     * Passes a DownloadException through unchanged and turns any other failure into the generic
     * repository error code.
     */
    private AbsRepositoryHandler.ResourceCreator queryRepository(@NonNull final ResourceRepository repository) throws DownloadException {
        try {
            return RepositoryManager.getInstance().query(repository);
        } catch (DownloadException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
    }

    private void createResources(@NonNull final ResourceRepository resourceRepository
            , @NonNull final AbsRepositoryHandler.ResourceCreator resourceCreator) throws DownloadException {
        // The resource inserts and the repository's consumed flag are written in one transaction
        // on the "hy_download" database.
        DbflowBrite.transaction("hy_download", () -> saveResources(resourceCreator, resourceRepository));
    }

    final void saveResources(@NonNull AbsRepositoryHandler.ResourceCreator resourceCreator
            , @NonNull ResourceRepository resourceRepository) {
        List<DownloadResource> resources = resourceCreator.getResources();
        for (DownloadResource resource : resources) {
            resource.setRepository(resourceRepository);
            // Each resource is linked to its repository and that repository's task, and it starts
            // as STATUS_UNDEFINED until processResource marks it waiting.
            resource.setDownloadTask(resourceRepository.getDownloadTask());
            resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
            resource.insert();
        }
        // Later steps read mDownloadTask.getResources(), and only a task whose id is 0 gets the
        // new rows appended here.
        if (mDownloadTask.getTaskId() == 0) {
            mDownloadTask.getResources().addAll(resources);
        }
        if (resourceRepository.getRepositoryId() == 0) {
            resourceRepository.getResources().addAll(resources);
        }
        // Saving the consumed flag is what makes the isConsume check skip this repository next
        // time.
        resourceRepository.setConsume(true);
        resourceRepository.update();
    }

    /**
     * 下载前计算任务总大小
     *
     * @throws Exception
     */
    protected void processTotalSize() throws Exception {
        checkInterrupt();
        Logger.getLogger().debug(TAG, "begin  publicTotalSize");
        // A positive stored size is kept. -2 marks an unknown size and is also kept. Any other
        // value (0 or other negatives) triggers a recount.
        if (mDownloadTask.getFileSize() > 0) {
            Logger.getLogger().debug(TAG, "end  publicTotalSize");
        } else {
            Logger.getLogger().info(TAG, "reset download task file size");
            if (mDownloadTask.getFileSize() == -2L) {
                Logger.getLogger().debug(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                Logger.getLogger().debug(TAG, "end  publicTotalSize");
            } else {
                List<DownloadResource> resources = mDownloadTask.getResources();
                if (!resources.isEmpty()) {
                    long totalSize = 0;
                    boolean allSize = true;
                    // A single resource of unknown size (-2) makes the whole total -2, so progress
                    // is later counted by completed resources instead of bytes.
                    for (DownloadResource resource : resources) {
                        //fileSize 信息获取失败，使用count的方式获取进度
                        if (resource.getFileSize() == -2L) {
                            totalSize = -2L;
                            allSize = false;
                            break;
                        }
                    }
                    if (allSize) {
                        for (DownloadResource resource : resources) {
                            checkInterrupt();
                            if (resource.getFileSize() > 0) {
                                totalSize += resource.getFileSize();
                            } else {
                                // For a resource with no known size, a resource emitter is built
                                // just to probe it, and the result is read back from the resource.
                                // For example, known sizes 100 and 200 plus a probed size of 50
                                // give 350. A probe that returns -2 sets the total to -2 and stops
                                // the loop.
                                AbsResEmitter resourceEmitter = DownloadThreadConfig.createResourceThread(mContext, resource);
                                resourceEmitter.getFileSize();
                                if (resource.getFileSize() == -2L) {
                                    totalSize = -2L;
                                    Logger.getLogger().debug(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                                    break;
                                } else {
                                    totalSize += resource.getFileSize();
                                }
                            }
                        }
                    }
                    // The computed total, possibly -2, is saved. With no resources, the size is
                    // left as it was and only a warning is logged.
                    mDownloadTask.setFileSize(totalSize);
                    mDownloadTask.update();
                } else {
                    Logger.getLogger().warn(TAG, "task#" + mDownloadTask.getTaskId() + "'s resources is empty");
                }
                Logger.getLogger().debug(TAG, "end  publicTotalSize");
            }
        }
    }

    /**
     * 开始下载任务
     *
     * @throws InterruptTaskException
     */
    protected void processResource() throws InterruptTaskException {
        checkInterrupt();
        onDownloading();
        // Every resource row of this task that is not completed is set to waiting in the database.
        // Completed rows keep their status.
        new Update<>(DownloadResource.class)
                .set(DownloadResource_Table.status.eq(DownloadStatus.STATUS_WAITING))
                .where(DownloadResource_Table.status.notEq(DownloadStatus.STATUS_COMPLETED)
                        , DownloadResource_Table.task.eq(mDownloadTask.getTaskId()))
                .query();
        List<DownloadResource> resources = mDownloadTask.getResources();
        if (resources.isEmpty()) {
            onComplete();
        } else {
            // concatMap runs the resource emitters strictly one at a time in list order. retryWhen
            // resubscribes the whole chain from the first resource. The subscribe callbacks map
            // status to progress, an error to onError, and stream completion to the completion
            // check.
            Observable
                    .from(resources)
                    .concatMap(this::emitResource)
                    .compose(this.bindLifeCycle())
                    .retryWhen(this::retryOnTimeout)
                    .doOnUnsubscribe(this::resetPendingResources)
                    .subscribe(this::updateProgress, this::handleError, this::checkCompletion);
        }
    }

    final Observable emitResource(DownloadResource resource) {
        return getResEmitter(resource);
    }

    /**
     * 网络超时重连3次
     *
     * @param errObs
     * @return
     */
    final Observable retryOnTimeout(Observable errObs) {
        // Each error is paired with its attempt number 1 to 4. The counter lives for the whole
        // run, so timeouts on different resources share the three retries.
        return errObs
                .zipWith(Observable.range(1, RETRY_TIMES + 1), this::logRetry)
                .flatMap(new Func1<Pair<? extends Throwable, Integer>, Observable<?>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<?> call(Pair<? extends Throwable, Integer> errTimePair) {
                        // Cancellation or any non-timeout error ends the download at once, with no
                        // retry.
                        if (isCancelled() || !(errTimePair.first instanceof SocketTimeoutException)) {
                            return Observable.error(errTimePair.first);
                        } else if (errTimePair.second == RETRY_TIMES + 1) {
                            return Observable.error(errTimePair.first);
                        } else {
                            return Observable.timer((long) Math.pow(RETRY_BACKOFF_MULTIPLIER, errTimePair.second)
                                    , TimeUnit.SECONDS);
                        }
                    }
                });
    }

    final Pair logRetry(Throwable err, Integer time) {
        Logger.getLogger().info(TAG, "Task#" + getTaskId() + " ready to retry time " + time);
        return new Pair<>(err, time);
    }

    /**
     * 暂停、结束时还原状态
     */
    final void resetPendingResources() {
        // Runs on every unsubscribe, including after an error or completion. It leaves alone a
        // completed task and resources already completed, errored or paused, and persists every
        // other resource as paused.
        if (!mDownloadTask.isCompleted()) {
            Logger.getLogger().debug(TAG, "reset resource status to STATUS_PAUSE");
            Observable
                    .from(mDownloadTask.getResources())
                    .filter(res -> !res.getStatus().isCompleted() && !res.getStatus().isError() && !res.getStatus().isPause())
                    .subscribe(res -> {
                        res.setStatus(DownloadStatus.STATUS_PAUSE);
                        res.update();
                    });
        }
    }

    /**
     * 更新进度信息
     *
     * @param status
     */
    final void updateProgress(AbsResEmitter.ResourceStatus status) {
        // The status argument is not used, and progress is recomputed from all resources weighted
        // by size. For example, a 400-byte task with a 100-byte resource at 40 and a 300-byte
        // resource at 20 gives 10 + 15 = 25. Tasks with no positive size report progress in
        // checkTaskProgress instead.
        if (mDownloadTask.getFileSize() > 0) {
            float progress = 0;
            for (DownloadResource tempRes : mDownloadTask.getResources()) {
                progress += tempRes.getProgress() * tempRes.getFileSize() / mDownloadTask.getFileSize();
            }
            onProgress((int) progress);
        }
    }

    /**
     * 资源全部下载完成，任务结束
     */
    final void checkCompletion() {
        // onComplete is only called when every resource is completed. If 2 of 3 are completed, the
        // stream ends without a completion callback.
        Observable.from(mDownloadTask.getResources())
                .filter(res -> res.getStatus().isCompleted())
                .count()
                .filter(sum -> sum == mDownloadTask.getResources().size())
                .subscribe(sum -> onComplete());
    }

    final void handleError(Throwable throwable) {
        onError(throwable);
    }

    /**
     * 获取资源线程
     *
     * @param resource
     * @return
     */
    private Observable<AbsResEmitter.ResourceStatus> getResEmitter(DownloadResource resource) {
        // The emitter's statuses are buffered, then sampled and throttled to about one per second.
        // The task-level check runs each time a resource finishes.
        return Observable
                .fromEmitter(DownloadThreadConfig.createResourceThread(mContext, resource), Emitter.BackpressureMode.BUFFER)
                .sample(1, TimeUnit.SECONDS)
                .throttleLast(1, TimeUnit.SECONDS)
                .doOnCompleted(this::checkTaskProgress);
    }

    /**
     * 更新task进度信息
     */
    private void checkTaskProgress() {
        // Only tasks of unknown size (-2) are handled here. fileSizeMode is true once no resource
        // still has size -2, since sizes may have been learned while downloading.
        if (mDownloadTask.getFileSize() == -2L) {
            final List<DownloadResource> resources = mDownloadTask.getResources();
            boolean fileSizeMode = Observable.from(resources)
                    .takeFirst(res -> res.getFileSize() == -2L)
                    .map(res -> false)
                    .toBlocking().firstOrDefault(true);
            if (fileSizeMode) {
                Observable
                        .from(resources)
                        .scan(new Long[]{0L, 0L}, this::publicTaskSize)
                        .last()
                        .subscribe(totalSize -> {
                            mDownloadTask.setFileSize(totalSize[1]);
                            mDownloadTask.update();
                            onProgress((int) (totalSize[0] * 100 / totalSize[1]));
                        });
            } else {
                // If any size is still unknown, progress is the share of completed resources. For
                // example, 1 of 4 completed gives 25.
                Observable.from(resources)
                        .filter(res -> res.getStatus().isCompleted())
                        .count()
                        .subscribe(progress -> onProgress(progress * 100 / resources.size()));
            }
        }
    }

    /**
     * Mutates and returns the same accumulator. Index 0 adds the sizes of completed resources
     * only, and index 1 adds every resource's size.
     */
    private Long[] publicTaskSize(Long[] totalSizes, DownloadResource resource) {
        if (resource.getStatus().isCompleted()) {
            totalSizes[0] += resource.getFileSize();
        }
        totalSizes[1] += resource.getFileSize();
        return totalSizes;
    }

}
