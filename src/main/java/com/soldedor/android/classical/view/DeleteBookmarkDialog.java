/*
 * A themed Dialog assembled by its nested Builder. The Builder collects a message and up to two
 * button texts, each with a DialogInterface.OnClickListener; create() inflates
 * dialog_delete_bookmark, hides any button without text, binds the listeners, renders the message
 * as HTML and returns the dialog without showing it.
 */
package com.soldedor.android.classical.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 删除生词本弹出框
 */
public class DeleteBookmarkDialog extends Dialog {

    public DeleteBookmarkDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Used by Builder.create() with the delete_bookmark_dialog style.
     */
    public DeleteBookmarkDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        /**
         * Inside a Dialog subclass, OnClickListener resolves to DialogInterface.OnClickListener,
         * so each callback receives the dialog and a button constant.
         */
        private OnClickListener positiveButtonClickListener,
                negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource text is cast to String, so a styled string resource, which comes back as a
         * non-String CharSequence, throws ClassCastException.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * The same String cast applies to this resource text.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public DeleteBookmarkDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created with its own theme before the layout is attached.
            final DeleteBookmarkDialog dialog = new DeleteBookmarkDialog(
                    context, R.style.delete_bookmark_dialog);
            View layout = inflater.inflate(
                    R.layout.dialog_delete_bookmark, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A null text hides the button. Text without a listener shows a button that does
            // nothing, and no click dismisses the dialog on its own, so listeners must call
            // dismiss on the dialog they receive.
            if (positiveButtonText != null) {

                ((TextView) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                public void onClick(View v) {
                                    // The callback gets DialogInterface.BUTTON_POSITIVE so that
                                    // one listener can serve both buttons.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                public void onClick(View v) {
                                    // The callback gets DialogInterface.BUTTON_NEGATIVE so that a
                                    // shared listener can tell this button apart.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }

            // The message is parsed as HTML, so tags and entities such as &amp; are rendered; a
            // null message leaves the layout's default text.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(Html.fromHtml(message));
            }
            dialog.setContentView(layout);
            // The dialog is returned unshown, so the caller must call show().
            return dialog;
        }
    }
}
