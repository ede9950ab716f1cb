/*
 * Lets each interceptor act on a Chain that exposes the current UpdateRequest and takes a request
 * through execute(), such as one rebuilt with newBuild().
 */
package com.nd.android.common.update.interfaces.internalInterceptors;

import com.nd.android.common.update.interceptor.UpdateRequest;

import java.io.Serializable;

public interface UpdateInterceptor {
    public interface Chain extends Serializable {
        UpdateRequest request();
        void execute(UpdateRequest req);
    }

    public void intercept(Chain chain);
}
