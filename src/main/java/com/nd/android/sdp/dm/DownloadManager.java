/*
 * Gives callers one entry point to downloads. start, pause and cancel each become an intent for
 * DownloadService, keyed by url. Reading state queries the provider's download table row by url,
 * and every listener shares one DownloadObserver registered on that table's Uri. The DataProcessor
 * held here is the default and can be replaced with setDataProcessor.
 */
package com.nd.android.sdp.dm;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.processor.DataProcessor;
import com.nd.android.sdp.dm.processor.DefaultDataProcessor;
import com.nd.android.sdp.dm.provider.DownloadDbHelperFactory;
import com.nd.android.sdp.dm.provider.DownloadProvider;
import com.nd.android.sdp.dm.service.download.DownloadService;

/**
 * The resumable download manager: commands go to DownloadService, states are kept in
 * DownloadProvider, and listeners hear of them through one DownloadObserver. init must run once
 * (the dictionary component does it after its start).
 */
public enum DownloadManager implements IDownloadManager {
    INSTANCE;

    private Context mContext;
    private DownloadObserver mObserver;
    private DataProcessor mDataProcessor = new DefaultDataProcessor();

    public synchronized void init(Context context) {
        // Later calls are ignored, whatever context they pass, and only the application context is
        // kept, so no activity is held.
        if (mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        DownloadProvider.init(mContext);
    }

    public static Uri getDownloadsUri() {
        // The table Uri is baseUri, a slash and the table name, and both the queries and the
        // observer use it.
        return Uri.parse(DownloadProvider.baseUri + "/" + DownloadDbHelperFactory.TABLE);
    }

    /**
     * The processor for downloads whose options name none.
     */
    public DataProcessor getDataProcessor() {
        return mDataProcessor;
    }

    public void setDataProcessor(DataProcessor dataProcessor) {
        mDataProcessor = dataProcessor;
    }

    @Override
    public void start(Context context, String url, DownloadOptions options) {
        start(context, url, null, options);
    }

    @Override
    public void start(Context context, String url, String md5, DownloadOptions options) {
        // Each command is a fresh intent to the service naming the action and the url. md5 may be
        // null and is then put as a null extra.
        Intent intent = command(context, DownloadService.ACTION_START, url);
        intent.putExtra(DownloadService.EXTRA_MD5, md5);
        intent.putExtra(DownloadService.EXTRA_OPTIONS, options);
        context.startService(intent);
    }

    @Override
    public void pause(Context context, String url) {
        context.startService(command(context, DownloadService.ACTION_PAUSE, url));
    }

    @Override
    public void cancel(Context context, String url) {
        context.startService(command(context, DownloadService.ACTION_CANCEL, url));
    }

    private static Intent command(Context context, String action, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(action);
        intent.putExtra(DownloadService.EXTRA_URL, url);
        return intent;
    }

    @Override
    public synchronized void registerDownloadListener(Context context, DownloadObserver.OnDownloadLisener listener) {
        // The first listener creates the shared observer and registers it on the application's
        // resolver. true also reports changes to Uris below the table's, and the main-looper
        // handler runs its callbacks on the main thread. Later calls only add listeners.
        if (mObserver == null) {
            mObserver = new DownloadObserver(context, new Handler(Looper.getMainLooper()));
            context.getApplicationContext().getContentResolver().registerContentObserver(getDownloadsUri(), true, mObserver);
        }
        mObserver.addListener(listener);
    }

    @Override
    public synchronized void unregisterDownloadListener(DownloadObserver.OnDownloadLisener listener) {
        if (mObserver != null) {
            mObserver.removeListener(listener);
        }
    }

    @Override
    public <T extends IDownloadInfo> T getDownloadInfo(Context context, Class<T> clazz, String url)
            throws InstantiationException, IllegalAccessException {
        // Goes through the multi-url query; cast returns null when the url has no row.
        ArrayMap<String, IDownloadInfo> infos = getDownloadInfos(context, clazz, url);
        return clazz.cast(infos.get(url));
    }

    @Override
    public <T extends IDownloadInfo> ArrayMap<String, IDownloadInfo> getDownloadInfos(Context context, Class<T> clazz, String... urls)
            throws InstantiationException, IllegalAccessException {
        ArrayMap<String, IDownloadInfo> infos = new ArrayMap<String, IDownloadInfo>();
        for (String url : urls) {
            // Runs one query per url and reads only the first matching row. A null cursor is
            // skipped, and a url given twice is stored once.
            Cursor cursor = context.getContentResolver().query(getDownloadsUri(), null,
                    DownloadDbHelperFactory.COLUMN_URL + "=?", new String[]{url}, null);
            if (cursor == null) {
                continue;
            }
            try {
                if (cursor.moveToFirst()) {
                    // A failure building the info reaches the caller, and finally still closes the
                    // cursor.
                    infos.put(url, DownloadDbHelperFactory.readInfo(cursor, clazz));
                }
            } finally {
                cursor.close();
            }
        }
        return infos;
    }
}
