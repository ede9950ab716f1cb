/*
 * Carries a single favorite flag, which reads false until setFavorite changes it, since a
 * primitive boolean defaults to false.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.nd.sdp.imapp.fix.Hack;

public class FavoriteBookmarkEntity {

    private boolean favorite;

    public FavoriteBookmarkEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
