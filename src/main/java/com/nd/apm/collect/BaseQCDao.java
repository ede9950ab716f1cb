/*
 * Base DAO for quality-monitoring requests that sets up the OkHttp client and the request headers
 * from the shared config and the app context. getClientConfig fixes the timeouts and enables gzip.
 * buildClient can swap in the config's DNS resolver, and constructHeadList signs each header set
 * with a time-based nonce.
 */
package com.nd.apm.collect;

import android.content.Context;

import com.torsavio.smartbaseutils.net.MarsBaseOKDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.torsavio.smartbaseutils.net.okhttp.config.ClientConfig;
import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.utils.AppUtils;
import com.nd.apm.utils.SHA1;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 质量监控基类
 *
 */
public abstract class BaseQCDao<RESP extends MarsNetEntity, REQ> extends MarsBaseOKDao<RESP, REQ> {

    protected PlutoApmConfig config;
    protected Context context;

    public BaseQCDao(final Context context, final PlutoApmConfig config) {
        super();
        this.config = config;
        this.context = context;
    }

    @Override
    public ClientConfig getClientConfig() {
        // All three timeouts are 60 in whatever unit ClientConfig uses, and gzip is on.
        return new ClientConfig() {
            @Override
            public int connectTimeout() {
                return 60;
            }

            @Override
            public int writeTimeout() {
                return 60;
            }

            @Override
            public int readTimeout() {
                return 60;
            }

            @Override
            public boolean gzip() {
                return true;
            }
        };
    }

    @Override
    protected OkHttpClient.Builder buildClient() {
        final OkHttpClient.Builder builder = super.buildClient();
        // Without a config or a custom resolver, the client keeps its default DNS.
        if (config == null || config.getDns() == null) {
            return builder;
        }
        builder.dns(new Dns() {
            @Override
            public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
                final IApmDns dns = config.getDns();
                final List<InetAddress> inetAddressList = dns.lookup(hostname);
                // An empty answer from the custom resolver falls back to the system DNS; otherwise
                // the name is resolved through the custom resolver again and that result is used.
                return ListUtils.isEmpty(inetAddressList) ? Dns.SYSTEM.lookup(hostname) : config.getDns().lookup(hostname);
            }
        });
        return builder;
    }

    @Override
    public List<Header> constructHeadList() {
        final ArrayList<Header> headList = new ArrayList<>();
        String xpackagename = AppUtils.getAppPackageName(context);
        // The current time in milliseconds serves as the nonce, so each call yields a new nonce
        // and signature.
        String xqcnonce = String.valueOf(System.currentTimeMillis());
        String xplatform = "android";
        // The signature is SHA-1 over the package name, nonce and platform joined with no
        // separator; for example "a.b" and "1700" give SHA1("a.b1700android").
        String xqcsignature = SHA1.encode(xpackagename + xqcnonce + xplatform);

        headList.add(new BasicHeader("X-QC-SDP-PN", xpackagename));
        headList.add(new BasicHeader("X-QC-SDP-PLAT", xplatform));
        headList.add(new BasicHeader("X-QC-NONCE", xqcnonce));
        headList.add(new BasicHeader("X-QC-SIGNATURE", xqcsignature));
        return headList;
    }
}
