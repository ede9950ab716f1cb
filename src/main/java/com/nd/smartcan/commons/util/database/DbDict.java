/*
 * Keeps two tables in the database, table_dict and index_dict, which record each managed table's
 * column list and version and each index's columns and version. updateTableDict walks a JSON array
 * of table definitions. For each one, a version lookup decides whether to create the table, extend
 * it with ALTER TABLE, or rebuild it through a renamed temporary copy. The dictionary row is
 * written only after that schema change succeeds, and the table's index definitions are then
 * applied the same way. One shared instance is bound to one ISQLiteDb.
 */
package com.nd.smartcan.commons.util.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 数据表字典类
 * 
 * 维护一个表数据字典项，记录当前表的结构；
 * (核对表的版本，并更新表的结构)
 * 
 */
@SuppressWarnings("rawtypes")
public final class DbDict
{

	private ISQLiteDb mDb ;
	/**
	 * Shared instance; it is replaced whenever getInstance receives a different non-null database.
	 */
	private static volatile DbDict mInstance ;

	private DbDict(){
		chkTable();
	}

	private DbDict(ISQLiteDb db){ 
		mDb = db ; 
		chkTable() ; 
	}

	/**
	 * Creates the instance on the first call. A later non-null db that is not equal to the current
	 * one makes a new instance, whose constructor checks the two dictionary tables again. A null
	 * db after the first call returns the existing instance.
	 */
	public static DbDict getInstance(ISQLiteDb db){
		synchronized (DbDict.class) {
			if(mInstance == null){
				mInstance = new DbDict(db) ;
				return mInstance ;
			}
			if(null != db && !db.equals(mInstance.mDb)){
				mInstance = new DbDict(db) ;
			}
			return mInstance ;
		}
	}

	private ISQLiteDb getDb(){ 
		return mDb ; 
	} 

	/**
	 * Runs from both constructors so the dictionary tables exist before any lookup; each is
	 * created only when sqlite_master has no table of that name.
	 */
	private void chkTable() {
		if(!(existTable("table_dict"))) {
			createTableDict() ; 
		}
		if(!existTable("index_dict")) {
			createIndexDict() ; 
		}
	}

	private void createTableDict() {
		try 
		{
			StringBuffer sql = new StringBuffer() ;
			sql.append("CREATE TABLE IF NOT EXISTS table_dict (")
			.append("tableName varchar not null default '',")
			.append("data text not null default '',")
			.append("version int not null default 0,")
			.append("primary key(tableName));") ;
			getDb().execSQL(sql.toString());
		} 
		catch(Exception e) 
		{
            Logger.w(this.getClass(), e.getMessage() + "");
		}
	}

	private void createIndexDict() {
		try {
			StringBuffer sql = new StringBuffer() ;

			sql.append("CREATE TABLE IF NOT EXISTS index_dict (")
			.append("indexName varchar not null default '',")
			.append("tableName varchar not null default '',")
			.append("columns varchar not null default '',")
			.append("version int not null default 0,")
			.append("primary key(indexName));") ;
			getDb().execSQL(sql.toString());
		} catch(Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
		}
	}

	/**
	 * Reads the stored data string for the table and parses it with Json2Std, returning each
	 * element of its result array as a column entry such as [name, type, default]. Returns an
	 * empty list when there is no row or any step throws, so alterTable then treats every incoming
	 * column as new.
	 */
	private List<List<Object>> dictForTable(String tablename) {
		List<List<Object>> list = new ArrayList<List<Object>>() ;
		StringBuffer sql = new StringBuffer() ;

		sql.append("select data from table_dict where tableName=?") ;

		try {
			Cursor cursor = getDb().rawQuery(sql.toString(), new String[]{tablename});

			if(cursor!=null&&cursor.moveToFirst()) {
				String tablestructrue = cursor.getString(0) ;
				Json2Std jsonData = new Json2Std(tablestructrue) ;

				for(int i = 0 ; i < jsonData.getResultArray().size() ; ++i) {
					List<Object> map = (List)jsonData.getResultArray().get(i) ;
					list.add(map) ;
				}
			}
            if (cursor != null) {
                cursor.close();
            }
		} catch(Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
		}
		return list ;
	}

