/*
 * Builds and caches, in a static list, the discovery learning-column entries, choosing the set by
 * the current dictionary id from ConfigProperty. Each entry is a Learncolumn with an icon
 * resource, a title string resource and a type of 0, 1 or 2. Both static fields are public, so any
 * class can read or replace the cached list.
 */
package com.soldedor.android.classical.discovery;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.model.EduProducts;
import com.soldedor.android.classical.discovery.entity.Learncolumn;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryData {

    public static List<EduProducts.ItemsBean> mEduProductsList;

    /**
     * Shared cache returned by getLearncolumn. It is the same list object on every call, so a
     * caller that adds or removes entries changes what later callers get.
     */
    public static List<Learncolumn> mLearncolumnList;

    public DiscoveryData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Callers get at most six entries. The list is filled only on a call that finds it null or
     * empty, so a change of dictionary id after a non-empty fill is not picked up until the list
     * is cleared.
     */
    public static List<Learncolumn> getLearncolumn() {
        // For a dictionary id matching none of the branches the list stays empty, so every such
        // call allocates a new empty list.
        if (mLearncolumnList == null || mLearncolumnList.isEmpty()) {
            mLearncolumnList = new ArrayList<>();
            // Six entries whose types run 0, 1, 2, 0, 1, 2 in insertion order.
            if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()) {
                Learncolumn xzs = new Learncolumn();
                xzs.setIconResId(R.drawable.dict_icon_discovery_small_knowledge);
                xzs.setTitleResId(R.string.dict_discovery_learn_column_xzs);
                xzs.setType(0);
                mLearncolumnList.add(xzs);

                Learncolumn zl = new Learncolumn();
                zl.setIconResId(R.drawable.dict_icon_discovery_word);
                zl.setTitleResId(R.string.dict_discovery_learn_column_zl);
                zl.setType(1);
                mLearncolumnList.add(zl);

                Learncolumn bx = new Learncolumn();
                bx.setIconResId(R.drawable.dict_icon_discovery_discrimination);
                bx.setTitleResId(R.string.dict_discovery_learn_column_bx);
                bx.setType(2);
                mLearncolumnList.add(bx);

                Learncolumn zy = new Learncolumn();
                zy.setIconResId(R.drawable.dict_icon_discovery_be_careful);
                zy.setTitleResId(R.string.dict_discovery_learn_column_zy);
                zy.setType(0);
                mLearncolumnList.add(zy);

                Learncolumn xjz = new Learncolumn();
                xjz.setIconResId(R.drawable.dict_icon_discovery_similar_words);
                xjz.setTitleResId(R.string.dict_discovery_learn_column_xjz);
                xjz.setType(1);
                mLearncolumnList.add(xjz);

                Learncolumn ycbs = new Learncolumn();
                ycbs.setIconResId(R.drawable.dict_icon_discovery_stroke_prone);
                ycbs.setTitleResId(R.string.dict_discovery_learn_column_ycbs);
                ycbs.setType(2);
                mLearncolumnList.add(ycbs);

            } else if(ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                //新教材辨析
                Learncolumn bx = new Learncolumn();
                // Two entries, discrimination then be-careful, with types 0 and 1.
                bx.setIconResId(R.drawable.dict_icon_discovery_discrimination);
                bx.setTitleResId(R.string.dict_discovery_learn_column_bx);
                bx.setType(0);
                mLearncolumnList.add(bx);

                Learncolumn zy = new Learncolumn();
                zy.setIconResId(R.drawable.dict_icon_discovery_be_careful);
                zy.setTitleResId(R.string.dict_discovery_learn_column_zy);
                zy.setType(1);
                mLearncolumnList.add(zy);
            } else if(ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                // This branch gives four entries: character evolution, be-careful,
                // discrimination and simplified and traditional characters.
                Learncolumn gwzyb = new Learncolumn();
                // Types here alternate 0, 1, 0, 1. The first and third entries share the
                // discrimination icon and the second and fourth the be-careful icon. The variable
                // bx holds the be-careful title and zy the discrimination title.
                gwzyb.setIconResId(R.drawable.dict_icon_discovery_discrimination);
                gwzyb.setTitleResId(R.string.dict_discovery_learn_column_gwzyb);
                gwzyb.setType(0);
                mLearncolumnList.add(gwzyb);

                Learncolumn bx = new Learncolumn();
                bx.setIconResId(R.drawable.dict_icon_discovery_be_careful);
                bx.setTitleResId(R.string.dict_discovery_learn_column_zy);
                bx.setType(1);
                mLearncolumnList.add(bx);

                Learncolumn zy = new Learncolumn();
                zy.setIconResId(R.drawable.dict_icon_discovery_discrimination);
                zy.setTitleResId(R.string.dict_discovery_learn_column_bx);
                zy.setType(0);
                mLearncolumnList.add(zy);

                Learncolumn jftz = new Learncolumn();
                jftz.setIconResId(R.drawable.dict_icon_discovery_be_careful);
                jftz.setTitleResId(R.string.dict_discovery_learn_column_jftz);
                jftz.setType(1);
                mLearncolumnList.add(jftz);
            }
        }
        return mLearncolumnList;
    }

}
