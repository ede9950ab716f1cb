/*
 * Orders bookmarks by create time, newest first, by mapping the sign of the time difference to -1,
 * 0 or 1; when either bookmark is null, the pair compares as equal.
 */
package com.soldedor.android.classical.reader.utils;

import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;

import java.util.Comparator;

public class BookMarkTimeComp implements Comparator<BookmarkEntity> {

    @Override
    public int compare(BookmarkEntity o1, BookmarkEntity o2) {
        int flag = 0;
        if(o1 != null && o2!= null) {
            long t1 = o1.getCreate_time();
            long t2 = o2.getCreate_time();
            long result = t1 - t2;
            if (result > 0) {
                flag = -1;
            } else if (result == 0) {
                flag = 0;
            } else {
                flag = 1;
            }
        }
        return flag;
    }
}
