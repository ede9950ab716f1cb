/*
 * Holds the broadcast action string used to announce a feedback login.
 */
package com.nd.android.sdp.userfeedback.ui.util;

public interface FeedbackConst {
    // feedback 登录广播
    String BROADCAST_LOGIN = "feedback_login_broadcast";
}
