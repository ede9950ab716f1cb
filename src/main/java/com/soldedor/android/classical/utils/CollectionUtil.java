/*
 * Builds requests for a collection feature reached through AppFactory events and pages, and turns
 * its replies into CollectionInfo objects. Every entry is keyed by a source id from
 * generateSourceId, which joins a fixed prefix, the current dictionary id, the word id and, for
 * four dictionaries, the spelling. Save, lookup and delete therefore only meet when they use the
 * same wordId and spell pair. addToCollect saves synchronously, addToCollectCatalog opens a
 * catalog dialog page to save, the getCollectionInfo overloads query by source id, and
 * cancleCollect deletes by the returned favorite id. getFontForCollection answers the collection
 * side with per-dictionary layout and font settings.
 */
package com.soldedor.android.classical.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.dao.model.word.CollectionInfo;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionUtil {
    /**
     * Request code the page framework reports when the catalog dialog opened by
     * addToCollectCatalog returns.
     */
    public static final int REQUEST_ADD_TO_COLLECT_CATALOG = 4097;
    private static final String TAG = "CollectionUtil";
    /**
     * Key under which the collection side returns the favorite id and under which cancleCollect
     * sends it back for deletion.
     */
    private static final String PARAM_FAV_ID = "fav_id";
    /**
     * These are the only two font names getFontType recognises; any other name yields null.
     */
    public static final String KEY_KAITI_NAME = "fangzhengkaiti";
    public static final String KEY_SHUSONG_NAME = "fangzhengshusong";

    /**
     * Returns null when wordId or word is empty, when the synchronous save event gives no reply,
     * or when the first reply reports failure; otherwise it wraps the returned fav_id.
     */
    public static CollectionInfo addToCollect(Context context, String wordId, String word,
                                              String spell, String link) {
        CollectionInfo collectionInfo = null;
        if (TextUtils.isEmpty(wordId) || TextUtils.isEmpty(word)) {
            Log.d(TAG, "addToCollect: wordId is empty");
        } else {
            word = CommonUtils.filterImg(word);
            //Step1:组装参数
            MapScriptable<String, Object> param = new MapScriptable<>();
            param.put("link_title", word);//一级page标题
            if (!TextUtils.isEmpty(spell)) {
                param.put("text", spell);
                // The sort score is the letter that PinyinToneConvertLetter gives for the first
                // character of spell, falling back to that character itself. Example: spell "ai"
                // stores whatever getLetter maps "a" to, or "a" if that is empty.
                String spellTemp = PinyinToneConvertLetter.getInstance().getLetter(spell.substring(0, 1));
                if (TextUtils.isEmpty(spellTemp)) {
                    spellTemp = spell.substring(0, 1);
                }
                param.put("score", spellTemp);//一级page的排序字段
            }
            param.put("content_type", "LINK");     //一级page的类型
            param.put("source_id", generateSourceId(wordId, spell));            //二级collectable在业务端的id
            param.put("link", link);               //二级collectable要link的目标链接
            param.put("source", DictionarySource.getDictName(ConfigProperty.getDictId()));    //二级collectable的资源来源
            String[] tagStrs = {DictionarySource.getDictClassify(ConfigProperty.getDictId())}; //二级collectable的标签
            param.put("tags", tagStrs);
            MapScriptable[] returns = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", param);
            if (returns != null && returns.length > 0) {
                // Only the first reply is read, and its "result" value is cast straight to
                // boolean, so the collection side must supply it.
                boolean isSuccess = (boolean) returns[0].get("result");
                if (isSuccess) {
                    collectionInfo = new CollectionInfo();
                    collectionInfo.setmFavId((Long) returns[0].get(PARAM_FAV_ID));
                    collectionInfo.setCollected(CollectionInfo.isCollected(collectionInfo));
                    Log.d(TAG, "addToCollect: " + spell + "," + collectionInfo.getmFavId());
                } else {
                    Log.d(TAG, "addToCollect: " + spell + "," + returns[0].get("error"));
                }
            }
        }
        return collectionInfo;
    }

    /**
     * Saves nothing itself: it hands the same fields to the catalog dialog page, which answers
     * through the listener with REQUEST_ADD_TO_COLLECT_CATALOG. extra_data is attached only when
     * spell is non-empty. It carries the spelling and the optional mp3 path, plus, for the
     * classical Chinese dictionary, a dic_type of 2 when type is true or 1 otherwise.
     */
    public static void addToCollectCatalog(final Activity pActivity, @NonNull String wordId,
                                           @NonNull String word, @Nullable String spell, @NonNull String link,
                                           @Nullable String explain, @Nullable String mp3, boolean type) {
        if (TextUtils.isEmpty(wordId) || TextUtils.isEmpty(word)) {
            Log.d(TAG, "addToCollect: wordId or word is empty");
        } else {
            PageUri pageUri = new PageUri("cmp://com.nd.social.collection/collection_catalog_dialog_page?from=dictionary");
            MapScriptable<String, Object> param = new MapScriptable<>();
            word = CommonUtils.filterImg(word);
            param.put("link_title", word);//一级page标题
            param.put("content_type", "LINK");
            param.put("source_id", generateSourceId(wordId, spell));            //二级collectable在业务端的id
            param.put("link", link);               //二级collectable要link的目标链接
            param.put("source", DictionarySource.getDictName(ConfigProperty.getDictId()));    //二级collectable的资源来源
            String[] tagStrs = {DictionarySource.getDictClassify(ConfigProperty.getDictId())}; //二级collectable的标签
            param.put("tags", tagStrs);
            if (!TextUtils.isEmpty(spell)) {
                String spellTemp = PinyinToneConvertLetter.getInstance().getLetter(spell.substring(0, 1));
                if (TextUtils.isEmpty(spellTemp)) {
                    spellTemp = spell.substring(0, 1);
                }
                param.put("score", spellTemp);//一级page的排序字段
                HashMap<String, Object> extraData = new HashMap<>();
                extraData.put("dic_spell", spell);
                if (!TextUtils.isEmpty(mp3)) {
                    extraData.put("dic_spell_file_path", mp3);
                }

                int dictId = ConfigProperty.getDictId();
                if (DictionarySource.CLASSICAL_CHINESE.getDictId() == dictId) {
                    extraData.put("dic_type", type ? 2 : 1);
                }
                param.put("extra_data", extraData);
            }

            // Explanation text is attached only for the same four dictionaries whose source ids
            // include the spelling.
            if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                if (!TextUtils.isEmpty(explain))
                    param.put("text", explain);
            }
            pageUri.setParam((Map) param);
            AppFactory.instance().getIApfPage().goPageForResult(pageUri, new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    return REQUEST_ADD_TO_COLLECT_CATALOG;
                }

                @Override
                public Activity getActivityContext() {
                    return pActivity;
                }
            });
        }
    }

    /**
     * Builds one source id per spelling, remembers which spelling produced it, and sends all ids
     * in one batch query. It then maps each returned item back to its spelling through source_id.
     * Returns null for empty input or an empty reply; items whose source id is missing or unknown
     * are logged and skipped. Example: spellings "hao" and "hào" for word 12 in a spelling-keyed
     * dictionary give ids ending ".12.hao" and ".12.hào", and a reply item with the first id is
     * stored under "hao".
     */
    public static HashMap<String, CollectionInfo> getCollectionInfo(String wordId, @NonNull List<String> spellList) {
        HashMap<String, CollectionInfo> collectionInfoMap = null;
        if (!TextUtils.isEmpty(wordId) && spellList != null && !spellList.isEmpty()) {
            HashMap<String, String> sourceId_Spell = new HashMap<>();
            int size = spellList.size();
            ArrayList<String> ids = new ArrayList<>();
            String id;
            for (int i = 0; i < size; i++) {
                id = generateSourceId(wordId, spellList.get(i));
                ids.add(id);
                // In dictionaries that do not append the spelling, every spelling yields the same
                // id, so this map keeps only the last spelling for it.
                sourceId_Spell.put(id, spellList.get(i));
            }
            MapScriptable<String, Object> param = new MapScriptable<>();
            param.put("source_ids", ids);

            MapScriptable[] returns = AppFactory.instance().triggerEventSync(AppFactory.instance().getApplicationContext(), "collection_batch_get_event", param);
            if (returns != null && returns.length > 0) {
                JSONArray jsonArray = (JSONArray) returns[0].get("items");
                if (jsonArray != null && jsonArray.length() > 0) {
                    collectionInfoMap = new HashMap<>();
                    JSONObject jsonObject;
                    size = jsonArray.length();
                    for (int j = 0; j < size; j++) {
                        jsonObject = jsonArray.optJSONObject(j);
                        if (jsonObject != null) {
                            CollectionInfo info = new CollectionInfo();
                            // optLong gives 0 when fav_id is absent, and the collected flag is
                            // then derived from that id by CollectionInfo.isCollected.
                            info.setmFavId(jsonObject.optLong(PARAM_FAV_ID));
                            info.setCollected(CollectionInfo.isCollected(info));
                            String sourceId = jsonObject.optString("source_id");
                            if (!TextUtils.isEmpty(sourceId)) {
                                String spell = sourceId_Spell.get(sourceId);
                                if (!TextUtils.isEmpty(spell)) {
                                    collectionInfoMap.put(spell, info);
                                } else {
                                    Log.d("getCollectionInfo", "get spell isEmpty");
                                }
                            } else {
                                Log.d("getCollectionInfo", "get sourceId isEmpty");
                            }
                        }
                    }

                }
            }
        }
        return collectionInfoMap;
    }

    /**
     * Queries with a spell-less source id and reads only the first returned item, so it finds
     * entries saved with an empty spelling or in dictionaries that never append one.
     */
    public static CollectionInfo getCollectionInfo(String wordId) {
        CollectionInfo info = null;
        if (!TextUtils.isEmpty(wordId)) {
            MapScriptable<String, Object> param = new MapScriptable<>();
            ArrayList<String> ids = new ArrayList<>();
            ids.add(generateSourceId(wordId, null));
            param.put("source_ids", ids);

            MapScriptable[] returns = AppFactory.instance().triggerEventSync(AppFactory.instance().getApplicationContext(), "collection_batch_get_event", param);
            if (returns != null && returns.length > 0) {
                JSONArray jsonArray = (JSONArray) returns[0].get("items");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    if (jsonObject != null) {
                        info = new CollectionInfo();
                        info.setmFavId(jsonObject.optLong(PARAM_FAV_ID));
                        info.setCollected(CollectionInfo.isCollected(info));
                    }
                }
            }
        }
        return info;
    }

    /**
     * Deletes by favorite id rather than by source id. Returns false when the event gives no reply
     * or the first reply reports failure, and logs that reply's error if there is one.
     */
    public static boolean cancleCollect(Context context, long favId) {
        boolean isSuccess = false;
        //Step1:组装参数
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put(PARAM_FAV_ID, favId);

        //Step2:调用接口，同步调用会阻塞
        MapScriptable[] result = AppFactory.instance().triggerEventSync(context, "collection_delete_event", param);
        if (result != null && result.length > 0) {
            isSuccess = (boolean) result[0].get("result");
        }
        if (!isSuccess) {
            Log.d(TAG, "cancleCollect: " + favId + "," + (result != null && result.length > 0 ? result[0].get("error") : null));
        } else {
            Log.d(TAG, "cancleCollect:成功 " + favId);
        }
        return isSuccess;
    }

    /**
     * Example: with dictionary id 5, word "w1" and spell "ma", the result is the prefix plus
     * "5.w1.ma" if 5 is one of the four spelling-keyed dictionaries, and the prefix plus "5.w1"
     * otherwise; an empty spell always drops the last part.
     */
    public static String generateSourceId(String wordId, @Nullable String spell) {
        StringBuilder sourceId = new StringBuilder("com.nd.sdp.component.cmp-dictionary.");
        sourceId.append(ConfigProperty.getDictId())
                .append(".")
                .append(wordId);

        if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
            if (!TextUtils.isEmpty(spell))
                sourceId.append(".")
                        .append(spell);
        }
        return sourceId.toString();
    }

    /**
     * Adds word_spell only when spell is non-empty, matching how the save methods receive the link
     * for each spelling.
     */
    public static String getLink(@NonNull String wordId, @Nullable String spell) {
        String link = "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_detail_page?";
        link += "dict_id=" + ConfigProperty.getDictId() + "&word_id=" + wordId;
        if (!TextUtils.isEmpty(spell))
            link += "&word_spell=" + spell;
        return link;
    }

    /**
     * Takes a comma-separated list of dictionary names and returns result true with a data array
     * holding one entry per name, in input order. Each entry gives the layout, fonts and default
     * catalog name; empty input yields null. Example: "A,B", where A is the classical Chinese name
     * and B matches no name, gives layout 1 with all three fonts for A, and layout 0 with only
     * undefine_font for B.
     */
    public static MapScriptable getFontForCollection(String sources) {
        if (!TextUtils.isEmpty(sources)) {
            String[] strings = sources.split(",");
            List<String> list = Arrays.asList(strings);
            // A string made only of commas, such as ",", splits into no items, so this returns
            // null.
            if (list == null || list.isEmpty()) {
                return null;
            }
            int size = list.size();
            MapScriptable mapScriptable = new MapScriptable();
            MapScriptable[] returnMap = new MapScriptable[size];
            MapScriptable entity;
            String key;
            for (int i = 0; i < list.size(); i++) {
                // Each entry starts from layout 0 and empty fonts, so a name matching no branch
                // below keeps them.
                int layout = 0;
                Map title_font = new HashMap();
                Map text_font = new HashMap();
                Map spell_font = new HashMap();
                key = list.get(i);
                entity = new MapScriptable();
                entity.put("source", key);
                // Layout 1 sets the title, text and spell fonts; layout 2 sets a title font or
                // none, depending on the name; layout 3 sets title and spell fonts only.
                if (key.equals(DictionarySource.NEW_STUDENT_DICTIONARY.getDictName())
                        || key.equals(DictionarySource.NEW_PUPIL_DICTIONARY.getDictName())
                        || key.equals(DictionarySource.CLASSICAL_CHINESE.getDictName())) {
                    layout = 1;
                    title_font = getFontType(KEY_SHUSONG_NAME);
                    text_font = getFontType(KEY_SHUSONG_NAME);
                    spell_font = getFontType(KEY_SHUSONG_NAME);
                } else if (key.equals(DictionarySource.WORD_MISTAKE.getDictName())
                        || key.equals(DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictName())) {
                    layout = 2;
                    title_font = getFontType(KEY_SHUSONG_NAME);
                } else if (key.equals(DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictName())
                        || key.equals(DictionarySource.OLYMPICS.getDictName())) {
                    layout = 2;
                } else if (key.equals(DictionarySource.CHINESE_IDIOMS.getDictName())
                        || key.equals(DictionarySource.IDIOMS.getDictName())
                        || key.equals(DictionarySource.MODERN_CHINESE.getDictName())
                        || key.equals(DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictName())) {
                    layout = 3;
                    title_font = getFontType(KEY_SHUSONG_NAME);
                    spell_font = getFontType(KEY_SHUSONG_NAME);
                }
                entity.put("layout", layout);
                // Font maps left empty by the branches above are omitted from the entry, while
                // undefine_font is always present.
                if (title_font.size() > 0)
                    entity.put("title_font", title_font);
                if (text_font.size() > 0)
                    entity.put("text_font", text_font);
                if (spell_font.size() > 0)
                    entity.put("spell_font", spell_font);
                entity.put("undefine_font", getFontType(KEY_SHUSONG_NAME));

                String defaultCatalogName;
                // One default catalog name covers the three character dictionaries, another covers
                // the ancient sentence dictionary, and a third covers every other name.
                if (key.equals(DictionarySource.NEW_STUDENT_DICTIONARY.getDictName())
                        || key.equals(DictionarySource.NEW_PUPIL_DICTIONARY.getDictName())
                        || key.equals(DictionarySource.CLASSICAL_CHINESE.getDictName())) {
                    defaultCatalogName = "我的生字本";
                } else if (key.equals(DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictName())) {
                    defaultCatalogName = "我收藏的名句";
                } else {
                    defaultCatalogName = "我的生词本";
                }
                entity.put("default_catalog_name", defaultCatalogName);
                returnMap[i] = entity;
            }
            mapScriptable.put("result", true);
            mapScriptable.put("data", returnMap);
            return mapScriptable;
        }
        return null;
    }

    /**
     * Returns the font name, asset path and the Typeface object held by DictionaryComponent for
     * the two known keys, and null for anything else; the callers in this class pass only
     * KEY_SHUSONG_NAME.
     */
    private static Map getFontType(String font) {
        Map map = null;
        if (KEY_KAITI_NAME.equals(font)) {
            map = new HashMap();
            map.put("font_name", KEY_KAITI_NAME);
            map.put("font_path", "webapp/assets/fangzhengkaiti.ttf");
            map.put("font_object", DictionaryComponent.typeFaceFzXkt);
        } else if (KEY_SHUSONG_NAME.equals(font)) {
            map = new HashMap();
            map.put("font_name", KEY_SHUSONG_NAME);
            map.put("font_path", "webapp/assets/fangzhengshusong.ttf");
            map.put("font_object", DictionaryComponent.typeFaceFzXssk);
        }
        return map;
    }

    /**
     * Fires the refresh event synchronously with empty parameters and ignores any reply.
     */
    public static void refreshCollectionListEvent(Context context) {
        AppFactory.instance().triggerEventSync(context, "collection_catalog_favorite_list_refresh_event", new MapScriptable<>());
    }

    /**
     * Asks the catalog page to sort by score, then time, except for the word-mistake and
     * cross-media dictionaries. The score is the spelling letter stored by the save methods.
     */
    public static void goPageToCollection(Context context) {
        if (ConfigProperty.getDictId() != DictionarySource.WORD_MISTAKE.getDictId()
                && ConfigProperty.getDictId() != DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId() ) {
            AppFactory.instance().goPage(context, "cmp://com.nd.social.collection/collection_catalog_page?from=dictionary&source=" + DictionarySource.getDictName(ConfigProperty.getDictId()) + "&sort=score,time");
        } else {
            AppFactory.instance().goPage(context, "cmp://com.nd.social.collection/collection_catalog_page?from=dictionary&source=" + DictionarySource.getDictName(ConfigProperty.getDictId()));
        }
    }

}
