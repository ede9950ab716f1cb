/*
 * Runs an ORMLite DAO on the database that OrmHandler opens after AppDelegate is constructed. The
 * first test creates an older test_word table by hand, and then checks that building a WordDao
 * adds the missing column and keeps the old row. It then inserts, queries, updates and deletes
 * rows through the DAO. OrmHandler's helpers are static and shared, so the later tests release
 * them first. They also release them in finally, so that a table or a custom database name cannot
 * reach another test.
 */
package com.nd.smartcan.frame.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.frame.dao.OrmDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ORM database as AppDelegate opens it: tables made or upgraded on registration, rows saved, queried, deleted. */
@RunWith(RobolectricTestRunner.class)
public class OrmDatabaseTest {

    /**
     * The note field is the column that the hand-made older table lacks.
     */
    @DatabaseTable(tableName = "test_word")
    public static class Word {
        /**
         * The database assigns the id on insert; the id read back for shan feeds delete(shan.id).
         */
        @DatabaseField(generatedId = true)
        int id;
        @DatabaseField
        String text;
        @DatabaseField
        int strokes;
        @DatabaseField
        String note;

        /**
         * ORMLite needs a no-argument constructor to build the rows it reads back.
         */
        public Word() {
        }

        Word(String text, int strokes) {
            this.text = text;
            this.strokes = strokes;
        }
    }

    /**
     * An empty subclass whose type arguments give OrmDao the entity and id types; the test expects
     * the table to be upgraded as soon as one is constructed.
     */
    public static class WordDao extends OrmDao<Word, Integer> {
    }

    @Test
    public void registeredTableSavesQueriesAndDeletesRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppDelegate(app);
        // The helper fetched next comes from this call, so it must follow the AppDelegate
        // construction.
        OrmHandler.initialize(app);
        // an older version of the table, without the note column
        SQLiteDatabase db = OrmHandler.getOrmDatabaseHelper().getWritableDatabase();
        // The table is created before any DAO exists, so the DAO finds a table of the old schema.
        db.execSQL("CREATE TABLE test_word (id INTEGER PRIMARY KEY AUTOINCREMENT, text VARCHAR, strokes INTEGER)");
        db.execSQL("INSERT INTO test_word (text, strokes) VALUES ('old', 2)");

        WordDao dao = new WordDao();
        // The note column is present right after the DAO is built, and the old row survives, as
        // the query by strokes 2 shows.
        assertTrue(columns(db).contains("note"));
        assertEquals("old", dao.query("strokes", 2).get(0).text);

        assertTrue(dao.insert(new Word("shan", 3)));
        Word shui = new Word("shui", 4);
        shui.note = "water";
        assertTrue(dao.insert(Arrays.asList(shui, new Word("huo", 4)), true));

        // The fields are combined: strokes 4 matches shui and huo, and text narrows the result to
        // shui alone.
        Map<String, Object> fields = new HashMap<>();
        fields.put("strokes", 4);
        fields.put("text", "shui");
        List<Word> found = dao.query(fields);
        assertEquals(1, found.size());
        assertEquals("water", found.get(0).note);

        // Ordering by text puts huo before shui, which fixes the indexes used below.
        List<Word> four = dao.query("select * from test_word where strokes = ? order by text", new String[]{"4"});
        assertEquals(Arrays.asList("huo", "shui"), Arrays.asList(four.get(0).text, four.get(1).text));

        Word shan = dao.query("text", "shan").get(0);
        shan.strokes = 30;
        // update returns the number of rows it changed, here the single shan row.
        assertEquals(1, dao.update(shan));
        assertEquals(30, dao.query("text", "shan").get(0).strokes);

        assertEquals(1, dao.delete(shan.id));
        // The ids of huo and shui delete two rows, leaving only the hand-inserted row.
        assertEquals(2, dao.deletes(Arrays.asList(four.get(0).id, four.get(1).id)));
        assertEquals(Collections.singletonList("old"), texts(dao.queryForAll()));
        // executeRaw returns the number of affected rows, here one.
        assertEquals(1, dao.executeRaw("delete from test_word where text = ?", "old"));
        assertTrue(dao.queryForAll().isEmpty());
    }

    @Test
    public void batchWithAFailingRowThrowsSQLException() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drops any helper left over from an earlier test, so that this one is set up afresh.
        OrmHandler.releaseResource();
        new AppDelegate(app);
        OrmHandler.initialize(app);
        try {
            // The UNIQUE constraint on text comes from this hand-made table, not from Word's
            // annotations.
            OrmHandler.getOrmDatabaseHelper().getWritableDatabase().execSQL("CREATE TABLE test_word"
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, text VARCHAR UNIQUE, strokes INTEGER, note VARCHAR)");
            try {
                // The second identical text breaks the constraint inside the batch, and the
                // failure surfaces as SQLException.
                new WordDao().insert(Arrays.asList(new Word("shan", 3), new Word("shan", 3)), true);
                fail("a second 'shan' breaks the unique text");
            } catch (SQLException expected) {
                // what the callers (event saves, hot words, hotfix) catch
            }
        } finally {
            OrmHandler.releaseResource();
        }
    }

    @Test
    public void defaultDatabaseAfterAReleasedCustomOneHasTheDefaultName() {
        Application app = RuntimeEnvironment.getApplication();
        OrmHandler.releaseResource();
        String custom = new File(app.getCacheDir(), "custom.db").getAbsolutePath();
        // A full path opens a separate helper, keyed by that path.
        OrmHandler.initialize(app, custom);
        assertEquals(custom, OrmHandler.getOrmDatabaseHelper(custom).getDatabaseName());
        OrmHandler.releaseResource(custom);

        // After the custom helper is released, a plain initialize must give the default name, not
        // the custom path.
        OrmHandler.initialize(app);
        assertEquals("smartcanOrmAutoCreate.db", OrmHandler.getOrmDatabaseHelper().getDatabaseName());
        OrmHandler.releaseResource();
    }

    private static List<String> columns(SQLiteDatabase db) {
        Cursor c = db.rawQuery("PRAGMA table_info(test_word)", null);
        List<String> names = new java.util.ArrayList<>();
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndex("name")));
        }
        // Closed here because the cursor is used only inside this method.
        c.close();
        return names;
    }

    /**
     * Keeps the order of the list, so the comparison also checks the order of the rows.
     */
    private static List<String> texts(List<Word> words) {
        List<String> out = new java.util.ArrayList<>();
        for (Word w : words) {
            out.add(w.text);
        }
        return out;
    }
}
