/*
 * Posts and removes a status-bar notification with a custom layout. The layout has three click
 * targets: the settings icon, a camera icon and a search bar. Both methods use the same
 * notification ID, so dissmisNotification removes what showNotification posted, and showing it
 * again replaces the old one.
 */
package com.soldedor.android.classical.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.ocr.ScannerActivity;
import com.soldedor.android.classical.search.NotificationSearchWordActivity;
import com.soldedor.android.classical.setting.activity.DictSettingActivity;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 通知栏
 */
public class NotificationUtil {

    /**
     * The ID comes from the dictionary ID, so each dictionary build uses its own notification
     * slot.
     */
    private final static int NOTIFICATION_ID = ConfigProperty.getDictId();

    public NotificationUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void showNotification() {
        // The notification is not ongoing and not auto-cancelled, so the user can swipe it away
        // but tapping does not dismiss it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                AppContextUtils.getContext()
        ). setSmallIcon(R.drawable.dict_icon_status_bar)
        .setOngoing(false)
        .setAutoCancel(false)
        .setOnlyAlertOnce(false);

        Notification notification = builder.build();

        RemoteViews contentView = new RemoteViews(AppContextUtils.getContext().getPackageName(),R.layout.dict_notification_search);
        // The custom layout is assigned to the built Notification directly, and it replaces the
        // builder's default content.
        notification.contentView= contentView;
        //点击图标进入设置页
        Intent intent = new Intent(AppContextUtils.getContext(),DictSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All three PendingIntents use request code 0. They stay distinct because their intents
        // target different components or actions. FLAG_UPDATE_CURRENT refreshes an existing match
        // instead of creating a duplicate.
        PendingIntent openActivity2PendingIntent = PendingIntent.getActivity(AppContextUtils.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.iv_setting, openActivity2PendingIntent);
        //点击相机图标
        PendingIntent openActivity3PendingIntent;
        // The OCR permission is checked only when the notification is built. If the permission
        // changes later, the camera target stays as it was until showNotification is called again.
        if(CommonUtils.isHasOCRPermission(AppContextUtils.getContext())){
            Intent ocrIntent = new Intent(AppContextUtils.getContext(),ScannerActivity.class);
            ocrIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openActivity3PendingIntent = PendingIntent.getActivity(AppContextUtils.getContext(), 0, ocrIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            // Without OCR permission, the camera tap sends a broadcast with this action instead of
            // opening the scanner.
            Intent ocrIntent = new Intent("com.soldedor.android.classical.activity.NO_CAMERA_PERMISSION");
            openActivity3PendingIntent = PendingIntent.getBroadcast(AppContextUtils.getContext(), 0, ocrIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        contentView.setOnClickPendingIntent(R.id.rl_notification_camera, openActivity3PendingIntent);
        //点击搜索框栏
        Intent searchIntent = new Intent(AppContextUtils.getContext(),NotificationSearchWordActivity.class);
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent openActivity4PendingIntent = PendingIntent.getActivity(AppContextUtils.getContext(), 0, searchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.rl_notification_search, openActivity4PendingIntent);
        NotificationManager nm = (NotificationManager) AppContextUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        nm.notify(NOTIFICATION_ID, notification);
    }

    /**
     * dismiss toolbar
     *
     * @param context
     */

    public static void dissmisNotification(Context context) {
        // This uses the caller's context, while show uses the application context. The shared ID
        // is what makes them match.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
    }
}
