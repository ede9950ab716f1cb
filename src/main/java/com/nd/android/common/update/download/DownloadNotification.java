/*
 * Shows a single download notification for the app, posted with the package name as tag and a
 * fixed id, so each new post replaces the previous one instead of stacking. createNotification
 * remembers the title, removes any earlier notification, shortens a long title and posts with the
 * package name as text. setProgress replaces the text with a percentage and fills the bar,
 * rebuilding the notification from the remembered title if it was cancelled. cancelNotification
 * removes it and drops the builder, which is what tells setProgress to rebuild.
 */
package com.nd.android.common.update.download;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.security.SecureRandom;

public class DownloadNotification {

    private final int DOWNLOAD_NOTIFICATION_ID = 1000001;
    private NotificationManager mNotificationManager;

    private NotificationCompat.Builder mBuilder;
    private Context mContext;
    private String mPackageName;
    private String mTitle;
    private static final int MAX_TITLE_HALF_LENGTH = 13;

    /**
     * With a null context or null application context, the manager, context and package name all
     * stay unset.
     */
    public DownloadNotification(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.mContext = context;
            mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mPackageName = mContext.getPackageName();
        }
    }

    public void createNotification(String title) {
        mTitle = title;
        cancelNotification();
        String txtTitle = title;
        // shorten long titles to "head...tail"
        if(!TextUtils.isEmpty(title) && title.length() > MAX_TITLE_HALF_LENGTH*2){
            txtTitle = title.substring(0, MAX_TITLE_HALF_LENGTH) +
                    "..." +
                    title.substring(title.length()-MAX_TITLE_HALF_LENGTH, title.length());
        }
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder
                .setContentTitle(txtTitle)
                .setContentText(mPackageName)
                .setOngoing(false)
                .setSmallIcon(android.R.drawable.stat_sys_download);

        mNotificationManager.notify(mPackageName, DOWNLOAD_NOTIFICATION_ID, mBuilder.build());
    }

    public void cancelNotification() {
        // A null builder means nothing is currently posted by this object, so the cancel call is
        // skipped; clearing it afterwards makes the next setProgress rebuild.
        if (mBuilder != null) {
            mNotificationManager.cancel(mPackageName, DOWNLOAD_NOTIFICATION_ID);
            mBuilder = null;
        }
    }

    private int createRandom() {
        SecureRandom sr = new SecureRandom();
        int random = sr.nextInt(100000);
        return random;
    }

    public void setProgress(int progress) {
        // After a cancel, a progress update reposts under the last title; if no title was ever
        // given, the update is dropped.
        if (mBuilder == null) {
            if(TextUtils.isEmpty(mTitle)){
                return;
            }
            createNotification(mTitle);
        }
        mBuilder.setContentText(String.valueOf(progress) + "%");
        // Maximum 100 makes the value a percentage, e.g. 42 shows "42%" and a bar 42/100 full, in
        // determinate mode.
        mBuilder.setProgress(100, progress, false);
        mNotificationManager.notify(
                mPackageName
                , DOWNLOAD_NOTIFICATION_ID
                , mBuilder.build());
    }
}
