/*
 * Helpers for an index list grouped by stroke count, where a word's count is the number before 画
 * in the last "/" segment of its path. getRadicalTabs picks which stroke-range tabs have any keys.
 * The two getTabMoveIndex overloads map the first visible word to a tab, and getLvMovePosition
 * maps a tab's minimum back to a list position. wrapWordListModel inserts header items that
 * getLastSectionIndex can later find, while getTabListByWordListModel builds tabs from readings
 * instead. All methods are static and keep no state, and the lookups return -1 when nothing
 * matches.
 */
package com.soldedor.android.classical.index;

import android.text.TextUtils;

import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 索引相关工具类
 */
public class IndexUtils {

    public static final String IMG_PAHT_START_FLAG = "<img";
    public static final String IMG_PAHT_END_FLAG = "/>";
    public static final String IMG_SPRIT = "/";
    public static final String IMG_SPRIT_REPLACEMENT = "_*_";
    public static final String NEW_LINE_FLAG = "\r\n";
    public static final String HUA = "画";


    public interface SECTION_TYPE {
        /**
         * Section types stored on WordListItemModel: wrapWordListModel marks the headers it
         * inserts with SECTION_TYPE_HEAD, and getLastSectionIndex searches for that value.
         */
        int SECTION_TYPE_NORMAL = 0;
        //表示标头
        int SECTION_TYPE_HEAD = 1;
    }





    /**
     * Two parallel lists filled by getRadicalTabs, in the order of its input arrays; entry k of
     * each list describes the same tab.
     */
    public static class RadicalTabsBean {
        // 有笔画少的 tab
        List<String> radicalTabs = new ArrayList<String>();

        //有笔画少的最小值
        List<Integer> radicalTabsMinValues = new ArrayList<Integer>();

        public List<String> getRadicalTabs() {
            return radicalTabs;
        }

        public void setRadicalTabs(List<String> radicalTabs) {
            this.radicalTabs = radicalTabs;
        }

        public List<Integer> getRadicalTabsMinValues() {
            return radicalTabsMinValues;
        }

        public void setRadicalTabsMinValues(List<Integer> radicalTabsMinValues) {
            this.radicalTabsMinValues = radicalTabsMinValues;
        }
    }

    /**
     * 得到整个单词列表需要的不同笔画tab由少到多的列表以及，每个笔画tab的最小值列表
     *
     * @return
     */
    public static RadicalTabsBean getRadicalTabs(List<String> wordListModel, String[] mRadicalTypes, int[] mRadicalMinValues) {
        RadicalTabsBean radicalTabsBean = null;


        // Returns null, not an empty bean, when there are no keys, so callers must check for null.
        if (wordListModel == null || wordListModel.isEmpty()) {
            return radicalTabsBean;
        }


        radicalTabsBean = new RadicalTabsBean();

        List<String> radicalTabs = radicalTabsBean.getRadicalTabs();
        List<Integer> radicalTabsMinValues = radicalTabsBean.getRadicalTabsMinValues();

        // Range i covers counts from mRadicalMinValues[i] up to but not including
        // mRadicalMinValues[i + 1], and the last range has no upper bound. A tab is added once a
        // single key falls in its range, so ranges with no keys get no tab, and mRadicalTypes
        // needs at least as many entries as the minimums. For example, minimums [1, 6, 11] with
        // keys "3画" and "12画" yield the first and third types, with minimums [1, 11].
        STEP_1:
        for (int i = 0; i < mRadicalMinValues.length; i++) {
            //笔画区间内已经得到
            if (radicalTabs.contains(mRadicalTypes[i])) {
                // The outer loop ends here only when mRadicalTypes repeats a name already added;
                // later ranges are then not checked.
                break;
            }

            // A non-numeric stroke prefix throws out of the inner loop, so the remaining keys are
            // not checked for this range; the next range is still scanned from the start.
            try {
                STEP_2:
                for (int j = 0; j < wordListModel.size(); j++) {
                    String keyValue = wordListModel.get(j);
                    if (!TextUtils.isEmpty(keyValue)) {
                        // The stroke count is the text before the first 画; a key without 画
                        // is skipped.
                        int endIndex=keyValue.indexOf(HUA);
                        if (endIndex < 0) {
                            continue;
                        }
                        String bihuaNumValue = keyValue.substring(0, endIndex);
                        int bihuaInt = Integer.valueOf(bihuaNumValue.toString().trim());
                        if (i < (mRadicalMinValues.length - 1)) {
                            if ((bihuaInt >= mRadicalMinValues[i]) && (bihuaInt < mRadicalMinValues[i + 1])) {
                                radicalTabs.add(mRadicalTypes[i]);
                                radicalTabsMinValues.add(mRadicalMinValues[i]);
                                break STEP_2;
                            }
                        } else {
                            if (bihuaInt >= mRadicalMinValues[i]) {
                                radicalTabs.add(mRadicalTypes[i]);
                                radicalTabsMinValues.add(mRadicalMinValues[i]);
                                break STEP_2;
                            }

                        }
                    }
                }
            } catch (NumberFormatException e) {

            }


        }

        return radicalTabsBean;
    }

