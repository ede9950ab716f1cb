/*
 * Static helpers turn a flat list of WordListItemModel entries into tabbed, sectioned data for a
 * scrolling list. They derive tab labels, either the last "/" segment of each path or the
 * lowercased spell. They filter items by a chosen tab, insert header rows between runs of equal
 * keys, and find the header index to scroll to. The radical variants parse the number before "画"
 * in labels such as "7画" and sort it into categories using two parallel arrays, mRadicalMinValues
 * (the range tests read them as ascending minimum stroke counts) and mRadicalTypes (the category
 * names). The only shared state is the public static section-type values.
 */
package com.soldedor.android.classical.index.v2.utils;

import android.text.TextUtils;

import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;

import java.util.ArrayList;
import java.util.List;

public class DepthUtils {
    /**
     * Header rows built by getWrapHeadList get SECTION_TYPE_HEAD, and both position lookups
     * consider only rows carrying that value; ordinary items are never assigned SECTION_TYPE_ITEM
     * here and keep whatever type they already had.
     */
    public static int SECTION_TYPE_ITEM = 0;
    public static int SECTION_TYPE_HEAD = 1;


    /**
     * Chooses what getTabSpellList reads: TABLAYOUT and FLOWlAYOUT take the last path segment, and
     * any other value, NONE included, takes the lowercased spell.
     */
    public interface TabLayoutType{
        int NONE = 0;
        int TABLAYOUT = 1;
        int FLOWlAYOUT = 2;
    }

    /**
     * Chooses the grouping key in getWrapHeadList; type_radical and any unlisted value get no
     * headers and receive the input list back.
     */
    public interface AddHeadSectionType{
        int type_wyw_spell = 0;
        int type_path_last = 1;
        int type_radical= 2;
    }

    /**
     * 获取tablayout
     * @return
     */
    public static List<String> getTabSpellList(WordListModel mCacheWordListModel, int tabIndex) {
        // Labels are deduplicated in first-seen order, e.g. paths "a/3画", "b/5画", "c/3画" give
        // ["3画", "5画"]; a null or empty model gives an empty list.
        List<String> mTempTabList = new ArrayList<>() ;
        if(mCacheWordListModel != null && mCacheWordListModel.getItems() != null && !mCacheWordListModel.getItems().isEmpty()){
            for (int i = 0; i < mCacheWordListModel.getItems().size(); i++) {
                WordListItemModel itemModel = mCacheWordListModel.getItems().get(i);
                if(tabIndex == TabLayoutType.TABLAYOUT || tabIndex == TabLayoutType.FLOWlAYOUT){

                    if(itemModel != null && !TextUtils.isEmpty(itemModel.getPath())){

                        String[] strings = itemModel.getPath().split("/");
                        if(strings != null && !TextUtils.isEmpty(strings[strings.length-1])){
                            String tempString = strings[strings.length-1];
                            if(!mTempTabList.contains(tempString)){
                                mTempTabList.add(tempString);
                            }
                        }
                    }
                }else {
                    if(itemModel != null && !TextUtils.isEmpty(itemModel.getWyw_spell())){
                        String temWswSpell = itemModel.getWyw_spell();
                        // Spells are lowercased here, so a caller matching a tab against
                        // wyw_spell, as getPinyinList does, must compare ignoring case.
                        temWswSpell = temWswSpell.toLowerCase();

                        if (!mTempTabList.contains(temWswSpell)) {
                            mTempTabList.add(temWswSpell);
                        }
                    }
                }
            }

        }
        return mTempTabList;
    }

