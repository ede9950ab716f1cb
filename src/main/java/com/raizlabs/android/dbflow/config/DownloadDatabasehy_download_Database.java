/*
 * Registers the DBFlow database named "hy_download" at version 2 and its three tables:
 * ResourceRepository, DownloadResource and DownloadTask. The constructor links each model class to
 * this definition in the holder, fills the base class maps with table names, model adapters and,
 * for two of the tables, container adapters, and records one migration for version 2. The
 * overrides fix the database settings at fixed values.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.ele.android.download.core.data.model.DownloadDatabase;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource_Adapter;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Adapter;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Container;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository_Adapter;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository_Container;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * This is generated code. Please do not modify
 */
public final class DownloadDatabasehy_download_Database extends DatabaseDefinition {
  /**
   * Registration happens as a side effect of construction: the holder maps each table class back
   * to this definition, so creating the object is enough to make the tables usable.
   */
  public DownloadDatabasehy_download_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(ResourceRepository.class, this);
    holder.putDatabaseForTable(DownloadResource.class, this);
    holder.putDatabaseForTable(DownloadTask.class, this);

    // The migration list is keyed by version 2, so DownloadDatabase.Migration2 runs for
    // DownloadResource when an existing database moves up to version 2.
    List<Migration> migrations2 = new ArrayList<Migration>();
    migrationMap.put(2, migrations2);
    migrations2.add(new DownloadDatabase.Migration2(DownloadResource.class));

    models.add(ResourceRepository.class);
    modelTableNames.put("ResourceRepository", ResourceRepository.class);
    modelAdapters.put(ResourceRepository.class, new ResourceRepository_Adapter(holder, this));
    modelContainerAdapters.put(ResourceRepository.class, new ResourceRepository_Container(holder, this));

    // DownloadResource gets a model adapter but no container adapter, unlike the other two tables.
    models.add(DownloadResource.class);
    modelTableNames.put("DownloadResource", DownloadResource.class);
    modelAdapters.put(DownloadResource.class, new DownloadResource_Adapter(holder, this));

    models.add(DownloadTask.class);
    modelTableNames.put("DownloadTask", DownloadTask.class);
    modelAdapters.put(DownloadTask.class, new DownloadTask_Adapter(holder, this));
    modelContainerAdapters.put(DownloadTask.class, new DownloadTask_Container(holder, this));
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return DownloadDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  /**
   * This value must stay in line with the migration key above; raising it without a matching
   * migration entry leaves the new version with no migration steps.
   */
  @Override
  public final int getDatabaseVersion() {
    return 2;
  }

  @Override
  public final String getDatabaseName() {
    return "hy_download";
  }
}
