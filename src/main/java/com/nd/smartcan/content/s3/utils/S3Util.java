/*
 * Resolves a host name to the text IP addresses of all its records through InetAddress, and gives
 * back an empty list when the lookup fails.
 */
package com.nd.smartcan.content.s3.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class S3Util {
    public S3Util() {
        // 保留对 Hack 类的引用，此分支不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns one string per address, in the order the resolver gives them. An unknown host only
     * prints its stack trace and yields an empty list, never null.
     */
    public static ArrayList<String> getDomainIps(String host){
        ArrayList<String> hosts = new ArrayList<String>();
        InetAddress[] inetAddresses = null;
        try {
            inetAddresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        if(null != inetAddresses ) {
            for (InetAddress inetAddress : inetAddresses) {
                hosts.add(inetAddress.getHostAddress());
            }
        }
        return hosts;
    }

}
