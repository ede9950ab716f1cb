/*
 * Carries one query: a component, optional extra parameters and a non-empty list of uids with
 * their status. It is built only through the nested Builder, whose createRequest checks the
 * component and the list and throws UIVException when either is missing.
 */
package com.nd.sdp.userinfoview.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.ent.EntStringUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 外部接口请求
 */
public class Request {
    public final String mComponent;
    public final Map<String, String> mExtraParams;
    public final List<StatusUid> mStatusUids;

    private Request(@NonNull String component,
                   @Nullable Map<String, String> extraParams,
                   @NonNull List<StatusUid> statusUids) {
        this.mComponent = component;
        this.mExtraParams = extraParams;
        this.mStatusUids = statusUids;
    }

    @NonNull
    public List<StatusUid> getStatusUids() {
        return mStatusUids;
    }

    public static class Builder {
        private String mComponent;
        private Map<String, String> mExtraParams;
        private List<StatusUid> mStatusUids;

        public Builder setComponent(@NonNull String component) {
            this.mComponent = component;
            return this;
        }

        public Builder setExtraParams(@Nullable Map<String, String> extraParams) {
            this.mExtraParams = extraParams;
            return this;
        }

        public Builder setStatusUids(@NonNull List<StatusUid> statusUids) {
            // Wraps the list in a read-only view. A null list makes Collections.unmodifiableList
            // throw NullPointerException here, before createRequest's check.
            this.mStatusUids = Collections.unmodifiableList(statusUids);
            return this;
        }

        @NonNull
        public Request createRequest() {
            // Valid only when the component is non-empty and the list holds at least one element,
            // while extra parameters may stay null. For example, a component with an empty list
            // throws "invalid request".
            boolean valid = !(EntStringUtil.isEmpty(mComponent)
                            || (mStatusUids == null || mStatusUids.size() <= 0));
            if (valid) {
                return new Request(mComponent, mExtraParams, mStatusUids);
            } else {
                throw new UIVException("invalid request");
            }
        }
    }
}
