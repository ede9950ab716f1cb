/*
 * Tracks, for each pair of remote url and local file, whether a download and whether a patch merge
 * is in progress, in two separate maps keyed by joining the two strings. Callers share one
 * process-wide object from instance(); add and set store a flag, remove deletes the entry, and the
 * is-methods report false for any pair never stored or already removed. Writes lock on the class
 * object, the same monitor used to create the shared instance. removeAll empties both maps at
 * once.
 */
package com.nd.android.common.update.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadEntityMgr {

    public DownloadEntityMgr(){
    }

    /**
     * Volatile so that a thread which sees a non-null value also sees a fully constructed object.
     */
    private static volatile DownloadEntityMgr mInstance = null;

    /**
     * The outer check skips locking once the object exists; the inner check, made under the lock,
     * stops two racing threads from each creating one.
     */
    public static DownloadEntityMgr instance(){
        if(mInstance == null){
            synchronized(DownloadEntityMgr.class) {
                if (mInstance == null) {
                    mInstance = new DownloadEntityMgr();
                }
            }
        }
        return mInstance;
    }

    private Map<String, Boolean> mDownloadStatusMap = new HashMap<>();
    private Map<String, Boolean> mPatchStatusMap = new HashMap<>();

    /**
     * 指定 url是否正在下载中
     */
    public boolean isDownloading(String url, String localfilename){
        String key = getKey(url, localfilename);
        Boolean ret = mDownloadStatusMap.get(key);
        // A missing key yields false, so a pair set to false and a pair that was removed or never
        // added look the same here.
        return ret == null? false : ret;
    }

    /**
     * 设置url 正在下载中标识
     */
    public void setDownloadingStatus(String url, String localfilename, boolean bDownloading){
        synchronized(DownloadEntityMgr.class) {
            mDownloadStatusMap.put(getKey(url, localfilename), bDownloading);
        }
    }

    public void addDownloadEntity(String url, String localfilename){
        setDownloadingStatus(url, localfilename, true);
    }

    public void removeDownloadEntity(String url, String localfilename){
        // Returns before taking the lock when nothing is stored; removing a missing key would
        // change nothing anyway.
        if(mDownloadStatusMap.isEmpty()){
            return ;
        }
        synchronized(DownloadEntityMgr.class) {
            mDownloadStatusMap.remove(getKey(url, localfilename));
        }
    }

    private String getKey(String url, String localfilename){
        // The key is a plain concatenation, e.g. url "u" and file "p" give "up"; Java turns a null
        // argument into the text "null".
        return url+localfilename;
    }


    public void setPatchingStatus(String url, String localfilename, boolean bpatching){
        synchronized(DownloadEntityMgr.class) {
            mPatchStatusMap.put(getKey(url, localfilename), bpatching);
        }
    }

    /**
     * 指定 url是否正在合并增量包
     */
    public boolean isPatching(String url, String localfilename){
        String key = getKey(url, localfilename);
        Boolean ret = mPatchStatusMap.get(key);
        return ret == null? false : ret;
    }

    public void addPatchEntity(String url, String localfilename){
        setPatchingStatus(url, localfilename, true);
    }

    public void removePatchEntity(String url, String localfilename){
        if(mPatchStatusMap.isEmpty()){
            return ;
        }
        synchronized(DownloadEntityMgr.class) {
            mPatchStatusMap.remove(getKey(url, localfilename));
        }
    }

    /**
     * 移除所有的
     */
    public void removeAll(){
        if(mDownloadStatusMap!=null){
            mDownloadStatusMap.clear();
        }

        if(mPatchStatusMap!=null){
            mPatchStatusMap.clear();
        }
    }


}
