/*
 * A FrameLayout that shows one piece of user info. When the manager hands it a database record, an
 * injected factory picks or reuses a particle view, which becomes its only child. The request key,
 * creation id and record are written to SavedState and read back in the same fixed order. Queries
 * for type, width and the mono or auto flags go to the current particle, with defaults before any
 * record has been shown. Clearing the record only hides the particle, so a later record can hand
 * it back to the factory.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.ent.ViewIdGenerator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.view.types.IFactory;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

import javax.inject.Inject;

/**
 * {@link UserInfoView} 的实现类
 */
public class ViewImpl extends FrameLayout implements IUserInfoViewInternal {

    /**
     * Assigned by ViewImpl_MembersInjector during construction; update() relies on it being set.
     */
    @Inject
    IFactory mIFactory;
    // 当前显示的粒子View
    private IParticle mIParticle;
    // DB数据
    private DBUserInfo mInfo;
    // 请求数据
    private InfoKey mInfoKey;
    /**
     * Shared by every view created in the same getUserInfoView call.
     */
    private long mCreateId;

    public ViewImpl(Context context) {
        super(context);
        // Injection must come before any record is set, because update() calls mIFactory.
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);
        // Android saves and restores a view's state only when it has an id, so without this call
        // onSaveInstanceState would never be used for this view.
        setId(ViewIdGenerator.generateViewId());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.mDBUserInfo = mInfo;
        ss.mInfoKey = mInfoKey;
        ss.mCreateId = mCreateId;
        return ss;
    }

    /**
     * Restoring only assigns the three fields. It does not call update(), so the particle is not
     * rebuilt here.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        mInfo = ss.mDBUserInfo;
        mInfoKey = ss.mInfoKey;
        mCreateId = ss.mCreateId;
    }

    /**
     * A null record hides the current particle; a non-null record shows or replaces it.
     */
    @Override
    public void setDbUserInfo(DBUserInfo info) {
        mInfo = info;
        update();
    }

    @Override
    public void setInfoKey(InfoKey infoKey) {
        mInfoKey = infoKey;
    }

    @Override
    public InfoKey getInfoKey() {
        return mInfoKey;
    }

    @Override
    public void setCreateId(long createId) {
        mCreateId = createId;
    }

    @Override
    public long getCreateId() {
        return mCreateId;
    }

    @Override
    public DBUserInfo getDbUserInfo() {
        return mInfo;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Before any record has been shown there is no particle, and the width is dropped.
     */
    @Override
    public void setMaxWidth(float maxWidth) {
        if (mIParticle != null) {
            mIParticle.setMaxWidth(maxWidth);
        }
    }

    @Override
    public int getType() {
        // -1 means no particle has been created yet.
        return mIParticle != null ? mIParticle.getType() : -1;
    }

    @Override
    public boolean isMono() {
        return mIParticle != null && mIParticle.isMono();
    }

    @Override
    public boolean isAuto() {
        return mIParticle != null && mIParticle.isAuto();
    }

    /**
     * Hides the particle instead of removing it, so update() can pass it back to the factory for
     * reuse.
     */
    @Override
    public void reset() {
        if (mIParticle != null) {
            mIParticle.getView().setVisibility(GONE);
        }
    }

    private void update() {
        if (mInfo == null) {
            reset();
        } else {
            // The current particle, possibly null, goes to the factory. If the same instance comes
            // back it is kept; any other instance replaces it.
            IParticle iParticle = mIFactory.get(getContext(), mInfo, mIParticle);

            // For a new instance, the old child is removed and the new one is added at
            // wrap-content size. For the same instance, it is made visible again, which undoes an
            // earlier reset().
            if (iParticle != mIParticle) {
                removeAllViews();
                mIParticle = iParticle;
                addView(mIParticle.getView(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                mIParticle.getView().setVisibility(VISIBLE);
            }
        }
    }

    /**
     * SavedState {@link BaseSavedState}
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        /**
         * These three fields mirror the view fields that are saved alongside the superclass state.
         */
        private DBUserInfo mDBUserInfo;
        private InfoKey mInfoKey;
        private long mCreateId;

        SavedState(Parcelable superState) {
            super(superState);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private SavedState(Parcel in) {
            super(in);
            // Fields are read in the same order writeToParcel writes them: record, key, then id.
            // Changing one side without the other breaks restoring. Each class's own loader is
            // passed so its parcelable can be unmarshalled.
            mDBUserInfo = in.readParcelable(DBUserInfo.class.getClassLoader());
            mInfoKey = in.readParcelable(InfoKey.class.getClassLoader());
            mCreateId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(mDBUserInfo, flags);
            out.writeParcelable(mInfoKey, flags);
            out.writeLong(mCreateId);
        }
    }
}
