/*
 * Supplies, given the new pager, the transitions that GalleryPager uses for its enter and exit
 * animation.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import com.alexvasilkov.gestures.transition.GestureTransitions;

public interface TransitionCreator {
    GestureTransitions<Integer> getTransitions(GalleryPager galleryPager);
}