	/**
	 * Parses the string as a JSON array and passes each element's text to updateTable in order. An
	 * empty string does nothing, and a JSON error stops the loop while keeping tables already
	 * handled.
	 */
	public void updateTableDict(String tablestruct) {
		try {
				if(!StringUtils.isEmpty(tablestruct)) {
					JSONArray jsonArray = new JSONArray(tablestruct);
					for (int i = 0; i < jsonArray.length(); i++) {
						updateTable(jsonArray.get(i).toString());
					}
				}
            } catch (JSONException e) {
                e.printStackTrace();
            }
	}

	/**
	 * Handles one table definition with keys table_name, version, columns and index. Example: with
	 * stored version 2, an incoming "3" changes the schema and then updates the row, while "2" or
	 * lower leaves both alone. If there is no row, the table is created or altered and a row is
	 * inserted.
	 */
	@SuppressWarnings("unchecked")
	private void updateTable(String tableName) {
		try {
			Json2Std firstData = new Json2Std(tableName) ;
			Json2Std jsonData = new Json2Std(tableName) ;
			String tablename = MapHelper.getStringValueByKey(jsonData.getResultMap(), "table_name", null) ;
			String version = MapHelper.getStringValueByKey(jsonData.getResultMap(), "version", null) ;
			List<Object> list = MapHelper.getListByKey(jsonData.getResultMap(), "columns") ;

			// The columns value is also read as a string from a second parse; that string is what
			// gets stored in the data column and later read back by dictForTable.
			String columns = MapHelper.getStringValueByKey(firstData.getResultMap(), "columns", null) ;

			List<List<Object>> columnslist = new ArrayList<List<Object>>() ;

			for(int i = 0 ; i < list.size() ; ++i) {
				columnslist.add((List<Object>)(list.get(i))) ;
			}

			StringBuffer sql = new StringBuffer() ;
			sql.append("select version from table_dict where tableName=?") ;
			try {
			
				Cursor cursor = getDb().rawQuery(sql.toString(), new String[]{tablename});
				// Zero rows means the table has never been recorded. The dictionary row is written
				// only if modifyTableSchema returns true, so a failed change is tried again on the
				// next call.
				if(cursor!=null&&cursor.getCount()==0) {
					if(modifyTableSchema(tablename, columnslist)) {
						sql.setLength(0) ;
						sql.append("insert into table_dict(tableName,data,version) values(?,?,?)") ;
						Object[] paras = {tablename,columns,version};
						Logger.i(this.getClass(), sql.toString()) ;
						getDb().execSQL(sql.toString(),paras);
					}
				} else if (cursor!=null&&cursor.moveToFirst()){
					int oldVer = cursor.getInt(0) ;
					// The version must be a decimal integer string; otherwise Integer.valueOf
					// throws, the inner catch logs it, and index handling still runs.
					if(oldVer < Integer.valueOf(version).intValue()) {
						if(modifyTableSchema(tablename, columnslist)) {
							sql.setLength(0) ;
							sql.append("update table_dict set data=?,version=? where tableName=?") ;
							Object[] paras = {columns,version,tablename};
							Logger.i(this.getClass(), sql.toString()) ;
							getDb().execSQL(sql.toString(),paras);
						}
					}
				}
                if (cursor != null) {
                    cursor.close();
                }
			} 
			catch(Exception e) {
                Logger.w(this.getClass(), e.getMessage() + "");
			}

			// Indexes are processed whether or not the table version changed; each index has its
			// own version check in updateIndexDict.
			List<Object> indexList = MapHelper.getListByKey(jsonData.getResultMap(), "index") ;
			for(Object obj : indexList) {
				Map index = (Map)obj ;
				updateIndexDict(index, tablename) ;
			}

		} catch(Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
		}
	}

	/**
	 * Uses createTable when sqlite_master has no such table; otherwise uses alterTable against the
	 * stored column list.
	 */
	private boolean modifyTableSchema(String tablename, List<List<Object>> list) {
		boolean result = false;
		if (!existTable(tablename)) {
			result = createTable(tablename, list) ;
		} else {
			result = alterTable(tablename, list) ;
		}
		return result ;
	}

