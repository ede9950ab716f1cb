/*
 * Keeps string values in the keymap table under an entity id, a plugin and a key, with each
 * instance fixed to one entity id. That id is built into a WHERE fragment for reads and deletes,
 * and set binds it as a parameter. Every call fetches the database from DbManager afresh.
 * Exceptions are logged and become false, an empty string or a no-op.
 */
package com.nd.smartcan.datalayer.db;

import android.database.Cursor;

import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.logger.Logger;

@SuppressWarnings("unused")
public class KeyValueMap{
	private final String TABLE="keymap";
	private int mEntityId;
	private String mEntityWc; 
	
	
	  public KeyValueMap(int entityId) {
        this.mEntityId = entityId;
        // For example, entityId 7 gives ' entity_id=7', which exist, get and del append after
        // 'where '.
        this.mEntityWc = " entity_id=" + entityId;
	    }
	
	private static volatile KeyValueMap mDefaultInstance;
	
	/**
	 * defaultInstance
	 * @description 返回默认的KeyValueMap值
	 * @return KeyValueMap
	 */
	public static KeyValueMap defaultInstance(){
		if (mDefaultInstance == null){
			synchronized (KeyValueMap.class){
				if (mDefaultInstance == null){
					// The default instance works on entity id 0.
					mDefaultInstance = new KeyValueMap(0);
				}
			}
		}
		return mDefaultInstance;
	}
	
	private ISQLiteDb getDb(){
		return DbManager.instance().getDb();
	}
	
	/**
	 * exist
	 * @description 判断KeyValueMap是否保存内容
	 * @param key String
	 * @param plugin String
	 * @return boolean 如果存在返回true，否则返回false
	 */
    public boolean exist(final String key, final String plugin)
    {
    	try{
    		// String.valueOf turns a null plugin or key into the text 'null', not SQL NULL.
    		Cursor res = getDb().rawQuery("SELECT COUNT(*) FROM keymap where "
                            + mEntityWc + " and plugin=? and key=?",
                            new String[]{String.valueOf(plugin), String.valueOf(key)});
            if ((res != null) && res.moveToFirst())
            {
                int count = res.getInt(0);
                res.close();
                return count != 0;
            }
            else
            {
                if(res != null) res.close();
                return true;
            }
    	}
    	catch (Exception ex)
        {
            Logger.w(getClass() , "" + ex.getMessage());
        }
    	return false;
    }
	
    /**
     * get
     * @description 根据键和插件值获取value值
     * @param key String
     * @param plugin String
     * @return String 如果找到插件key所对应的值，则返回，否则会返回空字符串
     */
	public String get(final String key, final String plugin)
	{
		try {
			Cursor res = getDb().rawQuery("SELECT value FROM keymap where "
								+ mEntityWc + " and plugin=? and key=?",
								new String[]{String.valueOf(plugin), String.valueOf(key)});
			// A missing row and a stored empty value both come back as an empty string; exist
			// tells them apart.
			if ((res != null) && res.moveToFirst())
			{
				String v = res.getString(0);
				res.close();
				return v;
			}
			else {
			    if(res != null) res.close();
				return "";
			}
		}
		catch (Exception ex) {
			Logger.w(getClass() , "" + ex.getMessage());
		}
		return "";
	}

	/**
	 * set
	 * @description 根据插件的key设置值
	 * @param value String
	 * @param key String
	 * @param plugin String
	 * @return void
	 */
	public void set(final String value, final String key, final String plugin )
	{
		try {
			// Replace into overwrites the existing row for the same entity id, plugin and key,
			// because SdkDbDefine makes those three columns keymap's primary key.
			String sql = " replace into keymap (entity_id, plugin, key, value) values (?,?,?,?) ";
			Object[] paras = new Object[]{mEntityId, plugin, key, value};
			getDb().execSQL(sql, paras);
		}
		catch (Exception ex) {
			Logger.w(getClass() , "" + ex.getMessage());
		}
	}
	
	/**
	 * del
	 * @description 删除指定插件key
	 * @param key String
	 * @param plugin String
	 * @return void
	 */
	public void del(final String key, final String plugin)
	{
		try {
			String sql = "delete from keymap where "
							+ mEntityWc + " and plugin=? and key=?";
			getDb().execSQL(sql, new Object[]{String.valueOf(plugin), String.valueOf(key)});
		}
		catch (Exception ex) {
			Logger.w(getClass() , "" + ex.getMessage());

		}
	}
}
