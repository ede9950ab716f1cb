/*
 * Static trigger that TimeChangeReceiver calls on each broadcast. doWork has an empty body, so a
 * broadcast starts no work; startTask returns false and getShouldRunTask returns null.
 */
package com.nd.smartcan.frame.commonUpFile;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.commonUpFile.Bean.BaseWantUpDataTask;

import java.util.List;

/**
 * 任务触发器，收到广播时调用 doWork()
 *
 */
public class Trigger {

    public Trigger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void doWork() {
    }

    /**
     * 开启任务
     */
    private static boolean startTask(BaseWantUpDataTask refreshBean) {
        return false;
    }

    /**
     * 获取需要上传的任务列表
     */
    private static List<BaseWantUpDataTask> getShouldRunTask() {
        return null;
    }

}
