/*
 * Generic base for the DAOs. The constructor works out the entity class from the subclass's
 * declaration and registers it with the ORM helper. It keeps the returned handler for batch
 * deletes. When OrmHandler has no helper, a localised error is logged and the handler stays null.
 */
package com.soldedor.android.classical.dao.db;

import android.util.Log;

import com.soldedor.android.classical.R;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.frame.dao.OrmDao;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Collection;

public class DictDao <T, ID> extends OrmDao<T, ID> {
	
	private RuntimeExceptionDao<T, ID> dbTableHandler;
	
	public DictDao() {
		Class<T> entity = getEntityClass(0);
		OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
		if (helper != null) {
			// The handler returned here is the only one delete(Collection) uses.
			dbTableHandler = helper.registerOrmClass(entity);
		} else {
			Log.e("OrmDao", AppContextUtils.getContext().getString(R.string.dictdao_ormdao));
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int delete(Collection<T> datas) {
		// Goes through the handler stored at construction, so it needs a helper to have existed
		// then.
		return dbTableHandler.delete(datas);
	}

	

	private Class<T> getEntityClass(int index) {
		// Called with index 0 from the constructor, and the result is passed to registerOrmClass
		// as the entity class.
		return ReflectHelper.getSuperClassGenericType(getClass(), index);
	}
	
}
