/*
 * Fetches the server's time with a plain REST GET on ${OrgBaseUrl}/time and maps the reply into
 * ServiceTime.
 */
package com.nd.social3.org.internal.http_dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.ServiceTime;

class ServiceTimeDao extends RestDao<ServiceTime> {

	ServiceTimeDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return "${OrgBaseUrl}/time";
	}

	/**
	 * 获取服务端时间
	 * <p>
	 * 对应URL:（GET）${OrgBaseUrl}/time<br>
	 *
	 * @return {@link ServiceTime} 服务端时间
	 */
	ServiceTime get() throws DaoException {
		// Passes null because the /time template has no placeholders to fill.
		return super.get(null);
	}
}
