/*
 * Phone-number variant of the number menu. It offers call, copy and add-contact actions for the
 * stored text, in that order, and draws the number in blue without an underline. getItems and
 * getListners return parallel three-element arrays, so index i of one labels the action at index i
 * of the other, matching the three rows that the base dialog fills.
 */
package com.nd.module_collections.ui.widget.num_click;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;

import com.nd.module_collections.R;
import com.nd.sdp.imapp.fix.Hack;

public class MsgNumClick_Phone extends AbstractMsgNumClick {

    public MsgNumClick_Phone(Context context, String text) {
        super(context, text);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String[] getItems() {
        String[] s = {context.getResources().getString(R.string.collections_like_phone_call_text),
                context.getResources().getString(R.string.collections_copy),
                context.getResources().getString(R.string.collections_like_phone_add_text)};
        return s;
    }

    @Override
    public OnClickListener[] getListners() {
        OnClickListener call = new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, so the app
                // needs the call-phone permission. The raw text is appended after tel: unchanged.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + text));
                context.startActivity(intent);
            }
        };

        OnClickListener copy = new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Uses the older android.text.ClipboardManager, hence the deprecation suppression;
                // setText replaces whatever the clipboard held.
                final ClipboardManager cmb = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
            }
        };

        OnClickListener addContact = new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                addContact();
            }
        };
        OnClickListener[] s = {call, copy, addContact};
        return s;

    }

    private void addContact() {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        // ACTION_INSERT with the contact directory MIME type opens the new-contact screen, and the
        // phone extra prefills it with the number.
        intent.setType("vnd.android.cursor.dir/contact");
        intent.putExtra("phone", text);
        context.startActivity(intent);
    }

    @Override
    public String getTitle(String text) {
        // The number is passed as a format argument into the title string resource.
        return context.getResources().getString(R.string.collections_like_phone_title, text);
    }

    @Override
    public void setTextStyle(TextPaint ds) {
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(false);
    }

}
