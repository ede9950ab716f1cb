/*
 * A static command helper starts this service. Each start runs one package: start picks the newest
 * version, records a task under the package type and queues the download. The download streams
 * into a .part file, renames it to the zip path and hands it to UzipManager. UnzipHandler then
 * turns unzip messages into listener calls and, on completion, sends the finish broadcast. The
 * task map, the listener set and the single download thread are static, so they are shared by
 * every instance.
 */
package com.soldedor.android.classical.setting.service.downloadservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.soldedor.android.classical.Keys;
import com.soldedor.android.classical.broadcast.WordDownFinishBroadcast;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageEntity;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageUrlEntity;
import com.soldedor.android.classical.utils.DownloadUtil;
import com.soldedor.android.classical.utils.uzip.CompressKeys;
import com.soldedor.android.classical.utils.uzip.CompressStatus;
import com.soldedor.android.classical.utils.uzip.UzipManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an offline package (the zip of its newest version) into the dictionary's storage,
 * unzips it in place and asks for its import (WordDownFinishBroadcast). Commands: 1 starts a
 * package, 2 stops the running one. Listeners hear progress and the end on the main thread.
 */
public class DictDownloadService extends Service {
    /**
     * Any other command value, including the default 0 for a missing extra, is ignored.
     */
    public static final int COMMAND_START = 1;
    public static final int COMMAND_PAUSE = 2;
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_PACKAGE = "package";
    /** The offline packages' zip password (the one the home screen unzips them with). */
    private static final String ZIP_PASSWORD = "@dic7410~";

    /**
     * A type present here is in flight, and start refuses to begin it again. The entry is removed
     * on pause, on a download or unzip error, and on unzip completion.
     */
    private static final Map<String, TaskBean> TASKS = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so a listener may unregister while notifyListeners is iterating. Adding the
     * same listener twice has no effect.
     */
    private static final Set<DictDownloadUnzipListener> LISTENERS = new CopyOnWriteArraySet<>();
    /**
     * A single thread, so downloads run one after another in the order they were queued. The next
     * one begins only when the previous download method returns.
     */
    private static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final UzipManager mUzipManager = new UzipManager();

    public interface DictDownloadUnzipListener {
        void onDownloadProgress(String type, int progress);

        void onCancelDownload(String type);

        void onUnzipCheck(String type);

        void onUnzipProgress(String type, int progress);

        void onComplete(String type);

        void onError(String type);
    }

    /**
     * The package info travels as a Serializable extra and is read back in onStartCommand.
     */
    public static void sendCommandToService(Context context, int command, OfflinePackageEntity.OfflinepkgInfo info) {
        Intent intent = new Intent(context, DictDownloadService.class);
        intent.putExtra(EXTRA_COMMAND, command);
        intent.putExtra(EXTRA_PACKAGE, info);
        context.startService(intent);
    }

    /** The packages being downloaded or unzipped, by type. */
    public static Map<String, TaskBean> getTaskMap() {
        return TASKS;
    }

    public static void registerListener(DictDownloadUnzipListener listener) {
        LISTENERS.add(listener);
    }

