/*
 * Imports dictionary index and word-list JSON files from external storage into the default Realm,
 * and reads and saves those records for the rest of the app. The file importers run as async Realm
 * transactions. Each level-index importer, on success, starts the matching flattened word-list
 * importer, and that second step calls onLoadSuccess or onError on the shared IStoreLoadBack.
 * Index and word-list rows use the fixed primary keys 100001, 100002 and 100003, so
 * copyToRealmOrUpdate overwrites the same row on every re-import. Readers open a Realm per call:
 * the index and word-list readers hand back detached copies or newly built WordListModel objects,
 * while the discriminate, article and page-info readers hand back managed Realm objects.
 */
package com.soldedor.android.classical.datastore;

import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.exterstroge.IDictStorage;
import com.soldedor.android.classical.dao.http.entity.CatalogListEntity;
import com.soldedor.android.classical.dao.http.entity.ItemsArticleEntity;
import com.soldedor.android.classical.dao.http.entity.ItemsWmDiscriminateEntity;
import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.dao.http.entity.PagesLettersEntity;
import com.soldedor.android.classical.dao.http.entity.PagesListEntity;
import com.soldedor.android.classical.dao.http.entity.RealmString;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Bean;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Model;
import com.soldedor.android.classical.datastore.bean.IndexLevelModel;
import com.soldedor.android.classical.datastore.bean.ProjectWordListModel;
import com.soldedor.android.classical.datastore.bean.ProjectWordRModel;
import com.soldedor.android.classical.datastore.bean.SpellWordListModel;
import com.soldedor.android.classical.datastore.bean.SpellWordRModel;
import com.soldedor.android.classical.datastore.bean.StrokeWordListModel;
import com.soldedor.android.classical.datastore.bean.StrokeWordRModel;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.utils.DownloadUtil;
import com.soldedor.android.classical.utils.FileUtils;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.gson.RealmStringListTypeAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides TAG. Every method calls Realm.getDefaultInstance() itself, so Realm must
 * already be initialised with a default configuration before any method here runs.
 */
public class OfflineDataDao {
    public static final String TAG = OfflineDataDao.class.getSimpleName();

