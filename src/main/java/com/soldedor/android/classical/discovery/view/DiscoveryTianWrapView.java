/*
 * Horizontal row of grid cells, each inflated from dict_item_view_tian and showing text in its
 * HTMLViewForImg. The LearnInfo overload either splits the title on "、" into one cell per
 * character, for three column types, or puts the whole word into a single cell. The
 * LearnContentForHzyl overload puts the word of one ancient-script entry into a single cell. Every
 * cell picks one of two DictionaryComponent typefaces by StringUtil.isUncommonCharacter. Cells are
 * only appended here and never removed, so each call adds to whatever the row already holds.
 */
package com.soldedor.android.classical.discovery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.model.LearnContentForHzyl;
import com.soldedor.android.classical.dao.model.LearnInfo;
import com.soldedor.android.classical.discovery.EduColumnType;
import com.soldedor.android.classical.utils.StringUtil;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.nd.dictionary.module.DictionaryComponent;

public class DiscoveryTianWrapView extends LinearLayout {

    public DiscoveryTianWrapView(Context context) {
        super(context);
        init(context);
    }

    public DiscoveryTianWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscoveryTianWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Horizontal orientation lays the cells out left to right in the order they are added.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
    }

    /**
     * 词义辨析、形近字、音近字按标题中"、"分隔后逐字放入田字格显示，
     * 其他类型将整个词放入一个田字格显示
     */
    public void inflateData(LearnInfo.ItemsBean itemsBean) {
        if (itemsBean == null) {
            return;
        }
        // getType() is dereferenced directly, so an item with a null type throws here; any type
        // other than the three listed falls to the whole-word branch.
        if (itemsBean.getType().equals(EduColumnType.CIYIBIANXI.getType()) || itemsBean.getType().equals(EduColumnType.XINGJINZI.getType()) || itemsBean.getType().equals(EduColumnType.YINJINZI.getType())) {
            String data = itemsBean.getTitle();
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // For example, a title of "好、号" gives ["好", "号"], and each character of each piece
            // gets its own cell.
            String[] listSC = data.split("、");
            if (listSC != null) {
                for (int i = 0; i < listSC.length; i++) {
                    String sc = listSC[i];
                    // Empty pieces come from adjacent or trailing separators, such as "甲、、乙"; they
                    // are skipped, so they add no blank cell.
                    if (TextUtils.isEmpty(sc)) {
                        continue;
                    }
                    // One cell per char index; substring(j, j + 1) takes exactly one char of the
                    // piece.
                    for (int j = 0; j < sc.length(); j++) {
                        // Inflating with attachToRoot false still applies this row's layout
                        // params, and addView then attaches the cell.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.dict_item_view_tian, this, false);
                        addView(view);
                        HTMLViewForImg tv_tian_content = (HTMLViewForImg) view.findViewById(R.id.tv_content);
                        String w = sc.substring(j, j + 1);
                        if (StringUtil.isUncommonCharacter(w)) {
                            tv_tian_content.setTypeface(DictionaryComponent.typeFaceFzXssk);
                        } else {
                            tv_tian_content.setTypeface(DictionaryComponent.typeFaceFzXkt);
                        }
                        tv_tian_content.setText(w);
                        // Only the second-to-last character of each piece gets a right margin of 2
                        // px. For "好号" (length 2) that is j == 0, the first cell; a one-character
                        // piece never matches, since its index would be -1.
                        if (j == sc.length() - 2) {
                            ViewGroup.LayoutParams layoutParams = tv_tian_content.getLayoutParams();
                            // The margin is set only when the cell's params are LinearLayout
                            // params; otherwise the cell keeps its layout default.
                            if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                                ((LinearLayout.LayoutParams) layoutParams).rightMargin = 2;
                                tv_tian_content.setLayoutParams((LinearLayout.LayoutParams) layoutParams);
                            }
                        }
                    }
                }
            }
        } else {
            String data = itemsBean.getWord();
            if (TextUtils.isEmpty(data)) {
                return;
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dict_item_view_tian, this, false);
            addView(view);
            HTMLViewForImg tv_tian_content = (HTMLViewForImg) view.findViewById(R.id.tv_content);
            // The margin is forced to 0 so that the single cell carries no inline spacing.
            ViewGroup.LayoutParams layoutParams = tv_tian_content.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).rightMargin = 0;
                tv_tian_content.setLayoutParams((LinearLayout.LayoutParams) layoutParams);
            }
            if (StringUtil.isUncommonCharacter(data)) {
                tv_tian_content.setTypeface(DictionaryComponent.typeFaceFzXssk);
            } else {
                tv_tian_content.setTypeface(DictionaryComponent.typeFaceFzXkt);
            }
            tv_tian_content.setText(data);
        }
    }

    /**
     * The character-origin columns hand the whole content and a position: the ancient-script item
     * there shows its word in one cell.
     */
    public void inflateData(LearnContentForHzyl content, int position) {
        // content must be non-null and position a valid index into getItemsAncient(); otherwise
        // get() throws before any view is added.
        String word = content.getItemsAncient().get(position).getWord();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dict_item_view_tian, this, false);
        addView(view);
        HTMLViewForImg cell = (HTMLViewForImg) view.findViewById(R.id.tv_content);
        cell.setTypeface(StringUtil.isUncommonCharacter(word) ? DictionaryComponent.typeFaceFzXssk : DictionaryComponent.typeFaceFzXkt);
        cell.setText(word);
    }

    /**
     * Delegates to LinearLayout unchanged; children are placed by the normal horizontal pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
