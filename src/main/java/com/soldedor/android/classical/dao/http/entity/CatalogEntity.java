/*
 * Describes one catalog entry as a Realm model: its type, name, page range, page code and an
 * optional pic_id. The public accessors wrap the realmGet$/realmSet$ methods, so a Realm-managed
 * instance, whose generated proxy overrides them, works on the database, while a new instance just
 * uses its fields.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.nd.sdp.imapp.fix.Hack;

import io.realm.CatalogEntityRealmProxyInterface;
import io.realm.RealmObject;

public class CatalogEntity extends RealmObject implements CatalogEntityRealmProxyInterface {

    private String type;
    private String name;
    /**
     * page_start and page_end default to 0, and nothing here checks that page_start is not greater
     * than page_end.
     */
    private int page_start;
    private int page_end;
    private boolean is_pic;
    private String pic_id;
    private int page_code;

    public int getPage_end() {
        return realmGet$page_end();
    }

    public void setPage_end(int page_end) {
        realmSet$page_end(page_end);
    }

    /**
     * Under Jackson's default bean naming, isIs_pic and setIs_pic form the property is_pic.
     */
    public boolean isIs_pic() {
        return realmGet$is_pic();
    }

    public void setIs_pic(boolean is_pic) {
        realmSet$is_pic(is_pic);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getPage_start() {
        return realmGet$page_start();
    }

    public void setPage_start(int page_start) {
        realmSet$page_start(page_start);
    }

    /**
     * Returns the same flag as isIs_pic, also through realmGet$is_pic, so either name can be used.
     */
    public boolean is_pic() {
        return realmGet$is_pic();
    }

    public String getPic_id() {
        return realmGet$pic_id();
    }

    public void setPic_id(String pic_id) {
        realmSet$pic_id(pic_id);
    }

    public int getPage_code() {
        return realmGet$page_code();
    }

    public void setPage_code(int page_code) {
        realmSet$page_code(page_code);
    }

    //无参构造函数
    public CatalogEntity(){
        // Boolean.FALSE unboxes to false, so this print never runs; the branch only keeps a
        // reference to Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * These overrides are the plain-field forms of the Realm accessors, and Realm's proxy for a
     * managed object replaces them, so code in this class should call them rather than read the
     * fields directly.
     */
    @Override
    public boolean realmGet$is_pic() {
        return is_pic;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$page_code() {
        return page_code;
    }

    @Override
    public int realmGet$page_end() {
        return page_end;
    }

    @Override
    public int realmGet$page_start() {
        return page_start;
    }

    @Override
    public String realmGet$pic_id() {
        return pic_id;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$is_pic(boolean is_pic) {
        this.is_pic = is_pic;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$page_code(int page_code) {
        this.page_code = page_code;
    }

    @Override
    public void realmSet$page_end(int page_end) {
        this.page_end = page_end;
    }

    @Override
    public void realmSet$page_start(int page_start) {
        this.page_start = page_start;
    }

    @Override
    public void realmSet$pic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

}