	/**
	 * Builds CREATE TABLE from entries of the form [name, type, default] or ["primary key",
	 * columns]; an empty list returns true without creating anything. Example:
	 * [["id","autoincrement"],["name","varchar",""]] gives "CREATE TABLE t (id  integer PRIMARY
	 * KEY ,name varchar not null default '');". Returns false only when execSQL throws
	 * SQLException.
	 */
	private boolean createTable(String tablename,List<List<Object>> list) {
	    if (list.size() == 0) {
	        return true ;
	    }
		StringBuffer sql = new StringBuffer() ;
		sql.append("CREATE TABLE "+ tablename +" (") ;
		for(int i = 0 ; i < list.size() ; ++i) {
			// Because the name is trimmed, " primary key" also matches; element 1 of the entry
			// holds the key column list.
			if(list.get(i).get(0).toString().trim().equals("primary key")) {
				sql.append(" primary key(" + list.get(i).get(1).toString() + ")") ;
			} else {
				// An AUTOINCREMENT type is replaced by integer PRIMARY KEY and no default is read,
				// so such entries may have only two elements.
				if (StringUtils.toUpperCase(list.get(i).get(1).toString()).equals("AUTOINCREMENT")) {
				    sql.append(list.get(i).get(0).toString()).append(" ").append(" integer PRIMARY KEY ") ;
				} else {
					sql.append(list.get(i).get(0).toString()).append(" ").append(list.get(i).get(1).toString()).append(" not null default ") ; 
					String def = list.get(i).get(2).toString();
					// An empty default becomes '' so the NOT NULL column still has a default
					// value.
					if(def.length() == 0) {
						def = "''" ;
					}
					sql.append(def) ;
					
				}
				// A comma follows every ordinary entry except the last. A primary key entry gets
				// no trailing comma, so it only forms valid SQL as the final entry.
				if(i != list.size()-1) {
					sql.append(",") ;
				}
			}
		}
		sql.append(");") ;
		Logger.i(this.getClass(), sql.toString());
		try {
			getDb().execSQL(sql.toString());
		} catch (SQLException e) {
            Logger.w(this.getClass(), e.getMessage() + "");
			return false ;
		}
		return true ;
	}
	
	/**
	 * Compares incoming entries with the stored ones by name: a known name with a different type
	 * goes to alterlist, and an unknown name goes to newlist. Example: stored [id, name:varchar]
	 * and incoming [id, name:text, age:int, primary key] put name in alterlist, and age and the
	 * key entry in newlist. age is then added with ALTER TABLE and the key entry sets rebuild.
	 * Only a changed or new primary key entry causes a rebuild.
	 */
	private boolean alterTable(String tablename, List<List<Object>> list){
		List<List<Object>> oldlist = dictForTable(tablename) ;
		List<List<Object>> newlist = new ArrayList<List<Object>>() ;
		List<List<Object>> alterlist = new ArrayList<List<Object>>() ;
		List<List<Object>> droplist = new ArrayList<List<Object>>() ;
		boolean isnew = true;
		boolean isdrop = true;
		boolean rebuild = false;
		// isnew is reset after each outer pass so that every incoming entry starts out as new.
		for(int i = 0 ; i < list.size(); ++i) {

			for(int j = 0 ; j < oldlist.size() ; ++j) {
				if(list.get(i).get(0).equals(oldlist.get(j).get(0))) {
					if(!list.get(i).get(1).equals(oldlist.get(j).get(1))) {
						alterlist.add(list.get(i)) ;
					}
					isnew = false ;
					break ;
				}
			}
			if(isnew==true) {
				newlist.add(list.get(i)) ;
			}
			isnew = true;
		}
		for(int i = 0 ;i < oldlist.size() ; ++i) {
			for(int j = 0 ; j < list.size() ; ++j) {
				if(oldlist.get(i).get(0).equals(list.get(j).get(0))) {
					isdrop = false ;
					break ;
				}
			}
			if(isdrop==true) {
				droplist.add(oldlist.get(i)) ;
			}
			isdrop = true ;
		}

		// A changed column list on the entry named primary key also forces the rebuild.
		if (alterlist.size() > 0) {
			for(int i=0; i< alterlist.size(); i++) {
				if(alterlist.get(i).get(0).toString().trim().equals("primary key")) {
					rebuild = true ;
				}
			}

		}

		if (newlist.size() > 0) {
			for(int i = 0 ; i < newlist.size() ; ++i) {

				StringBuffer sql = new StringBuffer() ;

				// ALTER TABLE cannot add a key, so a new key entry only sets rebuild.
				if(newlist.get(i).get(0).toString().trim().equals("primary key")) {
					rebuild = true ;

				} else {
					sql.append("alter table " + tablename + " add ").append(newlist.get(i).get(0) + " ").append(newlist.get(i).get(1) + " ").append(" not null default ") ;  
					String def = newlist.get(i).get(2).toString(); 
					if (def.length() == 0) 
					{
						def = "''" ;
					}
					sql.append(def) ;    
					Logger.i(this.getClass(), sql.toString());

					try {
						getDb().execSQL(sql.toString());
					} catch(SQLException e) {
						// A duplicate column error means the column already exists, so it is
						// logged and the loop continues. Any other SQLException returns false,
						// leaving the dictionary row unchanged.
						if(!(e.toString().contains("duplicate column name"))) {
                            Logger.w(this.getClass(), e.getMessage() + "");
							return false ;
						}else{
							Logger.i(this.getClass(), e.toString()) ;
						}
					}
				}
			}
		}
		// The primary key rebuild runs after new columns exist, so the row copy can select them.
		if (rebuild && !alterTablePrimaryKey(tablename, list)) {
			return false ;
		}
		return true;
	}

