/*
 * Handles push SDK callbacks: a device token starts a user-id bind, and each message is either
 * forwarded as an app-factory event or shown as a status-bar notification. A message whose extra
 * data has a non-empty event field becomes an event, with its fields packed into a MapScriptable.
 * Without one, only messageType 0 with non-empty content becomes a notification. A notification
 * can first load a large icon with Glide on the main thread, and tapping it opens the launcher
 * activity or NaviActivity with the message uri.
 */
package com.nd.sdp.android.im.push.callback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.sdp.android.im.push.UserIdBinder;
import com.nd.sdp.android.im.push.sdk.callback.IIMPushCallback;
import com.nd.sdp.android.im.push.sdk.callback.IMPushMessage;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * IMPush消息回调
 * <p>
 * 这里只做最简单的通知栏通知
 */
public class DefaultIMPushCallback implements IIMPushCallback {

    private static final String TAG = "DefaultIMPushCallback`";
    private Context mContext;

    /**
     * Throws IllegalArgumentException at construction when the app factory has no context, because
     * notifications, ids and events all depend on mContext.
     */
    public DefaultIMPushCallback() {
        mContext = AppFactory.instance().getApfConfig().getContext();
        if (mContext == null) {
            throw new IllegalArgumentException("app factory context null");
        }
    }

    @Override
    public void onPushDeviceToken(String deviceToken) {
        if (TextUtils.isEmpty(deviceToken)) {
            Log.w(TAG, "onPushDeviceToken return empty token");
            return;
        }
        UserIdBinder.bindUserId(deviceToken);
    }

    @Override
    public void onPushMessage(IMPushMessage message) {
        dispatchPushMessage(message);
    }

    @Override
    public void onPushStatus(boolean configed) {

    }

    @Override
    public void onPushShutdown() {

    }

    private void dispatchPushMessage(IMPushMessage message) {
        if (message == null) {
            return;
        }
        // parseEvent can return null when extraData lacks the key; isEmpty treats null and empty
        // the same, so such messages go to the notification branch.
        String event = parseEvent(message.extraData);
        if (!TextUtils.isEmpty(event)) {
            dispatchEvent(message);
        } else if (message.messageType == 0) {
            dispatchNotification(message.content, message.extraData);
        }
    }

    private String parseEvent(Map<String, String> extraData) {
        if (extraData == null || extraData.isEmpty()) {
            return "";
        }
        return extraData.get("event");
    }


    private void dispatchNotification(String pushContent, Map<String, String> extraData) {
        if (TextUtils.isEmpty(pushContent)) {
            Log.w(TAG, "push message content empty");
            return;
        }
        // With no extra data there is no title, icon or uri, so the notification uses the launcher
        // intent and an id derived from the content.
        if (extraData == null || extraData.isEmpty()) {
            processNotify("", pushContent, "", "");
        } else {
            String title = extraData.get("title");
            String iconUrl = extraData.get("icon");
            String uri = extraData.get("uri");
            processNotify(title, pushContent, iconUrl, uri);
        }
    }