    /**
     * 通过字母过滤拼音列表
     * @param mSpellContent //字母字符串
     * @param mInitialWordListModel//list
     * @return
     */
    public static List<WordListItemModel> getPinyinList(final String mSpellContent, List<WordListItemModel> mInitialWordListModel) {

        // Only items with a non-empty path are considered, even though only the spell is compared;
        // matches keep input order, and a null or empty input gives an empty list.
        List<WordListItemModel> mCurrentTabList = new ArrayList<>() ;
        if(mInitialWordListModel != null && !mInitialWordListModel.isEmpty()) {
            for (int i = 0; i < mInitialWordListModel.size(); i++) {
                WordListItemModel itemModel = mInitialWordListModel.get(i);
                if (itemModel != null && !TextUtils.isEmpty(itemModel.getPath())) {
                    String temtString = itemModel.getWyw_spell();
                    if (mSpellContent.equalsIgnoreCase(temtString)) {
                        mCurrentTabList.add(itemModel);
                    }
                }
            }
        }
        return mCurrentTabList;
    }

    /**
     * 通过字母过滤汉字列表
     * @param mSpellContent //字母字符串
     * @param mInitialWordListModel//list
     * @return
     */
    public static List<WordListItemModel> getWordList(final String mSpellContent, List<WordListItemModel> mInitialWordListModel) {

        // Matches the tab exactly, case included, against the last path segment; input order is
        // kept and a null or empty input gives an empty list.
        List<WordListItemModel> mCurrentTabList = new ArrayList<>() ;
        if(mInitialWordListModel != null && !mInitialWordListModel.isEmpty()) {
            for (int i = 0; i < mInitialWordListModel.size(); i++) {
                WordListItemModel itemModel = mInitialWordListModel.get(i);
                if (itemModel != null && !TextUtils.isEmpty(itemModel.getPath())) {
                    String[] strings = itemModel.getPath().split("/");
                    if (strings != null && !TextUtils.isEmpty(strings[strings.length - 1])) {
                        String tempString = strings[strings.length - 1];
                        if (mSpellContent.equals(tempString)) {
                            mCurrentTabList.add(itemModel);
                        }
                    }
                }
            }
        }
        return mCurrentTabList;
    }


    /**
     * 通过笔画数过滤汉字列表
     * @param mSpellContent //笔画字符串
     * @param mInitialWordListModel//list
     * @return
     */
    public static List<WordListItemModel> getStrokeList(final String mSpellContent, List<WordListItemModel> mInitialWordListModel) {

        List<WordListItemModel> mCurrentTabList = new ArrayList<>() ;
        if(mInitialWordListModel != null && !mInitialWordListModel.isEmpty()) {
            for (int i = 0; i < mInitialWordListModel.size(); i++) {
                WordListItemModel itemModel = mInitialWordListModel.get(i);
                if (itemModel != null && !TextUtils.isEmpty(itemModel.getPath())) {
                    String[] strings = itemModel.getPath().split("/");
                    if (strings != null && !TextUtils.isEmpty(strings[strings.length - 1])) {
                        String tempString = strings[strings.length - 1];
                        if (mSpellContent.equals(tempString)) {
                            mCurrentTabList.add(itemModel);
                        }
                    }
                }else {
                    // Items with an empty path are matched on section_value instead, so rows
                    // already labelled by getWrapHeadList can still be selected.
                    String section_value = itemModel.getSection_value();
                    if(!TextUtils.isEmpty(section_value)){
                        if(mSpellContent.equals(section_value)){
                            mCurrentTabList.add(itemModel);
                        }
                    }

                }
            }
        }
        return mCurrentTabList;
    }

