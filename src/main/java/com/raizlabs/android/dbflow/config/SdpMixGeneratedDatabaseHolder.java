package com.raizlabs.android.dbflow.config;

/**
 * The mix gateway's database module, in the form DBFlow generates: the statistics database.
 */
public final class SdpMixGeneratedDatabaseHolder extends DatabaseHolder {
  public SdpMixGeneratedDatabaseHolder() {
    new StatisticsDatabasemix_gateway_Database(this);
  }
}
