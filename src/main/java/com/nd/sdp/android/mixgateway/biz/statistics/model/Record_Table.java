/*
 * Holds typed property constants, one per column of the Record table. Query builders use them to
 * form conditions such as _id.eq(id) or request_end.eq(0). It also maps a column name back to its
 * property, both for the adapter and for the content-provider converter.
 */
package com.nd.sdp.android.mixgateway.biz.statistics.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Record_Table {
    public static final Property<String> _id = new Property<String>(Record.class, "_id");

    public static final Property<String> mix_group_id = new Property<String>(Record.class, "mix_group_id");

    public static final Property<String> url = new Property<String>(Record.class, "url");

    /**
     * The timestamp columns use LongProperty, so their conditions compare long values.
     */
    public static final LongProperty request_begin = new LongProperty(Record.class, "request_begin");

    public static final LongProperty mix_request_begin = new LongProperty(Record.class, "mix_request_begin");

    public static final LongProperty mix_request_end = new LongProperty(Record.class, "mix_request_end");

    public static final LongProperty request_end = new LongProperty(Record.class, "request_end");

    public static final Property<String> request_content = new Property<String>(Record.class, "request_content");

    public static final Property<String> response_content = new Property<String>(Record.class, "response_content");

    /**
     * Converts a name by delegating to getProperty, so it shares that method's quoting and its
     * exception for unknown names.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return Record_Table.getProperty(name);
        }
    };

    /**
     * Builds a new array on each call. The order matches the column order of the adapter's insert
     * query.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{_id, mix_group_id, url, request_begin, mix_request_begin,mix_request_end,request_end,request_content,response_content};
    }

    /**
     * Names are wrapped in backticks before matching, so both "url" and "`url`" return the url
     * property. The match is case-sensitive, so "URL" becomes "`URL`", reaches default and throws
     * IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`_id`": {
                return _id;
            }
            case "`mix_group_id`": {
                return mix_group_id;
            }
            case "`url`": {
                return url;
            }
            case "`request_begin`": {
                return request_begin;
            }
            case "`mix_request_begin`": {
                return mix_request_begin;
            }
            case "`mix_request_end`": {
                return mix_request_end;
            }
            case "`request_end`": {
                return request_end;
            }
            case "`request_content`": {
                return request_content;
            }
            case "`response_content`": {
                return response_content;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
