/*
 * Static helpers for the reader. Two lookups turn a page number into a page code by scanning a
 * page list filtered by page type, and two copiers move Realm list contents into plain lists. The
 * rest save and read the last page code and the seek bar's letter and progress in one
 * SharedPreferences file named by READER_SP_NAME. Each call opens a new SharedPreferencesUtil on
 * that same name.
 */
package com.soldedor.android.classical.reader.utils;

import android.content.Context;
import android.text.TextUtils;

import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.dao.http.entity.RealmString;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ReaderUtils {

    private static final String READER_SP_NAME = "reader_sp";

    private static final String READER_LAST_PAGECODE = "last_pagecode";
    private static final String READER_SEEKBAR_LETTER = "seekbar_letter";
    private static final String READER_SEEKBAR_PROGRESS = "seekbar_progress";

    public interface PageTypeStr {
        String type_zdzw = "ZDZW";
        String type_zdzw_fulu = "ZDZWFL";
        String type_fuwen = "FW";
        String type_fulu = "FL";
    }

    /**
     * 根据页码 获得page ，映射
     *
     * @param pageNo
     * @param pdfData
     * @return
     */
    public static int pageNmuMappingCode(int pageNo, ArrayList<PageEntity> pdfData) {
        // Returns the page_code of the first entry whose type is ZDZW or FL and whose page_no
        // equals pageNo, or -1 when none matches; ZDZWFL and FW entries are never chosen.
        int pageCode = -1;
        // pageNo must also be below the list size, so a number at or past the entry count returns
        // -1 without scanning. Example: with 10 entries, pageNo 10 gives -1 even if an entry has
        // page_no 10.
        if (pdfData != null && pageNo < pdfData.size()) {
            for (int i = 0; i < pdfData.size(); i++) {
                PageEntity pageEntity = pdfData.get(i);
                if (pageEntity != null && !TextUtils.isEmpty(pageEntity.getType())
                        && (PageTypeStr.type_zdzw.equals(pageEntity.getType())
                        || PageTypeStr.type_fulu.equals(pageEntity.getType()))
                        && pageNo == pageEntity.getPage_no()) {
                    pageCode = pageEntity.getPage_code();
                    break;
                }
            }
        }
        return pageCode;
    }

    /**
     * 根据 type 获得 单页码
     *
     * @param pageNo
     * @param pdfData
     * @param types
     * @return
     */
    public static int pageNmuByType(int pageNo, ArrayList<PageEntity> pdfData, String... types) {
        int pageCode = -1;
        if (pdfData != null && pageNo < pdfData.size()) {
            for (int i = 0; i < pdfData.size(); i++) {
                PageEntity pageEntity = pdfData.get(i);

                // Same scan and size rule as pageNmuMappingCode, but the accepted types come from
                // the caller. The first entry matching any given type and pageNo wins, and calling
                // with no types returns -1.
                if (pageEntity != null && !TextUtils.isEmpty(pageEntity.getType()) && types != null) {
                    for (String type : types) {
                        if (type.equals(pageEntity.getType()) && pageNo == pageEntity.getPage_no()) {
                            pageCode = pageEntity.getPage_code();
                            return pageCode;
                        }
                    }
                }
            }
        }
        return pageCode;
    }

    public static List<String> realmListToList(RealmList<RealmString> realmStrings) {
        List data = new ArrayList();
        if (realmStrings != null && !realmStrings.isEmpty()) {
            for (int i = 0; i < realmStrings.size(); i++) {
                RealmString realmString = realmStrings.get(i);
                // Copies out each element's string field in order; null or empty input gives an
                // empty list, never null.
                data.add(realmString.realmGet$string());
            }
        }
        return data;
    }

    public static List realmListToListObject(RealmList realmStrings) {
        List data = new ArrayList();
        if (realmStrings != null && !realmStrings.isEmpty()) {
            for (int i = 0; i < realmStrings.size(); i++) {
                // The same copy without unwrapping the elements, returning an empty list for null
                // or empty input.
                data.add(realmStrings.get(i));
            }
        }
        return data;
    }

    public static void saveLastPageCode(Context context, int pageCode) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, READER_SP_NAME);
        // getLastPageCode reads this key back.
        sharedPreferencesUtil.putInt(READER_LAST_PAGECODE, pageCode);
    }

    public static int getLastPageCode(Context context) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, READER_SP_NAME);
        // Returns -1 until a code has been saved, the same value the lookups use for no page.
        return sharedPreferencesUtil.getInt(READER_LAST_PAGECODE, -1);
    }

    public static void saveLastSeekBarProgress(Context context, String letter, int seekProgress) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, READER_SP_NAME);
        // Letter and progress are written together so that the two getters below restore the same
        // seek bar state; progress reads back as -1 if it was never saved.
        sharedPreferencesUtil.putString(READER_SEEKBAR_LETTER, letter);
        sharedPreferencesUtil.putInt(READER_SEEKBAR_PROGRESS, seekProgress);
    }

    public static int getSaveSeekProgress(Context context) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, READER_SP_NAME);
        return sharedPreferencesUtil.getInt(READER_SEEKBAR_PROGRESS, -1);
    }

    public static String getSaveSeekLetter(Context context) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, READER_SP_NAME);
        return sharedPreferencesUtil.getString(READER_SEEKBAR_LETTER);
    }
}
