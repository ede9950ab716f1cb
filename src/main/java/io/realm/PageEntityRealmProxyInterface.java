/*
 * Declares realmGet$/realmSet$ pairs for each field of a page record, which mixes strings, ints,
 * one linked PageMetaBean and a to-many RealmList of PageDataItem. This record ties page metadata
 * to the items on the page, and both the letter group and page list records list it in turn.
 */
package io.realm;

import com.soldedor.android.classical.dao.http.entity.PageDataItem;
import com.soldedor.android.classical.dao.http.entity.PageMetaBean;

public interface PageEntityRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$page_no();
    public void realmSet$page_no(int value);
    public int realmGet$page_code();
    public void realmSet$page_code(int value);
    public String realmGet$image_id();
    public void realmSet$image_id(String value);
    public int realmGet$width();
    public void realmSet$width(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
    public PageMetaBean realmGet$meta();
    public void realmSet$meta(PageMetaBean value);
    public RealmList<PageDataItem> realmGet$datas();
    public void realmSet$datas(RealmList<PageDataItem> value);
}
