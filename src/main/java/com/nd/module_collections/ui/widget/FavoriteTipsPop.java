/*
 * A popup that reads a favorite's tags and sets its one text line to the plain or the tagged
 * success message. It then shows itself across the full width of the activity window.
 */
package com.nd.module_collections.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.TagsUtils;

/**
 * The tip shown after a favorite is saved: "collected", with its tags, at the favorite's margin
 * from the top of the screen.
 */
public class FavoriteTipsPop extends PopupWindow {

    public FavoriteTipsPop(Context context) {
        // Inflated with no parent, so the layout root's own size params are dropped and the
        // window's match-width, wrap-height size applies.
        super(LayoutInflater.from(context).inflate(R.layout.collections_favorite_tips_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showPopupWindow(Context context, Favorite favorite) {
        String tags = TagsUtils.getTagsString(favorite);
        ((TextView) getContentView().findViewById(R.id.tv_collections_tips)).setText(tags.isEmpty()
                ? context.getString(R.string.collections_favorite_success)
                : context.getString(R.string.collections_favorite_success_tags, tags));
        // The context must be an Activity: its decor view anchors the popup, and margintop is the
        // y offset below the top.
        View anchor = ((Activity) context).getWindow().getDecorView();
        showAtLocation(anchor, Gravity.TOP, 0, favorite.getMargintop());
    }
}
