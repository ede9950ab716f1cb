/*
 * Base for popup windows whose content comes from a layout resource chosen by the subclass: the
 * constructor inflates that layout, makes it the content view, applies the given width and height
 * and a transparent background, and keeps the root in mainView so subclasses can look up its
 * children.
 */
package com.soldedor.android.classical.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.nd.sdp.imapp.fix.Hack;

public abstract class BasePopWinShare extends PopupWindow {

    /**
     * Root of the inflated layout; it is set before any subclass constructor body runs, so
     * subclasses can use it right after super().
     */
    protected View mainView;

    public BasePopWinShare(Activity context, int width, int height) {
        super(context);

        // getLayout() is called from this constructor before subclass fields are initialized, so
        // implementations must return a constant and not read their own instance state.
        mainView = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(mainView);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Layout resource id inflated as the popup's whole content.
     */
    protected abstract int getLayout();
}
