/*
 * Declares realmGet$ and realmSet$ pairs for each field of a page data item record, so that Realm
 * can read and write those fields on a managed object. detail holds one linked PageDataDetail
 * object, while links holds many PageLink objects.
 */
package io.realm;

import com.soldedor.android.classical.dao.http.entity.PageDataDetail;
import com.soldedor.android.classical.dao.http.entity.PageLink;

public interface PageDataItemRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$word();
    public void realmSet$word(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$spell();
    public void realmSet$spell(String value);
    public int realmGet$page_no();
    public void realmSet$page_no(int value);
    public PageDataDetail realmGet$detail();
    public void realmSet$detail(PageDataDetail value);
    /**
     * The links use a RealmList rather than a plain java.util.List because Realm stores to-many
     * relations only through RealmList.
     */
    public RealmList<PageLink> realmGet$links();
    public void realmSet$links(RealmList<PageLink> value);
    public float realmGet$x1();
    public void realmSet$x1(float value);
    public float realmGet$y1();
    public void realmSet$y1(float value);
    public float realmGet$x2();
    public void realmSet$x2(float value);
    public float realmGet$y2();
    public void realmSet$y2(float value);
}
