/*
 * Entry screen of the popup debug tools, opened through the component's "test" page. setupViews
 * adds buttons that open the dialog, snack bar and toast test screens, and one that runs
 * CommonUtils.px2dip over a set of pixel sizes. Two more buttons show a MaterialDialog with
 * positive and neutral buttons and an NDStandardDialogBuilder confirmation dialog. In that last
 * dialog OK finishes this activity while cancel only dismisses the dialog. Every button is created
 * through createButton from BtnListTestActivity, in the order they are added here.
 */
package com.nd.module_popup.debug;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_popup.debug.base.BtnListTestActivity;
import com.nd.module_popup.debug.dialog.NDDialogTestActivity;
import com.nd.module_popup.util.CommonUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;
import com.nd.sdp.imapp.fix.Hack;

public class TestMainActivity extends BtnListTestActivity {

    public TestMainActivity() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only keeps a reference to
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setupViews() {

        // The anonymous listeners need the activity as a Context, and inside them `this` refers to
        // the listener, so it is captured once here.
        final TestMainActivity activity = this;
        this.createButton(this, "NDDialog")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Each of these three navigation buttons only starts another debug
                        // activity; this screen stays on the back stack underneath it.
                        NDDialogTestActivity.launch(activity);
                    }
                });
        this.createButton(this, "SnackBar")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        SnackBarActivity.start(activity);
                    }
                });
        this.createButton(this, "NDToast")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        NDToastTestActivity.launch(activity);
                    }
                });

        this.createButton(this, "px2dp")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {

                        CommonUtils.px2dip(activity, 16f);
                        CommonUtils.px2dip(activity, 24f);
                        CommonUtils.px2dip(activity, 32f);
                        CommonUtils.px2dip(activity, 48f);
                        CommonUtils.px2dip(activity, 72f);
                        CommonUtils.px2dip(activity, 160f);
                        CommonUtils.px2dip(activity, 540f);
                    }
                });

        this.createButton(this, "MD")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The long unbroken title and content strings show how the dialog lays out
                        // text that may not fit on one line; show() on the builder builds and
                        // displays the dialog in one step.
                        new MaterialDialog.Builder(activity)
                                .title("Title11111111111111111111")
                                .content("Content111111111111111111")
                                .positiveText("positive")
                                .neutralText("neutral")
                                .show();
                    }
                });

        this.createButton(this, "测试")
                .setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Buttons are added in order, OK first and cancel second, each from
                        // Android's stock string resource id and each with its own click handler.
                        new NDStandardDialogBuilder(activity)
                                .title("提醒")
                                .content("确定放弃编辑广告详情？")
                                .addButton(new NDDialogButtonConfig(android.R.string.ok) {
                                    {
                                        // Instance initializer of the anonymous button config; the
                                        // branch never runs because Boolean.FALSE unboxes to
                                        // false.
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                                        // TestMainActivity.this is needed because a bare `this`
                                        // here is the button config. OK closes the whole test
                                        // screen, not just the dialog.
                                        TestMainActivity.this.finish();
                                    }
                                })
                                .addButton(new NDDialogButtonConfig(android.R.string.cancel) {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                                        // Cancel only closes the dialog through the dialog passed
                                        // to the handler, leaving this activity open.
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });

    }


}
