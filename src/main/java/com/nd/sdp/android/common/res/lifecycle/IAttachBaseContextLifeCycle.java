/*
 * Lets a handler replace an activity's base context by returning the context to attach instead.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

public interface IAttachBaseContextLifeCycle {
    Context onAttachBaseContext(CommonBaseCompatActivity activity, Context baseContext);
}
