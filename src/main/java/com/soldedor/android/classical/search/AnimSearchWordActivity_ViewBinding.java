/*
 * Binds the one extra view this screen needs, rl_anim_search, after the base bindings, and clears
 * it again on unbind.
 */
package com.soldedor.android.classical.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

public class AnimSearchWordActivity_ViewBinding<T extends AnimSearchWordActivity> extends BaseSearchWordActivity_ViewBinding<T> {
    @UiThread
    public AnimSearchWordActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Throws if the id is missing or the view is not a RelativeLayout; by then the base fields
        // have already been set.
        target.mRlAnimSearch = Utils.findRequiredViewAsType(source, R.id.rl_anim_search, "field 'mRlAnimSearch'", RelativeLayout.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void unbind() {
        // target is read before super.unbind, which sets this.target to null. The base call also
        // throws on a repeated unbind, so this line runs only once.
        T target = this.target;

        super.unbind();

        target.mRlAnimSearch = null;
    }
}
