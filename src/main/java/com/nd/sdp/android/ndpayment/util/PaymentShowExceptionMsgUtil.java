/*
 * Turns an exception into display text and shows it as a short toast centered on screen; a null
 * exception shows nothing.
 */
package com.nd.sdp.android.ndpayment.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class PaymentShowExceptionMsgUtil {
    public static void showExceptionMessage(Context context, Exception exception) {
        if(exception != null) {
            Toast toast = Toast.makeText(context, getExceptionMsg(exception), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static String getExceptionMsg(Exception exception) {
        if (exception == null) {
            return "";
        }
        // The cause's message wins over the exception's own; with no cause and an empty message,
        // the text is empty.
        if (exception.getCause() != null) {
            return exception.getCause().getMessage();
        } else if (!TextUtils.isEmpty(exception.getMessage())) {
            return exception.getMessage();
        }
        return "";
    }
}
