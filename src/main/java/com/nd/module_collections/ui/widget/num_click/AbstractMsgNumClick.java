/*
 * Builds and shows a bottom menu dialog for a number tapped in message text. Subclasses supply the
 * title, the item labels and one click listener per item. doNumClick fetches these and passes them
 * to showMenuDialog, which inflates a fixed layout with three action rows plus a cancel row and
 * wires each action row to the listener at the same index. Each action row runs its listener, if
 * one is present, and then dismisses the dialog. The dialog is held in a field that all the
 * handlers share, so a newer dialog replaces the one they close.
 */
package com.nd.module_collections.ui.widget.num_click;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.sdp.imapp.fix.Hack;

@SuppressLint("InflateParams")
public abstract class AbstractMsgNumClick implements IMsgNumClick {

    /**
     * These fields are protected so that subclasses can build their labels, title and actions from
     * the number text.
     */
    protected Context context;
    protected String text;
    /**
     * This field is reassigned on every showMenuDialog call, and every row and cancel handler
     * dismisses whatever dialog it holds at click time.
     */
    private Dialog dialog;
    private TextView mTvNotifyTitle;
    private TextView mTvCancel;
    private TextView mTvCallAndCopy;
    private TextView mTvCopyAndSearchFriends;
    private TextView mTvAddContactAndFriend;

    public AbstractMsgNumClick(Context context, String text) {
        this.context = context;
        this.text = text;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void doNumClick() {
        // The title is built from the stored number text, and the items and listeners are fetched
        // fresh on every click.
        showMenuDialog(context, getTitle(text), getItems(), getListners());
    }

    public abstract String[] getItems();

    public abstract String getTitle(String text);

    public abstract OnClickListener[] getListners();


    /**
     * Builds a full-width row of the configured item height with a centered label. Clicking the
     * row runs the given listener if there is one, then dismisses the dialog field, so the row
     * must only be clicked after showMenuDialog has created a dialog.
     */
    protected View getLayout(Context context,
                             String s,
                             final OnClickListener listner) {
        LinearLayout layout = new LinearLayout(context);

        LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, context
                        .getResources().getDimensionPixelSize(
                                R.dimen.collections_like_account_item_height));
        params.gravity = Gravity.CENTER;
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        textView.setText(s);
        textView.setTextColor(context.getResources().getColor(
                R.color.collections_like_account_btn_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(
                        R.dimen.collections_like_account_btn_text_size));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp2.gravity = Gravity.CENTER;
        layout.addView(textView, lp2);
        layout.setLayoutParams(params);

        layout.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.onClick(v);
                }
                AbstractMsgNumClick.this.dialog.dismiss();
            }
        });
        return layout;
    }


    /**
     * Returns without showing anything when there are no labels, or when listeners are given but
     * their count differs from the label count. A null listener array is accepted, and then the
     * rows only dismiss. Labels 0, 1 and 2 fill the three fixed rows.
     */
    protected void showMenuDialog(Context context, String title, String[] names, final OnClickListener[] listners) {
        if (names == null || names.length == 0) {
            return;
        }
        if (listners != null && names.length != listners.length) {
            return;
        }

        final View contentView = LayoutInflater.from(context).inflate(R.layout.collections_num_click_pop_bottom_menu, null);
        mTvNotifyTitle = (TextView) contentView.findViewById(R.id.tv_notify_title);
        mTvCallAndCopy = (TextView) contentView.findViewById(R.id.tv_call_and_copy);
        mTvCopyAndSearchFriends = (TextView) contentView.findViewById(R.id.tv_copy_and_search_friends);
        mTvAddContactAndFriend = (TextView) contentView.findViewById(R.id.tv_add_contact_and_add_friend);
        mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        mTvNotifyTitle.setText(title);
        mTvCancel.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A new Dialog replaces the field on each call, so handlers left over from an earlier menu
        // dismiss the latest one.
        dialog = new Dialog(context, R.style.CollectionsCustomDialog);
        dialog.show();

        // Stretch the dialog to the full display width
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(contentView);
        mTvCallAndCopy.setText(names[0]);
        mTvCopyAndSearchFriends.setText(names[1]);
        // When the third label equals the collections_like_person_add_text string, the third row
        // is hidden rather than shown with that label, and any other label makes the row visible.
        // Example: MsgNumClick_Phone passes collections_like_phone_add_text, so the row shows
        // unless both resources hold the same text.
        if (names[2].equals(context.getResources().getString(R.string.collections_like_person_add_text))) {
            mTvAddContactAndFriend.setVisibility(View.GONE);
        } else {
            mTvAddContactAndFriend.setVisibility(View.VISIBLE);
            mTvAddContactAndFriend.setText(names[2]);
        }
        mTvCallAndCopy.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void onClick(View v) {
                if (listners != null && listners[0] != null) {
                    // The listener receives the whole inflated content view rather than the tapped
                    // row, and it runs before the dialog is dismissed.
                    listners[0].onClick(contentView);
                }
                dialog.dismiss();
            }
        });

        mTvCopyAndSearchFriends.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void onClick(View v) {
                if (listners != null && listners[1] != null) {
                    listners[1].onClick(contentView);
                }
                dialog.dismiss();
            }
        });

        mTvAddContactAndFriend.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void onClick(View v) {
                if (listners != null && listners[2] != null) {
                    listners[2].onClick(contentView);
                }
                dialog.dismiss();
            }
        });

    }


}