	/**
	 * Changes the primary key by rebuilding the table. It renames the table to a temporary name,
	 * creates it afresh from the full entry list, copies the rows across by naming every non-key
	 * column, then drops the temporary table. If the create fails, the temporary table is renamed
	 * back and false is returned. Exceptions from execSQL here are not caught and reach the catch
	 * in updateTable.
	 */
	private boolean alterTablePrimaryKey(String tablename, List<List<Object>> tablestructrue) {
		boolean res = false ;

		StringBuffer stringBuffer = new StringBuffer() ;

		for(int i = 0 ; i < tablestructrue.size() ; ++i) {
			if(!tablestructrue.get(i).get(0).toString().equalsIgnoreCase("primary key")){
				stringBuffer.append(",").append(tablestructrue.get(i).get(0)) ;
			}
		}
		// Each name was appended with a leading comma, so removing the first character gives, for
		// example, "id,name,age". This throws if every entry is a primary key entry.
		stringBuffer.deleteCharAt(0) ;
		Random r = new Random();
		int randomnum = r.nextInt(999999);
		// The suffix is a random number from 0 to 999998, giving names such as DbDictTemp42.
		String newtable = "DbDictTemp" + randomnum ;

		StringBuffer sql = new StringBuffer() ;
		sql.append("alter table " + tablename +" rename to " + newtable ) ;  
		Logger.d(this.getClass(), sql.toString()) ;
		getDb().execSQL(sql.toString());

		// The select lists the column names in the same order as the new table's definition, so
		// the positional insert puts each value in its matching column.
		if(createTable(tablename, tablestructrue)) {
			sql.setLength(0) ;
			sql.append("insert into "+tablename+" select "+ stringBuffer.toString()+ " from " + newtable ) ;
			Logger.d(this.getClass(), sql.toString()) ;
			getDb().execSQL(sql.toString());
			sql.setLength(0) ;
			sql.append("drop table " + newtable ) ;  
			Logger.d(this.getClass(), sql.toString()) ;
			getDb().execSQL(sql.toString());
			res = true ;
		} else {
			sql.setLength(0) ;
			sql.append("alter table " + newtable +" rename to " + tablename ) ;  
			Logger.d(this.getClass(), sql.toString()) ;
			getDb().execSQL(sql.toString());
			res = false ;
		}
		return res ;
	}

