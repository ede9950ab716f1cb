/*
 * Runnable that loads every stored light-component verification record through
 * LightComponentVerificationDao.
 */
package com.nd.smartcan.appfactory.script.webkit;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;

import java.util.List;

public class LightComponentVerificationTask implements Runnable {

	public LightComponentVerificationTask() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void run() {
		LightComponentVerificationDao dao = new LightComponentVerificationDao();
		// The query runs on whatever thread executes this task.
		List<LightVerificationInfo> infoList = dao.queryForAll();
		for (LightVerificationInfo verificationInfo : infoList) {
		}
	}

}
