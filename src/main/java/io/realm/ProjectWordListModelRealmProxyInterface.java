/*
 * Declares accessor pairs for a word list record with an int primaryId, an int total, a type
 * string and a RealmList of ProjectWordRModel entries.
 */
package io.realm;

import com.soldedor.android.classical.datastore.bean.ProjectWordRModel;

public interface ProjectWordListModelRealmProxyInterface {
    public int realmGet$primaryId();
    public void realmSet$primaryId(int value);
    public int realmGet$total();
    public void realmSet$total(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public RealmList<ProjectWordRModel> realmGet$items();
    public void realmSet$items(RealmList<ProjectWordRModel> value);
}
