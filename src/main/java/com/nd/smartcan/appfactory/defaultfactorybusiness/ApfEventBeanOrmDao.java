/*
 * Binds the OrmDao base to ApfEventBean rows keyed by their Integer generated id.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.OrmDao;

/**
 * Appfactory事件日志 OrmDao.
 **/
public class ApfEventBeanOrmDao extends OrmDao<ApfEventBean, Integer> {

	public ApfEventBeanOrmDao(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