    /**
     * 获取添加分割线头部之后的用于显示的list
     * @param mCurrentTabList
     * @param tabIndex //tablayout 末层 还是 拼音
     * @return
     */
    public static List<WordListItemModel> getWrapHeadList(List<WordListItemModel> mCurrentTabList, int tabIndex) {
        List<WordListItemModel> mTempInitialContent = new ArrayList<>();

        // Holds the previous item's key, and a header goes in whenever the key changes, so groups
        // come from runs of consecutive items and input not sorted by key yields repeated headers;
        // e.g. spells "an", "An", "ba" give header "an", item, item, header "ba", item.
        String selectiveSection = "";
        if(mCurrentTabList!= null){
            for (int i = 0; i < mCurrentTabList.size(); i++) {
                if(tabIndex == AddHeadSectionType.type_wyw_spell){
                    WordListItemModel itemsBean = mCurrentTabList.get(i);
                    String temstring = itemsBean.getWyw_spell();
                    temstring = temstring.toLowerCase();
                    if(selectiveSection.equals(temstring)){
                        // The caller's items are modified in place: their section_value becomes
                        // the group key, which getStrokeList and getRadicalList read for items
                        // without a path.
                        itemsBean.setSection_value(temstring);
                        mTempInitialContent.add(itemsBean);
                        selectiveSection = temstring;
                    }else {
                        // The header is a fresh model whose section_value equals the key, which is
                        // what getRecyclerMovePos compares against.
                        WordListItemModel itemsBeanHeader = new WordListItemModel();
                        itemsBeanHeader.setWyw_spell(temstring);
                        itemsBeanHeader.setSection_type(SECTION_TYPE_HEAD); //头部
                        itemsBeanHeader.setSection_value(temstring);
                        itemsBean.setSection_value(temstring);
                        mTempInitialContent.add(itemsBeanHeader);
                        mTempInitialContent.add(itemsBean);
                        selectiveSection = temstring;

                    }
                }else if(tabIndex == AddHeadSectionType.type_path_last) {
                    WordListItemModel itemsBean = mCurrentTabList.get(i);
                    String pathString = itemsBean.getPath();
                    String[] strings = pathString.split("/");
                    if(!TextUtils.isEmpty(strings[strings.length-1])) {
                        String tempHead = strings[strings.length - 1];
                        if(selectiveSection.equals(tempHead)){
                            itemsBean.setSection_value(tempHead);
                            mTempInitialContent.add(itemsBean);
                            selectiveSection = tempHead;
                        }else {
                            WordListItemModel itemsBeanHeader = new WordListItemModel();
                            itemsBeanHeader.setSection_type(SECTION_TYPE_HEAD); //头部
                            itemsBeanHeader.setSection_value(tempHead);
                            itemsBean.setSection_value(tempHead);
                            mTempInitialContent.add(itemsBeanHeader);
                            mTempInitialContent.add(itemsBean);
                            selectiveSection = tempHead;
                        }

                    }else {
                        // An item with an empty last segment is added without a header and leaves
                        // selectiveSection unchanged, so the next item is still compared with the
                        // earlier key.
                        mTempInitialContent.add(itemsBean);
                    }

                }else {
                    //其他类型不加头部，原样返回
                    return mCurrentTabList;
                }
            }

        }
        // A null or empty input gives a new empty list, whatever tabIndex is.
        return mTempInitialContent;
    }

    public static List<String> getRadicalTabList(List<String> mTempTabList, String[] mRadicalTypes, int[] mRadicalMinValues) {
        // When mTempTabList or mRadicalMinValues is null, the input list itself is returned;
        // otherwise the result is a new list of category names in order of first hit.
        List<String> mCurrentTabList = mTempTabList ;
        if(mTempTabList != null && mRadicalMinValues!= null && mRadicalMinValues!=null){
            mCurrentTabList = new ArrayList<>();
            try{
                for (int i = 0; i < mTempTabList.size(); i++) {
                    String temString = mTempTabList.get(i);
                    if(!TextUtils.isEmpty(temString)){
                        // The stroke count is the trimmed text before the first "画", e.g. "7画"
                        // gives 7; a label without "画" or without a number throws, and the catch
                        // ends the whole loop, returning only the categories gathered so far.
                        String filterString = temString.substring(0,temString.indexOf("画"));
                        int integer_target_value = Integer.valueOf(filterString.toString().trim());
                        // The last category is open-ended (value >= its minimum), and any other j
                        // matches min[j] <= value < min[j+1]; with minimums {1, 5, 9} and types
                        // {A, B, C}, "7画" matches only j = 1 and adds B, and "12画" adds C.
                        for (int j = mRadicalMinValues.length-1; j >=0 ; j--) {
                            if(j == mRadicalMinValues.length-1){
                                if(integer_target_value >= mRadicalMinValues[j]){
                                    if(!mCurrentTabList.contains(mRadicalTypes[j])){
                                        mCurrentTabList.add(mRadicalTypes[j]);
                                    }
                                }
                            }else {
                                if(integer_target_value < mRadicalMinValues[j+1]
                                        && integer_target_value >= mRadicalMinValues[j]){
                                    if(!mCurrentTabList.contains(mRadicalTypes[j])){
                                        mCurrentTabList.add(mRadicalTypes[j]);
                                    }
                                }
                            }
                        }
                    }

                }
            }catch (Exception e){

            }
        }
        return mCurrentTabList;
    }

