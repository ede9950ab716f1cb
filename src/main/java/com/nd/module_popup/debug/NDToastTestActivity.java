/*
 * Debug screen whose five buttons each call NDToastManager with a different input, so the toast
 * layout can be checked by eye. The inputs are a plain toast with default duration, a
 * one-character long toast, a 300-character long toast, and two styled toasts that also pass a
 * gravity, a drawable and the number 17. setupViews fills the button list through createButton
 * from BtnListTestActivity, and launch opens the screen from any Context.
 */
package com.nd.module_popup.debug;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.nd.module_popup.R;
import com.nd.module_popup.debug.base.BtnListTestActivity;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.sdp.imapp.fix.Hack;

public class NDToastTestActivity extends BtnListTestActivity {

    public NDToastTestActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, NDToastTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setupViews() {
        // Inside the anonymous listeners `this` is the listener, so the activity is captured here
        // and passed to NDToastManager as its Context.
        final NDToastTestActivity activity = this;
        this.createButton(this, "NDToastManager normal test")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        // Instance initializer of the anonymous listener; the branch never runs
                        // because Boolean.FALSE unboxes to false.
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        NDToastManager.showToast(activity, "测试文本123456");
                    }
                });

        this.createButton(this, "NDToastManager normal sort test")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // A single character shown with LENGTH_LONG checks the shortest text at
                        // the longer duration.
                        NDToastManager.showToast(activity, "x", Toast.LENGTH_LONG);
                    }
                });

        this.createButton(this, "NDToastManager normal long test")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Builds a 300-character string of "x" to see how the toast handles text
                        // far wider than the screen.
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < 300; i++) {
                            buffer.append("x");
                        }
                        NDToastManager.showToast(activity, buffer.toString(), Toast.LENGTH_LONG);
                    }
                });


        this.createButton(this, "NDToastManager TITLE_IMAGE style test")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The fourth argument here is Gravity.CENTER; the next button differs only
                        // in that argument.
                        NDToastManager.showStyleToast(activity, "ssssssssssssssssssssssssssssss",
                                Toast.LENGTH_LONG, Gravity.CENTER,
                                R.drawable.ic_launcher, 17);
                    }
                });

        this.createButton(this, "NDToastManager IMAGE_TITLE style test")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Same call as the previous button except the literal 16 replaces
                        // Gravity.CENTER (17 in Android's Gravity constants), so that argument
                        // alone separates the two labelled styles.
                        NDToastManager.showStyleToast(activity, "ssssssssssssssssssssssssssssss",
                                Toast.LENGTH_LONG, 16,
                                R.drawable.ic_launcher, 17);
                    }
                });

    }
}
