/*
 * Debug screen with two buttons, one for each social award style. Each press builds a toast modal
 * dialog with the default app icon as head image, a title and two sample awards, then shows it.
 * The style is captured when the button is added, so each button always opens its own size.
 */
package com.nd.module_popup.debug.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.module_popup.debug.base.BtnListTestActivity;
import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialogBuilder;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.Award;
import com.nd.module_popup.widget.dialog.toast_modal.style.NDToastModalDialogStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Manual test screen for the toast modal dialog: the social award dialog, big and small.
 */
public class NDToastModalDialogTestActivity extends BtnListTestActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NDToastModalDialogTestActivity.class));
    }

    @Override
    public void setupViews() {
        // The style ints come from NDToastModalDialogStyle and reach the builder's style call
        // unchanged.
        addAwardButton("SocialAwardDialog big", NDToastModalDialogStyle.SOCIAL_AWARD_BIG);
        addAwardButton("SocialAwardDialog small", NDToastModalDialogStyle.SOCIAL_AWARD_SMALL);
    }

    /**
     * style is final so that the anonymous click listener can capture it.
     */
    private void addAwardButton(String name, final int style) {
        // Keeps a reference to the activity, because inside the listener "this" means the
        // listener.
        final NDToastModalDialogTestActivity activity = this;
        createButton(this, name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new award list is built on every click, so each dialog gets its own two
                // entries.
                List<Award> awards = new ArrayList<>();
                // Each award here takes a Drawable as its icon, plus name and value strings.
                awards.add(new Award(getResources().getDrawable(android.R.drawable.star_on), "Star", "+1"));
                awards.add(new Award(getResources().getDrawable(android.R.drawable.star_on), "Flower", "+5"));
                new NDToastModalDialogBuilder(activity)
                        .style(style)
                        .headImage(getResources().getDrawable(android.R.drawable.sym_def_app_icon))
                        .title("SocialAwardDialog")
                        .awards(awards)
                        .show();
            }
        });
    }
}
