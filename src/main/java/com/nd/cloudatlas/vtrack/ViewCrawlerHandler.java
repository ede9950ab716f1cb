/*
 * Runs on ViewCrawler's background looper and dispatches three kinds of message. A snapshot
 * request builds a SnapshotRequest from app info and ViewSnapshot's view of the current EditState.
 * It then uploads each local screenshot synchronously, replaces each screenshot with its remote
 * path, and hands the JSON to CloudAtlasImpl. Binding messages update mBindingEventSet, which
 * holds the accumulated bindings: a full list replaces the set and editor lists merge into it.
 * After each change the set is rebuilt into per-activity ViewVisitor lists and installed into
 * EditState.
 */
package com.nd.cloudatlas.vtrack;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.cloudatlas.CloudAtlasImpl;
import com.nd.cloudatlas.CollectedDataUploader;
import com.nd.cloudatlas.data.vtrack.BindingEvent;
import com.nd.cloudatlas.data.vtrack.PathElement;
import com.nd.cloudatlas.data.vtrack.SnapshotEntity;
import com.nd.cloudatlas.data.vtrack.SnapshotRequest;
import com.nd.cloudatlas.data.vtrack.ViewEventType;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.AppInfoResolver;
import com.nd.cloudatlas.utils.Constant;
import com.nd.cloudatlas.vtrack.util.VTrackLog;
import com.nd.cloudatlas.vtrack.visitor.AddAccessibilityEventVisitor;
import com.nd.cloudatlas.vtrack.visitor.ViewVisitor;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 监听界面的创建与更新
 * 使用独立的Handler处理更新－事件绑定等操作
 *
 */
class ViewCrawlerHandler extends Handler {

    private static final String LOGTAG = ViewCrawlerHandler.class.getSimpleName();

    /**
     * Touched only on the handler thread. As a HashSet, it removes duplicates according to
     * BindingEvent's equals and hashCode.
     */
    private final Set<BindingEvent> mBindingEventSet;

    private ViewCrawler mViewCrawler;

    /**
     * Volatile because ViewCrawler reads it through isCapturingSnapshot on the calling thread,
     * while it is written on the handler thread.
     */
    private volatile boolean mCapturingSnapshot;

    ViewCrawlerHandler(ViewCrawler viewCrawler, Looper looper) {
        super(looper);
        mViewCrawler = viewCrawler;
        mBindingEventSet = new HashSet<>();
        mCapturingSnapshot = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isCapturingSnapshot() {
        return  mCapturingSnapshot;
    }

    void sendMessage(int messageType, Object message) {
        // obtainMessage takes a pooled Message and carries the payload in msg.obj, which
        // handleMessage casts back to a List of BindingEvent.
        sendMessage(obtainMessage(messageType, message));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ViewCrawler.MSG_CAPTURE_SNAPSHOT:
                captureAndSendSnapshot();
                break;
            case ViewCrawler.MSG_HANDLE_BINDING_EVENTS: {
                final List<BindingEvent> bindings = (List<BindingEvent>) msg.obj;
                handleBindingEvents(bindings);
                break;
            }
            case ViewCrawler.MSG_HANDLE_EDITOR_EVENTS: {
                final List<BindingEvent> editorBindings = (List<BindingEvent>) msg.obj;
                handleEditorBindings(editorBindings);
                break;
            }
            default:
                VTrackLog.w(LOGTAG, "未知的消息类型:" + msg.what);
                break;
        }
    }

