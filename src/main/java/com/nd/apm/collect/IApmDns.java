package com.nd.apm.collect;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * A host's own name resolution for the APM's reports; an empty answer falls back to the system's.
 */
public interface IApmDns {
    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
