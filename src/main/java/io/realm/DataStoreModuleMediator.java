/*
 * Routes each Realm model operation for a fixed set of 26 model classes to the static methods or
 * the constructor of that class's matching proxy type, for example ProjectWordRModel to
 * ProjectWordRModelRealmProxy. Methods that receive a Class argument run checkClass first and then
 * compare it with each model class by equals, in one order shared by every chain. Methods that
 * receive an object derive the model class from that object, taking the superclass when the object
 * is a RealmObjectProxy. A class that matches no branch ends in the exception built by
 * getMissingProxyClassException. The only shared state is the immutable MODEL_CLASSES set and,
 * during newInstance, the object context from BaseRealm, which is filled before a proxy is
 * constructed and cleared afterwards.
 */
package io.realm;

import android.util.JsonReader;

import com.soldedor.android.classical.dao.http.entity.ArticleEntity;
import com.soldedor.android.classical.dao.http.entity.CatalogEntity;
import com.soldedor.android.classical.dao.http.entity.CatalogListEntity;
import com.soldedor.android.classical.dao.http.entity.ItemsArticleEntity;
import com.soldedor.android.classical.dao.http.entity.ItemsWmDiscriminateEntity;
import com.soldedor.android.classical.dao.http.entity.PageDataDetail;
import com.soldedor.android.classical.dao.http.entity.PageDataItem;
import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.dao.http.entity.PageLettersItem;
import com.soldedor.android.classical.dao.http.entity.PageLink;
import com.soldedor.android.classical.dao.http.entity.PageMetaBean;
import com.soldedor.android.classical.dao.http.entity.PagesLettersEntity;
import com.soldedor.android.classical.dao.http.entity.PagesListEntity;
import com.soldedor.android.classical.dao.http.entity.RealmString;
import com.soldedor.android.classical.dao.http.entity.TitleContentEntity;
import com.soldedor.android.classical.dao.http.entity.WordMistakeDiscriminateEntity;
import com.soldedor.android.classical.datastore.bean.IndexLevel3ItemBean;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Model;
import com.soldedor.android.classical.datastore.bean.IndexLevelItemBean;
import com.soldedor.android.classical.datastore.bean.IndexLevelModel;
import com.soldedor.android.classical.datastore.bean.ProjectWordListModel;
import com.soldedor.android.classical.datastore.bean.ProjectWordRModel;
import com.soldedor.android.classical.datastore.bean.SpellWordListModel;
import com.soldedor.android.classical.datastore.bean.SpellWordRModel;
import com.soldedor.android.classical.datastore.bean.StrokeWordListModel;
import com.soldedor.android.classical.datastore.bean.StrokeWordRModel;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm reaches this class through its RealmProxyMediator base type, so every public method here
 * overrides a base method and must keep that signature. Every dispatch chain below tests the same
 * 26 classes in the same order. A lookup for ProjectWordRModel therefore costs one equals call,
 * while one for WordMistakeDiscriminateEntity, tested last, costs 26. Adding a model means adding
 * it to MODEL_CLASSES and to every chain in this class. A class that is in the set but missing
 * from one chain reaches that chain's exception.
 */
@RealmModule
class DataStoreModuleMediator extends RealmProxyMediator {

