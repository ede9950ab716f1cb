/*
 * Declares the query operations the SDK offers. Two calls fetch user info for a request or
 * templates for a batch of template requests, and both are marked for a worker thread. Two
 * memory-only lookups return null when nothing is held.
 */
package com.nd.sdp.userinfoview.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.nd.sdp.userinfoview.sdk.internal.entity.BizTemplate;
import com.nd.sdp.userinfoview.sdk.internal.entity.BizUserData;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.List;
import java.util.Map;

public interface IUIVSOperator {
    /**
     * The WorkerThread annotation marks this call as one not to run on the main thread, and the
     * result is never null.
     */
    @WorkerThread
    @NonNull
    List<DMUserInfo> getItems(@NonNull Request request);

    /**
     * 内存查询
     */
    @Nullable
    DMUserInfo onMemory(@NonNull String component, long uid, @Nullable Map<String, String> extraParams);

    /**
     * 获取模板
     */
    @WorkerThread
    @NonNull
    List<BizTemplate> getTemplate(@NonNull List<TemplateRequest> templateRequests) throws UIVException;

    /**
     * 内存查询：模板中这些项的用户数据，内存中没有时为null
     */
    @Nullable
    BizUserData getUserDataFromMemory(@NonNull String templateId, long uid, @NonNull List<String> itemIdList,
                                      @Nullable Map<String, String> extraParams);
}