	/**
	 * Applies one index entry with keys name, version and columns. If no row is recorded, it
	 * creates the index and inserts a row; if the stored version is lower, it recreates the index
	 * and updates the row. Failures, including a non-numeric version, are logged and skipped.
	 */
	@SuppressWarnings("unchecked")
	private void updateIndexDict(Map map, String tablename) {
		String indexname = MapHelper.getStringValueByKey(map, "name", null) ;
		String version = MapHelper.getStringValueByKey(map, "version", null) ;
		String columns = MapHelper.getStringValueByKey(map, "columns", null) ;

		StringBuffer sql = new StringBuffer() ;
		sql.append("select version from index_dict where indexName=?") ;
		try {
			Cursor cursor = getDb().rawQuery(sql.toString(), new String[]{indexname});
			if(cursor!=null&&cursor.getCount()==0) {
				if(modifyIndex(indexname, tablename, columns)) {
					sql.setLength(0) ;
					sql.append("insert into index_dict(indexName,tableName,columns,version) values(?,?,?,?)") ;
					Object[] paras = {indexname, tablename, columns, version};
					Logger.i(this.getClass(), sql.toString()) ;
					getDb().execSQL(sql.toString(), paras) ;
				}
			} else if (cursor!=null&&cursor.moveToFirst()) {
				int oldver = cursor.getInt(0) ;
				if (oldver < Integer.valueOf(version).intValue()) {
					if(modifyIndex(indexname, tablename, columns)) {
						sql.setLength(0) ;
						sql.append("update index_dict set columns=?,version=?,tableName=? where indexName=?") ;
						Object[] paras = {columns, version, tablename, indexname};
						getDb().execSQL(sql.toString(), paras) ;
						Logger.i(this.getClass(), sql.toString()) ;
					}
				}
			}
            if (cursor != null) {
                cursor.close();
            }

		} catch(Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
		}

	}

	/**
	 * First drops any index of that name, treating a failure as "not present". Then it creates the
	 * index on the given column string, for example "create index idx_t on t (a,b)". Returns true
	 * only if the create succeeds.
	 */
	private boolean modifyIndex(String indexname, String tablename, String columns) {
		try
		{
			StringBuffer sql = new StringBuffer() ;
			sql.append("drop index "+ indexname) ;
			getDb().execSQL(sql.toString());
		} catch(Exception e) {
			Logger.i(this.getClass(), "index " + indexname + " not exist , need to build ");
		}

		try {
			StringBuffer sql = new StringBuffer() ;
			sql.append("create index " +indexname)
			.append(" on " + tablename)
			.append( " (" + columns + ")") ;
			getDb().execSQL(sql.toString()) ;
			return true ;
		} catch(Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
		}
		return false ;
	}

	/**
	 * Counts tables with this name in sqlite_master. Returns false only when there is no database
	 * or the count is 0; a null cursor, or one with no first row, counts as existing.
	 */
	public boolean existTable(String tablename) {
		if (mDb != null) {
            Cursor res = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name=?", new String[]{tablename});
            if (res != null && res.moveToFirst()) {
                if (res.getInt(0) == 0) {
                    res.close();
                    return false;
                }
            }
            if (res != null) {
                res.close();
            }
            return true;
		}
        return false;
	}

	/**
	 * Same lookup as existTable, but for entries of type index, run on mDb.
	 */
	public boolean existIndex(SQLiteDatabase db,String indexname) {
		if (mDb != null) {
			Cursor res = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='index' and name=?", new String[]{indexname}) ;
			if(res !=null && res.moveToFirst()) {
				if (res.getInt(0) == 0) {
                    res.close();
					return false;
				}
			}
            if (res != null) {
                res.close();
            }
			return true ;
		}
        return false;
	}

	/**
	 * Returns the stored version for the table, or 0 when there is no row or the query throws. The
	 * cursor is closed in finally, even on error.
	 */
	public int getVersion(String tablename) {
        StringBuffer sql = new StringBuffer();
        sql.append("select version from table_dict where tableName=?");
        int version = 0;
        Cursor cursor = null;
        try {
            cursor = getDb().rawQuery(sql.toString(), new String[]{tablename});
            if (cursor != null && cursor.moveToFirst()) {
                version = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.w(getClass(), e.getMessage() + "");
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.w(getClass(), e.getMessage() + "");
                }
            }
        }

		return version;
	}
}
