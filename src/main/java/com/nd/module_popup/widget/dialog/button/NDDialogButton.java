/*
 * Dialog button that is a plain compat text view: each constructor passes straight to the matching
 * superclass constructor, so it can be built in code or inflated from XML, optionally with a style
 * attribute.
 */
package com.nd.module_popup.widget.dialog.button;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 弹框按钮
 */
public class NDDialogButton extends AppCompatTextView {


    public NDDialogButton(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NDDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NDDialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
