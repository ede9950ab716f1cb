/*
 * Holds a process-wide, lazily created cache of resolved addresses keyed by host name, kept in a
 * MemoryCache built with sizes 8 and 32. Each entry carries an absolute expiry time in
 * milliseconds. Reads drop expired entries, so callers get null and resolve again.
 */
package com.nd.android.smartcan.network.dns;

import java.net.InetAddress;

public final class DnsCacheManager {
    public class HostEntity {
        public long expireTime = 0l;
        public InetAddress[] address = null;
        public String networkFlag = "";
        
        public boolean isValid() {
            // Valid only while the current wall-clock time is strictly before expireTime, so an
            // entry stored with expireTime 0 is never returned.
            return System.currentTimeMillis() < expireTime;
        }
    }

	public interface readCache {
		public MemoryCache<String, HostEntity> read(); // 读取域名解析缓存
	}

	private final int INIT_SIZE = 8;
	private final int MAX_CACHE_SIZE = 32;
	private MemoryCache<String, HostEntity> mData = new MemoryCache<String, HostEntity>(INIT_SIZE,
			MAX_CACHE_SIZE);
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private volatile static DnsCacheManager mManager = null;

	private DnsCacheManager() {
	}

	public static DnsCacheManager getInstance() {
		if (mManager == null) {
			synchronized (DnsCacheManager.class) {
				if (mManager == null) {
					mManager = new DnsCacheManager();
				}
			}
		}
		return mManager;
	}

	public InetAddress[] getCacheItemByHost(String host) {
		HostEntity he = mData.get(host);
		if (he != null) {
			if (he.isValid()) {
				return he.address;
			} else {
				// An expired entry is removed on read, and null is returned just as for a miss.
				mData.remove(host);
			}
		}
        return null;
    }
    
    public void addCache(String host, InetAddress[] address, long expireTime) {
        HostEntity he = new HostEntity();
		he.expireTime = expireTime;
		he.address = address;
		if (mData.containsKey(host)) {
			mData.remove(host);
		}
		mData.put(host, he);
    }
}
