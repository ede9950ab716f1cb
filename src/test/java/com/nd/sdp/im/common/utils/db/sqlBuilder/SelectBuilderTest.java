/*
 * Builds a select statement for an annotated interface and checks that the column's converter
 * lowercases the value in the where clause.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder;

import static org.junit.Assert.assertEquals;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.MatchColumn;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.TableName;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;

import org.junit.Test;

/** A select statement built for a class whose getters name their columns by annotation. */
public class SelectBuilderTest {

    @TableName("word")
    public interface Word {
        /**
         * Maps the getter to the column spelling, and every value compared with that column is
         * first passed through Lower.
         */
        @MatchColumn(value = "spelling", converter = Lower.class)
        String getSpelling();
    }

    public static class Lower implements IValueConverter<String, String> {
        @Override
        public String convert(String input) {
            return input.toLowerCase();
        }
    }

    @Test
    public void theColumnsConverterTurnsTheValueBeforeItGoesIntoTheSql() {
        // getHelper gives an object whose getter result is passed to where in place of a column
        // name.
        Word word = SelectBuilder.getHelper(Word.class);
        String sql = SelectBuilder.from(Word.class).where(word.getSpelling(), "=", "ABC").build();
        // ABC becomes abc. The expected text keeps the builder's exact spacing, including the
        // double space after where and the trailing space.
        assertEquals("select * from word where  ( spelling = 'abc' ) ", sql);
    }
}