    public static List<WordListItemModel> getRadicalList(int start_strokes, int end_strokes, List<WordListItemModel> mInitialWordListModel) {
        // Keeps items whose stroke count lies in [start_strokes, end_strokes] inclusive, reading
        // the count from the last path segment, or from section_value when the path is empty;
        // unlike getRadicalTabList, a label without "画" or a number throws out of this method.
        List<WordListItemModel> mCurrentTabList = new ArrayList<>() ;
        if(mInitialWordListModel != null && !mInitialWordListModel.isEmpty()) {
            for (int i = 0; i < mInitialWordListModel.size(); i++) {
                WordListItemModel itemModel = mInitialWordListModel.get(i);
                if (itemModel != null && !TextUtils.isEmpty(itemModel.getPath())) {
                    String[] strings = itemModel.getPath().split("/");
                    if (strings != null && !TextUtils.isEmpty(strings[strings.length - 1])) {
                        String tempString = strings[strings.length - 1];
                        String filterString = tempString.substring(0,tempString.indexOf("画"));
                        int integer_target_value = Integer.valueOf(filterString.toString().trim());
                        // A start of 15 ignores end_strokes, so (15, 20) still keeps a "22画" item.
                        if(start_strokes == 15){ //部首筛选条件是15画以上
                            if(integer_target_value >= start_strokes){
                                mCurrentTabList.add(itemModel);

                            }
                        }else {
                            if(integer_target_value >= start_strokes && integer_target_value <= end_strokes){
                                mCurrentTabList.add(itemModel);

                            }
                        }
                    }
                }else {
                    String section_value = itemModel.getSection_value();
                    if (!TextUtils.isEmpty (section_value)){
                        String filterString = section_value.substring(0, section_value.indexOf("画"));
                        int integer_target_value = Integer.valueOf(filterString.toString().trim());
                        if(start_strokes == 15){ //部首筛选条件是15画以上
                            if(integer_target_value >= start_strokes){
                                mCurrentTabList.add(itemModel);

                            }
                        }else {
                            if(integer_target_value >= start_strokes && integer_target_value <= end_strokes){
                                mCurrentTabList.add(itemModel);

                            }
                        }
                    }
                }
            }
        }
        return mCurrentTabList;
    }

    public static String getRadicalTabValue(String section_value, int[] mRadicalMinValues, String[] mRadicalTypes){
        // Maps a label like "7画" to its category name; a null or empty label gives "", and null
        // arrays return the label unchanged.
        String result = section_value;
        if(TextUtils.isEmpty(section_value)){
            result = "";
        }else if(mRadicalMinValues!= null && mRadicalTypes != null) {
            String filterString = section_value.substring(0, section_value.indexOf("画"));
            int integer_target_value = Integer.valueOf(filterString.toString().trim());
            // Every minimum is checked and the last one not above the count wins, e.g. {1, 5,
            // 9}/{A, B, C} with "7画" sets A, then B, and ends on B; a count below all minimums
            // leaves the label itself as the result, and parse errors are not caught.
            for (int i = 0; i < mRadicalMinValues.length; i++) {
                if(integer_target_value >= mRadicalMinValues[i]){
                    result = mRadicalTypes[i];
                }
            }
        }

        return result;
    }