    private void captureSnapshot(ByteArrayOutputStream out) {
        VTrackLog.d(LOGTAG, "captureSnapshot");

        final long startSnapshot = System.currentTimeMillis();
        final OutputStreamWriter writer = new OutputStreamWriter(out);
        try {
            writer.write("{");
            writer.write("\"activities\":");
            writer.flush();
            mViewCrawler.mSnapshot.snapshots(mViewCrawler.mEditState, out);

            final long snapshotTime = System.currentTimeMillis() - startSnapshot;
            writer.write(",\"snapshot_time_millis\": ");
            writer.write(Long.toString(snapshotTime));
            writer.write(",\"snapshot_time\": ");
            writer.write(Long.toString(startSnapshot + snapshotTime));
            writer.write(",\"app_id\": ");
            writer.write(JSONObject.quote(AppInfoResolver.getPackageName()));
            writer.write(",\"app_key\": ");
            writer.write(JSONObject.quote(AppInfoResolver.getAppKey()));
            writer.write(",\"app_version\": ");
            writer.write(JSONObject.quote(AppInfoResolver.getVersionName()));
            writer.write("}");
        } catch (IOException e) {
            VTrackLog.e(LOGTAG, "Can't write snapshot request to server", e);
        } finally {
            try {
                writer.close();
            } catch (IOException e) {
                VTrackLog.e(LOGTAG, "Can't close writer.", e);
            }
        }
    }

    private void captureAndSendSnapshot() {
        try {
            // The flag is cleared in the finally block, so every early return or exception below
            // also ends the busy state.
            mCapturingSnapshot = true;
            SnapshotRequest snapshotRequest = captureSnapshot();
            List<SnapshotEntity> activities = snapshotRequest.getActivities();
            if (activities == null || activities.isEmpty()) {
                LogProxy.e("获取屏幕视图快照失败, activities is empty");
                return;
            }

            // A null entity, a missing local screenshot or a failed upload aborts the whole send.
            // Entities handled earlier keep their rewritten screenshot, but nothing is sent.
            for (SnapshotEntity snapshotEntity : activities) {
                if (snapshotEntity == null) {
                    LogProxy.e("获取屏幕视图快照失败, snapshotEntity is empty");
                    return;
                }

                if (TextUtils.isEmpty(snapshotEntity.getLocalScreenshot())) {
                    LogProxy.e("获取屏幕视图快照失败, localScreenshot is empty");
                    return;
                }

                // 同步上传截图文件
                String csFilePath = CollectedDataUploader.uploadFileSync(snapshotEntity.getLocalScreenshot());
                if (TextUtils.isEmpty(csFilePath)) {
                    LogProxy.e("获取屏幕视图快照失败, csFilePath is empty");
                    return;
                }
                // Example: for a host H and an uploaded path /p.png, the result is H followed by
                // v0.1/static/p.png.
                String absCsFilePath = String.format("%s%s/static%s", Constant.sCsHost, "v0.1", csFilePath);
                LogProxy.d("uploadScreenshotToCsServer completed, absCsFilePath = " + absCsFilePath);
                snapshotEntity.setScreenshot(absCsFilePath);
            }

            // 上传屏幕快照到服务器
            CloudAtlasImpl.vTrackSendSnapshot(snapshotRequest.transformToJSONObject().toString());
        } finally {
            mCapturingSnapshot = false;
        }
    }

    @NonNull
    private SnapshotRequest captureSnapshot() {
        VTrackLog.d(LOGTAG, "captureSnapshot");

        final long startSnapshot = System.currentTimeMillis();
        SnapshotRequest snapshotRequest = new SnapshotRequest();
        snapshotRequest.setAppId(AppInfoResolver.getPackageName());
        snapshotRequest.setAppVersion(AppInfoResolver.getVersionName());
        snapshotRequest.setAppKey(AppInfoResolver.getAppKey());

        // EditState supplies the resumed activities and their bindings that ViewSnapshot captures.
        List<SnapshotEntity> snapshotEntityList = mViewCrawler.mSnapshot.snapshots(mViewCrawler.mEditState);
        final long endSnapshot = System.currentTimeMillis();

        // The reported time is when capture ended, and the duration is narrowed to int
        // milliseconds.
        snapshotRequest.setSnapshotTime(endSnapshot);
        snapshotRequest.setSnapshotTimeMillis((int)(endSnapshot - startSnapshot));
        snapshotRequest.setActivities(snapshotEntityList);

        return snapshotRequest;
    }

