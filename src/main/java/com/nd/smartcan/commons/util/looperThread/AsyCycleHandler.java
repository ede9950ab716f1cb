package com.nd.smartcan.commons.util.looperThread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;

/**
 * 转储用大循环消息处理类
 * 
 * 
 */
public class AsyCycleHandler<T> extends Handler {

    // 等待转储的日志
    private IBuffer<T> mPendingPostBuff;

    // 队列,实时存放日志
    private IBuffer<T> mPendingPost;

    // 转存的起始值
    private int mBatchNumber = AsyCycleConstant.DEFAULT_CACHE_SIZE;

    // 数据保存类
    private IDataSave mLogSave = null;

    /**
     * config.mDataSave is used without a null check here; Builder.build() rejects a null one. The
     * batch size can only be raised: a cacheSize of 30 still leaves 50, while 80 gives 80.
     */
    public AsyCycleHandler(Looper looper, AsyCycleThreadConfig config) {
        super(looper);
        mPendingPostBuff = config.mPendingPostBuff;
        mPendingPost = config.mPendingPost;
        if (config.mCacheSize > AsyCycleConstant.DEFAULT_CACHE_SIZE) {
            mBatchNumber = config.mCacheSize;
        }

        mLogSave = config.mDataSave;
        mLogSave.setConfigParam(config.mContext, config.mSingleStorageNumber, config.mSingleStorageSize,
                config.mStorageDir, config.mStorageName, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Every exception is caught and logged, so one failing message does not end the looper
        // thread.
        try {
            // 处理日志存储消息
            if (AsyCycleConstant.MESSAGE_HAVE_LOG == msg.what) {
                // 转移消息,并保存
                if (this.isDealWithData(mBatchNumber)) {
                    // The full buffer is swapped out and saved before the new item is enqueued, so
                    // the new item always lands in the fresh live buffer.
                    boolean haveData = this.checkPendingPost();
                    if (haveData) {
                        // 将 pendingLog 中的日志内容保存到本地
                        this.saveData(mPendingPostBuff);
                    }
                }

                // 将新消息添加到队列当中
                Object obj = msg.obj;
                if (obj != null) {
                    T info = (T) obj;
                    enqueue(info);

                }
            } else if (AsyCycleConstant.MESSAGE_REFRESH_BUFFER == msg.what) {
                // 进行强制数据保存,直到存完pendingLog中的内容
                while (true) {
                    // Each pass saves and clears the spare buffer, then refills it from the live
                    // one. The loop ends once both buffers are empty, or when a save leaves the
                    // spare buffer uncleared.
                    boolean haveData = this.checkPendingPost();

                    if (haveData) {
                        // 将 pendingLog 中的日志内容保存到本地
                        this.saveData(mPendingPostBuff);
                        if (!this.mPendingPostBuff.isEmpty()) {
                            // 本次未能存储，数据保留在转存buffer中，留待下次处理
                            break;
                        }

                    } else {

                        break;
                    }
                } // end while
            }
        } catch (Exception e) {
            Log.w("DataCollectionHandler", "处理日志存储失败" + e.getMessage());
        }

    }

    /**
     * 入队列操作 <br>
     * 将消息加入消息列表 <br>
     * 
     * @param post 待入队的消息
     * @return 是否成功
     */
    private boolean enqueue(T post) {
        try {
            mPendingPost.append(post);
        } catch (Exception e) {
            Log.w("AsyCycleHandler", post.toString() + "消息入队列失败" + e.getMessage());
        }

        // Always returns true, even when append failed.
        return true;
    }

    /**
     * 判断是否需要进行数据回写 <br>
     * Buffer中存储的数据达到一定数量时,转存到本地 <br>
     * 
     * @param dataNum 数据个数起始值
     * @return true:转存 false ：缓存数据
     */
    private boolean isDealWithData(int dataNum) {
        return mPendingPost.biggerThan(dataNum);
    }

    /**
     * 转移存储队列 <br>
     * 保证大量的日志存储记录的时候,不影响锁定队列
     * 
     * @return 是否存在数据
     */
    private boolean checkPendingPost() {
        // 检查本地缓存中的数据是否需要转存，转存的buffer用于本地存取
        if (this.mPendingPostBuff.isEmpty()) {
            if (!this.mPendingPost.isEmpty()) {
                // The live buffer becomes the spare buffer, and a new empty instance takes its
                // place. Both references must differ, or clearing the saved batch would also wipe
                // newly queued items.
                this.mPendingPostBuff = this.mPendingPost;
                // 这里需要创建一个新的对象 保证两者的引用不同
                this.mPendingPost = this.mPendingPost.newEmptyInstance();
            } else {
                return false;
            }
        }
        return !this.mPendingPostBuff.isEmpty();
    }

    /**
     * 日志集中存储处理
     * 
     * @param pendingLog 存储队列
     * @return 总是返回true
     */
    private boolean saveData(IBuffer<T> pendingLog) {
        try {
            // 设置了数据保存类时才进行保存
            if (this.mLogSave != null) {

                // saveLog runs before clear. If it throws, clear is skipped and the batch stays in
                // the spare buffer for the next attempt.
                this.mLogSave.saveLog(pendingLog);

            }

            // 处理记录的数据
            pendingLog.clear();
        } catch (Exception e) {
            Log.w("AsyCycleHandler", "日志存储出现失败，不影响正常功能" + e.getMessage());
        }

        return true;
    }
}
