/*
 * Binds EventBean records, keyed by Integer, to the shared OrmDao persistence support and adds no
 * behavior of its own.
 */
package com.nd.smartcan.content.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.EventBean;
import com.nd.smartcan.frame.dao.OrmDao;

public class EventBeanOrmDao extends OrmDao<EventBean, Integer>
{
	public EventBeanOrmDao(){
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