    /**
     * 由部首分类取其最小笔画数，如"5画"
     * @param selectedTabContent
     * @param mRadicalMinValues
     * @param mRadicalTypes
     * @return
     */
    public static String getMinRadicalTabValue(String selectedTabContent, int[] mRadicalMinValues, String[] mRadicalTypes) {
        // Inverse of getRadicalTabValue: a category name becomes "<minimum>画", e.g. "B" gives
        // "5画"; an unknown name comes back unchanged and an empty one as "". mRadicalMinValues
        // must be non-null whenever the name is non-empty, and mRadicalTypes must be at least as
        // long, since the same index reads both.
        String result = "";
        if(!TextUtils.isEmpty(selectedTabContent)){
            result = selectedTabContent;
            for (int i = 0; i < mRadicalMinValues.length; i++) {
                if(selectedTabContent.equals(mRadicalTypes[i])){
                    result = mRadicalMinValues[i]+"画";
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 通过选中tab对list作头部显示控制
     * @param selectedTabContent
     * @param mTempWrapHeadList
     * @return
     */
    public static int getRecyclerMovePos(String selectedTabContent,  List<WordListItemModel> mTempWrapHeadList) {
        // Returns the index, within a list built by getWrapHeadList, of the first header whose
        // section_value equals the tab exactly; it is -1 for no match, an empty tab or a null
        // list. Spell headers are lowercase, so the tab must be lowercase to match them.
        int recyclerPos = -1;
        if(!TextUtils.isEmpty(selectedTabContent) && mTempWrapHeadList != null){


            for (int i = 0; i < mTempWrapHeadList.size(); i++) {
                WordListItemModel itemModel = mTempWrapHeadList.get(i);
                if(itemModel != null){
                    if(itemModel.getSection_type() == SECTION_TYPE_HEAD){
                        String section_value = itemModel.getSection_value();
                        if(selectedTabContent.equals(section_value)){
                            recyclerPos = i;
                            break;
                        }
                    }
                }
            }
        }
        return recyclerPos;
    }


    /**
     * 部首筛选出recyclerPos
     * @param selectedTabContent
     * @param mTempWrapHeadList
     * @param mRadicalMinValues
     * @param mRadicalTypes
     * @return
     */
    public static int getRecyclerMovePosRadical(String selectedTabContent,  List<WordListItemModel> mTempWrapHeadList, int[] mRadicalMinValues, String[] mRadicalTypes) {
        int recyclerPos = -1;
        try {
            // An unknown name passes through unchanged, so unless it contains "画" the substring
            // below throws and the catch returns -1.
            String target_value = getMinRadicalTabValue(selectedTabContent, mRadicalMinValues, mRadicalTypes);
            String filterString = target_value.substring(0,target_value.indexOf("画"));
            int integer_target_value = Integer.valueOf(filterString.trim());

            if(!TextUtils.isEmpty(filterString) && mTempWrapHeadList != null){

                for (int i = 0; i < mTempWrapHeadList.size(); i++) {
                    WordListItemModel itemModel = mTempWrapHeadList.get(i);
                    if(itemModel != null){
                        if(itemModel.getSection_type() == SECTION_TYPE_HEAD){
                            String section_value = itemModel.getSection_value();
                            String tempsection_value = section_value.substring(0,section_value.indexOf("画"));
                            int integer_section_value = Integer.valueOf(tempsection_value.trim());
                            // The first header whose count is at least the minimum wins, so with
                            // headers in ascending stroke order this is the top of the chosen
                            // category; e.g. "B" gives 5, and headers "3画", "6画", "10画" give the
                            // index of "6画" even though no "5画" header exists. A header that fails
                            // to parse ends the scan with -1.
                            if(integer_section_value >= integer_target_value){
                                recyclerPos = i;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return recyclerPos;
    }
}
