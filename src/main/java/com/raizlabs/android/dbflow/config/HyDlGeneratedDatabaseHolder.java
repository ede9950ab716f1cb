/*
 * Builds the DBFlow database holder for the download module, registering type converters for SQL
 * dates, java.util dates, Booleans and Calendars, then the hy_download database definition, which
 * attaches itself to this holder.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.sql.Date;
import java.util.Calendar;

/**
 * This is generated code. Please do not modify
 */
public final class HyDlGeneratedDatabaseHolder extends DatabaseHolder {
  public HyDlGeneratedDatabaseHolder() {
    // java.sql.Date, imported as Date, and java.util.Date get separate converters because they are
    // distinct classes.
    typeConverters.put(Date.class, new SqlDateConverter());
    typeConverters.put(java.util.Date.class, new DateConverter());
    typeConverters.put(java.lang.Boolean.class, new BooleanConverter());
    typeConverters.put(Calendar.class, new CalendarConverter());
    // The result is not kept, because the definition's constructor registers its tables with this
    // holder.
    new DownloadDatabasehy_download_Database(this);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
