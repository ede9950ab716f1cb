/*
 * Takes start, pause and cancel intents for a url and runs each started download as an RxJava
 * chain on an io thread. The running subscription is recorded in mTasks, so a url starts only once
 * at a time. A start writes or updates the url's row; then verifyFile decides whether a finished
 * file can be kept, and otherwise download fetches the url and its states are written to the
 * provider. Rows are written through their row uri, so the provider's notification reaches
 * DownloadObserver. Pause and cancel unsubscribe the task and write the new state, and cancel also
 * deletes the partial file.
 */
package com.nd.android.sdp.dm.service.download;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.exception.DownloadHttpException;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.provider.DownloadDbHelperFactory;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.dm.utils.MD5Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs the downloads that DownloadManager asks for (start, pause, cancel by url), each on an io
 * thread: a finished file that still verifies is not fetched again, a partial one resumes from its
 * temp file, and every state is written to the download provider.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    public static final String ACTION_START = "com.nd.android.sdp.dm.START";
    public static final String ACTION_PAUSE = "com.nd.android.sdp.dm.PAUSE";
    public static final String ACTION_CANCEL = "com.nd.android.sdp.dm.CANCEL";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_MD5 = "md5";
    public static final String EXTRA_OPTIONS = "options";

    /** States are written at most this often while a file is coming in. */
    static final long SAVE_INTERVAL_MS = 300;

    /**
     * One running subscription per url. Its presence makes start ignore the url; error,
     * completion, pause and cancel remove it.
     */
    private final Map<String, Subscription> mTasks = new ConcurrentHashMap<String, Subscription>();
    /**
     * Entries stay after a task ends, so a cancel after an error or a pause still finds the
     * options it needs to delete the temp file.
     */
    private final Map<String, DownloadOptions> mOptions = new ConcurrentHashMap<String, DownloadOptions>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A command without a url is ignored, as is any action not matched below.
        if (intent == null || intent.getStringExtra(EXTRA_URL) == null) {
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        if (ACTION_START.equals(intent.getAction())) {
            start(url, intent.getStringExtra(EXTRA_MD5), (DownloadOptions) intent.getSerializableExtra(EXTRA_OPTIONS));
        } else if (ACTION_PAUSE.equals(intent.getAction())) {
            stop(url, State.PAUSING);
        } else if (ACTION_CANCEL.equals(intent.getAction())) {
            stop(url, State.CANCEL);
        }
        return START_NOT_STICKY;
    }

    private void start(final String url, String md5, final DownloadOptions options) {
        // Missing options or a task already running for the url make this start do nothing.
        if (options == null || mTasks.containsKey(url)) {
            return;
        }
        mOptions.put(url, options);
        BaseDownloadInfo stored = stored(url);
        String path = new File(options.getParentDirPath(), options.getFileName()).getAbsolutePath();
        // A finished download keeps the path it recorded, so verifyFile checks the file that was
        // actually written rather than the one the options name.
        if (stored != null && stored.state == State.FINISHED && stored.filePath != null) {
            path = stored.filePath;
        }
        // A new row starts as DOWNLOADING with both sizes 0.
        if (stored == null) {
            save(url, path, md5, options.getModuleName(), State.DOWNLOADING, 0, 0);
        } else if (md5 != null) {
            ContentValues values = new ContentValues();
            values.put(DownloadDbHelperFactory.COLUMN_MD5, md5);
            update(url, values);
        }
        // the stored file is checked first, and the url fetched only when it must be
        Subscription task = Observable.just(path)
                .flatMap(new VerifyFileFunc(this, url, options))
                .flatMap(new StartDownloadFunc(this, url, options))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseDownloadInfo>() {
                    // Nothing to do per item; download already wrote each state to the provider.
                    @Override
                    public void call(BaseDownloadInfo info) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // Removed first so that a later start of the url is not ignored.
                        mTasks.remove(url);
                        Log.w(TAG, "download failed: " + url, error);
                        // The HTTP code of a DownloadHttpException, or 0 for any other error, is
                        // written with the ERROR state; the observer passes it to onError.
                        int httpState = error instanceof DownloadHttpException
                                ? ((DownloadHttpException) error).getHttpCode() : 0;
                        ContentValues values = new ContentValues();
                        values.put(DownloadDbHelperFactory.COLUMN_STATE, State.ERROR.getValue());
                        values.put(DownloadDbHelperFactory.COLUMN_HTTP_STATE, httpState);
                        update(url, values);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Also runs when verifyFile emits nothing and no fetch happens.
                        mTasks.remove(url);
                    }
                });
        // A chain that already ended, such as a verified file that emitted nothing, reports itself
        // unsubscribed and is not recorded, because its removal has already run.
        if (!task.isUnsubscribed()) {
            mTasks.put(url, task);
        }
    }

    private void stop(String url, State state) {
        // The state is written even when no task was running for the url.
        Subscription task = mTasks.remove(url);
        if (task != null) {
            task.unsubscribe();
        }
        ContentValues values = new ContentValues();
        values.put(DownloadDbHelperFactory.COLUMN_STATE, state.getValue());
        DownloadOptions options = mOptions.get(url);
        // A pause keeps the size and the temp file for a later resume; a cancel resets the size to
        // 0.
        if (state == State.CANCEL) {
            values.put(DownloadDbHelperFactory.COLUMN_CURRENT_SIZE, 0);
            // Without options from a start in this service instance, the temp file cannot be
            // located and is left in place.
            if (options != null) {
                resolveTempFile(options, url).delete();
            }
        }
        update(url, values);
    }

    private BaseDownloadInfo stored(String url) {
        try {
            return DownloadManager.INSTANCE.getDownloadInfo(this, BaseDownloadInfo.class, url);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The partial file of the url's download, beside its target.
     */
    public File resolveTempFile(DownloadOptions options, String url) {
        // Also creates the parent directory, so callers can write to the returned file.
        File parent = new File(options.getParentDirPath());
        if (!parent.exists()) {
            parent.mkdirs();
        }
        String target = new File(parent, options.getFileName()).getAbsolutePath();
        // The strategy's name for the full target path gets .tmp appended; for a name N the file
        // is N.tmp in the parent directory.
        return new File(parent, options.getTempFileStrategy().getTempFileName(target) + ".tmp");
    }

    /**
     * The url that is fetched: the download's url with the options' url parameters in its query.
     */
    public static String buildKey(String url, DownloadOptions options) {
        // Example: url U?a=1 with parameters b = "x y" and c = "2" gives U?a=1&b=x+y&c=2. A url
        // without '?' gets '?' before the first parameter.
        if (options == null || options.getUrlParams().isEmpty()) {
            return url;
        }
        StringBuilder key = new StringBuilder(url);
        // Only the first appended parameter can use '?'; every later one uses '&'.
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> param : options.getUrlParams().entrySet()) {
            key.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = '&';
        }
        return key.toString();
    }

    private static String encode(String value) {
        try {
            // A null key or value is encoded as empty, giving b= with nothing after it.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fetches the url with retries; the newest state of each interval is saved and passed on, the
     * last one being FINISHED.
     */
    public Observable<BaseDownloadInfo> download(String url, DownloadOptions options) {
        // One counter per download call, in an array so that the retry step and the step after it
        // share and change the same value.
        int[] retryCounter = {0};
        return Observable.create(new DownloadOnSubscribe(this, options, url))
                .retryWhen(new RetryHandler(this, options, url, retryCounter))
                .map(new RetrySuccessFunc(this, retryCounter, options, url))
                .buffer(SAVE_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .filter(new HasItemsFunc(this))
                .map(new LastInfoFunc(this))
                .map(new SaveInfoFunc(this, options));
    }

    /**
     * Emits the path when the url must be fetched; when the stored download is finished and its
     * file is still there with the same md5, marks it finished again and emits nothing.
     */
    public Observable<String> verifyFile(String url, String path, DownloadOptions options) {
        BaseDownloadInfo stored = stored(url);
        File file = new File(path);
        // A missing file or a stored state other than FINISHED goes straight to a fetch.
        if (stored != null && stored.state == State.FINISHED && file.exists()) {
            try {
                String md5 = MD5Utils.getFileMd5(path);
                // With no stored md5, any existing file is accepted, and the md5 computed here is
                // recorded by the save.
                if (stored.md5 == null || stored.md5.equalsIgnoreCase(md5)) {
                    save(url, path, md5, options.getModuleName(), State.FINISHED, file.length(), file.length());
                    return Observable.empty();
                }
            } catch (Exception e) {
                // A file that cannot be read or hashed is fetched again, as is one whose md5
                // differs.
                Log.w(TAG, "cannot verify " + path, e);
            }
        }
        return Observable.just(path);
    }

    /**
     * Writes the url's row (made when missing); the provider tells the observers.
     */
    public void save(String url, String filePath, String md5, String moduleName, State state, long currentSize, long totalSize) {
        ContentValues values = new ContentValues();
        values.put(DownloadDbHelperFactory.COLUMN_URL, url);
        values.put(DownloadDbHelperFactory.COLUMN_FILE_PATH, filePath);
        // Leaving md5 out keeps the value already stored in the row.
        if (md5 != null) {
            values.put(DownloadDbHelperFactory.COLUMN_MD5, md5);
        }
        values.put(DownloadDbHelperFactory.COLUMN_MODULE_NAME, moduleName);
        values.put(DownloadDbHelperFactory.COLUMN_STATE, state.getValue());
        values.put(DownloadDbHelperFactory.COLUMN_CURRENT_SIZE, currentSize);
        values.put(DownloadDbHelperFactory.COLUMN_TOTAL_SIZE, totalSize);
        values.put(DownloadDbHelperFactory.COLUMN_HTTP_STATE, 0);
        // 0 means no row for the url, so one is inserted; the provider then notifies the new row's
        // uri.
        if (update(url, values) == 0) {
            getContentResolver().insert(DownloadManager.getDownloadsUri(), values);
        }
    }

    /**
     * Finds the row's _id by url, then updates through the row uri. The provider notifies that
     * uri, whose id DownloadObserver can parse. Returns 0 when no row matches, and only the first
     * match is used.
     */
    private synchronized int update(String url, ContentValues values) {
        Cursor cursor = getContentResolver().query(DownloadManager.getDownloadsUri(),
                new String[]{DownloadDbHelperFactory.COLUMN_ID}, DownloadDbHelperFactory.COLUMN_URL + "=?",
                new String[]{url}, null);
        if (cursor == null) {
            return 0;
        }
        long id;
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            id = cursor.getLong(0);
        } finally {
            cursor.close();
        }
        // A table uri with a where clause would be notified as the table, which DownloadObserver
        // skips.
        Uri row = ContentUris.withAppendedId(DownloadManager.getDownloadsUri(), id);
        return getContentResolver().update(row, values, null, null);
    }
}