    /**
     * 根据第一个可见的部首下标获得要移动到的 部首下标,moveIndex
     *
     * @param firstVisiableWord
     * @return
     */
    public static int getTabMoveIndex(WordListItemModel firstVisiableWord, int[] mRadicalMinValues) {
        if (firstVisiableWord == null) {
            return -1;
        }

        String wordPath = firstVisiableWord.getPath();
        if (TextUtils.isEmpty(wordPath)) {
            return -1;
        }

        // split drops trailing empty strings, so "a/8画/" still yields "8画", while a path made only
        // of slashes gives an empty array and returns -1.
        String[] temp = wordPath.split(IMG_SPRIT);
        String lastKeyValue = "";
        if (temp != null && temp.length > 0) {
            lastKeyValue = temp[temp.length - 1];
        }
        if (TextUtils.isEmpty(lastKeyValue)) {
            return -1;
        }

        int bihuaNum = 0;

        // Returns the last index whose minimum the stroke count reaches, so with ascending
        // minimums this is the tab whose range contains the count; a key without 画 or with a
        // non-numeric prefix gives -1.
        try {
            // The scan starts at the largest minimum. For example, with minimums [1, 6, 11], "8画"
            // fails 11, matches 6 and returns 1, and a count of 0 returns -1. Unlike the other
            // overload, the prefix is not trimmed, so "8 画" gives -1.
            for (int i = mRadicalMinValues.length - 1; i >= 0; i--) {
                int endIndex=lastKeyValue.indexOf(HUA);
                if (endIndex < 0) {
                    return -1;
                }
                String bihuaNumValue = lastKeyValue.substring(0, endIndex);
                bihuaNum = Integer.valueOf(bihuaNumValue);

                if (bihuaNum >= mRadicalMinValues[i]) {
                    return i;
                }
            }
        } catch (NumberFormatException e) {
            return -1;
        }

        return -1;

    }


    /**
     * 根据第一个可见的部首下标获得要移动到的 部首下标
     *
     * @param firstVisiableWord
     * @return
     */
    public static int getTabMoveIndex(WordListItemModel firstVisiableWord, RadicalTabsBean currentTabBean) {
        if (firstVisiableWord == null) {
            return -1;
        }

        String wordPath = firstVisiableWord.getPath();
        if (TextUtils.isEmpty(wordPath)) {
            return -1;
        }

        String[] temp = wordPath.split(IMG_SPRIT);
        String lastKeyValue = "";
        if (temp != null && temp.length > 0) {
            lastKeyValue = temp[temp.length - 1];
        }
        if (TextUtils.isEmpty(lastKeyValue)) {
            return -1;
        }

        // Picks the tab whose range contains the count, using the next tab's minimum as the upper
        // bound. Example: minimums [1, 6, 11] and 8 strokes give index 1; 20 strokes give 2, the
        // last tab.
        List<Integer> radicalTabValuesList = currentTabBean.getRadicalTabsMinValues();

        // currentTabBean is read without a null check. An empty minimum list skips the loop and
        // returns -1. Only the upper bound is tested, so a count below the first tab's minimum
        // still returns 0; with minimums [6, 11], 2 strokes gives 0.
        try {
            int bihuaNum = 0;
            for (int i = 0; i < radicalTabValuesList.size(); i++) {
                int endIndex=lastKeyValue.indexOf(HUA);
                if (endIndex < 0) {
                    return -1;
                }
                String bihuaNumValue = lastKeyValue.substring(0, endIndex);
                bihuaNum = Integer.valueOf(bihuaNumValue.toString().trim());

                if (i == radicalTabValuesList.size() - 1) {//循环到最后一个了
                    return i;
                }
                if (!(bihuaNum < radicalTabValuesList.get(i + 1))) {
                    continue;
                } else {
                    return i;
                }
            }
        } catch (NumberFormatException e) {
            return -1;
        }

        return -1;

    }

