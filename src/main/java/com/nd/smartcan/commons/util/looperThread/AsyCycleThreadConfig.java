/*
 * Collects the settings for an AsyCycleThread through a Builder and freezes them into
 * package-visible final fields that AsyCycleHandler reads in its constructor. build() first
 * validates the required values, throwing IllegalArgumentException, then fills non-positive
 * numbers with AsyCycleConstant defaults, then copies the builder into a new config. The two
 * buffers go to the handler as its spare and live queues, and the context and storage settings are
 * passed to the data saver through setConfigParam.
 */
package com.nd.smartcan.commons.util.looperThread;

import android.app.Application;
import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;

/**
 * 循环处理线程配置
 * 
 * 
 */
public class AsyCycleThreadConfig<T> {

    /** 等待转储的日志 **/
    final IBuffer<T> mPendingPostBuff;

    /** 队列,实时存放日志 **/
    final IBuffer<T> mPendingPost;

    /** 数据保存类 **/
    final IDataSave<T> mDataSave;

    /** 上下文 **/
    final Context mContext;

    /** 最大存储的数量 **/
    final int mSingleStorageNumber;

    /** 最大的存储容量，字节为单位 **/
    final int mSingleStorageSize;

    /** 数据存储的路径 **/
    final String mStorageDir;

    /** 缓存的数据标量，只有当数据大于这个值的时候，才会进行存储 **/
    final int mCacheSize;

    /** 线程名称 **/
    final String mThreadName;

    /** 临时存储文件名称 **/
    final String mStorageName;



