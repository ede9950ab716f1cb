/*
 * Collects the settings for one group user-info view and turns them into a GroupRequest. Instances
 * come from a shared free list through obtain and go back through recycle. recycle clears every
 * field and recycles any avatar and nickname builders held, so a recycled builder must not be used
 * again. build copies the fields into a pooled GroupRequest, creating default avatar and nickname
 * builders when none were set. The builder is Parcelable, but only its plain values, nested
 * builders and extras cross the parcel; the context, views and listener do not.
 */
package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.internal.GroupRequest;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatarBuilder;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class GroupRequestBuilder implements Parcelable {
    private Context mContext;
    private int mWidth;
    private int mInsertViewWidth;
    private View mInsertView;
    private IUserInfoGroupView mRecycleUIV;
    /**
     * 6 is the default view type; recycle restores the same value.
     */
    private @viewType int mViewType = 6;
    private DefaultNicknameBuilder mDefaultNicknameBuilder;
    private DefaultAvatarBuilder mDefaultAvatarBuilder;
    private String mComponentId;
    private long mUid;
    private Map<String, String> mExtraParam;
    private IUIVGMeasureListener mMeasureListener;
    // 用于 recycle 和 parcelable
    private static final int MAX_POOL_SIZE = 1000;
    /**
     * Guards sPool and sPoolSize; obtain and recycle touch the free list only while holding it.
     */
    private static final Object sPoolSync = new Object();
    /**
     * Head of a singly linked free list chained through next; sPoolSize counts its entries, up to
     * MAX_POOL_SIZE.
     */
    private static GroupRequestBuilder sPool;
    private static int sPoolSize;
    /**
     * Free-list link; obtain clears it before handing a builder out.
     */
    GroupRequestBuilder next;

    private GroupRequestBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static GroupRequestBuilder obtain() {
        synchronized (sPoolSync) {
            // Pops the head when the list is not empty; otherwise a new builder is made outside
            // the lock.
            if (sPool != null) {
                GroupRequestBuilder m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new GroupRequestBuilder();
    }

    public void recycle() {
        mContext = null;
        mWidth = 0;
        mInsertViewWidth = 0;
        mInsertView = null;
        mRecycleUIV = null;
        mViewType = 6;
        mComponentId = null;
        mUid = 0;
        mExtraParam = null;
        mMeasureListener = null;

        // Nested builders are owned by this one and are recycled with it, so callers must not keep
        // using builders they passed in.
        if (mDefaultAvatarBuilder != null) {
            mDefaultAvatarBuilder.recycle();
        }
        mDefaultAvatarBuilder = null;

        if (mDefaultNicknameBuilder != null) {
            mDefaultNicknameBuilder.recycle();
        }
        mDefaultNicknameBuilder = null;
        synchronized (sPoolSync) {
            // Once 1000 builders are pooled, further recycled instances are simply left for the
            // garbage collector.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    public GroupRequestBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    public GroupRequestBuilder setWidth(int width) {
        mWidth = width;
        return this;
    }

    public GroupRequestBuilder setInsertView(View insertView) {
        mInsertView = insertView;
        return this;
    }

    public GroupRequestBuilder setInsertViewWidth(int width) {
        mInsertViewWidth = width;
        return this;
    }

    public GroupRequestBuilder setRecycleUIV(IUserInfoGroupView recycleUIV) {
        mRecycleUIV = recycleUIV;
        return this;
    }

    public GroupRequestBuilder setDefaultViewType(@viewType int viewType) {
        mViewType = viewType;
        return this;
    }

    /**
     * Ownership of the builder passes here, and recycle() will recycle it.
     */
    public GroupRequestBuilder setDefaultNicknameBuilder(DefaultNicknameBuilder builder) {
        mDefaultNicknameBuilder = builder;
        return this;
    }

    public GroupRequestBuilder setDefaultAvatarBuilder(DefaultAvatarBuilder builder) {
        mDefaultAvatarBuilder = builder;
        return this;
    }

    public GroupRequestBuilder setComponentId(String componentKey) {
        mComponentId = componentKey;
        return this;
    }

    public GroupRequestBuilder setUid(long uid) {
        mUid = uid;
        return this;
    }

    public GroupRequestBuilder setExtraParam(Map<String, String> params) {
        mExtraParam = params;
        return this;
    }

    public GroupRequestBuilder setGroupViewMeasureListener(IUIVGMeasureListener listener) {
        mMeasureListener = listener;
        return this;
    }

    public GroupRequest build() {

        GroupRequest request = GroupRequest.obtain();
        request.mContext = mContext;
        request.mInsertView = mInsertView;
        request.mInsertViewWidth = mInsertViewWidth;
        request.mWidth = mWidth;
        request.mRecycleUIV = mRecycleUIV;

        // Defaults are created lazily and stored back in the fields, so a later build reuses them
        // and recycle releases them.
        if (mDefaultAvatarBuilder == null) {
            mDefaultAvatarBuilder = DefaultAvatarBuilder.obtain();
        }
        request.mDefaultAvatar = mDefaultAvatarBuilder.build();

        if (mDefaultNicknameBuilder == null) {
            mDefaultNicknameBuilder = DefaultNicknameBuilder.obtain();
        }
        request.mDefaultNickname = mDefaultNicknameBuilder.build();

        request.mComponentId = mComponentId;
        request.mUid = mUid;
        request.mExtraParams = mExtraParam;
        request.mDefaultViewType = mViewType;
        request.mMeasureListener = mMeasureListener;

        return request;
    }

    public static final Creator<GroupRequestBuilder> CREATOR = new Creator<GroupRequestBuilder>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public GroupRequestBuilder createFromParcel(Parcel in) {
            // Reuses a pooled instance when one is free; fields not read from the parcel, such as
            // the context, views and listener, come back null.
            GroupRequestBuilder builder = obtain();
            builder.readFromParcel(in);
            return builder;
        }

        @Override
        public GroupRequestBuilder[] newArray(int size) {
            return new GroupRequestBuilder[size];
        }
    };

    private void readFromParcel(Parcel parcel) {
        // The read order must match writeToParcel exactly, so a new field has to go in the same
        // slot in both methods.
        mWidth = parcel.readInt();
        mInsertViewWidth = parcel.readInt();
        mViewType = parcel.readInt();
        mDefaultNicknameBuilder = parcel.readParcelable(DefaultNicknameBuilder.class.getClassLoader());
        mDefaultAvatarBuilder = parcel.readParcelable(DefaultAvatarBuilder.class.getClassLoader());
        mComponentId = parcel.readString();
        mUid = parcel.readLong();
        next = parcel.readParcelable(GroupRequestBuilder.class.getClassLoader());
        // A null map was written as size 0, so it comes back as an empty HashMap rather than null.
        int size = parcel.readInt();
        mExtraParam = new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            String key = parcel.readString();
            String value = parcel.readString();
            mExtraParam.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mWidth);
        parcel.writeInt(mInsertViewWidth);
        parcel.writeInt(mViewType);
        parcel.writeParcelable(mDefaultNicknameBuilder, i);
        parcel.writeParcelable(mDefaultAvatarBuilder, i);
        parcel.writeString(mComponentId);
        parcel.writeLong(mUid);
        // next is written in this slot so that the read order lines up; for a builder from obtain
        // it is null.
        parcel.writeParcelable(next, i);
        if (mExtraParam == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(mExtraParam.size());
        for (Map.Entry<String, String> entry : mExtraParam.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }

    /**
     * Kept only in source and lists no values; it just marks view type parameters.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface viewType {
    }
}