    /**
     * 得到要移动到的项的下标位置
     *
     * @param lvWordListData
     * @param tabMinValue
     * @return
     */
    public static int getLvMovePosition(List<WordListItemModel> lvWordListData, Integer tabMinValue) {

        // Returns the first position, in list order, whose stroke count reaches tabMinValue. Null
        // items, empty paths, keys without 画 and non-numeric counts are skipped, and -1 means none
        // qualifies. For example, counts [3, 3, 5, 8] with tabMinValue 5 give 2. A header from
        // wrapWordListModel carries its group's path, so it matches before its first word.
        int moveToPos = -1;

        WordListItemModel item = null;
        STEP_1:
        for (int i = 0; i < lvWordListData.size(); i++) {
            item = lvWordListData.get(i);
            if (item == null) {
                continue;
            }

            String wordPath = item.getPath();
            if (TextUtils.isEmpty(wordPath)) {
                continue;
            }

            String[] temp = wordPath.split(IMG_SPRIT);
            String lastKeyValue = "";
            if (temp != null && temp.length > 0) {
                lastKeyValue = temp[temp.length - 1];
            }
            if (TextUtils.isEmpty(lastKeyValue)) {
                continue;
            }

            try {
                int endIndex=lastKeyValue.indexOf(HUA);
                if (endIndex < 0) {
                    continue STEP_1;
                }
                String bihuaNumValue = lastKeyValue.substring(0, endIndex);
                Integer bihuaNum = Integer.valueOf(bihuaNumValue.toString().trim());
                if (bihuaNum >= tabMinValue) {
                    moveToPos = i;
                    break STEP_1;
                }
            } catch (NumberFormatException e) {
                continue STEP_1;
            }
        }

        return moveToPos;
    }


