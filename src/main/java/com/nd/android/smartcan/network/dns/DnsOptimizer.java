/*
 * Rewrites a URL so its host is replaced by a resolved IP address, keeping the scheme, port and
 * path. convertUrl splits the URL, and getBetterHostByName resolves the host. It checks
 * DnsCacheManager first, then queries two fixed DNS servers through Lookup, and finally the system
 * resolver. Lookup caches its own results; the system resolver's result is returned but not cached
 * here. When nothing resolves, convertUrl returns the URL unchanged.
 */
package com.nd.android.smartcan.network.dns;

import android.util.Log;

import com.nd.android.smartcan.network.base.UrlConverter;
import com.nd.android.smartcan.network.exception.WireParseException;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

public final class DnsOptimizer implements UrlConverter {

	private static final String TAG = DnsOptimizer.class.getName();

	private static volatile DnsOptimizer instance = null;

	private DnsOptimizer() {
	}

	public static DnsOptimizer getInstance() {
		if (instance == null) {
			synchronized (DnsOptimizer.class) {
				if (instance == null) {
					instance = new DnsOptimizer();
				}
			}
		}
		return instance;
	}

	/**
	 * 作用：将一个域名转换成IP地址，以便之后进行DNS优化调用 参数：String url（请求的url链接） 返回值：string
	 * url2（优化后的url链接）
	 */
	public String convertUrl(String url) {
		String urlHead = "";
		String ip = "";
		String port = "";
		String urlEnd = "";

		// 1.将请求的url头部永远保存下来
		if (url.toLowerCase().startsWith("http://")) {
			urlHead = url.substring(0, 7);
			int end = url.indexOf("/", 8);
			if (end > 7) {
				ip = url.substring(7, end);
				urlEnd = url.substring(end, url.length());
			} else {
				ip = url.substring(7);
			}
		} else if (url.toLowerCase().startsWith("https://")) {
			urlHead = url.substring(0, 8);
			int end = url.indexOf("/", 9);
			if (end > 8) {
				ip = url.substring(8, end);
				urlEnd = url.substring(end, url.length());
			} else {
				ip = url.substring(8);
			}
		} else {
			// Without a scheme the head stays empty, and everything before the first slash after
			// index 0 is taken as the host.
			int end = url.indexOf("/", 1);
			if (end > 1) {
				ip = url.substring(0, url.indexOf("/", 1));
				urlEnd = url.substring(end, url.length());
			} else {
				ip = url;
			}

		}

		// Everything from the first colon on, colon included, is kept as the port suffix; in the
		// example port becomes ":8080" and the host "api.example.com".
		if (ip.contains(":")) {
			int end = ip.indexOf(":");
			port = ip.substring(end, ip.length());
			ip = ip.substring(0, end);
		}

		String url2 = null;
		InetAddress[] address = getBetterHostByName(ip);

		if (address == null) {
			url2 = url;
		} else {
			String ip2 = "";
			// IPv6 literals are wrapped in brackets so their colons are not read as a port
			// separator in the rebuilt URL.
			if (address[0] instanceof Inet6Address) {
				Inet6Address addr6 = (Inet6Address) address[0];
				ip2 = "[" + addr6.getHostAddress() + "]";
			} else {
				ip2 = address[0].getHostAddress();
			}

			url2 = urlHead + ip2 + port + urlEnd;
			Log.d(TAG, "convertUrl pre, " + urlHead + address[0].getHostAddress());
		}
		return url2;
	}

