/*
 * A clickable span that hands clicks and text styling to an IMsgNumClick, so the number's action
 * menu and its look come from one object.
 */
package com.nd.module_collections.ui.widget.num_click;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public class NumClickableSpan extends ClickableSpan {
    @SuppressWarnings("unused")
    private String TAG = "NumClickableSpan";

    private IMsgNumClick iMsgNumClick;

    public NumClickableSpan(IMsgNumClick mNumClick) {
        iMsgNumClick = mNumClick;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View widget) {
        // A non-null tag on the widget swallows one click and is then cleared, so the next click
        // opens the menu.
        if (widget.getTag() != null) {
            widget.setTag(null);
        } else {
            iMsgNumClick.doNumClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        iMsgNumClick.setTextStyle(ds);
    }
}