    /**
     * 根据之前的wordsModel封装为 新的带有标头的wordModel
     *
     * @param wordListModel
     * @return
     */
    public static WordListModel wrapWordListModel(WordListModel wordListModel) {
        if (wordListModel == null || wordListModel.getItems() == null) {
            return null;
        }

        // The copy keeps total and type and collects items in a new list; the source items are
        // added by reference.
        WordListModel newModel = new WordListModel();
        newModel.setTotal(wordListModel.getTotal());
        newModel.setType(wordListModel.getType());

        List<WordListItemModel> wordListItemModels = wordListModel.getItems();
        List<WordListItemModel> values = new ArrayList<>();

        WordListItemModel cur = null;
        WordListItemModel pre = null;

        // A header is inserted before the first item when its path contains 画, and before each
        // later item whose path differs from the previous one and contains 画. Its section value is
        // the trimmed text before 画 in the last path segment, and its path is the item's path. For
        // example, paths ".../3画", ".../3画", ".../5画" become header 3, two items, header 5, item.
        for (int i = 0; i < wordListItemModels.size(); i++) {
            cur = wordListItemModels.get(i);

            // A null item is copied and ends the loop, so nothing after it is carried over. At
            // index 0 this leaves the new model's items unset, as an empty source list also does.
            if (cur == null) {
                values.add(cur);
                break;
            }

            if (i == 0) {
                // key  为画   /img src=10_*hua_n
                // path 为画   /img src=10_*hua_n/img src=6_* 野_*_shan

                if (!TextUtils.isEmpty(cur.getPath()) && cur.getPath().contains(HUA)) {
                    WordListItemModel wordListSectionItem = new WordListItemModel();

                    //section 获得画的具体值
                    String key = cur.getPath();
                    String curKeyValue = key.split(IMG_SPRIT)[key.split(IMG_SPRIT).length - 1];
                    String curBihuaNum = "";

                    int endIndex=curKeyValue.indexOf(HUA);
                    curBihuaNum = curKeyValue.substring(0, endIndex);
                    curBihuaNum = curBihuaNum.toString().trim();

                    wordListSectionItem.setSection_type(SECTION_TYPE.SECTION_TYPE_HEAD);
                    wordListSectionItem.setSection_value(curBihuaNum);
                    if (wordListModel.getItems().size() > 0) {
                        wordListSectionItem.setPath(cur.getPath());
                    }
                    values.add(wordListSectionItem);
                }
                values.add(cur);

                newModel.setItems(values);
                continue;
            }


            pre = wordListItemModels.get(i - 1);

            // From index 1 on, an item with an empty path, or one that follows an item with an
            // empty path, is copied and ends the loop.
            if (cur == null || pre == null || TextUtils.isEmpty(cur.getPath()) || TextUtils.isEmpty(pre.getPath())) {
                //如果当前对象或者前一个对象为null,则添加一个对象后退出
                values.add(cur);
                break;
            }
            String curKeyPath = cur.getPath();
            String preKeyPath = pre.getPath();

            // Equal paths stay in the current group with no header, and a changed path without 画
            // also joins the previous header's group.
            if (curKeyPath.equals(preKeyPath)) {
                values.add(cur);
            } else {
                //不相等，需要添加标头
                // key  为画    /img src=10_*hua_n
                // path 为画/img src=15_*gua_n/img

                //如果不包含画,则直接拿前一个pre的标头分组
                //如果包含,则直接添加


                if (curKeyPath.contains(HUA)) {
                    String curKeyValue = curKeyPath.split(IMG_SPRIT)[curKeyPath.split(IMG_SPRIT).length - 1];
                    String curBihuaNum = "";
                    int endIndex=curKeyValue.indexOf(HUA);
                    curBihuaNum = curKeyValue.substring(0, endIndex);
                    curBihuaNum = curBihuaNum.toString().trim();

                    WordListItemModel wordListSectionItem = new WordListItemModel();
                    wordListSectionItem.setSection_type(SECTION_TYPE.SECTION_TYPE_HEAD);
                    wordListSectionItem.setSection_value(curBihuaNum);
                    wordListSectionItem.setPath(curKeyPath);

                    values.add(wordListSectionItem);
                    values.add(cur);

                } else {
                    values.add(cur);
                }


            }

            // setItems receives the same list each time, so the result holds every item added
            // before the loop ended.
            newModel.setItems(values);

        }

        return newModel;
    }



    /**
     * 滚动到最后一个部首
     *
     * @param lvWordListData
     * @return
     */
    public static int getLastSectionIndex(WordListModel lvWordListData) {

        if (lvWordListData == null || lvWordListData.getItems() == null) {
            return -1;
        }

        // Scans from the end, so the result is the index of the last header within the items,
        // headers included; -1 when there is none.
        for (int i = lvWordListData.getItems().size() - 1; i >= 0; i--) {
            WordListItemModel item = lvWordListData.getItems().get(i);
            if (item == null) {
                continue;
            }

            if (item.getSection_type() == IndexUtils.SECTION_TYPE.SECTION_TYPE_HEAD) {
                return i;
            }
        }

        return -1;

    }


    /**
     * 根据（发音）拼音获得tabList
     *
     * @param wordListModel
     * @return
     */
    public static List<String> getTabListByWordListModel(WordListModel wordListModel) {
        // Collects distinct non-empty wyw_spell values in order of first appearance; null or empty
        // input gives an empty list, never null. For example, readings "a", "b", "a" give ["a",
        // "b"]. Each contains call scans the list, so the cost grows with items times tabs.
        List<String> retTabs = new ArrayList<>();

        if (wordListModel == null || wordListModel.getItems() == null || wordListModel.getItems().isEmpty()) {
            return retTabs;
        }

        List<WordListItemModel> wordListItemModels = null;
        WordListItemModel wordListItemModel = null;

        wordListItemModels = wordListModel.getItems();
        for (int i = 0; i < wordListItemModels.size(); i++) {
            wordListItemModel = wordListItemModels.get(i);
            if (wordListItemModel == null) {
                continue;
            }

            String pinyin = wordListItemModel.getWyw_spell();
            if (TextUtils.isEmpty(pinyin)) {
                continue;
            }

            if (!retTabs.contains(pinyin)) {
                retTabs.add(pinyin);
            }
        }

        return retTabs;
    }





}