    /**
     * 处理事件绑定列表
     * @param bindingEvents 事件绑定列表
     */
    private void handleBindingEvents(List<BindingEvent> bindingEvents) {
        // Replace semantics: a null or empty list clears every binding, and the rebuild then
        // installs an empty visitor map.
        mBindingEventSet.clear();
        boolean bindingEventsIsEmpty = (bindingEvents == null || bindingEvents.isEmpty());
        VTrackLog.d(LOGTAG, "处理绑定事件列表,bindingEventsIsEmpty:" + bindingEventsIsEmpty);
        if (!bindingEventsIsEmpty) {
            mBindingEventSet.addAll(bindingEvents);
        }

        applyEventBindings();
    }

    private void applyEventBindings() {
        VTrackLog.d(LOGTAG, "应用事件绑定数据,mBindingEventSet:" + mBindingEventSet.size());

        // The map is rebuilt from scratch on every call and grouped by activity name. Example: two
        // click bindings for activity A and one for B give {A: [v1, v2], B: [v3]}. Bindings that
        // yield no visitor are left out.
        final Map<String, List<ViewVisitor>> newVisitorMap = new HashMap<>();

        for (BindingEvent bindingEvent : mBindingEventSet) {
            if (null == bindingEvent) {
                continue;
            }
            ViewVisitor visitor = readEventBinding(bindingEvent, mViewCrawler.mOnEventListener);
            if (null != visitor) {
                final String activityName = bindingEvent.getActivityName();
                List<ViewVisitor> activityVisitors;
                if (newVisitorMap.containsKey(activityName)) {
                    activityVisitors = newVisitorMap.get(activityName);
                } else {
                    activityVisitors = new ArrayList<>();
                    newVisitorMap.put(activityName, activityVisitors);
                }
                activityVisitors.add(visitor);
            }
        }

        // The new map replaces the previous edits in EditState rather than adding to them.
        mViewCrawler.mEditState.setEdits(newVisitorMap);
    }

    private ViewVisitor readEventBinding(BindingEvent bindingEvent, OnEventListener onEventListener) {
        ViewVisitor visitor = null;

        final String eventName = bindingEvent.getEventName();
        final String eventCode = bindingEvent.getEventCode();
        final String eventType = bindingEvent.getEventType();

        final List<PathElement> path = bindingEvent.getPath();
        // A binding with no view path cannot locate a view, so it produces no visitor.
        if (null == path || path.isEmpty()) {
            VTrackLog.e(LOGTAG, "path of eventName '" + eventName + "'" + ", eventCode '" + eventCode + "' is null or empty");
            return visitor;
        }

        // Only the CLICK event type yields a visitor; any other type is logged and skipped.
        if (ViewEventType.CLICK.getTypeName().equals(bindingEvent.getEventType())) {
            visitor = new AddAccessibilityEventVisitor(bindingEvent, ViewEventType.CLICK, onEventListener);
        } else {
            VTrackLog.e(LOGTAG, "eventType '" + eventType + "' of eventName '" + eventName + "'" + ", eventCode '" + eventCode + "' is incorrect");
        }

        return visitor;
    }

    private void handleEditorBindings(List<BindingEvent> bindingEvents) {
        boolean bindingEventsIsEmpty = bindingEvents == null || bindingEvents.size() <= 0;
        VTrackLog.d(LOGTAG, "处理新增的事件绑定数据,bindingEventsIsEmpty:" + bindingEventsIsEmpty);
        if (bindingEventsIsEmpty) {
            return;
        }
        // If every incoming binding is already present, the rebuild is skipped. Example: with a
        // set of {a, b}, an incoming [b, c] adds c and rebuilds visitors for all of a, b and c.
        if (mBindingEventSet.containsAll(bindingEvents)) {
            VTrackLog.w(LOGTAG, "新增的事件绑定数据都已存在");
            return;
        }
        mBindingEventSet.addAll(bindingEvents);

        applyEventBindings();
    }

}
