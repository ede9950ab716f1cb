/*
 * Pooled, parcelable holder for the parameters of one group user info view request. obtain pops an
 * instance from a singly linked free list guarded by sPoolSync, or allocates a new one when the
 * list is empty. recycle clears the fields, recycles the default avatar and nickname, and pushes
 * the instance back while fewer than MAX_POOL_SIZE are held. Parceling carries the sizes, key,
 * extras, view type, defaults and the next link, but not the view, context, recycle view or
 * measure listener.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.nd.sdp.userinfoview.group.IUIVGMeasureListener;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatar;
import com.nd.sdp.userinfoview.single.default_params.DefaultNickname;

import java.util.HashMap;
import java.util.Map;

public final class GroupRequest implements Parcelable {

    //Group UserInfoView传递给ViewGenerator所使用的参数
    private static GroupRequest sPool;
    private static int sPoolSize = 0;
    /**
     * Once 1000 instances are pooled, further recycled ones are simply dropped for garbage
     * collection.
     */
    private static final int MAX_POOL_SIZE = 1000;
    private static final Object sPoolSync = new Object();

    /**
     * Holds the free-list link, and it is also written to and read from the parcel.
     */
    GroupRequest next;
    public int mWidth;

    //group中group view 在view hierarchy 中的width, 用以group中view更改宽度用，只在measure的时候用
    public int mInsertViewWidth;
    public View mInsertView;

    public IUserInfoGroupView mRecycleUIV;
    public Context mContext;
    public String mComponentId;
    public long mUid;
    public Map<String, String> mExtraParams;
    public int mDefaultViewType;
    public IUIVGMeasureListener mMeasureListener;
    public DefaultNickname mDefaultNickname;
    public DefaultAvatar mDefaultAvatar;


    private GroupRequest() {
    }

    /**
     * The pop happens under the lock so that two threads never receive the same instance.
     * Allocation happens outside it.
     */
    public static GroupRequest obtain() {

        synchronized (sPoolSync) {
            if (sPool != null) {
                GroupRequest result = sPool;
                sPool = result.next;
                result.next = null;
                sPoolSize--;
                return result;
            }
        }

        return new GroupRequest();
    }

    /**
     * After this call the instance may be handed out again by obtain, so callers must drop their
     * reference. mDefaultViewType is left as it was.
     */
    public void recycle() {
        mWidth = 0;
        mInsertViewWidth = 0;
        mContext = null;
        mInsertView = null;
        mRecycleUIV = null;
        mComponentId = null;
        mUid = 0;
        mExtraParams = null;
        mMeasureListener = null;

        if (mDefaultAvatar != null) {
            mDefaultAvatar.recycle();
        }

        mDefaultAvatar = null;

        if (mDefaultNickname != null) {
            mDefaultNickname.recycle();
        }

        mDefaultNickname = null;

        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    /**
     * Unparceled requests come from obtain, so they take part in pooling like any other instance.
     */
    public static final Creator<GroupRequest> CREATOR = new Creator<GroupRequest>() {
        @Override
        public GroupRequest createFromParcel(Parcel in) {
            GroupRequest groupRequest = obtain();
            groupRequest.readFromParcel(in);
            return groupRequest;
        }

        @Override
        public GroupRequest[] newArray(int size) {
            return new GroupRequest[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them, and any change must be made
     * on both sides.
     */
    private void readFromParcel(Parcel in) {
        mWidth = in.readInt();
        mInsertViewWidth = in.readInt();
        mComponentId = in.readString();
        mUid = in.readLong();
        // The count is followed by that many key/value string pairs. For example, a count of 2
        // means four strings are read.
        int size = in.readInt();
        mExtraParams = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            mExtraParams.put(key, value);
        }

        mDefaultViewType = in.readInt();
        mDefaultNickname = in.readParcelable(DefaultNickname.class.getClassLoader());
        mDefaultAvatar = in.readParcelable(DefaultAvatar.class.getClassLoader());
        next = in.readParcelable(GroupRequest.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWidth);
        dest.writeInt(mInsertViewWidth);
        dest.writeString(mComponentId);
        dest.writeLong(mUid);
        // mExtraParams must be non-null here, or size() throws.
        dest.writeInt(mExtraParams.size());
        for (Map.Entry<String, String> entry : mExtraParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeInt(mDefaultViewType);
        dest.writeParcelable(mDefaultNickname, flags);
        dest.writeParcelable(mDefaultAvatar, flags);
        // Writing next also parcels whatever chain hangs off it.
        dest.writeParcelable(next, flags);
    }
}
