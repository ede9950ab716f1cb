/*
 * Base for text particles, holding the bound item, its key and a creation id for IParticle. The
 * type stays undefined, non-mono and non-auto unless a subclass overrides it.
 */
package com.nd.sdp.userinfoview.single.internal.view.types.s;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

/**
 * 文字类粒子的基类: the bound item and key; the subclass shows the text.
 */
public abstract class TSupper extends TextView implements IParticle {

    protected DBUserInfo mInfo;
    private InfoKey mInfoKey;
    private long mCreateId;

    public TSupper(Context context) {
        super(context);
    }

    @Override
    public void setDbUserInfo(DBUserInfo info) {
        mInfo = info;
    }

    @Override
    public DBUserInfo getDbUserInfo() {
        return mInfo;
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
    public void reset() {
        // GONE rather than INVISIBLE, so a reset particle takes no layout space.
        setVisibility(GONE);
    }

    @Override
    public int getType() {
        return TYPE_UNDEFINED;
    }

    @Override
    public boolean isMono() {
        return false;
    }

    @Override
    public boolean isAuto() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setMaxWidth(float maxWidth) {
        // This calls TextView's int overload, not itself. The cast drops the fraction, so 120.7
        // gives a 120 pixel limit.
        setMaxWidth((int) maxWidth);
    }
}
