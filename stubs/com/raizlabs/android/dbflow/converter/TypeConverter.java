package com.raizlabs.android.dbflow.converter;

/** Stand-in for DBFlow (not served): turns a model value into what a column stores and back. */
public abstract class TypeConverter<DataClass, ModelClass> {
    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