    /**
     * Holds the model classes this mediator supports. It is built once in the static initializer
     * and wrapped as unmodifiable, so getModelClasses can return the same instance without copying
     * it. Callers that try to add or remove entries get UnsupportedOperationException. Because the
     * backing store is a HashSet, iterating the set does not follow the order of the add calls
     * below.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The set is filled through a local variable first, so the final field is assigned exactly
        // once, after all 26 entries are in place. No reader can see a partly filled set.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        // The order of these add calls has no effect on any lookup. The if-chains in each method
        // keep their own order, and that order decides how many comparisons a class needs.
        modelClasses.add(ProjectWordRModel.class);
        modelClasses.add(SpellWordRModel.class);
        modelClasses.add(RealmString.class);
        modelClasses.add(ItemsWmDiscriminateEntity.class);
        modelClasses.add(PageLettersItem.class);
        modelClasses.add(PagesLettersEntity.class);
        modelClasses.add(CatalogEntity.class);
        modelClasses.add(PageDataDetail.class);
        modelClasses.add(ItemsArticleEntity.class);
        modelClasses.add(PageEntity.class);
        modelClasses.add(ArticleEntity.class);
        modelClasses.add(IndexLevel3Model.class);
        modelClasses.add(ProjectWordListModel.class);
        modelClasses.add(StrokeWordRModel.class);
        modelClasses.add(CatalogListEntity.class);
        modelClasses.add(PageLink.class);
        modelClasses.add(SpellWordListModel.class);
        modelClasses.add(PageDataItem.class);
        modelClasses.add(PageMetaBean.class);
        modelClasses.add(IndexLevelModel.class);
        modelClasses.add(StrokeWordListModel.class);
        modelClasses.add(PagesListEntity.class);
        modelClasses.add(TitleContentEntity.class);
        modelClasses.add(IndexLevel3ItemBean.class);
        modelClasses.add(IndexLevelItemBean.class);
        modelClasses.add(WordMistakeDiscriminateEntity.class);
        // The unmodifiable view wraps modelClasses without copying it. The local variable goes out
        // of scope after this block, so the view is the only remaining path to the underlying
        // HashSet.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Package-private, so only code in the io.realm package can create the mediator. The
     * constructor stores nothing, and every instance behaves the same because all state is static.
     */
    DataStoreModuleMediator() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false, which is why the body cannot execute. The class
            // literal must still resolve at compile time, so removing the Hack import or the Hack
            // class breaks the build even though no call happens at run time.
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds the table for one model class in the given SharedRealm by handing off to that class's
     * proxy initTable. Class.equals is identity for Class objects, so only the exact model class
     * matches. A proxy class such as ProjectWordRModelRealmProxy.class, or any subclass of a
     * model, matches no branch and ends at the thrown exception. The Table is returned exactly as
     * the proxy built it, with no caching here.
     */
    @Override
    public Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm) {
        // The base-class check on clazz runs before any branch is tried, the same as in every
        // method here that takes a Class parameter.
        checkClass(clazz);

        // ProjectWordRModel comes first in every chain of this class. Because the 26 classes
        // always appear in the same order, comparing a new class's position across methods is a
        // quick way to confirm it was added everywhere.
        if (clazz.equals(ProjectWordRModel.class)) {
            return ProjectWordRModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(SpellWordRModel.class)) {
            return SpellWordRModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            return ItemsWmDiscriminateEntityRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PageLettersItem.class)) {
            return PageLettersItemRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PagesLettersEntity.class)) {
            return PagesLettersEntityRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(CatalogEntity.class)) {
            return CatalogEntityRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PageDataDetail.class)) {
            return PageDataDetailRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            return ItemsArticleEntityRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PageEntity.class)) {
            return PageEntityRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ArticleEntity.class)) {
            return ArticleEntityRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(IndexLevel3Model.class)) {
            return IndexLevel3ModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ProjectWordListModel.class)) {
            return ProjectWordListModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(StrokeWordRModel.class)) {
            return StrokeWordRModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(CatalogListEntity.class)) {
            return CatalogListEntityRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PageLink.class)) {
            return PageLinkRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(SpellWordListModel.class)) {
            return SpellWordListModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PageDataItem.class)) {
            return PageDataItemRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PageMetaBean.class)) {
            return PageMetaBeanRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(IndexLevelModel.class)) {
            return IndexLevelModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(StrokeWordListModel.class)) {
            return StrokeWordListModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PagesListEntity.class)) {
            return PagesListEntityRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(TitleContentEntity.class)) {
            return TitleContentEntityRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            return IndexLevel3ItemBeanRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            return IndexLevelItemBeanRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            // Last of the 26 branches. Reaching it means 25 equals calls have already failed,
            // which is the worst case for any lookup in this class.
            return WordMistakeDiscriminateEntityRealmProxy.initTable(sharedRealm);
        }
        // Reached only when no branch returned. getMissingProxyClassException builds the exception
        // object and this line throws it, so createTable never returns null to its caller.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Adds the schema description for one model class to realmSchema through the matching proxy
     * and returns the RealmObjectSchema the proxy gives back. Like createTable, it receives the
     * model class itself, so the lookup is by exact class. A proxy class or subclass passed here
     * falls through to the exception.
     */
    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        checkClass(clazz);

        if (clazz.equals(ProjectWordRModel.class)) {
            // The realmSchema argument is the only input forwarded. Each proxy decides on its own
            // which properties it contributes to the schema.
            return ProjectWordRModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(SpellWordRModel.class)) {
            return SpellWordRModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            return ItemsWmDiscriminateEntityRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PageLettersItem.class)) {
            return PageLettersItemRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PagesLettersEntity.class)) {
            return PagesLettersEntityRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(CatalogEntity.class)) {
            return CatalogEntityRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PageDataDetail.class)) {
            return PageDataDetailRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            return ItemsArticleEntityRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PageEntity.class)) {
            return PageEntityRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ArticleEntity.class)) {
            return ArticleEntityRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(IndexLevel3Model.class)) {
            return IndexLevel3ModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ProjectWordListModel.class)) {
            return ProjectWordListModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(StrokeWordRModel.class)) {
            return StrokeWordRModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(CatalogListEntity.class)) {
            return CatalogListEntityRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PageLink.class)) {
            return PageLinkRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(SpellWordListModel.class)) {
            return SpellWordListModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PageDataItem.class)) {
            return PageDataItemRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PageMetaBean.class)) {
            return PageMetaBeanRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(IndexLevelModel.class)) {
            return IndexLevelModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(StrokeWordListModel.class)) {
            return StrokeWordListModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PagesListEntity.class)) {
            return PagesListEntityRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(TitleContentEntity.class)) {
            return TitleContentEntityRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            return IndexLevel3ItemBeanRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            return IndexLevelItemBeanRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            return WordMistakeDiscriminateEntityRealmProxy.createRealmObjectSchema(realmSchema);
        }
        // A RealmModel class that belongs to no branch, such as one registered in a different
        // module, gets the missing-proxy exception here instead of a schema.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Checks the existing table for clazz in sharedRealm through the proxy's validateTable and
     * returns the ColumnInfo that call produces. allowExtraColumns is passed on unchanged; how it
     * changes validation is decided in the proxy, not here. Validation failures raised by a proxy
     * propagate unchanged, because nothing in this method catches them.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkClass(clazz);

        // Both arguments go to the proxy together and in the same order for all 26 branches. A
        // change to the proxy signature therefore needs a matching edit on every return line of
        // this chain.
        if (clazz.equals(ProjectWordRModel.class)) {
            return ProjectWordRModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(SpellWordRModel.class)) {
            return SpellWordRModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            return ItemsWmDiscriminateEntityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PageLettersItem.class)) {
            return PageLettersItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PagesLettersEntity.class)) {
            return PagesLettersEntityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(CatalogEntity.class)) {
            return CatalogEntityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PageDataDetail.class)) {
            return PageDataDetailRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            return ItemsArticleEntityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PageEntity.class)) {
            return PageEntityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ArticleEntity.class)) {
            return ArticleEntityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(IndexLevel3Model.class)) {
            return IndexLevel3ModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ProjectWordListModel.class)) {
            return ProjectWordListModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(StrokeWordRModel.class)) {
            return StrokeWordRModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(CatalogListEntity.class)) {
            return CatalogListEntityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PageLink.class)) {
            return PageLinkRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(SpellWordListModel.class)) {
            return SpellWordListModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PageDataItem.class)) {
            return PageDataItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PageMetaBean.class)) {
            return PageMetaBeanRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(IndexLevelModel.class)) {
            return IndexLevelModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(StrokeWordListModel.class)) {
            return StrokeWordListModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PagesListEntity.class)) {
            return PagesListEntityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(TitleContentEntity.class)) {
            return TitleContentEntityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            return IndexLevel3ItemBeanRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            return IndexLevelItemBeanRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            return WordMistakeDiscriminateEntityRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        // Thrown only after checkClass has passed and all 26 comparisons have failed.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the proxy's list of field names for clazz. This method returns that list object as
     * is and does not copy it. Whether callers may modify the list depends on how the proxy built
     * it.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(ProjectWordRModel.class)) {
            // No Realm or table argument is needed here, so the field names come from the proxy
            // alone and do not depend on any open Realm.
            return ProjectWordRModelRealmProxy.getFieldNames();
        } else if (clazz.equals(SpellWordRModel.class)) {
            return SpellWordRModelRealmProxy.getFieldNames();
        } else if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.getFieldNames();
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            return ItemsWmDiscriminateEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(PageLettersItem.class)) {
            return PageLettersItemRealmProxy.getFieldNames();
        } else if (clazz.equals(PagesLettersEntity.class)) {
            return PagesLettersEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(CatalogEntity.class)) {
            return CatalogEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(PageDataDetail.class)) {
            return PageDataDetailRealmProxy.getFieldNames();
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            return ItemsArticleEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(PageEntity.class)) {
            return PageEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(ArticleEntity.class)) {
            return ArticleEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(IndexLevel3Model.class)) {
            return IndexLevel3ModelRealmProxy.getFieldNames();
        } else if (clazz.equals(ProjectWordListModel.class)) {
            return ProjectWordListModelRealmProxy.getFieldNames();
        } else if (clazz.equals(StrokeWordRModel.class)) {
            return StrokeWordRModelRealmProxy.getFieldNames();
        } else if (clazz.equals(CatalogListEntity.class)) {
            return CatalogListEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(PageLink.class)) {
            return PageLinkRealmProxy.getFieldNames();
        } else if (clazz.equals(SpellWordListModel.class)) {
            return SpellWordListModelRealmProxy.getFieldNames();
        } else if (clazz.equals(PageDataItem.class)) {
            return PageDataItemRealmProxy.getFieldNames();
        } else if (clazz.equals(PageMetaBean.class)) {
            return PageMetaBeanRealmProxy.getFieldNames();
        } else if (clazz.equals(IndexLevelModel.class)) {
            return IndexLevelModelRealmProxy.getFieldNames();
        } else if (clazz.equals(StrokeWordListModel.class)) {
            return StrokeWordListModelRealmProxy.getFieldNames();
        } else if (clazz.equals(PagesListEntity.class)) {
            return PagesListEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(TitleContentEntity.class)) {
            return TitleContentEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            return IndexLevel3ItemBeanRealmProxy.getFieldNames();
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            return IndexLevelItemBeanRealmProxy.getFieldNames();
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            return WordMistakeDiscriminateEntityRealmProxy.getFieldNames();
        }
        // The same fall-through as in the other Class-based methods. A class outside the 26 never
        // yields an empty list; it yields this exception.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the table name the proxy reports for clazz. For example, a call with
     * WordMistakeDiscriminateEntity.class passes checkClass, fails 25 equals tests, and then
     * returns WordMistakeDiscriminateEntityRealmProxy.getTableName(). A call with
     * ProjectWordRModel.class returns after a single test.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(ProjectWordRModel.class)) {
            return ProjectWordRModelRealmProxy.getTableName();
        } else if (clazz.equals(SpellWordRModel.class)) {
            return SpellWordRModelRealmProxy.getTableName();
        } else if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.getTableName();
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            return ItemsWmDiscriminateEntityRealmProxy.getTableName();
        } else if (clazz.equals(PageLettersItem.class)) {
            return PageLettersItemRealmProxy.getTableName();
        } else if (clazz.equals(PagesLettersEntity.class)) {
            return PagesLettersEntityRealmProxy.getTableName();
        } else if (clazz.equals(CatalogEntity.class)) {
            return CatalogEntityRealmProxy.getTableName();
        } else if (clazz.equals(PageDataDetail.class)) {
            return PageDataDetailRealmProxy.getTableName();
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            return ItemsArticleEntityRealmProxy.getTableName();
        } else if (clazz.equals(PageEntity.class)) {
            return PageEntityRealmProxy.getTableName();
        } else if (clazz.equals(ArticleEntity.class)) {
            return ArticleEntityRealmProxy.getTableName();
        } else if (clazz.equals(IndexLevel3Model.class)) {
            return IndexLevel3ModelRealmProxy.getTableName();
        } else if (clazz.equals(ProjectWordListModel.class)) {
            return ProjectWordListModelRealmProxy.getTableName();
        } else if (clazz.equals(StrokeWordRModel.class)) {
            return StrokeWordRModelRealmProxy.getTableName();
        } else if (clazz.equals(CatalogListEntity.class)) {
            return CatalogListEntityRealmProxy.getTableName();
        } else if (clazz.equals(PageLink.class)) {
            return PageLinkRealmProxy.getTableName();
        } else if (clazz.equals(SpellWordListModel.class)) {
            return SpellWordListModelRealmProxy.getTableName();
        } else if (clazz.equals(PageDataItem.class)) {
            return PageDataItemRealmProxy.getTableName();
        } else if (clazz.equals(PageMetaBean.class)) {
            return PageMetaBeanRealmProxy.getTableName();
        } else if (clazz.equals(IndexLevelModel.class)) {
            return IndexLevelModelRealmProxy.getTableName();
        } else if (clazz.equals(StrokeWordListModel.class)) {
            return StrokeWordListModelRealmProxy.getTableName();
        } else if (clazz.equals(PagesListEntity.class)) {
            return PagesListEntityRealmProxy.getTableName();
        } else if (clazz.equals(TitleContentEntity.class)) {
            return TitleContentEntityRealmProxy.getTableName();
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            return IndexLevel3ItemBeanRealmProxy.getTableName();
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            return IndexLevelItemBeanRealmProxy.getTableName();
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            return WordMistakeDiscriminateEntityRealmProxy.getTableName();
        }
        // Reached for any class outside the 26, so getTableName never returns null for an unknown
        // class.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Creates a proxy instance for clazz tied to baseRealm, row and columnInfo. These values are
     * not passed to the proxy constructor. Instead they are placed in the object context, the
     * proxy is constructed, and the finally block clears the context. The cast warning is
     * suppressed because two of the casts on the set call repeat the declared type of their
     * argument.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once into a local variable, so the object filled by set is the
        // same object cleared in finally, even when the chain below throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // set runs before checkClass, so the context is filled even for a class that is then
            // rejected; the finally block clears it in that case too. baseRealm is typed Object,
            // so an argument that is not a BaseRealm fails this cast with ClassCastException, and
            // clear still runs.
            objectContext.set((BaseRealm) baseRealm, row, (ColumnInfo) columnInfo, acceptDefaultValue, (List<String>) excludeFields);
            // The class check sits inside the try so that its failure still reaches the clear call
            // in finally.
            checkClass(clazz);

            if (clazz.equals(ProjectWordRModel.class)) {
                // clazz.cast returns the new proxy typed as E and would throw ClassCastException
                // if the object were not an instance of clazz. The proxy is constructed while the
                // context still holds the values set above.
                return clazz.cast(new ProjectWordRModelRealmProxy());
            } else if (clazz.equals(SpellWordRModel.class)) {
                return clazz.cast(new SpellWordRModelRealmProxy());
            } else if (clazz.equals(RealmString.class)) {
                return clazz.cast(new RealmStringRealmProxy());
            } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
                return clazz.cast(new ItemsWmDiscriminateEntityRealmProxy());
            } else if (clazz.equals(PageLettersItem.class)) {
                return clazz.cast(new PageLettersItemRealmProxy());
            } else if (clazz.equals(PagesLettersEntity.class)) {
                return clazz.cast(new PagesLettersEntityRealmProxy());
            } else if (clazz.equals(CatalogEntity.class)) {
                return clazz.cast(new CatalogEntityRealmProxy());
            } else if (clazz.equals(PageDataDetail.class)) {
                return clazz.cast(new PageDataDetailRealmProxy());
            } else if (clazz.equals(ItemsArticleEntity.class)) {
                return clazz.cast(new ItemsArticleEntityRealmProxy());
            } else if (clazz.equals(PageEntity.class)) {
                return clazz.cast(new PageEntityRealmProxy());
            } else if (clazz.equals(ArticleEntity.class)) {
                return clazz.cast(new ArticleEntityRealmProxy());
            } else if (clazz.equals(IndexLevel3Model.class)) {
                return clazz.cast(new IndexLevel3ModelRealmProxy());
            } else if (clazz.equals(ProjectWordListModel.class)) {
                return clazz.cast(new ProjectWordListModelRealmProxy());
            } else if (clazz.equals(StrokeWordRModel.class)) {
                return clazz.cast(new StrokeWordRModelRealmProxy());
            } else if (clazz.equals(CatalogListEntity.class)) {
                return clazz.cast(new CatalogListEntityRealmProxy());
            } else if (clazz.equals(PageLink.class)) {
                return clazz.cast(new PageLinkRealmProxy());
            } else if (clazz.equals(SpellWordListModel.class)) {
                return clazz.cast(new SpellWordListModelRealmProxy());
            } else if (clazz.equals(PageDataItem.class)) {
                return clazz.cast(new PageDataItemRealmProxy());
            } else if (clazz.equals(PageMetaBean.class)) {
                return clazz.cast(new PageMetaBeanRealmProxy());
            } else if (clazz.equals(IndexLevelModel.class)) {
                return clazz.cast(new IndexLevelModelRealmProxy());
            } else if (clazz.equals(StrokeWordListModel.class)) {
                return clazz.cast(new StrokeWordListModelRealmProxy());
            } else if (clazz.equals(PagesListEntity.class)) {
                return clazz.cast(new PagesListEntityRealmProxy());
            } else if (clazz.equals(TitleContentEntity.class)) {
                return clazz.cast(new TitleContentEntityRealmProxy());
            } else if (clazz.equals(IndexLevel3ItemBean.class)) {
                return clazz.cast(new IndexLevel3ItemBeanRealmProxy());
            } else if (clazz.equals(IndexLevelItemBean.class)) {
                return clazz.cast(new IndexLevelItemBeanRealmProxy());
            } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
                return clazz.cast(new WordMistakeDiscriminateEntityRealmProxy());
            } else {
                // Thrown inside the try, so the context is cleared before this exception leaves
                // newInstance.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing here limits the stored realm, row, column info and exclusion list to the
            // span of this one call. A later newInstance on the same context starts from what its
            // own set writes, not from values left over from this call.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set on every call, holding all 26 classes added in the static
     * block. Callers can test membership or iterate, but cannot change which models this mediator
     * reports.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into realm, or, when update is true, updates the stored object, through the
     * model's proxy, and returns the result typed as E. The cache map is forwarded unchanged; this
     * method neither reads it nor writes it. No checkClass call is made, because the class comes
     * from obj itself and not from a caller-supplied Class.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // For example, a managed ProjectWordRModelRealmProxy instance is a RealmObjectProxy, so
        // clazz becomes its superclass ProjectWordRModel and this branch matches. An unmanaged
        // ProjectWordRModel built with new is not a proxy, so getClass() already gives
        // ProjectWordRModel. A null obj fails at obj.getClass() with NullPointerException before
        // any branch is tried.
        if (clazz.equals(ProjectWordRModel.class)) {
            // The downcast of obj cannot fail once this branch is chosen, because clazz was
            // derived from obj's own class or its direct superclass.
            return clazz.cast(ProjectWordRModelRealmProxy.copyOrUpdate(realm, (ProjectWordRModel) obj, update, cache));
        } else if (clazz.equals(SpellWordRModel.class)) {
            return clazz.cast(SpellWordRModelRealmProxy.copyOrUpdate(realm, (SpellWordRModel) obj, update, cache));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.copyOrUpdate(realm, (RealmString) obj, update, cache));
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            return clazz.cast(ItemsWmDiscriminateEntityRealmProxy.copyOrUpdate(realm, (ItemsWmDiscriminateEntity) obj, update, cache));
        } else if (clazz.equals(PageLettersItem.class)) {
            return clazz.cast(PageLettersItemRealmProxy.copyOrUpdate(realm, (PageLettersItem) obj, update, cache));
        } else if (clazz.equals(PagesLettersEntity.class)) {
            return clazz.cast(PagesLettersEntityRealmProxy.copyOrUpdate(realm, (PagesLettersEntity) obj, update, cache));
        } else if (clazz.equals(CatalogEntity.class)) {
            return clazz.cast(CatalogEntityRealmProxy.copyOrUpdate(realm, (CatalogEntity) obj, update, cache));
        } else if (clazz.equals(PageDataDetail.class)) {
            return clazz.cast(PageDataDetailRealmProxy.copyOrUpdate(realm, (PageDataDetail) obj, update, cache));
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            return clazz.cast(ItemsArticleEntityRealmProxy.copyOrUpdate(realm, (ItemsArticleEntity) obj, update, cache));
        } else if (clazz.equals(PageEntity.class)) {
            return clazz.cast(PageEntityRealmProxy.copyOrUpdate(realm, (PageEntity) obj, update, cache));
        } else if (clazz.equals(ArticleEntity.class)) {
            return clazz.cast(ArticleEntityRealmProxy.copyOrUpdate(realm, (ArticleEntity) obj, update, cache));
        } else if (clazz.equals(IndexLevel3Model.class)) {
            return clazz.cast(IndexLevel3ModelRealmProxy.copyOrUpdate(realm, (IndexLevel3Model) obj, update, cache));
        } else if (clazz.equals(ProjectWordListModel.class)) {
            return clazz.cast(ProjectWordListModelRealmProxy.copyOrUpdate(realm, (ProjectWordListModel) obj, update, cache));
        } else if (clazz.equals(StrokeWordRModel.class)) {
            return clazz.cast(StrokeWordRModelRealmProxy.copyOrUpdate(realm, (StrokeWordRModel) obj, update, cache));
        } else if (clazz.equals(CatalogListEntity.class)) {
            return clazz.cast(CatalogListEntityRealmProxy.copyOrUpdate(realm, (CatalogListEntity) obj, update, cache));
        } else if (clazz.equals(PageLink.class)) {
            return clazz.cast(PageLinkRealmProxy.copyOrUpdate(realm, (PageLink) obj, update, cache));
        } else if (clazz.equals(SpellWordListModel.class)) {
            return clazz.cast(SpellWordListModelRealmProxy.copyOrUpdate(realm, (SpellWordListModel) obj, update, cache));
        } else if (clazz.equals(PageDataItem.class)) {
            return clazz.cast(PageDataItemRealmProxy.copyOrUpdate(realm, (PageDataItem) obj, update, cache));
        } else if (clazz.equals(PageMetaBean.class)) {
            return clazz.cast(PageMetaBeanRealmProxy.copyOrUpdate(realm, (PageMetaBean) obj, update, cache));
        } else if (clazz.equals(IndexLevelModel.class)) {
            return clazz.cast(IndexLevelModelRealmProxy.copyOrUpdate(realm, (IndexLevelModel) obj, update, cache));
        } else if (clazz.equals(StrokeWordListModel.class)) {
            return clazz.cast(StrokeWordListModelRealmProxy.copyOrUpdate(realm, (StrokeWordListModel) obj, update, cache));
        } else if (clazz.equals(PagesListEntity.class)) {
            return clazz.cast(PagesListEntityRealmProxy.copyOrUpdate(realm, (PagesListEntity) obj, update, cache));
        } else if (clazz.equals(TitleContentEntity.class)) {
            return clazz.cast(TitleContentEntityRealmProxy.copyOrUpdate(realm, (TitleContentEntity) obj, update, cache));
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            return clazz.cast(IndexLevel3ItemBeanRealmProxy.copyOrUpdate(realm, (IndexLevel3ItemBean) obj, update, cache));
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            return clazz.cast(IndexLevelItemBeanRealmProxy.copyOrUpdate(realm, (IndexLevelItemBean) obj, update, cache));
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            return clazz.cast(WordMistakeDiscriminateEntityRealmProxy.copyOrUpdate(realm, (WordMistakeDiscriminateEntity) obj, update, cache));
        } else {
            // A subclass of a model that is not a RealmObjectProxy keeps its own class when clazz
            // is derived, so it matches nothing and ends at this exception.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object through its proxy's insert, forwarding cache, and returns nothing, unlike
     * copyOrUpdate. The class is derived from object in the same way as in copyOrUpdate, and
     * checkClass is not called. A null object fails with NullPointerException in the class lookup.
     */
    @SuppressWarnings("cast")
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // For example, an unmanaged SpellWordRModel resolves to SpellWordRModel, fails the first
        // test and matches the second.
        if (clazz.equals(ProjectWordRModel.class)) {
            ProjectWordRModelRealmProxy.insert(realm, (ProjectWordRModel) object, cache);
        } else if (clazz.equals(SpellWordRModel.class)) {
            SpellWordRModelRealmProxy.insert(realm, (SpellWordRModel) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            ItemsWmDiscriminateEntityRealmProxy.insert(realm, (ItemsWmDiscriminateEntity) object, cache);
        } else if (clazz.equals(PageLettersItem.class)) {
            PageLettersItemRealmProxy.insert(realm, (PageLettersItem) object, cache);
        } else if (clazz.equals(PagesLettersEntity.class)) {
            PagesLettersEntityRealmProxy.insert(realm, (PagesLettersEntity) object, cache);
        } else if (clazz.equals(CatalogEntity.class)) {
            CatalogEntityRealmProxy.insert(realm, (CatalogEntity) object, cache);
        } else if (clazz.equals(PageDataDetail.class)) {
            PageDataDetailRealmProxy.insert(realm, (PageDataDetail) object, cache);
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            ItemsArticleEntityRealmProxy.insert(realm, (ItemsArticleEntity) object, cache);
        } else if (clazz.equals(PageEntity.class)) {
            PageEntityRealmProxy.insert(realm, (PageEntity) object, cache);
        } else if (clazz.equals(ArticleEntity.class)) {
            ArticleEntityRealmProxy.insert(realm, (ArticleEntity) object, cache);
        } else if (clazz.equals(IndexLevel3Model.class)) {
            IndexLevel3ModelRealmProxy.insert(realm, (IndexLevel3Model) object, cache);
        } else if (clazz.equals(ProjectWordListModel.class)) {
            ProjectWordListModelRealmProxy.insert(realm, (ProjectWordListModel) object, cache);
        } else if (clazz.equals(StrokeWordRModel.class)) {
            StrokeWordRModelRealmProxy.insert(realm, (StrokeWordRModel) object, cache);
        } else if (clazz.equals(CatalogListEntity.class)) {
            CatalogListEntityRealmProxy.insert(realm, (CatalogListEntity) object, cache);
        } else if (clazz.equals(PageLink.class)) {
            PageLinkRealmProxy.insert(realm, (PageLink) object, cache);
        } else if (clazz.equals(SpellWordListModel.class)) {
            SpellWordListModelRealmProxy.insert(realm, (SpellWordListModel) object, cache);
        } else if (clazz.equals(PageDataItem.class)) {
            PageDataItemRealmProxy.insert(realm, (PageDataItem) object, cache);
        } else if (clazz.equals(PageMetaBean.class)) {
            PageMetaBeanRealmProxy.insert(realm, (PageMetaBean) object, cache);
        } else if (clazz.equals(IndexLevelModel.class)) {
            IndexLevelModelRealmProxy.insert(realm, (IndexLevelModel) object, cache);
        } else if (clazz.equals(StrokeWordListModel.class)) {
            StrokeWordListModelRealmProxy.insert(realm, (StrokeWordListModel) object, cache);
        } else if (clazz.equals(PagesListEntity.class)) {
            PagesListEntityRealmProxy.insert(realm, (PagesListEntity) object, cache);
        } else if (clazz.equals(TitleContentEntity.class)) {
            TitleContentEntityRealmProxy.insert(realm, (TitleContentEntity) object, cache);
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            IndexLevel3ItemBeanRealmProxy.insert(realm, (IndexLevel3ItemBean) object, cache);
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            IndexLevelItemBeanRealmProxy.insert(realm, (IndexLevelItemBean) object, cache);
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            WordMistakeDiscriminateEntityRealmProxy.insert(realm, (WordMistakeDiscriminateEntity) object, cache);
        } else {
            // Thrown before anything is written, since the proxy call is the only write step in
            // this method.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts the elements of objects, routed by the class of the first element only. The first
     * element goes through its proxy's single-object insert. Any remaining elements are handed
     * over as the same iterator, already past the first element, to the proxy's iterator form of
     * insert. The elements after the first are never classified one by one in this method.
     */
    @SuppressWarnings("cast")
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // A null objects argument fails here with NullPointerException. This one iterator serves
        // both phases: after next() takes the first element, the proxy receives the iterator
        // positioned at the second, so the first element is not handed over twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache serves the whole call, with its initial capacity set to the element count. The
        // same map goes to the first-element call and to the call for the rest, so entries
        // recorded for the first element are present while the rest are written. For example, a
        // list of 10 PageLink objects starts with capacity 10.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no class is derived, no proxy is called and no
        // exception is thrown. The cache is created but never used.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Example with three PageLink elements: the first passes 15 failed tests and goes to
            // PageLinkRealmProxy.insert for one object. The iterator, now at the second element,
            // then goes to PageLinkRealmProxy.insert(realm, iterator, cache), which receives the
            // remaining two.
            if (clazz.equals(ProjectWordRModel.class)) {
                ProjectWordRModelRealmProxy.insert(realm, (ProjectWordRModel) object, cache);
            } else if (clazz.equals(SpellWordRModel.class)) {
                SpellWordRModelRealmProxy.insert(realm, (SpellWordRModel) object, cache);
            } else if (clazz.equals(RealmString.class)) {
                RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
            } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
                ItemsWmDiscriminateEntityRealmProxy.insert(realm, (ItemsWmDiscriminateEntity) object, cache);
            } else if (clazz.equals(PageLettersItem.class)) {
                PageLettersItemRealmProxy.insert(realm, (PageLettersItem) object, cache);
            } else if (clazz.equals(PagesLettersEntity.class)) {
                PagesLettersEntityRealmProxy.insert(realm, (PagesLettersEntity) object, cache);
            } else if (clazz.equals(CatalogEntity.class)) {
                CatalogEntityRealmProxy.insert(realm, (CatalogEntity) object, cache);
            } else if (clazz.equals(PageDataDetail.class)) {
                PageDataDetailRealmProxy.insert(realm, (PageDataDetail) object, cache);
            } else if (clazz.equals(ItemsArticleEntity.class)) {
                ItemsArticleEntityRealmProxy.insert(realm, (ItemsArticleEntity) object, cache);
            } else if (clazz.equals(PageEntity.class)) {
                PageEntityRealmProxy.insert(realm, (PageEntity) object, cache);
            } else if (clazz.equals(ArticleEntity.class)) {
                ArticleEntityRealmProxy.insert(realm, (ArticleEntity) object, cache);
            } else if (clazz.equals(IndexLevel3Model.class)) {
                IndexLevel3ModelRealmProxy.insert(realm, (IndexLevel3Model) object, cache);
            } else if (clazz.equals(ProjectWordListModel.class)) {
                ProjectWordListModelRealmProxy.insert(realm, (ProjectWordListModel) object, cache);
            } else if (clazz.equals(StrokeWordRModel.class)) {
                StrokeWordRModelRealmProxy.insert(realm, (StrokeWordRModel) object, cache);
            } else if (clazz.equals(CatalogListEntity.class)) {
                CatalogListEntityRealmProxy.insert(realm, (CatalogListEntity) object, cache);
            } else if (clazz.equals(PageLink.class)) {
                PageLinkRealmProxy.insert(realm, (PageLink) object, cache);
            } else if (clazz.equals(SpellWordListModel.class)) {
                SpellWordListModelRealmProxy.insert(realm, (SpellWordListModel) object, cache);
            } else if (clazz.equals(PageDataItem.class)) {
                PageDataItemRealmProxy.insert(realm, (PageDataItem) object, cache);
            } else if (clazz.equals(PageMetaBean.class)) {
                PageMetaBeanRealmProxy.insert(realm, (PageMetaBean) object, cache);
            } else if (clazz.equals(IndexLevelModel.class)) {
                IndexLevelModelRealmProxy.insert(realm, (IndexLevelModel) object, cache);
            } else if (clazz.equals(StrokeWordListModel.class)) {
                StrokeWordListModelRealmProxy.insert(realm, (StrokeWordListModel) object, cache);
            } else if (clazz.equals(PagesListEntity.class)) {
                PagesListEntityRealmProxy.insert(realm, (PagesListEntity) object, cache);
            } else if (clazz.equals(TitleContentEntity.class)) {
                TitleContentEntityRealmProxy.insert(realm, (TitleContentEntity) object, cache);
            } else if (clazz.equals(IndexLevel3ItemBean.class)) {
                IndexLevel3ItemBeanRealmProxy.insert(realm, (IndexLevel3ItemBean) object, cache);
            } else if (clazz.equals(IndexLevelItemBean.class)) {
                IndexLevelItemBeanRealmProxy.insert(realm, (IndexLevelItemBean) object, cache);
            } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
                WordMistakeDiscriminateEntityRealmProxy.insert(realm, (WordMistakeDiscriminateEntity) object, cache);
            } else {
                // An unknown class on the first element throws before any later element is
                // touched, so a rejected collection writes nothing through this method.
                throw getMissingProxyClassException(clazz);
            }
            // With a one-element collection this test fails and the second chain is skipped, so
            // only the single-object proxy call runs.
            if (iterator.hasNext()) {
                // insert remaining objects
                if (clazz.equals(ProjectWordRModel.class)) {
                    // The same clazz is tested in the same order as the first chain, so the proxy
                    // that took the first element also receives the rest.
                    ProjectWordRModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SpellWordRModel.class)) {
                    SpellWordRModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    RealmStringRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
                    ItemsWmDiscriminateEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PageLettersItem.class)) {
                    PageLettersItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PagesLettersEntity.class)) {
                    PagesLettersEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CatalogEntity.class)) {
                    CatalogEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PageDataDetail.class)) {
                    PageDataDetailRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ItemsArticleEntity.class)) {
                    ItemsArticleEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PageEntity.class)) {
                    PageEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ArticleEntity.class)) {
                    ArticleEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(IndexLevel3Model.class)) {
                    IndexLevel3ModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProjectWordListModel.class)) {
                    ProjectWordListModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StrokeWordRModel.class)) {
                    StrokeWordRModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CatalogListEntity.class)) {
                    CatalogListEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PageLink.class)) {
                    PageLinkRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SpellWordListModel.class)) {
                    SpellWordListModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PageDataItem.class)) {
                    PageDataItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PageMetaBean.class)) {
                    PageMetaBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(IndexLevelModel.class)) {
                    IndexLevelModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StrokeWordListModel.class)) {
                    StrokeWordListModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PagesListEntity.class)) {
                    PagesListEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TitleContentEntity.class)) {
                    TitleContentEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(IndexLevel3ItemBean.class)) {
                    IndexLevel3ItemBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(IndexLevelItemBean.class)) {
                    IndexLevelItemBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
                    WordMistakeDiscriminateEntityRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Routes exactly like the single-object insert but ends in the proxy's insertOrUpdate instead
     * of insert. What counts as an update rather than a new row is decided in the proxy. cache is
     * forwarded unchanged, and a null obj fails with NullPointerException while the class is being
     * derived.
     */
    @SuppressWarnings("cast")
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // For example, a managed CatalogEntityRealmProxy object gives clazz CatalogEntity through
        // getSuperclass and matches the seventh test in this chain.
        if (clazz.equals(ProjectWordRModel.class)) {
            ProjectWordRModelRealmProxy.insertOrUpdate(realm, (ProjectWordRModel) obj, cache);
        } else if (clazz.equals(SpellWordRModel.class)) {
            SpellWordRModelRealmProxy.insertOrUpdate(realm, (SpellWordRModel) obj, cache);
        } else if (clazz.equals(RealmString.class)) {
            RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) obj, cache);
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            ItemsWmDiscriminateEntityRealmProxy.insertOrUpdate(realm, (ItemsWmDiscriminateEntity) obj, cache);
        } else if (clazz.equals(PageLettersItem.class)) {
            PageLettersItemRealmProxy.insertOrUpdate(realm, (PageLettersItem) obj, cache);
        } else if (clazz.equals(PagesLettersEntity.class)) {
            PagesLettersEntityRealmProxy.insertOrUpdate(realm, (PagesLettersEntity) obj, cache);
        } else if (clazz.equals(CatalogEntity.class)) {
            CatalogEntityRealmProxy.insertOrUpdate(realm, (CatalogEntity) obj, cache);
        } else if (clazz.equals(PageDataDetail.class)) {
            PageDataDetailRealmProxy.insertOrUpdate(realm, (PageDataDetail) obj, cache);
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            ItemsArticleEntityRealmProxy.insertOrUpdate(realm, (ItemsArticleEntity) obj, cache);
        } else if (clazz.equals(PageEntity.class)) {
            PageEntityRealmProxy.insertOrUpdate(realm, (PageEntity) obj, cache);
        } else if (clazz.equals(ArticleEntity.class)) {
            ArticleEntityRealmProxy.insertOrUpdate(realm, (ArticleEntity) obj, cache);
        } else if (clazz.equals(IndexLevel3Model.class)) {
            IndexLevel3ModelRealmProxy.insertOrUpdate(realm, (IndexLevel3Model) obj, cache);
        } else if (clazz.equals(ProjectWordListModel.class)) {
            ProjectWordListModelRealmProxy.insertOrUpdate(realm, (ProjectWordListModel) obj, cache);
        } else if (clazz.equals(StrokeWordRModel.class)) {
            StrokeWordRModelRealmProxy.insertOrUpdate(realm, (StrokeWordRModel) obj, cache);
        } else if (clazz.equals(CatalogListEntity.class)) {
            CatalogListEntityRealmProxy.insertOrUpdate(realm, (CatalogListEntity) obj, cache);
        } else if (clazz.equals(PageLink.class)) {
            PageLinkRealmProxy.insertOrUpdate(realm, (PageLink) obj, cache);
        } else if (clazz.equals(SpellWordListModel.class)) {
            SpellWordListModelRealmProxy.insertOrUpdate(realm, (SpellWordListModel) obj, cache);
        } else if (clazz.equals(PageDataItem.class)) {
            PageDataItemRealmProxy.insertOrUpdate(realm, (PageDataItem) obj, cache);
        } else if (clazz.equals(PageMetaBean.class)) {
            PageMetaBeanRealmProxy.insertOrUpdate(realm, (PageMetaBean) obj, cache);
        } else if (clazz.equals(IndexLevelModel.class)) {
            IndexLevelModelRealmProxy.insertOrUpdate(realm, (IndexLevelModel) obj, cache);
        } else if (clazz.equals(StrokeWordListModel.class)) {
            StrokeWordListModelRealmProxy.insertOrUpdate(realm, (StrokeWordListModel) obj, cache);
        } else if (clazz.equals(PagesListEntity.class)) {
            PagesListEntityRealmProxy.insertOrUpdate(realm, (PagesListEntity) obj, cache);
        } else if (clazz.equals(TitleContentEntity.class)) {
            TitleContentEntityRealmProxy.insertOrUpdate(realm, (TitleContentEntity) obj, cache);
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            IndexLevel3ItemBeanRealmProxy.insertOrUpdate(realm, (IndexLevel3ItemBean) obj, cache);
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            IndexLevelItemBeanRealmProxy.insertOrUpdate(realm, (IndexLevelItemBean) obj, cache);
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            WordMistakeDiscriminateEntityRealmProxy.insertOrUpdate(realm, (WordMistakeDiscriminateEntity) obj, cache);
        } else {
            // Thrown for an object whose derived class is not one of the 26 models, before any
            // write happens.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Follows the collection insert step for step: the class comes from the first element, the
     * first element is handled alone, the iterator carries the rest, and one cache covers the
     * whole call. Only the proxy methods that are called differ, each being insertOrUpdate.
     */
    @SuppressWarnings("cast")
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // A null objects argument fails here with NullPointerException, before the cache is
        // created.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Empty input returns without deriving a class or calling any proxy, the same as in the
        // collection insert.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // For example, if the first element is a StrokeWordRModel, clazz is StrokeWordRModel
            // for the whole call. A later element of another model class is still passed to
            // StrokeWordRModelRealmProxy through the iterator, because nothing here checks the
            // later elements.
            if (clazz.equals(ProjectWordRModel.class)) {
                ProjectWordRModelRealmProxy.insertOrUpdate(realm, (ProjectWordRModel) object, cache);
            } else if (clazz.equals(SpellWordRModel.class)) {
                SpellWordRModelRealmProxy.insertOrUpdate(realm, (SpellWordRModel) object, cache);
            } else if (clazz.equals(RealmString.class)) {
                RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) object, cache);
            } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
                ItemsWmDiscriminateEntityRealmProxy.insertOrUpdate(realm, (ItemsWmDiscriminateEntity) object, cache);
            } else if (clazz.equals(PageLettersItem.class)) {
                PageLettersItemRealmProxy.insertOrUpdate(realm, (PageLettersItem) object, cache);
            } else if (clazz.equals(PagesLettersEntity.class)) {
                PagesLettersEntityRealmProxy.insertOrUpdate(realm, (PagesLettersEntity) object, cache);
            } else if (clazz.equals(CatalogEntity.class)) {
                CatalogEntityRealmProxy.insertOrUpdate(realm, (CatalogEntity) object, cache);
            } else if (clazz.equals(PageDataDetail.class)) {
                PageDataDetailRealmProxy.insertOrUpdate(realm, (PageDataDetail) object, cache);
            } else if (clazz.equals(ItemsArticleEntity.class)) {
                ItemsArticleEntityRealmProxy.insertOrUpdate(realm, (ItemsArticleEntity) object, cache);
            } else if (clazz.equals(PageEntity.class)) {
                PageEntityRealmProxy.insertOrUpdate(realm, (PageEntity) object, cache);
            } else if (clazz.equals(ArticleEntity.class)) {
                ArticleEntityRealmProxy.insertOrUpdate(realm, (ArticleEntity) object, cache);
            } else if (clazz.equals(IndexLevel3Model.class)) {
                IndexLevel3ModelRealmProxy.insertOrUpdate(realm, (IndexLevel3Model) object, cache);
            } else if (clazz.equals(ProjectWordListModel.class)) {
                ProjectWordListModelRealmProxy.insertOrUpdate(realm, (ProjectWordListModel) object, cache);
            } else if (clazz.equals(StrokeWordRModel.class)) {
                StrokeWordRModelRealmProxy.insertOrUpdate(realm, (StrokeWordRModel) object, cache);
            } else if (clazz.equals(CatalogListEntity.class)) {
                CatalogListEntityRealmProxy.insertOrUpdate(realm, (CatalogListEntity) object, cache);
            } else if (clazz.equals(PageLink.class)) {
                PageLinkRealmProxy.insertOrUpdate(realm, (PageLink) object, cache);
            } else if (clazz.equals(SpellWordListModel.class)) {
                SpellWordListModelRealmProxy.insertOrUpdate(realm, (SpellWordListModel) object, cache);
            } else if (clazz.equals(PageDataItem.class)) {
                PageDataItemRealmProxy.insertOrUpdate(realm, (PageDataItem) object, cache);
            } else if (clazz.equals(PageMetaBean.class)) {
                PageMetaBeanRealmProxy.insertOrUpdate(realm, (PageMetaBean) object, cache);
            } else if (clazz.equals(IndexLevelModel.class)) {
                IndexLevelModelRealmProxy.insertOrUpdate(realm, (IndexLevelModel) object, cache);
            } else if (clazz.equals(StrokeWordListModel.class)) {
                StrokeWordListModelRealmProxy.insertOrUpdate(realm, (StrokeWordListModel) object, cache);
            } else if (clazz.equals(PagesListEntity.class)) {
                PagesListEntityRealmProxy.insertOrUpdate(realm, (PagesListEntity) object, cache);
            } else if (clazz.equals(TitleContentEntity.class)) {
                TitleContentEntityRealmProxy.insertOrUpdate(realm, (TitleContentEntity) object, cache);
            } else if (clazz.equals(IndexLevel3ItemBean.class)) {
                IndexLevel3ItemBeanRealmProxy.insertOrUpdate(realm, (IndexLevel3ItemBean) object, cache);
            } else if (clazz.equals(IndexLevelItemBean.class)) {
                IndexLevelItemBeanRealmProxy.insertOrUpdate(realm, (IndexLevelItemBean) object, cache);
            } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
                WordMistakeDiscriminateEntityRealmProxy.insertOrUpdate(realm, (WordMistakeDiscriminateEntity) object, cache);
            } else {
                // An unknown first element throws here, and the iterator is never passed on.
                throw getMissingProxyClassException(clazz);
            }
            // A single-element collection ends after the first chain; the iterator form of
            // insertOrUpdate is called only when a second element exists.
            if (iterator.hasNext()) {
                // insert remaining objects
                if (clazz.equals(ProjectWordRModel.class)) {
                    // The iterator handed over has already skipped the first element, so the proxy
                    // sees only the elements that remain, in the collection's iteration order.
                    ProjectWordRModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SpellWordRModel.class)) {
                    SpellWordRModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    RealmStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
                    ItemsWmDiscriminateEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PageLettersItem.class)) {
                    PageLettersItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PagesLettersEntity.class)) {
                    PagesLettersEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CatalogEntity.class)) {
                    CatalogEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PageDataDetail.class)) {
                    PageDataDetailRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ItemsArticleEntity.class)) {
                    ItemsArticleEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PageEntity.class)) {
                    PageEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ArticleEntity.class)) {
                    ArticleEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(IndexLevel3Model.class)) {
                    IndexLevel3ModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ProjectWordListModel.class)) {
                    ProjectWordListModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StrokeWordRModel.class)) {
                    StrokeWordRModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CatalogListEntity.class)) {
                    CatalogListEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PageLink.class)) {
                    PageLinkRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SpellWordListModel.class)) {
                    SpellWordListModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PageDataItem.class)) {
                    PageDataItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PageMetaBean.class)) {
                    PageMetaBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(IndexLevelModel.class)) {
                    IndexLevelModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StrokeWordListModel.class)) {
                    StrokeWordListModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PagesListEntity.class)) {
                    PagesListEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TitleContentEntity.class)) {
                    TitleContentEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(IndexLevel3ItemBean.class)) {
                    IndexLevel3ItemBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(IndexLevelItemBean.class)) {
                    IndexLevelItemBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
                    WordMistakeDiscriminateEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates or updates an object of clazz in realm from an already parsed JSONObject through the
     * proxy method of the same name, passing update unchanged. A JSONException from the proxy
     * propagates to the caller, because nothing here catches it. The result is narrowed to E with
     * clazz.cast.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        // For example, TitleContentEntity.class fails 22 tests before it reaches
        // TitleContentEntityRealmProxy, while ProjectWordRModel.class is handled by this first
        // test.
        if (clazz.equals(ProjectWordRModel.class)) {
            return clazz.cast(ProjectWordRModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SpellWordRModel.class)) {
            return clazz.cast(SpellWordRModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            return clazz.cast(ItemsWmDiscriminateEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PageLettersItem.class)) {
            return clazz.cast(PageLettersItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PagesLettersEntity.class)) {
            return clazz.cast(PagesLettersEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CatalogEntity.class)) {
            return clazz.cast(CatalogEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PageDataDetail.class)) {
            return clazz.cast(PageDataDetailRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            return clazz.cast(ItemsArticleEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PageEntity.class)) {
            return clazz.cast(PageEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ArticleEntity.class)) {
            return clazz.cast(ArticleEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(IndexLevel3Model.class)) {
            return clazz.cast(IndexLevel3ModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ProjectWordListModel.class)) {
            return clazz.cast(ProjectWordListModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StrokeWordRModel.class)) {
            return clazz.cast(StrokeWordRModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CatalogListEntity.class)) {
            return clazz.cast(CatalogListEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PageLink.class)) {
            return clazz.cast(PageLinkRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SpellWordListModel.class)) {
            return clazz.cast(SpellWordListModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PageDataItem.class)) {
            return clazz.cast(PageDataItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PageMetaBean.class)) {
            return clazz.cast(PageMetaBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(IndexLevelModel.class)) {
            return clazz.cast(IndexLevelModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StrokeWordListModel.class)) {
            return clazz.cast(StrokeWordListModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PagesListEntity.class)) {
            return clazz.cast(PagesListEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TitleContentEntity.class)) {
            return clazz.cast(TitleContentEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            return clazz.cast(IndexLevel3ItemBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            return clazz.cast(IndexLevelItemBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            return clazz.cast(WordMistakeDiscriminateEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unsupported clazz throws here without reading json, since only the proxies access
            // the JSONObject.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of clazz from an android.util.JsonReader through the proxy and returns it
     * typed as E. Unlike the JSONObject variant, this path has no update flag. An IOException from
     * reading propagates unchanged. The reader is passed as is, so its position when this method
     * returns is wherever the proxy left it.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(ProjectWordRModel.class)) {
            // Only realm and reader reach the proxy. Any decision about existing objects with the
            // same key rests with the proxy, because no flag is given.
            return clazz.cast(ProjectWordRModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SpellWordRModel.class)) {
            return clazz.cast(SpellWordRModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            return clazz.cast(ItemsWmDiscriminateEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PageLettersItem.class)) {
            return clazz.cast(PageLettersItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PagesLettersEntity.class)) {
            return clazz.cast(PagesLettersEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CatalogEntity.class)) {
            return clazz.cast(CatalogEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PageDataDetail.class)) {
            return clazz.cast(PageDataDetailRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            return clazz.cast(ItemsArticleEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PageEntity.class)) {
            return clazz.cast(PageEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ArticleEntity.class)) {
            return clazz.cast(ArticleEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(IndexLevel3Model.class)) {
            return clazz.cast(IndexLevel3ModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ProjectWordListModel.class)) {
            return clazz.cast(ProjectWordListModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StrokeWordRModel.class)) {
            return clazz.cast(StrokeWordRModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CatalogListEntity.class)) {
            return clazz.cast(CatalogListEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PageLink.class)) {
            return clazz.cast(PageLinkRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SpellWordListModel.class)) {
            return clazz.cast(SpellWordListModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PageDataItem.class)) {
            return clazz.cast(PageDataItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PageMetaBean.class)) {
            return clazz.cast(PageMetaBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(IndexLevelModel.class)) {
            return clazz.cast(IndexLevelModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StrokeWordListModel.class)) {
            return clazz.cast(StrokeWordListModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PagesListEntity.class)) {
            return clazz.cast(PagesListEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TitleContentEntity.class)) {
            return clazz.cast(TitleContentEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            return clazz.cast(IndexLevel3ItemBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            return clazz.cast(IndexLevelItemBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            return clazz.cast(WordMistakeDiscriminateEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // An unsupported clazz throws before the reader is touched, so the stream is left at
            // the position it had when this method was called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces a detached copy of realmObject through its proxy, forwarding maxDepth and cache,
     * and returns it typed as E. The class is always taken as the superclass, with no instanceof
     * test, so realmObject is expected to be a proxy instance. An unmanaged ProjectWordRModel
     * would yield ProjectWordRModel's superclass rather than ProjectWordRModel, so its branch
     * would not match.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // The 0 passed to each proxy is the depth assigned to realmObject itself; maxDepth and
        // cache go through unchanged. With maxDepth 0, for example, the starting depth already
        // equals the limit.
        if (clazz.equals(ProjectWordRModel.class)) {
            return clazz.cast(ProjectWordRModelRealmProxy.createDetachedCopy((ProjectWordRModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SpellWordRModel.class)) {
            return clazz.cast(SpellWordRModelRealmProxy.createDetachedCopy((SpellWordRModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createDetachedCopy((RealmString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ItemsWmDiscriminateEntity.class)) {
            return clazz.cast(ItemsWmDiscriminateEntityRealmProxy.createDetachedCopy((ItemsWmDiscriminateEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PageLettersItem.class)) {
            return clazz.cast(PageLettersItemRealmProxy.createDetachedCopy((PageLettersItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PagesLettersEntity.class)) {
            return clazz.cast(PagesLettersEntityRealmProxy.createDetachedCopy((PagesLettersEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CatalogEntity.class)) {
            return clazz.cast(CatalogEntityRealmProxy.createDetachedCopy((CatalogEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PageDataDetail.class)) {
            return clazz.cast(PageDataDetailRealmProxy.createDetachedCopy((PageDataDetail) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ItemsArticleEntity.class)) {
            return clazz.cast(ItemsArticleEntityRealmProxy.createDetachedCopy((ItemsArticleEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PageEntity.class)) {
            return clazz.cast(PageEntityRealmProxy.createDetachedCopy((PageEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ArticleEntity.class)) {
            return clazz.cast(ArticleEntityRealmProxy.createDetachedCopy((ArticleEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(IndexLevel3Model.class)) {
            return clazz.cast(IndexLevel3ModelRealmProxy.createDetachedCopy((IndexLevel3Model) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ProjectWordListModel.class)) {
            return clazz.cast(ProjectWordListModelRealmProxy.createDetachedCopy((ProjectWordListModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StrokeWordRModel.class)) {
            return clazz.cast(StrokeWordRModelRealmProxy.createDetachedCopy((StrokeWordRModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CatalogListEntity.class)) {
            return clazz.cast(CatalogListEntityRealmProxy.createDetachedCopy((CatalogListEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PageLink.class)) {
            return clazz.cast(PageLinkRealmProxy.createDetachedCopy((PageLink) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SpellWordListModel.class)) {
            return clazz.cast(SpellWordListModelRealmProxy.createDetachedCopy((SpellWordListModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PageDataItem.class)) {
            return clazz.cast(PageDataItemRealmProxy.createDetachedCopy((PageDataItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PageMetaBean.class)) {
            return clazz.cast(PageMetaBeanRealmProxy.createDetachedCopy((PageMetaBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(IndexLevelModel.class)) {
            return clazz.cast(IndexLevelModelRealmProxy.createDetachedCopy((IndexLevelModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StrokeWordListModel.class)) {
            return clazz.cast(StrokeWordListModelRealmProxy.createDetachedCopy((StrokeWordListModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PagesListEntity.class)) {
            return clazz.cast(PagesListEntityRealmProxy.createDetachedCopy((PagesListEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TitleContentEntity.class)) {
            return clazz.cast(TitleContentEntityRealmProxy.createDetachedCopy((TitleContentEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(IndexLevel3ItemBean.class)) {
            return clazz.cast(IndexLevel3ItemBeanRealmProxy.createDetachedCopy((IndexLevel3ItemBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(IndexLevelItemBean.class)) {
            return clazz.cast(IndexLevelItemBeanRealmProxy.createDetachedCopy((IndexLevelItemBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(WordMistakeDiscriminateEntity.class)) {
            return clazz.cast(WordMistakeDiscriminateEntityRealmProxy.createDetachedCopy((WordMistakeDiscriminateEntity) realmObject, 0, maxDepth, cache));
        } else {
            // Also reached by an object whose superclass is not one of the 26 models, as described
            // for non-proxy input above.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Answers true unconditionally. The value depends on no argument and on no state held by this
     * mediator, so every caller that asks gets the same answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
