package com.nd.smartcan.datalayer.cache;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Cache模式
 * 
 *<p>Title: CacheMode.java</p>
 *<p>Description: 列表形式的流水类数据缓存，或按唯一id缓存的单条数据</p>
 */
enum CacheMode {
	/**
	 * 流水、列表类数据
	 */
	listCache,
	/**
	 * 根据唯一id获取的单条数据详情
	 */
	detailCache;

	CacheMode() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
