/*
 * Declares accessor pairs for a list record shaped like the spell word list, with an int
 * primaryId, an int total and a type string, but its RealmList holds StrokeWordRModel entries.
 */
package io.realm;

import com.soldedor.android.classical.datastore.bean.StrokeWordRModel;

public interface StrokeWordListModelRealmProxyInterface {
    public int realmGet$primaryId();
    public void realmSet$primaryId(int value);
    public int realmGet$total();
    public void realmSet$total(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public RealmList<StrokeWordRModel> realmGet$items();
    public void realmSet$items(RealmList<StrokeWordRModel> value);
}
