/*
 * Ties DictDao to ReaderPageCacheEntity with Integer keys, adding no members of its own.
 */
package com.soldedor.android.classical.dao.db;

import com.soldedor.android.classical.dao.http.entity.ReaderPageCacheEntity;
import com.nd.sdp.imapp.fix.Hack;

public class ReaderPageCacheDao extends DictDao<ReaderPageCacheEntity, Integer>{
	public ReaderPageCacheDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
