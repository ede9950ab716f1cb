/*
 * Plain holder pairing a bookmark count with a list of BookmarkEntity items; the two are set
 * independently, so total need not equal items.size(), and items stays null until setItems is
 * called.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BookmarkListEntity {
    private int total;
    private List<BookmarkEntity> items;

    public BookmarkListEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BookmarkEntity> getItems() {
        return items;
    }

    public void setItems(List<BookmarkEntity> items) {
        this.items = items;
    }


}
