/*
 * Fires a hover-enter accessibility event on a view only when the view is non-null and the
 * AccessibilityManager, looked up through the application context, reports that accessibility is
 * enabled.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtil {

    private AccessibilityUtil() {

    }

    public static void sendAccessibilityEvent(View view) {
        if (view != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) view.getContext().getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager != null) {
                if (accessibilityManager.isEnabled()) {
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }
        }
    }
}
