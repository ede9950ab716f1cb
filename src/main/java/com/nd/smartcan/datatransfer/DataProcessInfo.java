/*
 * Groups everything about one upload or download: the remote URL, local path, listener, options,
 * direction flag, content lock and task key. Every field is final and package-visible, set once by
 * the constructor.
 */
package com.nd.smartcan.datatransfer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.concurrent.locks.ReentrantLock;

/**
 * @ClassName: DataProcessInfo
 * @Description:数据下载上传信息对象
 */
public class DataProcessInfo {

    // 下载上传监听器
    final IDataProcessListener listener;

    // 远程URL
    final String remoteUrl;

    // 本地路径
    final String localFilePath;

    // 数据下载上传配置
    final DataProcessOptions option;

    // 传输进行类型 true:下载 false:上传
    final boolean isDownFile;

    // 数据上传下载内容锁
    final ReentrantLock dataProcessUpDownLock;

    // 数据处理key， 在索引框架的数据管理器中，该key相同框架认为是同一任务
    final String dataProcessKey;

    /**
     * Stores each argument as given, with no checks, so any of them may be null; the lock and
     * listener references are kept, not copied.
     */
    public DataProcessInfo(String remoteUrl, String localFilePath, IDataProcessListener listener, DataProcessOptions option,
                           boolean isDownFile, ReentrantLock dataProcessUpDownLock, String dataProcessKey) {
        this.listener = listener;
        this.remoteUrl = remoteUrl;
        this.localFilePath = localFilePath;
        this.option = option;
        this.isDownFile = isDownFile;
        this.dataProcessUpDownLock = dataProcessUpDownLock;
        this.dataProcessKey = dataProcessKey;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
