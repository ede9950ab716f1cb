/*
 * Describes TLS settings for an HTTP client: an SSL socket factory built from a PEM certificate
 * string and a protocol, plus an optional hostname verifier. NetworkClientManager uses it as the
 * key under which clients are cached. equals and hashCode match two instances built from the same
 * certificate text and protocol without comparing their factory objects, so such instances share
 * one client.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.util.SSLSocketFactoryUtils;
import com.nd.sdp.imapp.fix.Hack;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Http扩展参数配置类
 */
public class HttpExtendInfo {

    /**
     * Sentinel meaning that no certificate-based hash was computed.
     */
    private final static int defaultHashCode = -1;
    private SSLSocketFactory sslSocketFactory = null;
    private HostnameVerifier hostnameVerifier = null;

    private int sslSocketFactoryHashCode = defaultHashCode;

    public HttpExtendInfo(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     *
     * @param CAStr
     *              SSL的证书字符串内容，
     *              也就是从 -----BEGIN CERTIFICATE----- 开始，到 -----END CERTIFICATE----- 结束。包含这两行。
     *
     * @param protocol
     *              取值为SSL，TLS，SSLv3等等，或者为null取默认的SSL
     */
    public HttpExtendInfo(String CAStr , String protocol){
        // If no factory is built, the hash stays at the sentinel, and equals and hashCode fall
        // back to the factory and null checks.
        sslSocketFactory = SSLSocketFactoryUtils.createSSLSocketFactory(CAStr, protocol);
        if(sslSocketFactory != null){
            // A null or blank protocol is hashed as SSL, so null and "SSL" give the same key,
            // namely CAStr.hashCode() * 31 + "SSL".hashCode().
            if(protocol == null || protocol.trim().length() == 0){
                protocol = "SSL";
            }
            sslSocketFactoryHashCode = (CAStr.hashCode() * 31) + protocol.hashCode();
        }
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * Hashes the certificate-based hash when present, otherwise the factory object, together with
     * the verifier object, matching what equals compares.
     */
    @Override
    public int hashCode() {
        int result;

        if(sslSocketFactoryHashCode != defaultHashCode){
            result = sslSocketFactoryHashCode;
        } else if(sslSocketFactory != null){
            result = sslSocketFactory.hashCode();
        } else {
            // Fixed string hashes stand in for absent parts, so two instances without a factory or
            // verifier hash alike.
            result= "sslSocketFactory".hashCode();
        }

        int resultHost;
        if(hostnameVerifier != null){
            resultHost = hostnameVerifier.hashCode();
        } else {
            resultHost = "hostnameVerifier".hashCode();
        }

        return (result * 31) + resultHost;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(this == o){
            result = true;
        } else if(o == null){
            result = false;
        } else if(o instanceof HttpExtendInfo){
            HttpExtendInfo other = (HttpExtendInfo) o;
            if(getSslSocketFactory() == null && other.getSslSocketFactory() != null){
                result = false;
            } else {
                boolean sslResult;
                // When this instance has a certificate hash, only the hashes are compared; an
                // other instance built without a certificate keeps -1 and does not match.
                if(sslSocketFactoryHashCode != defaultHashCode){
                    sslResult = sslSocketFactoryHashCode == other.sslSocketFactoryHashCode;
                } else if(getSslSocketFactory() == null){
                    sslResult = other.getSslSocketFactory() == null;
                } else {
                    sslResult = getSslSocketFactory().equals(other.getSslSocketFactory());
                }

                boolean hostResult;
                // Verifiers match only when both refer to the same object or both are null; the
                // verifier's own equals is not used.
                if(getHostnameVerifier() == other.getHostnameVerifier()){//地址相等的时候，内容也是相等的。
                    hostResult = true;
                } else {
                    hostResult = false;
                }

                result = sslResult && hostResult;
            }
        } else {
            result = false;
        }

        return result;
    }

}
