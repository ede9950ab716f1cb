package com.nd.android.im.remind.sdk.basicService.utils;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times of the remind server: its text form, and the shift between the server's clock and this
 * device's.
 */
public final class TimeUtils {

    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private TimeUtils() {
    }

    /**
     * @return the server's text form of a time in epoch milliseconds, e.g. 2017-03-01T08:00:00.000+0800
     */
    public static String getTimeString(long pTime) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(pTime);
    }

    /**
     * @return epoch milliseconds of the server's text form, 0 for empty or unreadable text
     */
    public static long getTimeByString(String pTime) {
        if (TextUtils.isEmpty(pTime)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(pTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A time on the UC server's clock as a time on this device's clock (for the system alarm):
     * shifted by how far the device runs ahead of the server. Unchanged when the server time is
     * unknown (no user signed in).
     */
    public static long adjustServerTimeToLocalTime(long pServerTime) {
        if (pServerTime <= 0) {
            return pServerTime;
        }
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        long serverNow = user == null ? 0 : user.getServiceTime();
        if (serverNow <= 0) {
            return pServerTime;
        }
        return pServerTime + (System.currentTimeMillis() - serverNow);
    }
}
