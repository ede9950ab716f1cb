/*
 * Typed DAO for EventBean rows keyed by the generated Integer id.
 */
package com.nd.smartcan.content.base.event;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.OrmDao;

public class EventBeanOrmDao extends OrmDao<EventBean, Integer> {
	public EventBeanOrmDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
