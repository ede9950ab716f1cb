/*
 * Copies each request passing through the DAO chain, adds a unique_key extend entry built by
 * DaoUtils from the request and the current bind map, and forwards that copy to the rest of the
 * chain.
 */
package com.nd.smartcan.frame.smtDao.preprocess;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.smtDao.DaoRequest;
import com.nd.smartcan.frame.smtDao.DaoResponse;
import com.nd.smartcan.frame.smtDao.DaoUtils;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;

public class DaoPreProcessInterceptor implements IDaoInterceptor {
	@Override
	public DaoResponse intercept(IDaoChain chain) throws ResourceException {
		DaoRequest request = chain.request();

		DaoRequest newRequest = request.newBuilder()
			.extendInfo("unique_key", DaoUtils.generateUniqueKey(request, DaoUtils.getBindMap()))
			.build();
		return chain.process(newRequest);
	}
}
