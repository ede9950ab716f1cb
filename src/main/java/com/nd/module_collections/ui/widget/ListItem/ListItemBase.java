/*
 * Binds a favorite to a list row. The constructor lays the row out vertically and calls initView,
 * where a subclass inflates its layout before the base looks up the optional select box and
 * divider. setData then stores the favorite and shows or hides those two views. getSummary turns
 * any favorite into one line of text by its content type.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;

/**
 * The base of the favorites list's rows: a subclass inflates its layout in initView, then calls
 * super.initView, which finds the select box and the divider if the layout has them.
 */
public abstract class ListItemBase extends LinearLayout implements ICollectionListItem {

    protected Favorite mFavorite;
    private CheckBox mCbSelect;
    private View mDivider;

    public ListItemBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // initView runs from this constructor, before a subclass's own field initializers and
        // constructor body, so an override must not rely on its fields being set yet.
        initView(context);
    }

    protected LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public void initView(Context context) {
        mCbSelect = (CheckBox) findViewById(R.id.cb_collections_item_select);
        mDivider = findViewById(R.id.v_collections_item_divider);
    }

    @Override
    public void setData(Favorite favorite, boolean visibleDivider, boolean isShowCheckBox) {
        mFavorite = favorite;
        if (mDivider != null) {
            mDivider.setVisibility(visibleDivider ? VISIBLE : GONE);
        }
        if (mCbSelect != null) {
            mCbSelect.setVisibility(isShowCheckBox ? VISIBLE : GONE);
            // The box mirrors the favorite's isChecked flag on every bind, so a reused row does
            // not keep the previous favorite's tick.
            mCbSelect.setChecked(favorite.isChecked);
        }
    }

    @Override
    public Favorite getData() {
        return mFavorite;
    }

    /** One line that tells what the favorite holds: its text, title, or a label for its kind. */
    public static CharSequence getSummary(Context context, Favorite favorite) {
        Content content = favorite.content;
        // Without content the favorite's own title is used, or "" when that is null too.
        if (content == null) {
            return favorite.title == null ? "" : favorite.title;
        }
        switch (ContentType.getTypeByString(favorite.content_type)) {
            case LINK:
                // A link with an empty or null title shows its address instead.
                return TextUtils.isEmpty(content.title) ? content.link : content.title;
            case IMAGE:
                // An image reads as the image label, then a space and its alt text when it has
                // one.
                return context.getString(R.string.collections_rich_text_img_label) + (content.alt == null ? "" : " " + content.alt);
            case AUDIO:
                return context.getString(R.string.collections_voice_label, content.dura);
            case VIDEO:
                return context.getString(R.string.collections_video_label, content.title == null ? "" : content.title);
            case FILE:
                return content.title == null ? "" : content.title;
            default:
                return content.text == null ? "" : content.text;
        }
    }
}
