/*
 * Redirects a host view's accessibility events to a root ViewGroup.
 * sendAccessibilityEventUnchecked initializes the event from the root, fills it with the root's
 * child text for the types in the mask, and hands it to the root's parent.
 * dispatchPopulateAccessibilityEvent collects text from visible children only, stopping at the
 * first child that reports it is done.
 */
package com.nd.module_collections.ui.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityDelegateDialogImpl extends View.AccessibilityDelegate {
    /**
     * Bit mask of the event types that get child text. ANDing an event type with it gives non-zero
     * only for these types, so a click event is populated while a scroll event is sent with
     * initialization only.
     */
    private static final int POPULATING_ACCESSIBILITY_EVENT_TYPES =
            AccessibilityEvent.TYPE_VIEW_CLICKED
                    | AccessibilityEvent.TYPE_VIEW_LONG_CLICKED
                    | AccessibilityEvent.TYPE_VIEW_SELECTED
                    | AccessibilityEvent.TYPE_VIEW_FOCUSED
                    | AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED
                    | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                    | AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
                    | AccessibilityEvent.TYPE_VIEW_HOVER_EXIT
                    | AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED
                    | AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                    | AccessibilityEvent.TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY;

    private ViewGroup mRootViewGroup;

    public AccessibilityDelegateDialogImpl(ViewGroup rootViewGroup) {
        mRootViewGroup = rootViewGroup;
    }

    /**
     * Left empty so the host's own default initialization does not run;
     * sendAccessibilityEventUnchecked initializes the event from the root group instead.
     */
    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return false;
        }
        final int childCount = mRootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mRootViewGroup.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (child.dispatchPopulateAccessibilityEvent(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        // Nothing is sent while the root group is not shown, and the hand-off is skipped when the
        // root has no parent.
        if (mRootViewGroup.isShown()) {
            mRootViewGroup.onInitializeAccessibilityEvent(event);
            if ((event.getEventType() & POPULATING_ACCESSIBILITY_EVENT_TYPES) != 0) {
                mRootViewGroup.dispatchPopulateAccessibilityEvent(event);
            }
            ViewParent parent = mRootViewGroup.getParent();
            if (parent != null) {
                mRootViewGroup.getParent().requestSendAccessibilityEvent(mRootViewGroup, event);
            }
        }
    }
}
