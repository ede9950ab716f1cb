/*
 * Describes one item on a page as a Realm model that Jackson fills from the annotated private
 * fields: its word and spell, an id and type, a page number, four float coordinates, an optional
 * PageDataDetail and a RealmList of PageLink entries. Each public accessor goes through the
 * matching realmGet$/realmSet$ method, so once Realm manages the object, its generated proxy
 * serves values from the database instead of the fields.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.PageDataItemRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class PageDataItem extends RealmObject implements PageDataItemRealmProxyInterface {

    @JsonProperty
    private String                   spell;
    @JsonProperty
    private String                   word;
    /**
     * detail is a single link to another Realm object and stays null when the JSON has no detail,
     * so callers of getDetail must handle null before reading isIs_copy.
     */
    @JsonProperty
    private PageDataDetail           detail;
    /**
     * id is a plain String here, not a Realm primary key, so Realm does not enforce its
     * uniqueness.
     */
    @JsonProperty
    private String                   id;
    /**
     * The four coordinates are stored as given, with nothing here ordering them, so x1 may exceed
     * x2; each is 0 when its key is missing.
     */
    @JsonProperty
    private float                    x1;
    @JsonProperty
    private float                    y1;
    @JsonProperty
    private float                    x2;
    @JsonProperty
    private float                    y2;
    @JsonProperty
    private String                   type;
    /**
     * page_no is a primitive int, so a missing key leaves 0 rather than null.
     */
    @JsonProperty
    private int                      page_no;
    /**
     * links is null until set, so an unmanaged instance must be given a RealmList through setLinks
     * before entries can be added.
     */
    @JsonProperty
    private RealmList<PageLink> links;

    public PageDataItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public float getX1() {
        return realmGet$x1();
    }

    public void setX1(float x1) {
        realmSet$x1(x1);
    }

    public float getY1() {
        return realmGet$y1();
    }

    public void setY1(float y1) {
        realmSet$y1(y1);
    }

    public float getX2() {
        return realmGet$x2();
    }

    public void setX2(float x2) {
        realmSet$x2(x2);
    }

    public float getY2() {
        return realmGet$y2();
    }

    public void setY2(float y2) {
        realmSet$y2(y2);
    }

    public String getWord() {
        return realmGet$word();
    }

    public void setWord(String word) {
        realmSet$word(word);
    }

    public RealmList<PageLink> getLinks() {
        return realmGet$links();
    }

    public void setLinks(RealmList<PageLink> links) {
        realmSet$links(links);
    }


    public String getSpell() {
        return realmGet$spell();
    }

    public void setSpell(String spell) {
        realmSet$spell(spell);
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

    public PageDataDetail getDetail() {
        return realmGet$detail();
    }

    public void setDetail(PageDataDetail detail) {
        realmSet$detail(detail);
    }

    /**
     * These are the plain-field forms of the Realm accessors; the RealmList return types are raw
     * here to match the overridden signatures, while getLinks adds the PageLink element type.
     */
    @Override
    public PageDataDetail realmGet$detail() {
        return detail;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public RealmList realmGet$links() {
        return links;
    }

    @Override
    public int realmGet$page_no() {
        return page_no;
    }

    @Override
    public String realmGet$spell() {
        return spell;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$word() {
        return word;
    }

    @Override
    public float realmGet$x1() {
        return x1;
    }

    @Override
    public float realmGet$x2() {
        return x2;
    }

    @Override
    public float realmGet$y1() {
        return y1;
    }

    @Override
    public float realmGet$y2() {
        return y2;
    }

    @Override
    public void realmSet$detail(PageDataDetail detail) {
        this.detail = detail;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$links(RealmList links) {
        this.links = links;
    }

    @Override
    public void realmSet$page_no(int page_no) {
        this.page_no = page_no;
    }

    @Override
    public void realmSet$spell(String spell) {
        this.spell = spell;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$word(String word) {
        this.word = word;
    }

    @Override
    public void realmSet$x1(float x1) {
        this.x1 = x1;
    }

    @Override
    public void realmSet$x2(float x2) {
        this.x2 = x2;
    }

    @Override
    public void realmSet$y1(float y1) {
        this.y1 = y1;
    }

    @Override
    public void realmSet$y2(float y2) {
        this.y2 = y2;
    }

}
