/*
 * Pairs each constant with a version string that getVersion returns, so V2 yields "v0.2".
 */
package com.soldedor.android.classical.dao.http;

public enum HttpVersionCode {
    V1("v0.1"),
    V2("v0.2");

    private String version;

    private HttpVersionCode(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