    /**
     * A missing title or uri only logs a warning; the notification is still posted.
     */
    private void processNotify(final String title, final String content, String iconUrl, final String uri) {
        if (TextUtils.isEmpty(title)) {
            Log.w(TAG, "push notification title empty");
        }
        if (TextUtils.isEmpty(uri)) {
            Log.w(TAG, "push notification uri empty");
        }
        final Context context = mContext;

        if (TextUtils.isEmpty(iconUrl)) {
            doNotify(context, title, null, content, uri);
        } else {
            // The icon loads asynchronously, and both the success and failure paths post the
            // notification, so a bad icon url only costs the large icon.
            getIconBitmap(context, iconUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            // A null bitmap still posts the notification, because doNotify skips
                            // setLargeIcon for null.
                            if (bitmap == null) {
                                Log.w(TAG, "bitmap returned null");
                            }
                            doNotify(context, title, bitmap, content, uri);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e(TAG, "push notification load icon failed", throwable);
                            doNotify(context, title, null, content, uri);
                        }
                    });
        }
    }


    /**
     * Wraps a Glide bitmap load in a single-value Observable; it subscribes on the main thread
     * because Glide's into() must be called there.
     */
    private Observable<Bitmap> getIconBitmap(final Context context, final String iconUrl) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                Glide.with(context)
                        .load(iconUrl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                subscriber.onNext(resource);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                subscriber.onError(e);
                            }
                        });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private void doNotify(Context context, String title, Bitmap icon, String content, String uri) {
        // The same title, or the same content when untitled, gives the same id, so a repeated push
        // replaces the earlier notification instead of stacking.
        int notifyId = genNotificationId(title, content);
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Spanned contentText = getSpannedContent(content);
        // notifyId is also the PendingIntent request code, so each distinct notification keeps its
        // own tap intent.
        PendingIntent pendingIntent = genPendingIntent(context, notifyId, uri);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setContentText(contentText)
                .setSmallIcon(com.nd.sdp.android.im.push.R.drawable.android_notice)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // Null when no uri is given and the package has no launch intent; the notification is then
        // posted without a tap action.
        if (pendingIntent != null) {
            mBuilder.setContentIntent(pendingIntent);
        }
        if (!TextUtils.isEmpty(title)) {
            mBuilder.setContentTitle(title);
        }
        if (icon != null) {
            mBuilder.setLargeIcon(icon);
        }

        Notification notification = mBuilder.build();
        mNM.notify(notifyId, notification);
    }

    private PendingIntent genPendingIntent(Context context, int notifyId, String uri) {
        Intent intent;
        if (TextUtils.isEmpty(uri)) {
            // Without a uri, tapping opens the app's launch activity; getLaunchIntentForPackage
            // returns null when the package has none.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(context, NaviActivity.class);
            intent.putExtra(NaviActivity.KEY_URI, uri);
        }

        if (intent == null) {
            return null;
        }

        // The activity is started from a PendingIntent rather than from an existing activity, so
        // it is given a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT overwrites the extras of an earlier pending intent with the same id,
        // so the newest uri wins for a replaced notification.
        return PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    private int genNotificationId(String title, String content) {
        String packageName = mContext.getPackageName();
        String noteType = TextUtils.isEmpty(title) ? content : title;
        String genMsgId = packageName + '_' + noteType;
        int notifyId = genMsgId.hashCode();
        // Maps the hash to a non-negative id: for example -42 becomes 42; Integer.MIN_VALUE is
        // kept because Math.abs cannot negate it.
        notifyId = (notifyId != Integer.MIN_VALUE) ? Math.abs(notifyId) : Integer.MIN_VALUE;
        return notifyId;
    }

    @SuppressWarnings("deprecation")
    private Spanned getSpannedContent(String pushContent) {
        Spanned contentText;
        // On API 24 and later, FROM_HTML_MODE_LEGACY gives the same parsing as the deprecated
        // one-argument call below, so the HTML in the content renders the same on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentText = Html.fromHtml(pushContent, Html.FROM_HTML_MODE_LEGACY);
        } else {
            contentText = Html.fromHtml(pushContent);
        }
        return contentText;
    }


    private void dispatchEvent(IMPushMessage message) {
        Map<String, String> extraData = message.extraData;
        // Checks extraData and the event field again because dispatchEvent is handed the whole
        // message, not the parsed event.
        if (extraData == null || extraData.isEmpty()) {
            Log.w(TAG, "dispatch event failed, extraData empty");
            return;
        }
        String event = extraData.get("event");
        if (TextUtils.isEmpty(event)) {
            Log.w(TAG, "dispatch event failed, event field empty");
            return;
        }
        MapScriptable params = new MapScriptable();
        params.put("app_id", message.appId);
        params.put("content", message.content);
        params.put("content_type", message.contentType);
        params.put("send_time", message.messageTime);
        params.put("message_type", message.messageType);
        // The whole extra map, including the event key itself, is serialized to a JSON string
        // under extra_fields.
        JSONObject extraObject = new JSONObject(message.extraData);
        params.put("extra_fields", extraObject.toString());
        // Fires the event named by the push's event field, handing params to its handlers with the
        // app factory context.
        AppFactory.instance().getIApfEvent().triggerEvent(mContext, event, params);
    }
}
