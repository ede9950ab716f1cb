/*
 * Declares accessor pairs for a list record shaped like the project word list, with an int
 * primaryId, an int total and a type string, but its RealmList holds SpellWordRModel entries.
 */
package io.realm;

import com.soldedor.android.classical.datastore.bean.SpellWordRModel;

public interface SpellWordListModelRealmProxyInterface {
    public int realmGet$primaryId();
    public void realmSet$primaryId(int value);
    public int realmGet$total();
    public void realmSet$total(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public RealmList<SpellWordRModel> realmGet$items();
    public void realmSet$items(RealmList<SpellWordRModel> value);
}
