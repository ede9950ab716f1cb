/*
 * A ViewHolder for one dictionary favorite row. The constructor looks up the check box and three
 * text views once; bind fills them from a Favorite and applies the fonts that DictionaryHelper
 * holds for the favorite's source.
 */
package com.nd.module_collections.ui.adapter.holder;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.dictionary.DicCellLayoutConfig;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.sdk.extend.dictionary.constants.DictionaryExtraDataKeys;

/**
 * One dictionary favorite in a list: the word, its spell and its explanation, in the fonts that the
 * dictionary gives for its source; a check box in select mode.
 */
public class BaseItem extends RecyclerView.ViewHolder {

    private final CheckBox mCheck;
    private final TextView mTitle;
    private final TextView mSpell;
    private final TextView mText;

    public BaseItem(View itemView) {
        super(itemView);
        mCheck = (CheckBox) itemView.findViewById(R.id.cb_select);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mSpell = (TextView) itemView.findViewById(R.id.tv_spell);
        mText = (TextView) itemView.findViewById(R.id.tv_text);
    }

    public void bind(Favorite favorite, boolean selectMode, boolean selected) {
        mCheck.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The checked state is set even while the box is hidden, so a recycled row is correct once
        // the box shows.
        mCheck.setChecked(selected);
        mTitle.setText(favorite.getTitle());
        // The spell is read from content.extra_data under KEY_SPELL and shown with toString. A
        // null content, extra_data or value hides the row, but a non-null empty value leaves it
        // visible and blank.
        Object spell = favorite.content == null || favorite.content.extra_data == null ? null
                : favorite.content.extra_data.get(DictionaryExtraDataKeys.KEY_SPELL);
        mSpell.setText(spell == null ? null : spell.toString());
        mSpell.setVisibility(spell == null ? View.GONE : View.VISIBLE);
        String text = favorite.content == null ? null : favorite.content.text;
        mText.setText(text);
        // The text row is hidden when the text is null or empty.
        mText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Looked up on every bind by the favorite's source. A missing config, or a missing font
        // inside it, leaves whatever typeface the view already has.
        DicCellLayoutConfig config = DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(favorite.getSource());
        if (config != null) {
            setFont(mTitle, config.getTitle_font() == null ? null : config.getTitle_font().getFont());
            setFont(mSpell, config.getSpell_font() == null ? null : config.getSpell_font().getFont());
            setFont(mText, config.getText_font() == null ? null : config.getText_font().getFont());
        }
    }

    /**
     * A null font is a no-op rather than a reset to the default typeface.
     */
    private static void setFont(TextView view, Typeface font) {
        if (font != null) {
            view.setTypeface(font);
        }
    }
}
