package com.nd.module_popup.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * The popups' dialog: no title bar and a see-through window, so that the popup's own layout draws
 * its card. Each popup finds its views in setupViews.
 */
public abstract class NDAbstractDialog extends Dialog {

    public NDAbstractDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Looks up the views of the popup's layout. */
    protected abstract void setupViews();
}
