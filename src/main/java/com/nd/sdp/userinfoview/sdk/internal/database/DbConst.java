/*
 * Collects the names and schema of the local SQLite store: the database file name and version, two
 * table-name patterns, the column names of each table, and the CREATE TABLE statements built from
 * them. Each column class holds one constant per column plus an array listing every column in the
 * same order its CREATE statement declares them. The table names are format patterns that take
 * arguments, so the same statement text can create a separate table for each set of arguments.
 */
package com.nd.sdp.userinfoview.sdk.internal.database;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

class DbConst {

    static final int DATABASE_VERSION = 6;

    static final String DB_NAME = "user-info-view.db";
    static final String TABLE_USER_INFO_PREFIX = "userinfo";
    static final String TABLE_TEMPLATE_PREFIX = "template";

    /**
     * This format pattern takes a string and an integer: String.format(TABLE_USER_INFO, "abc", 7)
     * gives userinfo_abc_7. The second argument must be an integral type, because %2$d throws
     * IllegalFormatConversionException for a String.
     */
    static final String TABLE_USER_INFO = TABLE_USER_INFO_PREFIX + "_%1$s_%2$d";
    /**
     * Takes one argument; for example, "abc" gives template_abc.
     */
    static final String TABLE_TEMPLATE = TABLE_TEMPLATE_PREFIX + "_%1$s";


