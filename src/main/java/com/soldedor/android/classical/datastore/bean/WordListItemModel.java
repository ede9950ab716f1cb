/*
 * Plain, non-Realm list item with the same row fields as StrokeWordRModel, plus an empty-row flag
 * and section fields, compared and hashed by seq only. The slash-separated path is split once into
 * a cached array. Four getters then pick group and index labels out of that array, choosing the
 * segment by the current ConfigProperty.getDictId() value, with the olympics dictionary handled
 * apart.
 */
package com.soldedor.android.classical.datastore.bean;

import android.text.TextUtils;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 词列表
 */
public class WordListItemModel {
    public static final int DEF_LOAD_SIZE = 30;

    private int seq;

    /**
     * 自定义分组目录树
     */
    private String path;

    /**
     * 笔顺图标Id
     */
    private String uuid;
    /**
     * 笔顺图标名字
     */
    private String key;
    private int wyw_type;
    /**
     * 拼音集合
     */
    private String wyw_spell;
    private long datetime;
    private boolean isEmptyModel;

    private int section_type;
    private String section_value;
    /**
     * Cache filled by the first getPathArray call. setPath leaves it untouched, so the split
     * reflects the path as it was at that first call.
     */
    private String[] pathArray;


    public static final String KEY_SEQ = "seq";

    public WordListItemModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Splitting uses String.split, which drops trailing empty parts but keeps a leading one:
     * "a/b/" gives [a, b] and "/a" gives ["", a]. A null or empty path gives an empty array.
     */
    public String[] getPathArray() {
        if (pathArray == null) {
            if(!TextUtils.isEmpty(path)) {
                pathArray = path.split("/");
            } else {
                pathArray = new String[]{};
            }
        }
        return pathArray;
    }

    /**
     * 获取拼音用的 获得类目的名字
     */
    public String getSpellGroupName() {
        // Example with path "A/B/C/D": olympics returns the whole path (null if path is null),
        // idioms discrimination returns "B", and any other dictionary returns "C". A
        // single-segment path gives "" outside olympics.
        String gname = "";
        //奥数
        if (ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId()) {
            gname = path;
        } else {
            int pathArrayLength = getPathArray().length;
            if(ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId() && pathArrayLength > 1) {
                gname = getPathArray()[1];
            } else {
                if (pathArrayLength > 1) {
                    gname = getPathArray()[pathArrayLength - 2];
                }
            }
        }
        return gname;
    }

    public String getSpellIndex() {
        // Returns the last path segment, or "" for olympics or an empty path; "A/B/C" gives "C".
        String gname = "";
        //奥数
        if (ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId()) {
            gname = "";
        } else {
            int pathArrayLength = getPathArray().length;
            if (pathArrayLength > 0) {
                gname = getPathArray()[pathArrayLength - 1];
            }
        }
        return gname;
    }


    public String getStrokeGroupName() {
        // Olympics takes the last segment and every other dictionary the first, so "A/B/C" gives
        // "C" or "A". An empty path gives "" either way.
        String gname = "";
        String[] pathArray = getPathArray();
        if (pathArray.length > 0) {
            if (ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId()) {
                gname = pathArray[pathArray.length - 1];
            } else {
                gname = pathArray[0];
            }
        }
        return gname;
    }


    public String getStrokeIndex() {
        // Gives the same result as getSpellIndex for every input.
        String gname = "";
        if (ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId()) {
            gname = "";
        } else {
            int pathArrayLength = getPathArray().length;
            if (pathArrayLength > 0) {
                gname = getPathArray()[pathArrayLength - 1];
            }
        }
        return gname;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when obj is this instance, or any WordListItemModel (including a subclass) with
        // the same seq. Null fails the instanceof test and gives false.
        boolean eqauls = true;
        if (obj != this) {
            if (obj instanceof WordListItemModel) {
                if (this.seq != ((WordListItemModel) obj).seq) {
                    eqauls = false;
                }
            } else {
                eqauls = false;
            }
        }
        return eqauls;
    }

    /**
     * Depends only on seq, matching equals.
     */
    @Override
    public int hashCode() {
        return this.seq;
    }


    public boolean isEmptyModel() {
        return isEmptyModel;
    }

    public void setEmptyModel(boolean emptyModel) {
        isEmptyModel = emptyModel;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWyw_type() {
        return wyw_type;
    }

    public void setWyw_type(int wyw_type) {
        this.wyw_type = wyw_type;
    }

    public String getWyw_spell() {
        return wyw_spell;
    }

    public void setWyw_spell(String wyw_spell) {
        this.wyw_spell = wyw_spell;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public int getSection_type() {
        return section_type;
    }

    public void setSection_type(int section_type) {
        this.section_type = section_type;
    }

    public String getSection_value() {
        return section_value;
    }

    public void setSection_value(String section_value) {
        this.section_value = section_value;
    }
}
