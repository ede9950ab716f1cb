/*
 * Maps Record objects to and from SQLite for DBFlow. It supplies the table name and the create and
 * insert SQL, binds each field to ContentValues or to a prepared statement, reads rows back from a
 * Cursor, and builds the _id condition used for existence checks. The nine columns appear in one
 * fixed order in the SQL strings, the bind positions and Record_Table's property list. A new
 * column has to be added to all three in that same order.
 */
package com.nd.sdp.android.mixgateway.biz.statistics.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class Record_Adapter extends ModelAdapter<Record> {
    public Record_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Record> getModelClass() {
        return Record.class;
    }

    @Override
    public final String getTableName() {
        // The backticks quote the name the same way the SQL strings below do.
        return "`Record`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return Record_Table.getAllColumnProperties();
    }

    /**
     * A null string is written as an explicit SQL NULL rather than left out, so all nine keys are
     * always present. Long fields are always written, as 0 when unset.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, Record model) {
        if (model._id != null) {
            values.put(Record_Table._id.getCursorKey(), model._id);
        } else {
            values.putNull(Record_Table._id.getCursorKey());
        }
        if (model.mixGroupId != null) {
            values.put(Record_Table.mix_group_id.getCursorKey(), model.mixGroupId);
        } else {
            values.putNull(Record_Table.mix_group_id.getCursorKey());
        }
        if (model.url != null) {
            values.put(Record_Table.url.getCursorKey(), model.url);
        } else {
            values.putNull(Record_Table.url.getCursorKey());
        }
        values.put(Record_Table.request_begin.getCursorKey(), model.requestBegin);
        values.put(Record_Table.mix_request_begin.getCursorKey(), model.mixRequestBegin);
        values.put(Record_Table.mix_request_end.getCursorKey(), model.mixRequestEnd);
        values.put(Record_Table.request_end.getCursorKey(), model.requestEnd);
        if (model.requestContent != null) {
            values.put(Record_Table.request_content.getCursorKey(), model.requestContent);
        } else {
            values.putNull(Record_Table.request_content.getCursorKey());
        }
        if (model.responseContent != null) {
            values.put(Record_Table.response_content.getCursorKey(), model.responseContent);
        } else {
            values.putNull(Record_Table.response_content.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, Record model) {
        // Shares the insert binding, so these values also carry _id along with the other eight
        // columns.
        bindToInsertValues(values, model);
    }

    /**
     * Statement parameters are 1-based, hence start + 1 for the first column. With start 0, _id
     * binds to position 1 and response_content to position 9, matching the nine placeholders in
     * the insert query.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Record model, int start) {
        if (model._id != null) {
            statement.bindString(start + 1, model._id);
        } else {
            statement.bindNull(start + 1);
        }
        if (model.mixGroupId != null) {
            statement.bindString(start + 2, model.mixGroupId);
        } else {
            statement.bindNull(start + 2);
        }
        if (model.url != null) {
            statement.bindString(start + 3, model.url);
        } else {
            statement.bindNull(start + 3);
        }
        // Timestamps are bound as they are, including 0 for a stage that has not been reached.
        statement.bindLong(start + 4, model.requestBegin);
        statement.bindLong(start + 5, model.mixRequestBegin);
        statement.bindLong(start + 6, model.mixRequestEnd);
        statement.bindLong(start + 7, model.requestEnd);
        if (model.requestContent != null) {
            statement.bindString(start + 8, model.requestContent);
        } else {
            statement.bindNull(start + 8);
        }
        if (model.responseContent != null) {
            statement.bindString(start + 9, model.responseContent);
        } else {
            statement.bindNull(start + 9);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Record model) {
        // An offset of 0 fills positions 1 through 9 of the compiled insert statement.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Both insert queries list the columns in the same order that the bind methods use.
        return "INSERT INTO `Record`(`_id`,`mix_group_id`,`url`,`request_begin`,`mix_request_begin`,`mix_request_end`,`request_end`,`request_content`,`response_content`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Record`(`_id`,`mix_group_id`,`url`,`request_begin`,`mix_request_begin`,`mix_request_end`,`request_end`,`request_content`,`response_content`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // _id is the TEXT primary key, the timestamps are INTEGER and the other fields are TEXT.
        // IF NOT EXISTS makes a repeated creation do nothing.
        return "CREATE TABLE IF NOT EXISTS `Record`(`_id` TEXT,`mix_group_id` TEXT,`url` TEXT,`request_begin` INTEGER,`mix_request_begin` INTEGER,`mix_request_end` INTEGER,`request_end` INTEGER,`request_content` TEXT,`response_content` TEXT, PRIMARY KEY(`_id`));";
    }

    /**
     * Columns are looked up by name, so the cursor's column order does not matter. A missing
     * column (index -1) or an SQL NULL sets null for strings and 0 for timestamps, overwriting any
     * value the model held.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, Record model) {
        int index__id = cursor.getColumnIndex("_id");
        if (index__id != -1 && !cursor.isNull(index__id)) {
            model._id = cursor.getString(index__id);
        } else {
            model._id = null;
        }
        int indexmixGroupId = cursor.getColumnIndex("mix_group_id");
        if (indexmixGroupId != -1 && !cursor.isNull(indexmixGroupId)) {
            model.mixGroupId = cursor.getString(indexmixGroupId);
        } else {
            model.mixGroupId = null;
        }
        int indexurl = cursor.getColumnIndex("url");
        if (indexurl != -1 && !cursor.isNull(indexurl)) {
            model.url = cursor.getString(indexurl);
        } else {
            model.url = null;
        }
        int indexrequestBegin = cursor.getColumnIndex("request_begin");
        if (indexrequestBegin != -1 && !cursor.isNull(indexrequestBegin)) {
            model.requestBegin = cursor.getLong(indexrequestBegin);
        } else {
            model.requestBegin = 0;
        }
        int indexmixRequestBegin = cursor.getColumnIndex("mix_request_begin");
        if (indexmixRequestBegin != -1 && !cursor.isNull(indexmixRequestBegin)) {
            model.mixRequestBegin = cursor.getLong(indexmixRequestBegin);
        } else {
            model.mixRequestBegin = 0;
        }
        int indexmixRequestEnd = cursor.getColumnIndex("mix_request_end");
        if (indexmixRequestEnd != -1 && !cursor.isNull(indexmixRequestEnd)) {
            model.mixRequestEnd = cursor.getLong(indexmixRequestEnd);
        } else {
            model.mixRequestEnd = 0;
        }
        int indexrequestEnd = cursor.getColumnIndex("request_end");
        if (indexrequestEnd != -1 && !cursor.isNull(indexrequestEnd)) {
            model.requestEnd = cursor.getLong(indexrequestEnd);
        } else {
            model.requestEnd = 0;
        }
        int indexrequestContent = cursor.getColumnIndex("request_content");
        if (indexrequestContent != -1 && !cursor.isNull(indexrequestContent)) {
            model.requestContent = cursor.getString(indexrequestContent);
        } else {
            model.requestContent = null;
        }
        int indexresponseContent = cursor.getColumnIndex("response_content");
        if (indexresponseContent != -1 && !cursor.isNull(indexresponseContent)) {
            model.responseContent = cursor.getString(indexresponseContent);
        } else {
            model.responseContent = null;
        }
    }

    @Override
    public  final boolean exists(Record model, DatabaseWrapper wrapper) {
        // Counts the rows whose _id equals the model's; the result is true for a count of 1 or
        // more.
        return new Select(Method.count()).from(Record.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Record model) {
        // The primary key is _id alone, so this single equality is the whole condition.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(Record_Table._id.eq(model._id));
        return clause;
    }

    @Override
    public final Record newInstance() {
        return new Record();
    }

    @Override
    public  final BaseProperty getProperty(String columnName) {
        // Delegates to Record_Table, which throws IllegalArgumentException for an unknown column
        // name.
        return Record_Table.getProperty(columnName);
    }
}
