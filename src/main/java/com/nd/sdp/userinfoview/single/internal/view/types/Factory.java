/*
 * Turns a DBUserInfo into the view that shows it, picking a particle class by the info's type
 * string and binding the info into it. A caller may pass a previously used particle; if its type
 * string equals the info's type, it is rebound instead of replaced, so views can be recycled. The
 * nested Dagger module hands out the factory, and the private constructor leaves the module as the
 * way to get one.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.ent.EntStringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;

import dagger.Provides;

import javax.inject.Singleton;

public class Factory implements IFactory {
    private static final String TAG = "Factory";

    private Factory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IParticle get(@NonNull Context context, @NonNull DBUserInfo info, @Nullable IParticle reusedIParticle) {
        String type = info.getType();
        IParticle iParticle;

        if (reusedIParticle != null && EntStringUtil.equal(reusedIParticle.getDbUserInfoType(), type)) {
            iParticle = reusedIParticle;
        } else if ("TEXT".equals(type)) {
            iParticle = new ParticleText(context);
        } else if ("ICON".equals(type)) {
            iParticle = new ParticleIcon(context);
        } else if ("BIRTHDAY".equals(type)) {
            iParticle = new ParticleBirthday(context);
        } else if ("ICON_TEXT".equals(type)) {
            iParticle = new ParticleIconText(context);
        } else if ("AVATAR".equals(type)) {
            iParticle = new ParticleAvatar(context);
        } else if ("LABEL".equals(type)) {
            iParticle = new ParticleLabel(context);
        } else if ("NAME".equals(type)) {
            iParticle = new ParticleName(context);
        } else if ("ORG_USER_CODE".equals(type)) {
            iParticle = new ParticleUserCode(context);
        } else {
            // Any other type is logged as a warning through the component's logger and then
            // thrown, so callers must handle UIVException.
            UIVException e = new UIVException("unknown user info type=" + type);
            UserInfoViewDagger.instance.getUserInfoViewCmp().iLog().w(TAG, "update: ", e);
            throw e;
        }

        // Runs for both reused and new particles, so a reused view is always rebound to the new
        // info.
        iParticle.setDbUserInfo(info);
        return iParticle;
    }

    @dagger.Module
    public static final class Module {
        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Scoped as a singleton, so within one component a single Factory is shared.
         */
        @Provides
        @Singleton
        IFactory factory() {
            return new Factory();
        }
    }
}