    private DbConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static final class TEMPLATE_TABLE_COLUMN {

        static final String TEMPLATE_ID = "template_id";
        static final String ITEM_ID = "item_id";
        static final String TYPE = "type";
        /**
         * The leading underscore keeps this name from being the SQL keyword ORDER, so it needs no
         * quoting in statements.
         */
        static final String ORDER = "_order";
        static final String BG_COLOR = "bg_color";
        static final String FONT_COLOR = "font_color";
        static final String FONT_SIZE = "font_size";
        static final String ICON_ID = "icon_id";
        static final String ICON_WIDTH = "icon_width";
        static final String ICON_HEIGHT = "icon_height";
        static final String ROW_LIMIT = "row_limit";
        static final String OVERFLOW = "overflow";
        /**
         * SQLite has no boolean type, so AUTO, MONO and HAS_LINK are declared INTEGER in the
         * CREATE statement.
         */
        static final String AUTO = "auto";
        static final String MONO = "mono";
        static final String MASK = "mask";
        static final String HAS_LINK = "has_link";
        static final String LINK = "link";
        static final String TEXT_CONFIG = "text_config";
        static final String BG_COLOR_CONFIG = "bg_color_config";
        static final String FONT_COLOR_CONFIG = "font_color_config";
        static final String ICON_ID_CONFIG = "icon_id_config";
        static final String UPDATE_TIME = "update_time";;

        /**
         * Lists all 22 template columns in exactly the order CREATE_TABLE_TEMPLATE declares them.
         * Adding a column means updating the constant, this array and the statement together.
         */
        static final String[] COLUMNS = new String[]{
                TEMPLATE_ID, ITEM_ID, TYPE, ORDER, BG_COLOR, FONT_COLOR, FONT_SIZE, ICON_ID, ICON_WIDTH, ICON_HEIGHT,
                ROW_LIMIT, OVERFLOW, AUTO, MONO, MASK, HAS_LINK, LINK, TEXT_CONFIG, BG_COLOR_CONFIG, FONT_COLOR_CONFIG,
                ICON_ID_CONFIG, UPDATE_TIME
        };

        TEMPLATE_TABLE_COLUMN() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    static final class USER_INFO_TABLE_COLUMN {

        static final String ITEM_ID = "item_id";
        static final String UID = "uid";
        static final String VALUE = "value";
        static final String SOURCE_TYPE = "source_type";
        static final String EXT_PARAMS = "ext_params";
        static final String ERROR_CODE = "error_code";
        static final String UPDATE_TIME = "update_time";
        static final String STATUS = "status";

        /**
         * Lists all eight user info columns, in the same order as CREATE_TABLE_USER_INFO.
         */
        static final String[] USER_INFO_COLUMNS = new String[]{
                ITEM_ID, UID, VALUE, SOURCE_TYPE, EXT_PARAMS, ERROR_CODE, UPDATE_TIME, STATUS
        };

        USER_INFO_TABLE_COLUMN() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    static final class Sql {
        private Sql() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * TABLE_USER_INFO is concatenated unformatted, so this statement still carries %1$s and
         * %2$d. It becomes runnable SQL only after String.format with the same arguments as the
         * table name, because the per-column String.format calls touch only their own fragments.
         * Formatting with Locale.ROOT keeps the text independent of the device locale.
         */
        static final String CREATE_TABLE_USER_INFO = "CREATE TABLE IF NOT EXISTS "
                + TABLE_USER_INFO
                + String.format(Locale.ROOT, " (%s TEXT NOT NULL ON CONFLICT FAIL,", USER_INFO_TABLE_COLUMN.ITEM_ID)
                + String.format(Locale.ROOT, " %s INTEGER NOT NULL ON CONFLICT FAIL,", USER_INFO_TABLE_COLUMN.UID)
                + String.format(Locale.ROOT, " %s TEXT,", USER_INFO_TABLE_COLUMN.VALUE)
                + String.format(Locale.ROOT, " %s TEXT,", USER_INFO_TABLE_COLUMN.SOURCE_TYPE)
                + String.format(Locale.ROOT, " %s TEXT,", USER_INFO_TABLE_COLUMN.EXT_PARAMS)
                + String.format(Locale.ROOT, " %s INTEGER,", USER_INFO_TABLE_COLUMN.ERROR_CODE)
                + String.format(Locale.ROOT, " %s INTEGER NOT NULL ON CONFLICT FAIL,", USER_INFO_TABLE_COLUMN.UPDATE_TIME)
                + String.format(Locale.ROOT, " %s INTEGER)", USER_INFO_TABLE_COLUMN.STATUS);

        /**
         * This statement also keeps the %1$s placeholder of TABLE_TEMPLATE, so it needs one
         * String.format argument before use. Template_id, item_id, type and update_time are the
         * NOT NULL columns.
         */
        static final String CREATE_TABLE_TEMPLATE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_TEMPLATE
                + String.format(Locale.ROOT, " (%s TEXT NOT NULL ON CONFLICT FAIL,", TEMPLATE_TABLE_COLUMN.TEMPLATE_ID)
                + String.format(Locale.ROOT, " %s TEXT NOT NULL ON CONFLICT FAIL,", TEMPLATE_TABLE_COLUMN.ITEM_ID)
                + String.format(Locale.ROOT, " %s TEXT NOT NULL ON CONFLICT FAIL,", TEMPLATE_TABLE_COLUMN.TYPE)
                + String.format(Locale.ROOT, " %s INTEGER,", TEMPLATE_TABLE_COLUMN.ORDER)
                + String.format(Locale.ROOT, " %s TEXT,", TEMPLATE_TABLE_COLUMN.BG_COLOR)
                + String.format(Locale.ROOT, " %s TEXT,", TEMPLATE_TABLE_COLUMN.FONT_COLOR)
                + String.format(Locale.ROOT, " %s TEXT,", TEMPLATE_TABLE_COLUMN.FONT_SIZE)
                + String.format(Locale.ROOT, " %s TEXT,", TEMPLATE_TABLE_COLUMN.ICON_ID)
                + String.format(Locale.ROOT, " %s INTEGER,", TEMPLATE_TABLE_COLUMN.ICON_WIDTH)
                + String.format(Locale.ROOT, " %s INTEGER,", TEMPLATE_TABLE_COLUMN.ICON_HEIGHT)
                + String.format(Locale.ROOT, " %s INTEGER,", TEMPLATE_TABLE_COLUMN.ROW_LIMIT)
                + String.format(Locale.ROOT, " %s TEXT,", TEMPLATE_TABLE_COLUMN.OVERFLOW)
                + String.format(Locale.ROOT, " %s INTEGER,", TEMPLATE_TABLE_COLUMN.AUTO)
                + String.format(Locale.ROOT, " %s INTEGER,", TEMPLATE_TABLE_COLUMN.MONO)
                + String.format(Locale.ROOT, " %s TEXT,", TEMPLATE_TABLE_COLUMN.MASK)
                + String.format(Locale.ROOT, " %s INTEGER,", TEMPLATE_TABLE_COLUMN.HAS_LINK)
                + String.format(Locale.ROOT, " %s INTEGER,", TEMPLATE_TABLE_COLUMN.LINK)
                + String.format(Locale.ROOT, " %s TEXT,", TEMPLATE_TABLE_COLUMN.TEXT_CONFIG)
                + String.format(Locale.ROOT, " %s TEXT,", TEMPLATE_TABLE_COLUMN.BG_COLOR_CONFIG)
                + String.format(Locale.ROOT, " %s TEXT,", TEMPLATE_TABLE_COLUMN.FONT_COLOR_CONFIG)
                + String.format(Locale.ROOT, " %s TEXT,", TEMPLATE_TABLE_COLUMN.ICON_ID_CONFIG)
                + String.format(Locale.ROOT, " %s INTEGER NOT NULL ON CONFLICT FAIL)", TEMPLATE_TABLE_COLUMN.UPDATE_TIME)
        ;
    }
}