    /**
     * Private, so a config can only come from Builder.build after validation.
     */
    private AsyCycleThreadConfig(Builder builder) {
        mPendingPostBuff = builder.mPendingPostBuff;
        mPendingPost = builder.mPendingPost;
        mContext = builder.mContext;
        mDataSave = builder.mDataSave;
        mSingleStorageNumber = builder.mSingleStorageNumber;
        mSingleStorageSize = builder.mSingleStorageSize;
        mStorageDir = builder.mStorageDir;
        mCacheSize = builder.mCacheSize;
        mThreadName = builder.mThreadName;
        mStorageName = builder.mStorageName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构建线程时需要赋的初始化参数
     * 
     * 
     */
    public static final class Builder<T> {
        // 等待转储的日志
        private IBuffer<T> mPendingPostBuff;

        // 队列,实时存放日志
        private IBuffer<T> mPendingPost;

        // 上下文
        private Context mContext;

        /** 数据保存类 **/
        private IDataSave<T> mDataSave;

        /** 最大存储的数量 **/
        private int mSingleStorageNumber;

        /** 最大的存储容量，字节为单位 **/
        private int mSingleStorageSize;

        /** 数据存储的路径 **/
        private String mStorageDir;

        /** 缓存的数据标量，只有当数据大于这个值的时候，才会进行存储 **/
        private int mCacheSize;

        /** 线程名称 **/
        private String mThreadName;

        /** 临时存储文件名称 **/
        private String mStorageName;

        /**
         * Keeps only an application-level context: an Application is stored as is, and any other
         * Context is replaced by its getApplicationContext(). A null context throws
         * NullPointerException here.
         */
        public Builder(Context context) {
            if (context instanceof Application) {
                mContext = context;
            } else {
                mContext = context.getApplicationContext();
            }
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 临时存储队列
         * 
         * @param pendingPostBuff 临时存储队列
         */
        public Builder pendingPostBuff(IBuffer<T> pendingPostBuff) {
            // The spare buffer the handler saves from; when it is empty, the handler takes the
            // live buffer as the new spare and gives the live side a newEmptyInstance().
            mPendingPostBuff = pendingPostBuff;
            return this;
        }

        /**
         * 缓存队列
         * 
         * @param pendingPost 缓存队列
         */
        public Builder pendingPost(IBuffer<T> pendingPost) {
            // The live buffer that receives each sent item on the handler thread.
            mPendingPost = pendingPost;
            return this;
        }

        /**
         * 存储实现类
         * 
         * @param dataSave 存储实现类
         */
        public Builder dataSave(IDataSave<T> dataSave) {
            // The handler calls its setConfigParam with the context, storage number, size,
            // directory and name, then passes it each buffer to save.
            mDataSave = dataSave;
            return this;
        }

        /**
         * 存储最大数量
         * 
         * @param singleStorageNumber 存储最大数量
         */
        public Builder singleStorageNumber(int singleStorageNumber) {
            mSingleStorageNumber = singleStorageNumber;
            return this;
        }

        /**
         * 存储最大容量
         * 
         * @param singleStorageSize 存储最大容量，字节为单位
         */
        public Builder singleStorageSize(int singleStorageSize) {
            mSingleStorageSize = singleStorageSize;
            return this;
        }

        /**
         * 缓存数据存储路径
         * 
         * @param storagePath 存储路径
         */
        public Builder storagePath(String storagePath) {
            this.mStorageDir = storagePath;
            return this;
        }

        /**
         * 多少条数据起步的时候存储文件一次
         * 
         * @param cacheSize 缓存数据条数
         */
        public Builder cacheSize(int cacheSize) {
            // The handler flushes once the live buffer is bigger than this count, but it only
            // adopts values above DEFAULT_CACHE_SIZE: cacheSize(20) leaves the batch at 50, while
            // cacheSize(80) gives 80.
            this.mCacheSize = cacheSize;
            return this;
        }

        /**
         * 线程名字
         * 
         * @param threadName 线程名字
         */
        public Builder threadName(String threadName) {
            this.mThreadName = threadName;
            return this;
        }

        /**
         * 临时存储文件名字
         * 
         * @param storageName 临时存储文件名字
         */
        public Builder storageName(String storageName) {
            this.mStorageName = storageName;
            return this;
        }

        /**
         * checkParam runs before the defaults are applied, so missing required values fail first;
         * the defaults only cover numeric fields.
         */
        public AsyCycleThreadConfig build() throws IllegalArgumentException {
            this.checkParam();
            initEmptyFieldsWithDefaultValues();
            return new AsyCycleThreadConfig<>(this);
        }

        private void initEmptyFieldsWithDefaultValues() {

            // Zero or negative values, including the unset 0, fall back: singleStorageNumber(-1)
            // becomes 5.
            if (mSingleStorageNumber <= 0) {
                mSingleStorageNumber = AsyCycleConstant.DEFAULT_STORAGE_NUMBER;
            }

            // An unset size becomes 512*1024 = 524288 bytes.
            if (mSingleStorageSize <= 0) {
                mSingleStorageSize = AsyCycleConstant.DEFAULT_STORAGE_SIZE;
            }

            // An unset cache size becomes 50, the same value the handler uses as its floor.
            if (mCacheSize <= 0) {
                mCacheSize = AsyCycleConstant.DEFAULT_CACHE_SIZE;
            }

            if (mThreadName == null && mThreadName.length() == 0) {
                mThreadName = "default_asyCycle_name";
            }

        }

        /**
         * Checks the four required references and three required strings; a string is rejected
         * when it is null or only whitespace after trim(), so "  " fails like "". Numeric fields
         * are not checked because defaults cover them.
         */
        private void checkParam() throws IllegalArgumentException {
            if (this.mPendingPostBuff == null) {
                throw new IllegalArgumentException("初始化参数没有设置mPendingPostBuff，它必须要设置,不能为空");
            }

            if (this.mPendingPost == null) {
                throw new IllegalArgumentException("初始化参数没有设置mPendingPost，它必须要设置,不能为空");
            }
            if (this.mContext == null) {
                throw new IllegalArgumentException("初始化参数没有设置mContext，它必须要设置,不能为空");
            }

            if (this.mDataSave == null) {
                throw new IllegalArgumentException("初始化参数没有设置mDataSave，它必须要设置,不能为空");
            }

            if (mStorageDir == null || mStorageDir.trim().length() == 0) {
                throw new IllegalArgumentException("初始化参数没有设置mStorageDir，它必须要设置,不能为空");
            }

            if (mStorageName == null || mStorageName.trim().length() == 0) {
                throw new IllegalArgumentException("初始化参数没有设置mStorageName，它必须要设置,不能为空");
            }

            if (mThreadName == null || mThreadName.trim().length() == 0) {
                throw new IllegalArgumentException("初始化参数没有设置mThreadName，它必须要设置,不能为空");
            }
        }
    }
}
