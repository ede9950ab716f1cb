package com.nd.smartcan.content.model;

/**
 * The hosts of one block of the content service's host configuration ("default", "proxy"): the
 * same api, download and upload lists as the "hosts" block.
 */
public class HostData extends DataHosts {
}
