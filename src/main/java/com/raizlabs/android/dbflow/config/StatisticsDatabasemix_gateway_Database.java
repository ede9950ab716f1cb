/*
 * Registers the Record table with DBFlow's database holder and states the statistics database's
 * fixed settings. The constructor links Record to this definition in four places: the holder, the
 * model list, the table-name lookup and the adapter map.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.android.mixgateway.biz.statistics.model.Record;
import com.nd.sdp.android.mixgateway.biz.statistics.model.Record_Adapter;
import com.nd.sdp.android.mixgateway.biz.statistics.model.StatisticsDatabase;

/**
 * The mix gateway's statistics database "mix_gateway" (version 2), in the form DBFlow generates:
 * one table, Record.
 */
public final class StatisticsDatabasemix_gateway_Database extends DatabaseDefinition {
  public StatisticsDatabasemix_gateway_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(Record.class, this);
    models.add(Record.class);
    modelTableNames.put("Record", Record.class);
    modelAdapters.put(Record.class, new Record_Adapter(holder, this));
  }

  /**
   * Ties this definition to the annotated StatisticsDatabase class.
   */
  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return StatisticsDatabase.class;
  }

  /**
   * All four feature switches below are off: no foreign key support, a file-backed rather than
   * in-memory database, no backup and no consistency checks.
   */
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
   * DBFlow compares this number with the version stored on the device to decide whether to
   * upgrade.
   */
  @Override
  public final int getDatabaseVersion() {
    return 2;
  }

  @Override
  public final String getDatabaseName() {
    return "mix_gateway";
  }
}