    public static void unregisterListener(DictDownloadUnzipListener listener) {
        LISTENERS.remove(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A null intent or a missing package is ignored. START_NOT_STICKY keeps the system from
     * restarting the service with a null intent after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        OfflinePackageEntity.OfflinepkgInfo info =
                (OfflinePackageEntity.OfflinepkgInfo) intent.getSerializableExtra(EXTRA_PACKAGE);
        if (info == null) {
            return START_NOT_STICKY;
        }
        int command = intent.getIntExtra(EXTRA_COMMAND, 0);
        if (command == COMMAND_START) {
            start(info);
        } else if (command == COMMAND_PAUSE) {
            // Removing the entry first lets the same type be started again at once. The PAUSE
            // state is then seen by the download loop at its next chunk.
            TaskBean task = TASKS.remove(info.getType());
            if (task != null) {
                task.item.state = TaskBean.PAUSE;
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Only the highest version is fetched, and a tie keeps the first one found. Versions 3, 5 and
     * 4 pick 5. Nothing happens if there are no packages or if the type is already running.
     */
    private void start(OfflinePackageEntity.OfflinepkgInfo info) {
        final String type = info.getType();
        OfflinePackageUrlEntity.PackUrlInfo newest = null;
        if (info.getPkgs() != null) {
            for (OfflinePackageUrlEntity.PackUrlInfo pkg : info.getPkgs()) {
                if (newest == null || pkg.getVersion() > newest.getVersion()) {
                    newest = pkg;
                }
            }
        }
        if (newest == null || TASKS.containsKey(type)) {
            return;
        }
        final TaskBean task = new TaskBean();
        task.item.type = type;
        task.item.title = info.getTitle();
        task.item.url = newest.getUrl();
        task.item.version = newest.getVersion();
        task.item.localFilePath = DownloadUtil.getPkgDownloadPath(type, newest.getVersion());
        task.item.state = TaskBean.WORKING;
        // The task is recorded before it is queued, so a second start for the same type is refused
        // even while the task is still waiting for the thread.
        TASKS.put(type, task);
        DOWNLOADS.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /**
     * Runs on the download thread. Writing into a .part file means the zip path only ever holds a
     * complete file. Any IOException deletes the partial file, drops the task and reports an
     * error.
     */
    private void download(final TaskBean task) {
        final String type = task.item.type;
        File zip = new File(task.item.localFilePath);
        File part = new File(zip.getPath() + ".part");
        try {
            part.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(task.item.url).openConnection();
            // Any status other than 200 counts as a failure and goes to the IOException handler.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // The content length is -1 when the server sends none. Progress then stays at 0 until
            // the unzip starts.
            long total = conn.getContentLength();
            long done = 0;
            int reported = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // Pause is checked once per chunk of up to 8192 bytes, before the chunk is
                    // written. The finally block closes out a second time, which FileOutputStream
                    // allows.
                    if (task.item.state == TaskBean.PAUSE) {
                        out.close();
                        part.delete();
                        notifyListeners(type, TaskBean.PAUSE, 0);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // The long arithmetic avoids overflow for large files. For 1500000 of 6000000
                    // bytes it gives 25. Listeners are told only when the whole percent changes,
                    // which is at most 101 times.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != reported) {
                        reported = progress;
                        task.item.progress = progress;
                        notifyListeners(type, TaskBean.WORKING, progress);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // An existing zip from an earlier download is deleted first, because renameTo may fail
            // when the target exists.
            if (zip.exists()) {
                zip.delete();
            }
            if (!part.renameTo(zip)) {
                throw new IOException("cannot move " + part);
            }
        } catch (IOException e) {
            part.delete();
            TASKS.remove(type);
            notifyListeners(type, TaskBean.ERROR, 0);
            return;
        }
        // Progress and the end of the unzip now arrive through UnzipHandler messages, not from
        // this method.
        task.item.state = TaskBean.UNZIP;
        mUzipManager.startUzip(zip, ZIP_PASSWORD, type, new UnzipHandler(), true);
    }

    /** Tells the listeners on the main thread. */
    private void notifyListeners(final String type, final int state, final int progress) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DictDownloadUnzipListener l : LISTENERS) {
                    if (state == TaskBean.WORKING) {
                        l.onDownloadProgress(type, progress);
                    } else if (state == TaskBean.PAUSE) {
                        l.onCancelDownload(type);
                    } else if (state == TaskBean.UNZIP_CHECK) {
                        l.onUnzipCheck(type);
                    } else if (state == TaskBean.UNZIP) {
                        l.onUnzipProgress(type, progress);
                    } else if (state == TaskBean.FINISH) {
                        l.onComplete(type);
                    } else {
                        l.onError(type);
                    }
                }
            }
        });
    }

    /**
     * Built on the main looper. It reads the package type from each message's data. START is
     * reported as the unzip check, and HANDLING passes on the percent. COMPLETED and ERROR both
     * drop the task, and message codes it does not know are ignored.
     */
    private class UnzipHandler extends Handler {
        UnzipHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            String type = msg.getData().getString(CompressKeys.TYPE);
            if (msg.what == CompressStatus.START) {
                notifyListeners(type, TaskBean.UNZIP_CHECK, 0);
            } else if (msg.what == CompressStatus.HANDLING) {
                notifyListeners(type, TaskBean.UNZIP, msg.getData().getInt(CompressKeys.PERCENT));
            } else if (msg.what == CompressStatus.COMPLETED) {
                TASKS.remove(type);
                Intent done = new Intent(WordDownFinishBroadcast.OFFLINE_DOWNLOAD_WORD_FINISH);
                // Setting the package limits delivery of the broadcast to receivers in this app.
                done.setPackage(getPackageName());
                // The receiver is given the resource type mapped from the package type, not the
                // type string itself.
                done.putExtra(WordDownFinishBroadcast.OFFLINE_DOWNLOAD_DATA_TYPE, Keys.resType.get(type));
                sendBroadcast(done);
                notifyListeners(type, TaskBean.FINISH, 100);
            } else if (msg.what == CompressStatus.ERROR) {
                TASKS.remove(type);
                notifyListeners(type, TaskBean.ERROR, 0);
            }
        }
    }
}
