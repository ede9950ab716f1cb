/*
 * Adapts the gif AnimationListener by dropping the loop number. Subclasses implement only the
 * no-argument completion method.
 */
package com.nd.pbl.pblcomponent.base.util;

import pl.droidsonroids.gif.AnimationListener;

public abstract class SupportAnimationListener implements AnimationListener {

    @Override
    public final void onAnimationCompleted(int loopNumber) {
        onAnimationCompleted();
    }

    public abstract void onAnimationCompleted();
}
