package com.nd.smartcan.appfactory.lazyInit;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records which code first asked for each lazily initialised component (its class and the call
 * stack), in a JSON file of the app, for the debug tool to show.
 */
public final class LazyComTrackMgr {

    private static final String TAG = "LazyComTrackMgr";
    private static final String FILE = "lazy_com_track.json";
    private static final LazyComTrackMgr sInstance = new LazyComTrackMgr();

    private final Map<String, Object> mData = new LinkedHashMap<String, Object>();
    private boolean mShutDown;

    private LazyComTrackMgr() {
    }

    public static LazyComTrackMgr getInstance() {
        return sInstance;
    }

    /** Records the caller of the first lazy initialisation of the component. */
    public synchronized void tryToAnalyze(String comId) {
        if (mShutDown || comId == null || mData.containsKey(comId)) {
            return;
        }
        StackTraceElement caller = null;
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String cls = element.getClassName();
            if (cls.startsWith("com.nd.smartcan.appfactory.") || cls.startsWith("java.") || cls.startsWith("android.")) {
                continue;
            }
            if (caller == null) {
                caller = element;
            }
            stack.append(element).append('\n');
        }
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("callerComponnet", caller == null ? null : caller.getClassName().substring(0, Math.max(0, caller.getClassName().lastIndexOf('.'))));
        record.put("callerClassEntry", caller == null ? null : caller.getClassName());
        record.put("stackDesc", stack.toString());
        mData.put(comId, record);
        save();
    }

    private File getFile() {
        return new File(AppFactory.instance().getApplicationContext().getFilesDir(), FILE);
    }

    private void save() {
        try {
            new ObjectMapper().writeValue(getFile(), mData);
        } catch (Exception e) {
            Logger.w(TAG, "save " + e.getMessage());
        }
    }

    /** The records of the file: component id to its caller and stack. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> readData() {
        try {
            File file = getFile();
            return file.exists() ? new ObjectMapper().readValue(file, Map.class) : new HashMap<String, Object>(mData);
        } catch (Exception e) {
            Logger.w(TAG, "readData " + e.getMessage());
            return new HashMap<String, Object>(mData);
        }
    }

    /** Writes the records to the log. */
    public void send2Self() {
        Logger.i(TAG, String.valueOf(readData()));
    }

    public synchronized void rmResult() {
        mData.clear();
        if (getFile().exists() && !getFile().delete()) {
            Logger.w(TAG, "cannot delete " + getFile());
        }
    }

    /** Stops recording. */
    public synchronized void shutDown() {
        mShutDown = true;
    }
}
