/*
 * Shared DNS values: port 0x35 (53), the standard A and CNAME record type codes, and two public
 * resolver addresses.
 */
package com.nd.android.smartcan.network.dns;

public class DnsConstants {

	public static final int DNS_PORT = 0x35;

	// ///////////////// A RECORD(alias)//////////////////
	public static final int QTYPE_CNAME = 0x05;
	public static final int QTYPE_A = 0x01;

	// ///////////////默认DNS服务器////////////////////////////
	public static final String DNS_SERVER_ADDRESS_114 = "114.114.114.114";
	public static final String DNS_SERVER_ADDRESS_8 = "8.8.8.8";

}