    /**
     * Imports levelOne_project.json as the type "3" IndexLevelModel. Once that transaction
     * commits, it chains to insertProjectWordFileToRealm, which delivers the final onLoadSuccess.
     */
    public void insertProjectLevelFileDataToRealm(final IStoreLoadBack iStoreLoadBack) {

        String levelOneProjectPath = PackageUtils.getSdcardStorage() + "/bases/words/index/levelOne_project.json";

        // Without the file the method does nothing, and iStoreLoadBack is never called, so a
        // caller waiting for a result gets none in that case.
        if (FileUtils.isFileExist(levelOneProjectPath)) {

            // This instance only schedules the transaction and receives the callbacks. execute
            // gets its own background Realm as a parameter, which shadows this one. Realm delivers
            // OnSuccess and OnError back to this thread, so the caller must be on a Looper thread.
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    JsonReader reader = null;
                    try {
                        // The file is re-opened on the worker thread. If it was removed after the
                        // existence check, the FileNotFoundException is an IOException and ends up
                        // in OnError.
                        reader = new JsonReader(new FileReader(PackageUtils.getSdcardStorage() + "/bases/words/index/levelOne_project.json"));
                        IndexLevelModel indexLevelModel = new Gson().fromJson(reader, IndexLevelModel.class);

                        // Fixed key 100003 with type "3". copyToRealmOrUpdate therefore replaces
                        // the previous project index row instead of adding a second one, and
                        // getIndexLevel("3") finds it by the type field.
                        indexLevelModel.setPrimaryId(100003);
                        indexLevelModel.setType("3");

                        realm.copyToRealmOrUpdate(indexLevelModel);

                    } catch (IOException e) {
                        // Throwing out of execute makes Realm cancel the transaction and invoke
                        // the OnError callback below with this exception.
                        throw new RuntimeException(e);
                    } finally {
                        // Runs on success and failure alike. A close failure is only logged, so it
                        // cannot turn a committed import into an error.
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "insertProjectLevelFileDataToRealm IOException");
                        }
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "execute insertProjectLevelFileDataToRealm onSuccess");
                    // The word-list step starts only after this commit. If the index import fails,
                    // the flattened project list is not touched.
                    insertProjectWordFileToRealm(iStoreLoadBack);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    // iStoreLoadBack may be null; errors are then only printed and logged.
                    if (iStoreLoadBack != null) {
                        iStoreLoadBack.onError(error.getMessage());
                    }
                    error.printStackTrace();
                    Log.d(TAG, "execute insertProjectLevelFileDataToRealm onError");
                }
            });
        }
    }

    /**
     * Same flow as the project importer, for levelOne_pinyin.json. The index is stored as type "1"
     * under key 100001, and the chain continues with insertPyWordFileToRealm.
     */
    public void insertPyLevelFileDataToRealm(final IStoreLoadBack iStoreLoadBack) {
        if (FileUtils.isFileExist(PackageUtils.getSdcardStorage() + "/bases/words/index/levelOne_pinyin.json")) {

            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    JsonReader reader = null;
                    try {
                        reader = new JsonReader(new FileReader(PackageUtils.getSdcardStorage() + "/bases/words/index/levelOne_pinyin.json"));
                        IndexLevelModel indexLevelModel = new Gson().fromJson(reader, IndexLevelModel.class);

                        // Key 100001 applies per model class. insertLevel3PyLevelFileDataToRealm
                        // uses the same number for IndexLevel3Model, which is a different table,
                        // so the two rows do not overwrite each other.
                        indexLevelModel.setPrimaryId(100001);
                        indexLevelModel.setType("1");

                        realm.copyToRealmOrUpdate(indexLevelModel);

                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } finally {
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "insertPyLevelFileDataToRealm IOException");
                        }
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "execute insertPyLevelFileDataToRealm onSuccess");
                    insertPyWordFileToRealm(iStoreLoadBack);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (iStoreLoadBack != null) {
                        iStoreLoadBack.onError(error.getMessage());
                    }
                    error.printStackTrace();
                    Log.d(TAG, "execute insertPyLevelFileDataToRealm onError");
                }
            });
        }
    }

    /**
     * Imports level_pinyin.json into IndexLevel3Model as type "1". Unlike the stroke and project
     * three-level importers, a malformed file does not raise an error here, and the pinyin
     * word-list import still follows.
     */
    public void insertLevel3PyLevelFileDataToRealm(final IStoreLoadBack iStoreLoadBack) {
        if (FileUtils.isFileExist(PackageUtils.getSdcardStorage() + "/bases/words/index/level_pinyin.json")) {

            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    JsonReader reader = null;
                    try {
                        reader = new JsonReader(new FileReader(PackageUtils.getSdcardStorage() + "/bases/words/index/level_pinyin.json"));
                        // The check below rejects a null model, an empty items list, a null or
                        // empty first key, and a first key whose "/"-separated segment count is
                        // neither IndexLevel3Bean.DEPTH_THREE nor DEPTH_TWO. For a key "a/b/c",
                        // split("/") yields 3 segments, which must equal one of those two
                        // constants. Only the first item is inspected.
                        IndexLevel3Model indexLevelModel = new Gson().fromJson(reader, IndexLevel3Model.class);

                        //数据格式不正确时不保存索引，直接导入词条
                        if (indexLevelModel == null
                                || indexLevelModel.getItems().isEmpty()
                                || indexLevelModel.getItems().get(0) == null
                                || TextUtils.isEmpty(indexLevelModel.getItems().get(0).getKey())
                                || (indexLevelModel.getItems().get(0).getKey().split("/").length != IndexLevel3Bean.DEPTH_THREE
                                && indexLevelModel.getItems().get(0).getKey().split("/").length != IndexLevel3Bean.DEPTH_TWO)) {

                            // Returning normally lets Realm commit the empty transaction, which is
                            // how onSuccess still reaches the word-list import. Any previously
                            // stored IndexLevel3Model row is left as it was.
                            return;
                        }
                        indexLevelModel.setPrimaryId(100001);
                        indexLevelModel.setType("1");

                        realm.copyToRealmOrUpdate(indexLevelModel);

                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } finally {
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                        } catch (IOException e) {
                            Log.d(TAG, "insertPyLevelFileDataToRealm IOException");
                        }
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "execute insertPyLevelFileDataToRealm onSuccess");
                    // Same chaining as the one-level pinyin importer, so either index file leads
                    // to the same pinyin word-list import.
                    insertPyWordFileToRealm(iStoreLoadBack);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (iStoreLoadBack != null) {
                        iStoreLoadBack.onError(error.getMessage());
                    }
                    error.printStackTrace();
                    Log.d(TAG, "execute insertPyLevelFileDataToRealm onError");
                }
            });
        }
    }

    /**
     * Imports levelOne_bihua.json as the type "2" IndexLevelModel under key 100002, then chains to
     * insertStrokeWordFileToRealm.
     */
    public void insertStrokeLevelFileDataToRealm(final IStoreLoadBack iStoreLoadBack) {
        if (FileUtils.isFileExist(PackageUtils.getSdcardStorage() + "/bases/words/index/levelOne_bihua.json")) {
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    JsonReader reader = null;
                    try {
                        reader = new JsonReader(new FileReader(PackageUtils.getSdcardStorage() + "/bases/words/index/levelOne_bihua.json"));
                        IndexLevelModel indexLevelModel = new Gson().fromJson(reader, IndexLevelModel.class);

                        indexLevelModel.setPrimaryId(100002);
                        indexLevelModel.setType("2");

                        realm.copyToRealmOrUpdate(indexLevelModel);

                    } catch (IOException e) {

                        // Here a read failure is not rethrown. Instead, the stroke word-list
                        // import is started from inside this worker transaction. Because execute
                        // then returns normally, the transaction commits and onSuccess runs as
                        // well.
                        insertStrokeWordFileToRealm(iStoreLoadBack);

                    } finally {
                        try {
                            if (reader != null)
                                reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d(TAG, "insertStrokeLevelFileDataToRealm IOException");
                        }
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "execute insertStrokeLevelFileDataToRealm onSuccess");
                    insertStrokeWordFileToRealm(iStoreLoadBack);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (iStoreLoadBack != null) {
                        iStoreLoadBack.onError(error.getMessage());
                    }
                    error.printStackTrace();
                    Log.d(TAG, "execute insertStrokeLevelFileDataToRealm onError");
                }
            });
        }
    }

    /**
     * Imports level_bihua.json into IndexLevel3Model as type "2". A file that fails the first-item
     * check is rejected by throwing, so OnError reports the failure and
     * insertStrokeWordFileToRealm is not started.
     */
    public void insertLevel3StrokeFileDataToRealm(final IStoreLoadBack iStoreLoadBack) {
        if (FileUtils.isFileExist(PackageUtils.getSdcardStorage() + "/bases/words/index/level_bihua.json")) {
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    JsonReader reader = null;
                    try {
                        reader = new JsonReader(new FileReader(PackageUtils.getSdcardStorage() + "/bases/words/index/level_bihua.json"));
                        IndexLevel3Model indexLevel3Model = new Gson().fromJson(reader, IndexLevel3Model.class);
                        Log.d(TAG, "检测level_bihua.jsons数据格式是否正确");
                        // Same first-item check as the pinyin three-level importer: a null model,
                        // no items, an empty first key, or a segment count that matches neither
                        // depth constant.
                        if (indexLevel3Model == null
                                || indexLevel3Model.getItems().isEmpty()
                                || indexLevel3Model.getItems().get(0) == null
                                || TextUtils.isEmpty(indexLevel3Model.getItems().get(0).getKey())
                                || (indexLevel3Model.getItems().get(0).getKey().split("/").length != IndexLevel3Bean.DEPTH_THREE
                                && indexLevel3Model.getItems().get(0).getKey().split("/").length != IndexLevel3Bean.DEPTH_TWO)) {
                            // This message is what iStoreLoadBack.onError receives through
                            // error.getMessage().
                            RuntimeException exception = new RuntimeException("data is null");
                            throw exception;
                        }
                        Log.d(TAG, "检测level_bihua.jsons数据格式正确 ");

                        // Key 100002 in the IndexLevel3Model table, separate from the
                        // IndexLevelModel row that uses the same number.
                        indexLevel3Model.setPrimaryId(100002);
                        indexLevel3Model.setType("2");
                        realm.copyToRealmOrUpdate(indexLevel3Model);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } finally {
                        try {
                            if (reader != null)
                                reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d(TAG, "insertStrokeLevelFileDataToRealm IOException");
                        }
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "execute insertStrokeLevelFileDataToRealm onSuccess");
                    // Reached only when the file passed validation and was stored.
                    insertStrokeWordFileToRealm(iStoreLoadBack);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (iStoreLoadBack != null) {
                        iStoreLoadBack.onError(error.getMessage());
                    }
                    error.printStackTrace();
                    Log.d(TAG, "execute insertStrokeLevelFileDataToRealm onError");
                }
            });
        }
    }
    /**
     * Three-level counterpart for level_project.json. It is validated like the stroke variant,
     * stored as type "3" under key 100003, and then chains to insertProjectWordFileToRealm.
     */
    public void insertLevel3ProjectFileDataToRealm(final IStoreLoadBack iStoreLoadBack) {
        if (FileUtils.isFileExist(PackageUtils.getSdcardStorage() + "/bases/words/index/level_project.json")) {
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    JsonReader reader = null;
                    try {
                        reader = new JsonReader(new FileReader(PackageUtils.getSdcardStorage() + "/bases/words/index/level_project.json"));
                        IndexLevel3Model indexLevel3Model = new Gson().fromJson(reader, IndexLevel3Model.class);
                        if (indexLevel3Model == null
                                || indexLevel3Model.getItems().isEmpty()
                                || indexLevel3Model.getItems().get(0) == null
                                || TextUtils.isEmpty(indexLevel3Model.getItems().get(0).getKey())
                                || (indexLevel3Model.getItems().get(0).getKey().split("/").length != IndexLevel3Bean.DEPTH_THREE
                                && indexLevel3Model.getItems().get(0).getKey().split("/").length != IndexLevel3Bean.DEPTH_TWO)) {
                            RuntimeException exception = new RuntimeException("data is null");
                            throw exception;
                        }

                        indexLevel3Model.setPrimaryId(100003);
                        indexLevel3Model.setType("3");
                        realm.copyToRealmOrUpdate(indexLevel3Model);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } finally {
                        try {
                            if (reader != null)
                                reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d(TAG, "insertStrokeLevelFileDataToRealm IOException");
                        }
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "execute insertStrokeLevelFileDataToRealm onSuccess");
                    insertProjectWordFileToRealm(iStoreLoadBack);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (iStoreLoadBack != null) {
                        iStoreLoadBack.onError(error.getMessage());
                    }
                    error.printStackTrace();
                    Log.d(TAG, "execute insertStrokeLevelFileDataToRealm onError");
                }
            });
        }
    }


    /**
     * Replaces the whole SpellWordListModel table with the contents of flattenIndex_pinyin.json.
     * It is the last step of both pinyin chains, so its callbacks are where iStoreLoadBack
     * receives the final result. The file is not checked for existence first.
     */
    public void insertPyWordFileToRealm(final IStoreLoadBack iStoreLoadBack) {
        // Closed in both callbacks, because those are the last code that runs for this instance.
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                JsonReader reader = null;
                try {
                    reader = new JsonReader(new FileReader(PackageUtils.getSdcardStorage() + "/bases/words/index/flattenIndex_pinyin.json"));
                    SpellWordListModel wordListModel = new Gson().fromJson(reader, SpellWordListModel.class);

                    wordListModel.setPrimaryId(100001);
                    wordListModel.setType("1");

                    // delete clears every SpellWordListModel row before the insert, in the same
                    // transaction. If the insert then throws, Realm cancels the transaction and
                    // the old rows remain.
                    realm.delete(SpellWordListModel.class);
                    realm.copyToRealmOrUpdate(wordListModel);


                } catch (IOException e) {
                    // This also covers a missing flattenIndex_pinyin.json: FileNotFoundException
                    // is an IOException, so onError receives its message.
                    throw new RuntimeException(e);
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        Log.d(TAG, "insertPyWordFileToRealm IOException");
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (iStoreLoadBack != null) {
                    iStoreLoadBack.onLoadSuccess();
                }
                realm.close();
                Log.d(TAG, "execute insertPyWordFileToRealm success");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                error.printStackTrace();
                if (iStoreLoadBack != null) {
                    iStoreLoadBack.onError(error.getMessage());
                }
                Log.d(TAG, "execute insertPyWordFileToRealm onError");
            }
        });

    }

    /**
     * Same replace-all import, for flattenIndex_bihua.json into StrokeWordListModel. It is the
     * final step of both stroke-index chains, and insertStrokeLevelFileDataToRealm also starts it
     * directly when its own file read fails.
     */
    public void insertStrokeWordFileToRealm(final IStoreLoadBack iStoreLoadBack) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                JsonReader reader = null;
                try {
                    reader = new JsonReader(new FileReader(PackageUtils.getSdcardStorage() + "/bases/words/index/flattenIndex_bihua.json"));
                    StrokeWordListModel wordListModel = new Gson().fromJson(reader, StrokeWordListModel.class);

                    wordListModel.setPrimaryId(100002);
                    wordListModel.setType("1");

                    // Clearing first means rows from an earlier, larger file cannot linger.
                    // copyToRealmOrUpdate alone would only overwrite rows with matching keys.
                    realm.delete(StrokeWordListModel.class);
                    realm.copyToRealmOrUpdate(wordListModel);

                } catch (IOException e) {
                    throw new RuntimeException(e);
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "insertStrokeWordFileToRealm IOException");
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (iStoreLoadBack != null) {
                    iStoreLoadBack.onLoadSuccess();
                }
                realm.close();
                Log.d(TAG, "execute insertStrokeWordFileToRealm success");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                error.printStackTrace();
                if (iStoreLoadBack != null) {
                    iStoreLoadBack.onError(error.getMessage());
                }
                Log.d(TAG, "execute insertStrokeWordFileToRealm onError");

            }
        });
    }

    /**
     * Replace-all import of flattenIndex_project.json into ProjectWordListModel, under key 100003
     * and type "3". It is the final step of both project-index chains.
     */
    public void insertProjectWordFileToRealm(final IStoreLoadBack iStoreLoadBack) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                JsonReader reader = null;
                try {
                    reader = new JsonReader(new FileReader(PackageUtils.getSdcardStorage() + "/bases/words/index/flattenIndex_project.json"));
                    ProjectWordListModel wordListModel = new Gson().fromJson(reader, ProjectWordListModel.class);

                    wordListModel.setPrimaryId(100003);
                    wordListModel.setType("3");

                    // Deletes all ProjectWordListModel rows in the same transaction as the insert,
                    // so a failing insert leaves the previous rows in place.
                    realm.delete(ProjectWordListModel.class);
                    realm.copyToRealmOrUpdate(wordListModel);

                } catch (IOException e) {
                    throw new RuntimeException(e);
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "insertProjectWordFileToRealm IOException");
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (iStoreLoadBack != null) {
                    iStoreLoadBack.onLoadSuccess();
                }
                realm.close();
                Log.d(TAG, "execute insertProjectWordFileToRealm success");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                error.printStackTrace();
                if (iStoreLoadBack != null) {
                    iStoreLoadBack.onError(error.getMessage());
                }
                Log.d(TAG, "execute insertProjectWordFileToRealm onError");
            }
        });
    }

    /**
     * Imports up to three catalog files, each into its own ItemsWmDiscriminateEntity row tagged 0,
     * 1 or 2. Each file is skipped independently when absent. Every call starts its own async
     * transaction, and none reports completion to the caller.
     */
    public void insertWordCatalogFileToRealm() {
        if (FileUtils.isFileExist(PackageUtils.getSdcardStorage() + "/bases/words/index/catalog.json")) {
            insertWordCatalogFileToRealm(PackageUtils.getSdcardStorage() + "/bases/words/index/catalog.json", 0);
        }
        if (FileUtils.isFileExist(PackageUtils.getSdcardStorage() + "/bases/words/index/catalog_1.json")) {
            insertWordCatalogFileToRealm(PackageUtils.getSdcardStorage() + "/bases/words/index/catalog_1.json", 1);
        }
        if (FileUtils.isFileExist(PackageUtils.getSdcardStorage() + "/bases/words/index/catalog_2.json")) {
            insertWordCatalogFileToRealm(PackageUtils.getSdcardStorage() + "/bases/words/index/catalog_2.json", 2);
        }
    }

    /**
     * Imports whichever of the page list, letters and catalog page-info files exist, each through
     * insertPageInfo with the entity class that matches the file. No result is reported to the
     * caller.
     */
    public void inserteInfoToRealm() {
        if (FileUtils.isFileExist(IDictStorage.OFFLINE_CHECK_PAGEINFO_LIST)) {
            insertPageInfo(IDictStorage.OFFLINE_CHECK_PAGEINFO_LIST, PagesListEntity.class);
        }
        if (FileUtils.isFileExist(IDictStorage.OFFLINE_CHECK_PAGEINFO_LETTERS)) {
            insertPageInfo(IDictStorage.OFFLINE_CHECK_PAGEINFO_LETTERS, PagesLettersEntity.class);
        }
        if (FileUtils.isFileExist(IDictStorage.OFFLINE_CHECK_PAGEINFO_CATALOGS)) {
            insertPageInfo(IDictStorage.OFFLINE_CHECK_PAGEINFO_CATALOGS, CatalogListEntity.class);
        }
    }

    /**
     * Parses one page-info JSON file into clazz, using a Gson set up for Realm models, and upserts
     * the result. Errors go to OnError, which only closes the Realm. A failed import therefore
     * leaves the previous row in place and reports nothing.
     */
    private <T extends RealmObject> void insertPageInfo(final String offlinePageinfoFilePath, final Class<T> clazz) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                JsonReader reader = null;
                try {
                    // Type token for RealmList<RealmString>, so the adapter registered below
                    // applies to exactly that field type.
                    Type type = new TypeToken<RealmList<RealmString>>() {
                    }.getType();

                    // The path is final so the worker-thread transaction can capture it.
                    reader = new JsonReader(new FileReader(offlinePageinfoFilePath));
                    Gson gson = new GsonBuilder()
                            .setExclusionStrategies(new ExclusionStrategy() {
                                // Skips fields declared by RealmObject itself, so Gson reflects
                                // only on the entity's own fields.
                                @Override
                                public boolean shouldSkipField(FieldAttributes f) {
                                    return f.getDeclaringClass().equals(RealmObject.class);
                                }

                                @Override
                                public boolean shouldSkipClass(Class<?> clazz) {
                                    return false;
                                }
                            })
                            .registerTypeAdapter(type, RealmStringListTypeAdapter.INSTANCE)
                            .create();

                    // copyToRealmOrUpdate needs clazz to have a primary key. A null parse result,
                    // or a class without a key, makes it throw and cancels the transaction.
                    T t = gson.fromJson(reader, clazz);
                    realm.copyToRealmOrUpdate(t);
                } catch (Exception e) {
                    // Every exception is caught, not only IOException, so Gson parse errors also
                    // cancel the transaction and reach OnError.
                    throw new RuntimeException(e);
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Only the Realm is released. The error is neither logged nor passed to any
                // caller.
                realm.close();
            }
        });
    }

    /**
     * Upserts one catalog file as an ItemsWmDiscriminateEntity. type picks both the fixed primary
     * key and the catalog type that getWmDiscriminateEntity(int, callback) filters on. For
     * example, type 1 stores key 100002 with catalog type 1, and a lookup with cataLog 1 finds
     * that row.
     */
    public void insertWordCatalogFileToRealm(final String filePath, final int type) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                JsonReader reader = null;
                try {
                    reader = new JsonReader(new FileReader(filePath));
                    ItemsWmDiscriminateEntity wordListModel = new Gson().fromJson(reader, ItemsWmDiscriminateEntity.class);
                    // Types outside 0 to 2 keep whatever primary key Gson parsed from the file,
                    // while the catalog type is still set to the given value.
                    if (type == 0) {
                        wordListModel.setPrimaryId(100001);
                    } else if (type == 1) {
                        wordListModel.setPrimaryId(100002);
                    } else if (type == 2) {
                        wordListModel.setPrimaryId(100003);
                    }
                    wordListModel.setCatelogType(type);
                    realm.copyToRealmOrUpdate(wordListModel);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                error.printStackTrace();
            }
        });
    }

    /**
     * Synchronous lookup of the first IndexLevelModel with the given type, for example "2" for the
     * stroke index stored under 100002. A detached copy is passed on because the Realm is closed
     * in finally before the caller uses the result.
     */
    public void getIndexLevel(String type, CommandCallback<IndexLevelModel> callback) {
        Realm realm = Realm.getDefaultInstance();
        try {
            IndexLevelModel indexLevelModel = realm.where(IndexLevelModel.class).equalTo("type", type).findFirst();
            // With a null callback, the query still runs and the method then returns. finally
            // still closes the Realm.
            if (callback == null) {
                return;
            }

            if (indexLevelModel != null) {
                callback.onSuccess(realm.copyFromRealm(indexLevelModel));
            } else {
                // If no row has this type, the result is onFail with a new IllegalAccessException
                // rather than onSuccess(null).
                callback.onFail(new IllegalAccessException());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(e);
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Three-level counterpart of getIndexLevel: same type matching, a detached copy on success,
     * and onFail when no IndexLevel3Model row has that type.
     */
    public void getIndex3Level(String type, CommandCallback<IndexLevel3Model> callback) {
        Realm realm = Realm.getDefaultInstance();
        try {
            IndexLevel3Model indexLevel3Model = realm.where(IndexLevel3Model.class).equalTo("type", type).findFirst();
            if (callback == null) {
                return;
            }

            if (indexLevel3Model != null) {
                callback.onSuccess(realm.copyFromRealm(indexLevel3Model));
            } else {
                callback.onFail(new IllegalAccessException());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(e);
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Dispatches on type "1" (spell), "2" (stroke) or "3" (project) to a fixed window of rows
     * starting at seq. An unknown type, or a helper that caught an exception before building its
     * model, leaves wordListModel null, which becomes onFail with IllegalStateException. An empty
     * window still goes to onSuccess with zero items.
     */
    public void getWordListByIndex(String type, int seq, CommandCallback<WordListModel> callback) {
        // A null callback or an empty type returns without calling anything.
        if (callback == null || TextUtils.isEmpty(type)) {
            return;
        }
        WordListModel wordListModel = null;
        if ("1".equals(type)) {
            wordListModel = getWordListModelBySpell(seq);
        } else if ("2".equals(type)) {
            wordListModel = getWordListModelByStroke(seq);
        } else if ("3".equals(type)) {
            wordListModel = getWordListModelByProject(seq);
        }

        if (wordListModel == null) {
            callback.onFail(new IllegalStateException());
        } else {
            callback.onSuccess(wordListModel);
        }
    }

    /**
     * Same dispatch as the single-seq overload, but over the seq range from start up to, not
     * including, end. The range helpers convert end to Realm's inclusive bound.
     */
    public void getWordListByIndex(String type, int start, int end, CommandCallback<WordListModel> callback) {
        if (callback == null || TextUtils.isEmpty(type)) {
            return;
        }
        WordListModel wordListModel = null;
        if ("1".equals(type)) {
            wordListModel = getWordListModelBySpell(start, end);
        } else if ("2".equals(type)) {
            wordListModel = getWordListModelByStroke(start, end);
        } else if ("3".equals(type)) {
            wordListModel = getWordListModelByProject(start, end);
        }

        if (wordListModel == null) {
            callback.onFail(new IllegalStateException());
        } else {
            callback.onSuccess(wordListModel);
        }
    }

    /**
     * Returns the SpellWordRModel rows whose seq lies in the inclusive range from start to start +
     * 30, sorted by seq. With contiguous seqs, start 10 yields seqs 10 to 40, which is 31 items.
     * total is the row count of this window, not of the table. Only the five base fields are
     * copied, without wyw_spell or wyw_type.
     */
    private WordListModel getWordListModelBySpell(final int start) {
        Realm realm = null;
        WordListModel wordListModel = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<SpellWordRModel> realmResults = realm.where(SpellWordRModel.class).between("seq", start, start + 30).findAllSorted("seq");

            // Items are copied into plain WordListItemModel objects so they stay usable after the
            // Realm is closed in finally.
            wordListModel = new WordListModel();
            wordListModel.setTotal(realmResults.size());
            List<WordListItemModel> finalList = new ArrayList<>();
            WordListItemModel wordListItemModel;
            for (SpellWordRModel spellWordRModel : realmResults) {
                wordListItemModel = new WordListItemModel();
                wordListItemModel.setSeq(spellWordRModel.getSeq());
                wordListItemModel.setDatetime(spellWordRModel.getDatetime());
                wordListItemModel.setKey(spellWordRModel.getKey());
                wordListItemModel.setPath(spellWordRModel.getPath());
                wordListItemModel.setUuid(spellWordRModel.getUuid());
                finalList.add(wordListItemModel);
            }
            wordListModel.setItems(finalList);
        } catch (Exception e) {
            // On an exception, the method returns whatever wordListModel holds: null if the
            // failure came before it was created, otherwise a model whose total is set but whose
            // items may not be.
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return wordListModel;
    }

    /**
     * Converts the exclusive end to Realm's inclusive between bound by subtracting one when end is
     * positive. Start 0 and end 30 query seqs 0 to 29, which is 30 rows if contiguous. End 0 stays
     * 0, so the range becomes start to 0 and matches only when start is at most 0. Unlike the
     * single-start overload, this one also copies wyw_spell and wyw_type.
     */
    private WordListModel getWordListModelBySpell(final int start, final int end) {
        int newEnd = end;
        if (newEnd > 0) {
            newEnd -= 1;
        }

        Realm realm = null;
        WordListModel wordListModel = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<SpellWordRModel> realmResults = realm.where(SpellWordRModel.class).between("seq", start, newEnd).findAllSorted("seq");

            wordListModel = new WordListModel();
            wordListModel.setTotal(realmResults.size());
            List<WordListItemModel> finalList = new ArrayList<>();
            WordListItemModel wordListItemModel;
            for (SpellWordRModel spellWordRModel : realmResults) {
                wordListItemModel = new WordListItemModel();
                wordListItemModel.setSeq(spellWordRModel.getSeq());
                wordListItemModel.setDatetime(spellWordRModel.getDatetime());
                wordListItemModel.setKey(spellWordRModel.getKey());
                wordListItemModel.setPath(spellWordRModel.getPath());
                wordListItemModel.setUuid(spellWordRModel.getUuid());
                wordListItemModel.setWyw_spell(spellWordRModel.getWyw_spell());
                wordListItemModel.setWyw_type(spellWordRModel.getWyw_type());
                finalList.add(wordListItemModel);
            }
            wordListModel.setItems(finalList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return wordListModel;
    }

    /**
     * Passes the first ItemsWmDiscriminateEntity, or null when none is stored, straight to
     * onSuccess. The object is managed by the Realm opened here rather than a copyFromRealm copy.
     * callback is used without a null check, so it must be non-null.
     */
    public void getWmDiscriminateEntity(final CommandCallback<ItemsWmDiscriminateEntity> callback) {
        Realm realm = Realm.getDefaultInstance();
        final ItemsWmDiscriminateEntity itemsWmDiscriminateEntity = realm.where(ItemsWmDiscriminateEntity.class).findFirst();
        callback.onSuccess(itemsWmDiscriminateEntity);
    }

    /**
     * Looks up the catalog row whose catalog type equals cataLog, as written by
     * insertWordCatalogFileToRealm or saveWmDiscriminateEntity. No match gives onFail with
     * IllegalStateException. A match is handed over as the managed object, not a copy.
     */
    public void getWmDiscriminateEntity(int cataLog, final CommandCallback<ItemsWmDiscriminateEntity> callback) {
        Realm realm = Realm.getDefaultInstance();
        ItemsWmDiscriminateEntity first = realm.where(ItemsWmDiscriminateEntity.class).findFirst();
        realm.where(ItemsWmDiscriminateEntity.class).findAll();
        ItemsWmDiscriminateEntity itemsWmDiscriminateEntity = realm.where(ItemsWmDiscriminateEntity.class).equalTo(ItemsWmDiscriminateEntity.keyCatalogType, cataLog).findFirst();
        if (itemsWmDiscriminateEntity == null) {
            callback.onFail(new IllegalStateException());
        } else {
            callback.onSuccess(itemsWmDiscriminateEntity);

        }
    }

    /**
     * Passes the first ItemsArticleEntity, or null, to onSuccess as a managed object. There is no
     * onFail path, and callback must be non-null.
     */
    public void getItemsArticleEntity(final CommandCallback<ItemsArticleEntity> callback) {
        Realm realm = Realm.getDefaultInstance();
        final ItemsArticleEntity itemsArticleEntity = realm.where(ItemsArticleEntity.class).findFirst();
        callback.onSuccess(itemsArticleEntity);
    }

    /**
     * Stroke twin of getWordListModelBySpell(int): the same inclusive 31-seq window over
     * StrokeWordRModel, copying the same five fields.
     */
    private WordListModel getWordListModelByStroke(final int start) {
        Realm realm = null;
        WordListModel wordListModel = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<StrokeWordRModel> realmResults = realm.where(StrokeWordRModel.class).between("seq", start, start + 30).findAllSorted("seq");

            wordListModel = new WordListModel();
            wordListModel.setTotal(realmResults.size());
            List<WordListItemModel> finalList = new ArrayList<>();
            WordListItemModel wordListItemModel;
            for (StrokeWordRModel spellWordRModel : realmResults) {
                wordListItemModel = new WordListItemModel();
                wordListItemModel.setSeq(spellWordRModel.getSeq());
                wordListItemModel.setDatetime(spellWordRModel.getDatetime());
                wordListItemModel.setKey(spellWordRModel.getKey());
                wordListItemModel.setPath(spellWordRModel.getPath());
                wordListItemModel.setUuid(spellWordRModel.getUuid());
                finalList.add(wordListItemModel);
            }
            wordListModel.setItems(finalList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return wordListModel;
    }

    /**
     * Same exclusive-end adjustment as the spell range helper, applied to StrokeWordRModel. It
     * also copies wyw_spell and wyw_type.
     */
    private WordListModel getWordListModelByStroke(final int start, final int end) {
        int newEnd = end;
        if (newEnd > 0) {
            newEnd -= 1;
        }

        Realm realm = null;
        WordListModel wordListModel = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<StrokeWordRModel> realmResults = realm.where(StrokeWordRModel.class).between("seq", start, newEnd).findAllSorted("seq");

            wordListModel = new WordListModel();
            wordListModel.setTotal(realmResults.size());
            List<WordListItemModel> finalList = new ArrayList<>();
            WordListItemModel wordListItemModel;
            for (StrokeWordRModel spellWordRModel : realmResults) {
                wordListItemModel = new WordListItemModel();
                wordListItemModel.setSeq(spellWordRModel.getSeq());
                wordListItemModel.setDatetime(spellWordRModel.getDatetime());
                wordListItemModel.setKey(spellWordRModel.getKey());
                wordListItemModel.setPath(spellWordRModel.getPath());
                wordListItemModel.setUuid(spellWordRModel.getUuid());
                wordListItemModel.setWyw_spell(spellWordRModel.getWyw_spell());
                wordListItemModel.setWyw_type(spellWordRModel.getWyw_type());
                finalList.add(wordListItemModel);
            }
            wordListModel.setItems(finalList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return wordListModel;
    }

    /**
     * Project window over ProjectWordRModel, with the same bounds from start to start + 30
     * inclusive.
     */
    private WordListModel getWordListModelByProject(final int start) {
        Realm realm = null;
        WordListModel wordListModel = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<ProjectWordRModel> realmResults = realm.where(ProjectWordRModel.class).between("seq", start, start + 30).findAllSorted("seq");

            wordListModel = new WordListModel();
            wordListModel.setTotal(realmResults.size());
            List<WordListItemModel> finalList = new ArrayList<>();
            WordListItemModel wordListItemModel;
            for (ProjectWordRModel spellWordRModel : realmResults) {
                wordListItemModel = new WordListItemModel();
                wordListItemModel.setSeq(spellWordRModel.getSeq());
                wordListItemModel.setDatetime(spellWordRModel.getDatetime());
                wordListItemModel.setKey(spellWordRModel.getKey());
                wordListItemModel.setPath(spellWordRModel.getPath());
                wordListItemModel.setUuid(spellWordRModel.getUuid());
                finalList.add(wordListItemModel);
            }
            wordListModel.setItems(finalList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return wordListModel;
    }

    /**
     * Same end adjustment as the other range helpers. Project rows carry no wyw fields here, so
     * only the five base fields are copied.
     */
    private WordListModel getWordListModelByProject(final int start, final int end) {
        int newEnd = end;
        if (newEnd > 0) {
            newEnd -= 1;
        }

        Realm realm = null;
        WordListModel wordListModel = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<ProjectWordRModel> realmResults = realm.where(ProjectWordRModel.class).between("seq", start, newEnd).findAllSorted("seq");

            wordListModel = new WordListModel();
            wordListModel.setTotal(realmResults.size());
            List<WordListItemModel> finalList = new ArrayList<>();
            WordListItemModel wordListItemModel;
            for (ProjectWordRModel spellWordRModel : realmResults) {
                wordListItemModel = new WordListItemModel();
                wordListItemModel.setSeq(spellWordRModel.getSeq());
                wordListItemModel.setDatetime(spellWordRModel.getDatetime());
                wordListItemModel.setKey(spellWordRModel.getKey());
                wordListItemModel.setPath(spellWordRModel.getPath());
                wordListItemModel.setUuid(spellWordRModel.getUuid());
                finalList.add(wordListItemModel);
            }
            wordListModel.setItems(finalList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return wordListModel;
    }

    /**
     * Synchronously upserts an index obtained elsewhere. It first stamps the same key and type
     * pair the file importers use: "1" maps to 100001, "2" to 100002 and "3" to 100003, so a later
     * import or save replaces the row. The caller's object is modified in place. Any other
     * non-empty type keeps the model's own key and type and is still saved.
     */
    public void saveIndexLevelbyType(String type, final IndexLevelModel indexLevelModel) {
        if (TextUtils.isEmpty(type) || indexLevelModel == null) {
            return;
        }
        if ("1".equals(type)) {
            indexLevelModel.setPrimaryId(100001);
            indexLevelModel.setType("1");
        } else if ("2".equals(type)) {
            indexLevelModel.setPrimaryId(100002);
            indexLevelModel.setType("2");
        } else if ("3".equals(type)) {
            indexLevelModel.setPrimaryId(100003);
            indexLevelModel.setType("3");
        }
        Realm realm = null;
        try {
            Log.d(TAG, "saveIndexLevelbyType: type " + type);
            realm = Realm.getDefaultInstance();
            // Blocking write on the calling thread. An exception is printed and the method returns
            // normally, so callers get no error signal.
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(indexLevelModel);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Blocking upsert of a caller-supplied catalog entity. No key is assigned here, so the
     * entity's own primary key decides which row is replaced. Failures are logged, not reported.
     */
    public void saveWmDiscriminateEntity(ItemsWmDiscriminateEntity itemsWmDiscriminateEntity) {

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(itemsWmDiscriminateEntity);
            realm.commitTransaction();
        } catch (Exception e) {
            Log.e("Robin", "OfflineDataDao saveWmDiscriminateEntity ", e);
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Blocking upsert of an ItemsArticleEntity, keyed by its own primary key.
     * getItemsArticleEntity returns the first such row.
     */
    public void saveItemsArticleEntity(ItemsArticleEntity itemsArticleEntity) {

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(itemsArticleEntity);
            realm.commitTransaction();
        } catch (Exception e) {
            Log.e("Robin", "OfflineDataDao saveWmDiscriminateEntity ", e);
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * IndexLevel3Model twin of saveIndexLevelbyType, with the same mapping from type to key and
     * the same in-place stamping.
     */
    public void saveIndexLevel3byType(String type, final IndexLevel3Model indexLevel3Model) {
        if (TextUtils.isEmpty(type) || indexLevel3Model == null) {
            return;
        }
        if ("1".equals(type)) {
            indexLevel3Model.setPrimaryId(100001);
            indexLevel3Model.setType("1");
        } else if ("2".equals(type)) {
            indexLevel3Model.setPrimaryId(100002);
            indexLevel3Model.setType("2");
        } else if ("3".equals(type)) {
            indexLevel3Model.setPrimaryId(100003);
            indexLevel3Model.setType("3");
        }
        Realm realm = null;
        try {
            Log.d(TAG, "saveIndexLevel3byType: type " + type);
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(indexLevel3Model);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Converts each WordListItemModel into the row class for its type and upserts them all in one
     * transaction: SpellWordRModel for "1", StrokeWordRModel for "2", ProjectWordRModel for "3".
     * These are the tables the getWordListModelBy helpers query by seq. Spell and stroke rows keep
     * wyw_spell and wyw_type; project rows do not. An unknown type leaves the list empty, and the
     * transaction commits nothing.
     */
    public void saveWordListModelbyType(String type, WordListModel wordListModel) {
        if (TextUtils.isEmpty(type) || wordListModel == null) {
            return;
        }
        // Typed as RealmObject so a single copyToRealmOrUpdate(Iterable) call handles all three
        // row classes.
        List<RealmObject> wordList = new ArrayList<>();
        if ("1".equals(type)) {
            SpellWordRModel spellWordRModel;
            for (WordListItemModel itemModel: wordListModel.getItems()) {
                spellWordRModel = new SpellWordRModel();
                spellWordRModel.setKey(itemModel.getKey());
                spellWordRModel.setUuid(itemModel.getUuid());
                spellWordRModel.setSeq(itemModel.getSeq());
                spellWordRModel.setDatetime(itemModel.getDatetime());
                spellWordRModel.setPath(itemModel.getPath());
                spellWordRModel.setWyw_spell(itemModel.getWyw_spell());
                spellWordRModel.setWyw_type(itemModel.getWyw_type());
                wordList.add(spellWordRModel);
            }

        } else if ("2".equals(type)) {
            StrokeWordRModel strokeWordRModel;
            for (WordListItemModel itemModel: wordListModel.getItems()) {
                strokeWordRModel = new StrokeWordRModel();
                strokeWordRModel.setKey(itemModel.getKey());
                strokeWordRModel.setUuid(itemModel.getUuid());
                strokeWordRModel.setSeq(itemModel.getSeq());
                strokeWordRModel.setDatetime(itemModel.getDatetime());
                strokeWordRModel.setPath(itemModel.getPath());
                strokeWordRModel.setWyw_spell(itemModel.getWyw_spell());
                strokeWordRModel.setWyw_type(itemModel.getWyw_type());
                wordList.add(strokeWordRModel);
            }
        } else if ("3".equals(type)) {
            ProjectWordRModel projectWordRModel;
            for (WordListItemModel itemModel: wordListModel.getItems()) {
                projectWordRModel = new ProjectWordRModel();
                projectWordRModel.setKey(itemModel.getKey());
                projectWordRModel.setUuid(itemModel.getUuid());
                projectWordRModel.setSeq(itemModel.getSeq());
                projectWordRModel.setDatetime(itemModel.getDatetime());
                projectWordRModel.setPath(itemModel.getPath());
                wordList.add(projectWordRModel);
            }
        }
        Realm realm = null;
        try {
            Log.d(TAG, "saveWordListModelbyType: type " + type);

            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // Upserts by each row class's primary key. Stored rows with the same key are
            // overwritten, and all other rows are kept.
            realm.copyToRealmOrUpdate(wordList);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Decides whether the offline import already produced usable data for the configured
     * dictionary. An IndexLevelModel row is always required. The WORD_MISTAKE and OLYMPICS
     * dictionaries also need an IndexLevel3Model row. OLYMPICS then needs at least one
     * ProjectWordRModel row, and every other dictionary needs at least one SpellWordRModel row.
     * Any exception yields false.
     */
    public boolean hasData() {
        Realm realm = null;
        boolean hasData = false;
        try {
            Log.d(TAG, "saveWordListModelbyType: type 16843169");


            realm = Realm.getDefaultInstance();

            IndexLevelModel indexLevelModel = realm.where(IndexLevelModel.class).findFirst();

            if (indexLevelModel == null) {
                // Early returns inside try still run finally, so the Realm is closed on every
                // path.
                return false;
            }

            // Compares ConfigProperty.getDictId() with the ids of the two dictionary sources. For
            // OLYMPICS, both this block and the project-row check below apply.
            if ((DictionarySource.WORD_MISTAKE.getDictId() == ConfigProperty.getDictId())
                    || (DictionarySource.OLYMPICS.getDictId() == ConfigProperty.getDictId())) {
                IndexLevel3Model indexLevel3Model = realm.where(IndexLevel3Model.class).findFirst();
                if (indexLevel3Model == null) {
                    return false;
                }
            }

            if (DictionarySource.OLYMPICS.getDictId() == ConfigProperty.getDictId()) {
                // A single existing row is enough; the check does not confirm that the list is
                // complete.
                ProjectWordRModel projectWordRModel = realm.where(ProjectWordRModel.class).findFirst();
                if (projectWordRModel == null) {
                    return false;
                }
            } else {
                SpellWordRModel wordListModel = realm.where(SpellWordRModel.class).findFirst();
                if (wordListModel == null) {
                    return false;
                }
            }

            hasData = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return hasData;
    }

    /**
     * True only when the letters file and the list file exist and both the extracted pages
     * directory and the images directory pass isFileDirNotNull. The && chain stops at the first
     * check that fails.
     */
    public boolean hasPageInfoOfflineData() {
        return
                FileUtils.isFileExist(IDictStorage.OFFLINE_CHECK_PAGEINFO_LETTERS)   //字母详情
                &&FileUtils.isFileExist(IDictStorage.OFFLINE_CHECK_PAGEINFO_LIST)
                 &&FileUtils.isFileDirNotNull(DownloadUtil.getPkgDownloadParentPath() + "/dictPageInfo/data/pages")
                &&FileUtils.isFileDirNotNull(IDictStorage.OFFLINE_CHECK_PAGEINFO_IMAGES);
    }

    /**
     * 如果缺失，则重新导入
     */
    public void checkPageInfoOffline() {

        Realm realm = Realm.getDefaultInstance();
        final PageEntity pageEntity = realm.where(PageEntity.class).findFirst();

        PagesLettersEntity letterEntity = realm.where(PagesLettersEntity.class).findFirst();

        // Only the letters and page rows are checked; a missing catalog row alone does not trigger
        // the import.
        if (letterEntity == null || pageEntity == null) {
            StoreManager.getInstance().importPageInfoData();
        }
    }

    /**
     * Returns the first stored row of clazz as a managed object, or null when there is none or the
     * query throws.
     */
    private <T extends RealmObject> T getPageInfoDataList(Class<T> clazz) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            T data = realm.where(clazz).findFirst();
            return data;
        } catch (Exception e) {
        } finally {
            if (realm != null && realm.isClosed()) {
                realm.close();
            }
        }
        return null;
    }

    /**
     * callback must be non-null. Null data, meaning no stored letters row, still goes to
     * onSuccess.
     */
    public void getPageInfoLetterList(final CommandCallback<PagesLettersEntity> callback) {
        PagesLettersEntity data = getPageInfoDataList(PagesLettersEntity.class);
        callback.onSuccess(data);
    }

    /**
     * Same as getPageInfoLetterList, for PagesListEntity, with the same null-data behaviour.
     */
    public void getPageInfoList(final CommandCallback<PagesListEntity> callback) {
        PagesListEntity data = getPageInfoDataList(PagesListEntity.class);
        callback.onSuccess(data);
    }

    /**
     * A null list is ignored; anything else is upserted synchronously through saveRealmObject.
     */
    public void savePageInfoList(PagesListEntity pageList) {
        if (pageList == null) {
            return;
        }
        saveRealmObject(pageList);
    }

    public void savePageInfoLetterList(PagesLettersEntity letterList) {
        if (letterList == null) {
            return;
        }
        saveRealmObject(letterList);
    }

    public void savePageCatalogList(final CatalogListEntity catalogList) {
        if (catalogList == null) {
            return;
        }
        saveRealmObject(catalogList);
    }

    /**
     * Shared blocking upsert for the page-info entities: one transaction per object, errors only
     * logged, and the Realm closed in finally unless it is already closed.
     */
    private <T extends RealmObject> void saveRealmObject(T object) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(object);
            realm.commitTransaction();
        } catch (Exception e) {
            Log.e("Robin", "OfflineDataDao savePageInfoList ", e);
            e.printStackTrace();
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Hands the first CatalogListEntity, or null, to onSuccess. This is the row that
     * inserteInfoToRealm and savePageCatalogList write.
     */
    public void getCatalogsList(CommandCallback<CatalogListEntity> callback) {
        CatalogListEntity data = getPageInfoDataList(CatalogListEntity.class);
        callback.onSuccess(data);
    }

    /**
     * Removes every object of every model class in the default Realm, including index, word-list,
     * catalog and page-info rows, so hasData returns false afterwards. Exceptions are swallowed.
     */
    public void realmDelete() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // executeTransaction runs on this thread and commits before returning, unlike the
            // async imports above.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
        } catch (Exception e) {
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }
}
