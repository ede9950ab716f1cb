/*
 * Serves rows of one SQLite table as an ICursor list provider. query() returns the whole table,
 * and query(whereCon, page, pageSize) returns a filtered, ordered and paged subset. The
 * constructor fixes the name, a copy of the filter list, the database and the table name, and both
 * query methods read these without changing them before wrapping the android Cursor in a DbCursor.
 * Condition values are bound as "?" arguments, while column names in conditions and in the
 * "__order_by" entry are double-quoted by quoteIdentifier. onDestroy clears the filters and closes
 * the database, so queries have to come before it.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 获取基于关系型数据库 类型 ListDataProvider
 *
 * [!!!注意 内部实现,不提供第三方使用]
 */
public class DefaultDbListDataProvider extends ListDataProviderBase
{
    private String mName = null;           //名字
    private ArrayList<String> mFilterList = null;    //过滤表达式
    private SQLiteDatabase mDb = null;           //数据源
    private String mTableName = null;

    /**
     * Rejects a null db, and a table name that is null or only whitespace, with
     * IllegalStateException, so the query methods can rely on both being set.
     */
    public DefaultDbListDataProvider(String name, List<String> filterList, SQLiteDatabase db, String tableName)
    {
        //检查参数
        DataProviderUtils.checkParamValid(name, filterList);
        if(db == null)
        {
            throw new IllegalStateException("db 是null");
        }
        if(tableName == null || tableName.trim().isEmpty())
        {
            throw new IllegalStateException("tableName 是null");
        }

        //如果有过滤 表达式,则 新建一个
        mName = name;
        if (filterList != null)
        {
            // The list is copied, so later changes to the caller's list do not reach this
            // provider; a null list stays null.
            mFilterList = new ArrayList<String>(filterList);
        }
        mDb = db;
        mTableName = tableName;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getProviderFilter()
    {
        // Hands out a shallow copy so callers cannot change the stored filters; returns null when
        // none were given.
        return  mFilterList!=null?(ArrayList<String>)mFilterList.clone():null;
    }

    @Override
    public String getProviderName()
    {
        return mName;
    }

    @Override
    public ICursor query()
    {
        // Stays null, and is returned as null, only when no database is held.
        DbCursor cursor = null;
        //确保不在UI线程
        DataProviderUtils.checkIsNotMianLoop();

        //数据库是否 开启了...
        if(mDb != null)
        {
            if (mTableName == null || mTableName.trim().isEmpty())
            {
                throw null;
            }

            // No selection arguments are bound; the table name is concatenated into the statement
            // as given.
            Cursor sqlCursor = mDb.rawQuery(" select * from " + mTableName, null);
            cursor = new DbCursor(sqlCursor);
        }

        return cursor;
    }

    @Override
    public ICursor query(Map<String, String> whereCon, int page, int pageSize)
    {
        ICursor cursor = null;
        //确保不在UI线程
        DataProviderUtils.checkIsNotMianLoop();

        // Falls back to the full-table query only when there are no conditions and paging is off.
        // Paging is on when page is at least 0 and pageSize is positive, so an empty map with page
        // 0 and pageSize 0 still returns the whole table.
        if ((whereCon == null || whereCon.isEmpty()) && !(page > -1 && pageSize > 0))
        {
            cursor = this.query();
        }
        else
        {
            if (mDb != null)
            {
                if (mTableName == null || mTableName.trim().isEmpty())
                {
                    throw null;
                }
                if (whereCon == null)
                {
                    whereCon = new HashMap<String, String>();
                }

                StringBuilder builder = new StringBuilder();
                builder.append("select * from " + mTableName + " where ");
                //支持排序
                String orderby = whereCon.remove("__order_by");
                List<String> args = new ArrayList<String>();
                for (String element : whereCon.keySet())
                {
                    String condi = whereCon.get(element);

                    // Entries whose value is null add no term, so they do not restrict the result.
                    if (condi != null)
                    {
                        //条件值 以参数 方式 绑定
                        builder.append(quoteIdentifier(element) + "=?" + " and ");
                        args.add(condi);
                    }
                }
                // Closes the trailing "and" left by the loop, and gives "where 1=1" when no term
                // was added.
                builder.append("1=1 ");

                //支持排序
                if (orderby != null && !orderby.trim().isEmpty())
                {
                    builder.append(" ORDER BY " + buildOrderBy(orderby) + " ");
                }

                //分页支持
                if (page > -1 && pageSize > 0)
                {
                    //limit
                    builder.append(" limit " + "'" + pageSize + "'" + " offset " + "'" + pageSize * page + "'" + " ");
                }

                // Example: {name:"a", __order_by:"age desc"} with page 1 and pageSize 20 yields
                // select * from T where "name"=? and 1=1  ORDER BY "age" DESC  limit '20' offset
                // '20', with "a" as the only argument.
                Cursor sqlCursor = mDb.rawQuery(builder.toString(), args.toArray(new String[args.size()]));
                cursor = new DbCursor(sqlCursor);
            }
        }
        return cursor;
    }

    private static String quoteIdentifier(String name)
    {
        // Trims the name, doubles any embedded double quote and wraps the result in double quotes,
        // so my"col becomes "my""col".
        return "\"" + name.trim().replace("\"", "\"\"") + "\"";
    }

    private static String buildOrderBy(String orderby)
    {
        StringBuilder result = new StringBuilder();
        // Each comma-separated term must be a column name, optionally followed by ASC or DESC in
        // any case; "name, age desc" becomes "name", "age" DESC.
        for (String term : orderby.split(","))
        {
            String[] parts = term.trim().split("\\s+");
            // An empty term, as in "a,,b", splits to a single empty string and is rejected here,
            // as is a term of three or more words.
            if (parts.length == 0 || parts[0].isEmpty() || parts.length > 2)
            {
                throw new IllegalArgumentException("__order_by: " + orderby);
            }
            if (result.length() > 0)
            {
                result.append(", ");
            }
            result.append(quoteIdentifier(parts[0]));
            if (parts.length == 2)
            {
                // Locale.US keeps the upper-casing independent of the device language, so "desc"
                // always becomes "DESC".
                String direction = parts[1].toUpperCase(Locale.US);
                if (!"ASC".equals(direction) && !"DESC".equals(direction))
                {
                    throw new IllegalArgumentException("__order_by: " + orderby);
                }
                result.append(' ').append(direction);
            }
        }
        return result.toString();
    }

    @Override
    public void onDestroy()
    {
        if (mFilterList != null)
        {
            mFilterList.clear();
        }
        if(mDb != null)
        {
            // Closes the database handed to the constructor, so any other holder of the same
            // SQLiteDatabase object sees it closed.
            mDb.close();
        }
        super.onDestroy();
    }
}
