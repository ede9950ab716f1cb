/*
 * Tracks uploaded images in one shared instance, keyed by a symbol string. One map collects the
 * dentry ids returned for each symbol and another collects success flags. Callers append ids and
 * flags as uploads finish and ask allUploadSuccess for the combined result. They read ids per
 * symbol, and clear empties both maps.
 */
package com.nd.android.sdp.userfeedback.ui.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 上传图片管理类
 * 单例模式
 */
public final class UploadImageManager {

    /**
     * key - 上传图片的标识
     * value - 上传图片的dentryId列表
     */
    private final HashMap<String, ArrayList<String>> mUploadDentryIdMap = new HashMap<String, ArrayList<String>>();
    /**
     * 标识图片是否上传成功的列表
     */
    private final HashMap<String, ArrayList<Boolean>> mUploadStatusMap = new HashMap<String, ArrayList<Boolean>>();

    private static UploadImageManager sInstance;

    public static UploadImageManager getInstance() {
        if (null == sInstance) {
            synchronized (UploadImageManager.class) {
                if (null == sInstance) {
                    sInstance = new UploadImageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this manager; an
     * unknown symbol gets a new empty list that is not stored.
     */
    public List<String> getUploadList(final String pSymbol) {
        return mUploadDentryIdMap.containsKey(pSymbol) ? mUploadDentryIdMap.get(pSymbol) : new ArrayList<String>();
    }

    /**
     * Creates the list on the symbol's first id; repeated ids are kept as duplicates.
     */
    public void addDentryId(final String pSymbol, final String pDentryId) {
        ArrayList<String> dentryIdList;
        if (mUploadDentryIdMap.containsKey(pSymbol)) {
            dentryIdList = mUploadDentryIdMap.get(pSymbol);
        } else {
            dentryIdList = new ArrayList<String>();
        }
        dentryIdList.add(pDentryId);
        mUploadDentryIdMap.put(pSymbol, dentryIdList);
    }

    /**
     * Returns false as soon as any recorded flag is false, e.g. {a:[true], b:[true,false]}; with
     * no flags recorded at all it returns true.
     */
    public boolean allUploadSuccess() {
        for (Object object : mUploadStatusMap.keySet()) {
            String key = object.toString();
            ArrayList<Boolean> statusList = mUploadStatusMap.get(key);
            if (null != statusList && !statusList.isEmpty()) {
                for (int i = 0; i < statusList.size(); i++) {
                    if (!statusList.get(i)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void addUploadStatus(final String pSymbol, final boolean pStatus) {
        ArrayList<Boolean> statusList;
        if (mUploadStatusMap.containsKey(pSymbol)) {
            statusList = mUploadStatusMap.get(pSymbol);
        } else {
            statusList = new ArrayList<Boolean>();
        }
        statusList.add(pStatus);
        mUploadStatusMap.put(pSymbol, statusList);
    }

    /**
     * Reads keys of the id map only, so a symbol with flags but no ids is not listed.
     */
    public ArrayList<String> getSymbols() {
        ArrayList<String> symbols = new ArrayList<String>();
        for (Object object : mUploadDentryIdMap.keySet()) {
            String symbol = object.toString();
            if (!symbols.contains(symbol)) {
                symbols.add(symbol);
            }
        }
        return symbols;
    }

    public void clear() {
        mUploadDentryIdMap.clear();
        mUploadStatusMap.clear();
    }

    public UploadImageManager() {

    }
}
