/*
 * Ties DictDao to HotWord with Integer keys; registration and batch delete are inherited.
 */
package com.soldedor.android.classical.dao.db;

import com.soldedor.android.classical.dao.model.HotWord;
import com.nd.sdp.imapp.fix.Hack;

public class HotWordDao extends DictDao<HotWord, Integer> {
	public HotWordDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
