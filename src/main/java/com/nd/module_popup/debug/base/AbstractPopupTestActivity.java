/*
 * Base for debug screens that stack full-width test buttons into mRootLayout. A subclass must
 * assign mRootLayout before calling createButton, because the helper adds to it directly.
 */
package com.nd.module_popup.debug.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

public class AbstractPopupTestActivity extends CommonBaseCompatActivity {

    /**
     * Stays null until a subclass assigns it, so createButton fails with a NullPointerException if
     * called before then.
     */
    protected LinearLayout mRootLayout;

    /**
     * Creates a full-width button, appends it to mRootLayout and returns it.
     */
    protected Button createButton(Context context, String name) {
        Button btn = new Button(context);
        // Keeps each label in the case it was given instead of the default all-caps button text.
        btn.setAllCaps(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootLayout.addView(btn, lp);

        btn.setText(name);
        return btn;
    }
}
