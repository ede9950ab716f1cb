package com.nd.social.wheelview.wheel.listener;

import android.view.View;
import android.widget.TextView;

/**
 * Lets the user of an adapter style each item view once it is built.
 */
public interface OnWheelConfigureListener {
    /**
     * @param itemView the item view
     * @param textView its text view, null when the item has none
     */
    void onConfigureView(View itemView, TextView textView);
}
