package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;

/**
 * 用于产生IParticle对象.
 */
public interface IFactory {

    /**
     * 根据DBUserInfo创建IParticle, 类型相同时复用reusedIParticle
     */
    IParticle get(@NonNull Context context, @NonNull DBUserInfo info, @Nullable IParticle reusedIParticle);
}