	/**
	 * 首先尝试使用114 DNS，如果失败请求谷歌DNS，再失败使用系统解析 参数：传入一个域名 返回：返回一个IP地址
	 * 
	 * @param host
	 * @return
	 */
	public static InetAddress[] getBetterHostByName(String host) {
		InetAddress[] address = null;
		// A null or blank host returns null at once, which convertUrl treats as leaving the URL
		// unchanged.
		if (host == null || host.trim().length() <= 0) {
			return address;
		}
		host = host.trim();

		// A cached, unexpired entry skips all network lookups.
		address = DnsCacheManager.getInstance().getCacheItemByHost(host);
		if (address == null) {
			// 1.向国内DNS服务器发请求
			Lookup lookup = null;
			// Every exception from the first server is caught and logged, so any failure or empty
			// answer falls through to the second server.
			try {
				lookup = new Lookup(DnsConstants.DNS_SERVER_ADDRESS_114);
				address = lookup.run(host);
				if (address != null && address.length > 0) {
					Log.d(TAG, "dns:" + host + "->" + Arrays.toString(address));
					return address;
				}
			}
			catch (UnknownHostException e) {
				Log.e(TAG, "UnknownHostException cause["
						+ host
						+ "]["
						+ DnsConstants.DNS_SERVER_ADDRESS_114
						+ "]."
						+ e.getMessage());
			}
			catch (WireParseException e) {
				Log.e(TAG, "WireParseException cause["
						+ host
						+ "]["
						+ DnsConstants.DNS_SERVER_ADDRESS_114
						+ "]."
						+ e.getMessage());
			}
			catch (SocketTimeoutException e) {
				Log.e(TAG, "SocketTimeoutException cause["
						+ host
						+ "]["
						+ DnsConstants.DNS_SERVER_ADDRESS_114
						+ "]."
						+ e.getMessage());
			}
			catch (IOException e) {
				Log.e(TAG, "IOException cause["
						+ host
						+ "]["
						+ DnsConstants.DNS_SERVER_ADDRESS_114
						+ "]."
						+ e.getMessage());
			}
			catch (Exception e) {
				Log.e(TAG, "Exception cause["
						+ host
						+ "]["
						+ DnsConstants.DNS_SERVER_ADDRESS_114
						+ "]."
						+ e.getMessage());
			}

			// 2.向谷歌DNS服务器发请求
			try {
				// lookup is null only if constructing the first Lookup threw; otherwise the same
				// object is reused with the second server's address.
				if (lookup == null) {
					lookup = new Lookup(DnsConstants.DNS_SERVER_ADDRESS_8);
				}
				else {
					lookup.setDnsAddress(DnsConstants.DNS_SERVER_ADDRESS_8);
				}
				address = lookup.run(host);
				if (address != null && address.length > 0) {
					return address;
				}
			}
			catch (UnknownHostException e) {
				Log.e(TAG, "UnknownHostException cause["
						+ host
						+ "]["
						+ DnsConstants.DNS_SERVER_ADDRESS_8
						+ "]."
						+ e.getMessage());
			}
			catch (WireParseException e) {
				Log.e(TAG, "WireParseException cause["
						+ host
						+ "]["
						+ DnsConstants.DNS_SERVER_ADDRESS_8
						+ "]."
						+ e.getMessage());
			}
			catch (SocketTimeoutException e) {
				Log.e(TAG, "SocketTimeoutException cause["
						+ host
						+ "]["
						+ DnsConstants.DNS_SERVER_ADDRESS_8
						+ "]."
						+ e.getMessage());
			}
			catch (IOException e) {
				Log.e(TAG, "IOException cause["
						+ host
						+ "]["
						+ DnsConstants.DNS_SERVER_ADDRESS_8
						+ "]."
						+ e.getMessage());
			}
			catch (Exception e) {
				Log.e(TAG, "Exception cause["
						+ host
						+ "]["
						+ DnsConstants.DNS_SERVER_ADDRESS_8
						+ "]."
						+ e.getMessage());
			}

			// 3.系统函数
			try {
				// Last resort, the system resolver: only UnknownHostException is caught here, and
				// the result is not stored in DnsCacheManager.
				address = InetAddress.getAllByName(host);
				if (address != null && address.length > 0) {
					Log.i(TAG, "getBetterHostByName: " + address[0]);
					return address;
				}
			}
			catch (UnknownHostException e) {
				Log.e(TAG, "UnknownHostException cause["
						+ host
						+ "][LDNS]."
						+ e.getMessage());
			}
			// Reached only when all three steps produced no addresses.
			return null;
		}
		else {
			return address;
		}

	}
}
