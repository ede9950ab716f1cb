package com.soldedor.android.classical.search.animation;

import android.view.animation.Animation;

/**
 * An animation listener whose callbacks do nothing, so that a user overrides only the ones it
 * needs.
 */
public class AnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
