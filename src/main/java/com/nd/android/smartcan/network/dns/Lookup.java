/*
 * Performs one DNS query for a domain against a configurable server. It builds a request packet,
 * exchanges it over UDP and parses the reply. When the reply's id matches the request's and it
 * holds addresses, they are stored in DnsCacheManager and returned.
 */
package com.nd.android.smartcan.network.dns;

import com.nd.android.smartcan.network.exception.WireParseException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class Lookup {

	private String dnsServerAddress = "";

	/**
	 * 构造函数，由DnsOptimizer的解析方法传入dns服务器地址
	 * 
	 * @throws UnknownHostException
	 */
	public Lookup(String dnsAddress) throws UnknownHostException {
		dnsServerAddress = dnsAddress;
	}

	/**
	 * Lets DnsOptimizer reuse one instance for its second server.
	 */
	public void setDnsAddress(String dnsAddress) {
		dnsServerAddress = dnsAddress;
	}

	/**
	 * 通过DNS服务器查询ip地址 参数：String domain（域名） 返回：String
	 * address（IP地址） 异常：IOException（网络连接异常），WireParseException（DNS解析异常）
	 */
	public InetAddress[] run(String domain) throws IOException,
			SocketTimeoutException, WireParseException, UnknownHostException,
			Exception {
		// 请求数据包
		RequestPacket reqPacket = new RequestPacket(domain);

		// 获得请求的数据
		byte[] queryData = reqPacket.getQueryData();
		// With no query bytes, null is returned and nothing is sent.
		if (queryData == null) {
			return null;
		}

		// 返回的数据包
		InetAddress[] address = null;
		try {
			byte[] responseData = new UdpClient().sendrecv(dnsServerAddress,
					queryData);
			if (responseData != null) {
				DnsInput dnsInput = new DnsInput(responseData);
				ResponsePacket repPacket = new ResponsePacket(dnsInput, domain);
				// A reply whose id differs from the request's is ignored, and the method returns
				// null.
				if (repPacket.getReqId() == reqPacket.getReqId()) {
					address = repPacket.getByAddress();
					if (address != null && address.length > 0) {
						// DnsCacheManager compares this expiry against the current time as an
						// absolute millisecond timestamp.
						DnsCacheManager.getInstance().addCache(domain, address,
								repPacket.getExpireTime());
					}
				}
			}
		}
		catch (WireParseException e) {
			throw e;
		}
		catch (SocketTimeoutException e) {
			throw e;
		}
		catch (IOException e) {
			throw e;
		}
		return address;

	}
}
