/*
 * Stores a three-level index model as JSON in shared preferences and reads it back, then reshapes
 * its flat item list into a nested tree. The type "1" or "2" picks one of two preference keys, so
 * save3LevelIndexData and get3LevelData must be called with the same type for the read to find the
 * data. get3LevelData reports its result through the callback on the calling thread.
 * spiltIndexLevel3Data splits each item's key on "/" and groups the items by the first segment,
 * then by the second and, for three-segment keys, the third.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Bean;
import com.soldedor.android.classical.datastore.bean.IndexLevel3ItemBean;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Model;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 索引展示类
 */
public class IndexDataUtils {

    /**
     * Log tag; it is also used when JSON serialization fails.
     */
    private static String TAG = IndexDataUtils.class.getSimpleName();
    /**
     * The preference key for type "1"; the key for type "2" is on the next line.
     */
    private static final String KEY_SPELL_DATA = "SPELL_DATA";
    private static final String KEY_STROKE_DATA = "STROKE_DATA";
    /**
     * The separator between index levels inside an item key; it also replaces the "_*_" escape.
     */
    public static final String SPRIT = "/";

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the body only keeps a reference to
     * Hack.
     */
    public IndexDataUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 保存包含三级索引的数据
     *
     * @param context
     * @param type
     * @param data
     */
    public static void save3LevelIndexData(Context context, String type, IndexLevel3Model data) {
        // A null model or context returns without writing anything, and the caller is not told.
        if (data == null || context == null) {
            return;
        }
        // A null type throws inside this try and is only logged, like any serialization error. A
        // type other than "1" or "2" writes nothing.
        try {
            String resultStr = JsonUtil.toJson(data);
            if (!TextUtils.isEmpty(resultStr)) {
                if (type.equals("1")) {
                    SharePrefUtils.saveString(context, KEY_SPELL_DATA, resultStr);
                } else if (type.equals("2")) {
                    SharePrefUtils.saveString(context, KEY_STROKE_DATA, resultStr);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "save pinyindata error" + e.getMessage());
        }
    }

    /**
     * 读取包含三级索引的数据
     *
     * @param callback
     */
    public static void get3LevelData(Context context, String type, CommandCallback<IndexLevel3Model> callback) {
        // With no callback there is nowhere to report a result, so the method returns silently.
        if (callback == null) {
            return;
        }
        if (context == null || TextUtils.isEmpty(type)) {
            if (callback != null) {
                callback.onFail(new NullPointerException("data is null"));
            }
            return;
        }
        IndexLevel3Model indexDataModel = null;
        // An unrecognised type leaves json empty, which ends in onFail below.
        String json = "";
        if (type.equals("1")) {
            json = SharePrefUtils.getString(context, KEY_SPELL_DATA, "");
        } else if (type.equals("2")) {
            json = SharePrefUtils.getString(context, KEY_STROKE_DATA, "");
        }
        if (!TextUtils.isEmpty(json)) {
            // A null parse result is reported as a failure, the same as missing data.
            indexDataModel = JsonUtil.fromJson(json, IndexLevel3Model.class);
            if (indexDataModel != null) {
                callback.onSuccess(indexDataModel);
            } else {
                callback.onFail(new NullPointerException("data is null"));
            }
        } else {
            callback.onFail(new NullPointerException("data is null"));
        }

    }

    /**
     * Takes the first item for each distinct key path and drops later duplicates. Example: the
     * keys "A/ai", "A/an" and "A/ai" give one level-1 entry "A" holding ai and an, and the second
     * "ai" item is ignored. A null or empty model gives an empty bean. The bean's key lists and
     * data lists are read by the same index, so every addKey here is paired with one addData or
     * addItem to keep them aligned.
     */
    public static IndexLevel3Bean spiltIndexLevel3Data(IndexLevel3Model indexDataModel) {
        IndexLevel3Bean indexLevel3Bean = new IndexLevel3Bean();
        if (indexDataModel == null || indexDataModel.getItems() == null || indexDataModel.getItems().isEmpty()) {
        } else {
            List<IndexLevel3ItemBean> items = indexDataModel.getItems();
            for (int i = 0; i < items.size(); i++) {
                IndexLevel3ItemBean itemsBean = items.get(i);
                String key = itemsBean.getNoImgPathKey();
                if (!TextUtils.isEmpty(key)) {
                    // String.split drops trailing empty strings, so "A/b/" gives two segments, not
                    // three.
                    String[] split = key.split(SPRIT);
                    // The escape is undone only after splitting. That way an escaped slash stays
                    // inside one segment and does not add a level.
                    if (itemsBean.hasImgPathKey()) {
                        // "_*_" stands for a "/" that belongs to the key itself
                        for (int m = 0; m < split.length; m++) {
                            if (!TextUtils.isEmpty(split[m]) && split[m].contains("_*_")) {
                                split[m] = split[m].replace("_*_", SPRIT);
                            }
                        }
                    }
                    // Depth is set by each item, so the last item with two or three segments
                    // decides the bean's depth. A key with any other number of segments is
                    // skipped.
                    if (split.length == IndexLevel3Bean.DEPTH_TWO) {
                        indexLevel3Bean.setDepth(IndexLevel3Bean.DEPTH_TWO);
                        String _split0 = split[0];
                        String _split1 = split[1];
                        if (indexLevel3Bean.getKeyList().contains(_split0)) {
                            int indexLevel1 = indexLevel3Bean.getKeyList().indexOf(_split0);
                            IndexLevel3Bean.Level1 level1 = indexLevel3Bean.getList().get(indexLevel1);
                            // A repeated second segment under the same first segment keeps the
                            // earlier item.
                            if (!level1.getKeyList().contains(_split1)) {
                                level1.addKey(_split1);
                                level1.addItem(itemsBean);
                            }
                        } else {
                            indexLevel3Bean.addKey(_split0);
                            IndexLevel3Bean.Level1 level1 = new IndexLevel3Bean.Level1();
                            level1.addKey(_split1);
                            level1.addItem(itemsBean);
                            indexLevel3Bean.addData(level1);
                        }
                    } else if (split.length == IndexLevel3Bean.DEPTH_THREE) {
                        indexLevel3Bean.setDepth(IndexLevel3Bean.DEPTH_THREE);
                        String _split0 = split[0];
                        String _split1 = split[1];
                        String _split2 = split[2];
                        if (indexLevel3Bean.getKeyList().contains(_split0)) {
                            int indexLevel1 = indexLevel3Bean.getKeyList().indexOf(_split0);
                            IndexLevel3Bean.Level1 level1 = indexLevel3Bean.getList().get(indexLevel1);
                            if (level1.getKeyList().contains(_split1)) {
                                int indexLevel2 = level1.getKeyList().indexOf(_split1);
                                IndexLevel3Bean.Level2 level2 = level1.getList().get(indexLevel2);
                                // A repeated third segment under the same first and second
                                // segments keeps the earlier item.
                                if (!level2.getKeyList().contains(_split2)) {
                                    level2.addItem(itemsBean);
                                    level2.addKey(_split2);
                                }
                            } else {
                                level1.addKey(_split1);
                                IndexLevel3Bean.Level2 level2 = new IndexLevel3Bean.Level2();
                                level2.addItem(itemsBean);
                                level2.addKey(_split2);
                                level1.addData(level2);
                            }
                        } else {
                            indexLevel3Bean.addKey(_split0);
                            // A new first segment builds the whole chain: a level-2 with the third
                            // key, inside a level-1 with the second key.
                            IndexLevel3Bean.Level2 level2 = new IndexLevel3Bean.Level2();
                            level2.addKey(_split2);
                            level2.addItem(itemsBean);
                            IndexLevel3Bean.Level1 level1 = new IndexLevel3Bean.Level1();
                            level1.addKey(_split1);
                            level1.addData(level2);
                            indexLevel3Bean.addData(level1);
                        }
                    }
                }
            }
        }
        return indexLevel3Bean;
    }
}
