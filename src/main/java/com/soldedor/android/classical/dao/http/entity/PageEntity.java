/*
 * Describes one page as a Realm model that Jackson fills from its annotated private fields. These
 * hold the page's type, number and code, an image id with its width and height, a PageMetaBean and
 * a RealmList of PageDataItem entries. They also hold an id, a title and a code and message pair.
 * Public accessors forward to realmGet$/realmSet$, which Realm's generated proxy overrides once
 * the object is managed, so reads and writes then go to the database.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.PageEntityRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class PageEntity extends RealmObject implements PageEntityRealmProxyInterface {

    @JsonProperty
    private String type;
    /**
     * page_no and page_code are separate ints that nothing here ties together, and both are 0 when
     * the JSON omits them.
     */
    @JsonProperty
    private int page_no;
    @JsonProperty
    private int page_code;
    @JsonProperty
    private String image_id;
    /**
     * width and height are ints with no range check, so missing keys give a page of 0 by 0.
     */
    @JsonProperty
    private int width;
    @JsonProperty
    private int height;
    /**
     * meta is a single linked object and may be null when the JSON has no meta key.
     */
    @JsonProperty
    private PageMetaBean meta;
    /**
     * datas holds the page's PageDataItem entries in list order and stays null until Jackson or
     * setDatas provides a list.
     */
    @JsonProperty
    private RealmList<PageDataItem> datas;
    @JsonProperty
    private String id;
    @JsonProperty
    private String title;
    /**
     * code and message are plain strings stored beside the page content, and nothing in this class
     * interprets them.
     */
    @JsonProperty
    private String code;
    @JsonProperty
    private String message;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; Realm and Jackson both instantiate
     * through this no-arg constructor.
     */
    public PageEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RealmList<PageDataItem> getDatas() {
        return realmGet$datas();
    }

    public void setDatas(RealmList<PageDataItem> datas) {
        realmSet$datas(datas);
    }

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

    public int getPage_code() {
        return realmGet$page_code();
    }

    public void setPage_code(int page_code) {
        realmSet$page_code(page_code);
    }

    public String getImage_id() {
        return realmGet$image_id();
    }

    public void setImage_id(String image_id) {
        realmSet$image_id(image_id);
    }

    public int getWidth() {
        return realmGet$width();
    }

    public void setWidth(int width) {
        realmSet$width(width);
    }

    public int getHeight() {
        return realmGet$height();
    }

    public void setHeight(int height) {
        realmSet$height(height);
    }

    public PageMetaBean getMeta() {
        return realmGet$meta();
    }

    public void setMeta(PageMetaBean meta) {
        realmSet$meta(meta);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getMessage() {
        return realmGet$message();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    /**
     * These are the plain-field versions of the Realm accessors, in effect only while the object
     * is unmanaged; the public methods go through them rather than the fields so that managed
     * objects still read from the database.
     */
    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public RealmList realmGet$datas() {
        return datas;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image_id() {
        return image_id;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public PageMetaBean realmGet$meta() {
        return meta;
    }

    @Override
    public int realmGet$page_code() {
        return page_code;
    }

    @Override
    public int realmGet$page_no() {
        return page_no;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$datas(RealmList datas) {
        this.datas = datas;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$image_id(String image_id) {
        this.image_id = image_id;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$meta(PageMetaBean meta) {
        this.meta = meta;
    }

    @Override
    public void realmSet$page_code(int page_code) {
        this.page_code = page_code;
    }

    @Override
    public void realmSet$page_no(int page_no) {
        this.page_no = page_no;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }
}
