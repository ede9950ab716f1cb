package com.raizlabs.android.dbflow.sql.language.property;

/** Stand-in for DBFlow (not served): something a query can select. */
public interface IProperty {
    String getQuery();
}
