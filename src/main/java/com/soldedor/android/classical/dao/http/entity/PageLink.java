/*
 * Stores a typed link tied to a page number as a Realm object. It has no primary key, so identical
 * links can be stored more than once. Getters and setters route through the realmGet$/realmSet$
 * accessors, which a Realm-managed proxy overrides so that they reach the stored row.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.nd.sdp.imapp.fix.Hack;

import io.realm.PageLinkRealmProxyInterface;
import io.realm.RealmObject;

public class PageLink extends RealmObject implements PageLinkRealmProxyInterface {
    private int page_no;
    private String type;
    private String link;

    public PageLink() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * page_no is a plain int, so a link whose page was never set reads as 0.
     */
    public int getPage_no() {
        return realmGet$page_no();
    }

    public void setPage_no(int page_no) {
        realmSet$page_no(page_no);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getLink() {
        return realmGet$link();
    }

    public void setLink(String link) {
        realmSet$link(link);
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public int realmGet$page_no() {
        return page_no;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$link(String link) {
        this.link = link;
    }

    @Override
    public void realmSet$page_no(int page_no) {
        this.page_no = page_no;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
