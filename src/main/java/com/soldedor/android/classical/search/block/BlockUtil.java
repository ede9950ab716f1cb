/*
 * Static helpers shared by the search blocks: removing duplicate strings, flattening a
 * candidate-list entity into plain words, turning a view half a turn and back, and converting
 * either of two search-result item types into a DictWord. IndexWordBlock uses parseEntity to turn
 * a tapped word into the DictWord it saves to the search history.
 */
package com.soldedor.android.classical.search.block;

import android.animation.ObjectAnimator;
import android.view.View;

import com.soldedor.android.classical.dao.http.entity.CandidateListEntity;
import com.soldedor.android.classical.dao.http.entity.SearchWordResultIndexEntity;
import com.soldedor.android.classical.dao.model.DictWord;
import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlockUtil {

    public BlockUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps the first occurrence of each string in its original order. It checks with
     * List.contains, which compares with equals, so the cost grows with the square of the list
     * size. For example, [a, b, a, c] becomes [a, b, c]. The input list is left unchanged, and a
     * new list is returned.
     */
    public static List<String> removeDup(List<String> list) {
        List<String> mlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String m = list.get(i);
            if (!mlist.contains(m)) {
                mlist.add(m);
            }
        }
        return mlist;
    }

    /**
     * Concatenates the words of every item in order. Items whose word list is null or empty add
     * nothing, so an entity with no words yields an empty list. Duplicates across items are kept;
     * removeDup can strip them.
     */
    public static List<String> getCandidateListWords(CandidateListEntity candidateListWords) {
        List<String> list = new ArrayList<>();
        List<CandidateListEntity.ItemsBean> items = candidateListWords.getItems();
        Iterator<CandidateListEntity.ItemsBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            CandidateListEntity.ItemsBean bean = iterator.next();
            if (bean.getWords() != null && !bean.getWords().isEmpty()) {
                list.addAll(bean.getWords());
            }
        }
        return list;
    }


    /**
     * Animates the view's rotation property from 0 to 180 degrees over 200 ms. setRotateOut runs
     * the same span in reverse, so calling one and then the other returns the view to its starting
     * angle.
     */
    public static void setRotateIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180);
        animator.setDuration(200);
        animator.start();
    }

    public static void setRotateOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Copies the shared fields of either supported item type into a new DictWord and stamps the
     * dictionary id from ConfigProperty. Any other object, null included, gets an empty DictWord
     * rather than null.
     */
    public static DictWord parseEntity(Object object) {
        DictWord dWord = new DictWord();
        if (object instanceof SearchWordResult.SearchWordItem.IndicesBean.ItemsBean) {
            SearchWordResult.SearchWordItem.IndicesBean.ItemsBean item = (SearchWordResult.SearchWordItem.IndicesBean.ItemsBean) object;
            dWord.setDictId(ConfigProperty.getDictId());
            dWord.setId(item.getIdentifier());
            dWord.setSpell(item.getSpell());
            dWord.setTitle(item.getWord());
            // The boolean flag maps to type 2 when true and 1 when false, while the other item
            // type supplies its numeric type directly. Only this branch copies explain and
            // traditional_font.
            dWord.setType(item.getXuci() ? 2 : 1);
            dWord.setExplain(item.getExplain());
            dWord.setTraditional_font(item.getTraditional_font());
        } else if (object instanceof SearchWordResultIndexEntity.ItemsBean.WordsBean) {
            SearchWordResultIndexEntity.ItemsBean.WordsBean item = (SearchWordResultIndexEntity.ItemsBean.WordsBean) object;
            dWord.setDictId(ConfigProperty.getDictId());
            dWord.setId(item.getId());
            dWord.setSpell(item.getSpell());
            dWord.setTitle(item.getTitle());
            dWord.setType(item.getType());
        }
        return dWord;
    }
}
