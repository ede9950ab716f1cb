/*
 * Uploads collected data as a gzip-compressed JSON POST and fetches the tracking config with a
 * GET, both on URLs built from Constant hosts and the app key. sendCollectedData converts the data
 * with LegacyConvertor and hands the string to httpPost. The upload counts as done only when
 * httpPost returns the exact text "Success". getServeConfig reads the body through doGet and
 * parses it with ServeConfig.createFromString, returning null when the request throws IOException.
 */
package com.nd.cloudatlas.network;

import android.util.Log;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.ServeConfig;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.AppInfoResolver;
import com.nd.cloudatlas.utils.Constant;
import com.nd.cloudatlas.utils.LegacyConvertor;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 兼容从前
 */
public final class LegacyNetworkImpl implements INetwork {

    private static final boolean USE_NATIVE_NETWORK = false;

    public LegacyNetworkImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean sendCollectedData(CollectedData collectedData) {
        // Stays false when the convertor returns null, when the server answers anything but
        // "Success", or when any exception is caught, so a false result alone does not tell these
        // cases apart.
        boolean ret = false;
        try {
            String upStr = LegacyConvertor.convert(collectedData);
            if (upStr == null) {
                LogProxy.d("No need to upload");
            } else {
                LogProxy.d("Upload" + upStr);
                // httpPost does not throw for network errors; it reports them in its returned
                // string, so a failure shows up here as a result other than "Success".
                String result = httpPost(Constant.HOST + "v0.1/" + AppInfoResolver.getAppKey()
                        + "/action/collect", upStr);
                LogProxy.d("Result = " + result);
                // A 200 reply with an empty or blank body becomes "Success" inside httpPost; a 200
                // reply with any other body, for example "OK", is returned unchanged and makes
                // this upload count as failed.
                if ("Success".equals(result)) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        } catch (Exception e) {
            LogProxy.e("UploadData Error:" + Log.getStackTraceString(e));
        }
        return ret;

    }

    @Override
    public ServeConfig getServeConfig() {
        String s;
        try {
            s = doGet(Constant.CONFIG_HOST + "v0.1/config/tracking/" + AppInfoResolver.getAppKey());
        } catch (IOException e) {
            e.printStackTrace();
            LogProxy.d("ServeConfig request result =fail");
            // Null tells the caller that the config could not be fetched.
            return null;
        }
        LogProxy.d("ServeConfig request result = success :" + s);

        return ServeConfig.createFromString(s);
    }

    /**
     * Returns a status string instead of throwing. On HTTP 200 it returns the response body, or
     * "Success" if the body is empty. Other status codes give an "Upload failed, error code = ..."
     * text. A caught IOException-family error appends its stack trace to the empty starting value.
     */
    private static String httpPost(String url, String content) {
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        String ret = "";
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gos = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            // Encoded as UTF-8 before compression, matching the Charset header.
            byte[] data = content.getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Encoding", "gzip");
            bos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(bos);
            gos.write(data);
            // finish() writes the gzip trailer into bos; without it toByteArray would return an
            // incomplete stream.
            gos.finish();
            byte[] gzippedBody = bos.toByteArray();
            // Content-Length is the compressed size, since that is what is sent, not the length of
            // content.
            conn.setRequestProperty("Content-Length", String.valueOf(gzippedBody.length));
            out = new DataOutputStream(conn.getOutputStream());
            out.write(gzippedBody);
            out.flush();
            // getResponseCode sends the request and blocks until the status line arrives.
            int nReadCode = conn.getResponseCode();
            if (nReadCode == HttpURLConnection.HTTP_OK) {

                InputStream is = conn.getInputStream();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];

                int len = 0;

                while ( (len = is.read(buffer)) != -1 ) {

                    baos.write(buffer, 0, len);

                }

                is.close();
                baos.close();

                // Decoded with the platform default charset.
                ret = new String(baos.toByteArray());
                // 空响应视为成功
                if ("".equals(ret) || ret.trim().length() == 0) {
                    ret = "Success";
                }
            } else {
                conn.disconnect();
                LogProxy.w("Upload failed, error code = " + nReadCode);
                // For example, a 500 whose reason phrase is Internal Server Error gives "Upload
                // failed, error code = 500;Internal Server Error".
                ret = "Upload failed, error code = " + nReadCode + ";" + conn.getResponseMessage();
            }
        } catch (MalformedURLException e) {
            LogProxy.e("UploadData MalformedURLException:" + Log.getStackTraceString(e));
            ret += Log.getStackTraceString(e);
        } catch (UnsupportedEncodingException e) {
            LogProxy.e("UploadData UnsupportedEncodingException:" + Log.getStackTraceString(e));
            ret += Log.getStackTraceString(e);
        } catch (ProtocolException e) {
            LogProxy.e("UploadData ProtocolException:" + Log.getStackTraceString(e));
            ret += Log.getStackTraceString(e);
        } catch (IOException e) {
            LogProxy.e("UploadData IOException:" + Log.getStackTraceString(e));
            ret += Log.getStackTraceString(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogProxy.e("UploadData MalformedURLException:" + Log.getStackTraceString(e));
                }
            }
            if (gos != null) {
                try {
                    gos.close();
                } catch (IOException e) {
                    LogProxy.e("UploadData MalformedURLException:" + Log.getStackTraceString(e));
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    LogProxy.e("UploadData MalformedURLException:" + Log.getStackTraceString(e));
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ret;
    }

    /**
     * Returns the whole response body for any 2xx status and throws IOException otherwise. For a
     * 400 with a non-empty error body, the exception message is that body, trimmed. Any other
     * failure gives the code and reason phrase, e.g. "404 Not Found".
     */
    public static String doGet(String url) throws IOException {
        HttpURLConnection con = null;
        int code = 0;
        long startTime = System.currentTimeMillis();
        try {
            if (url.toLowerCase().startsWith("https://")) {
                HttpsURLConnection httpscon = (HttpsURLConnection) new URL(url).openConnection();
                // HTTPS connections use the platform default SSL socket factory.
                httpscon.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory
                        .getDefault());
                con = httpscon;

            } else {
                con = (HttpURLConnection) new URL(url).openConnection();
            }
            con.setRequestMethod("GET");
            con.setUseCaches(false);
            con.setDoInput(true);
            code = con.getResponseCode();
            LogProxy.w("request config, request code = " + code);
            if (code < 200 || code >= 300) {
                // Only a 400 has its error body read; other non-2xx codes go straight to the
                // generic message.
                if (code == 400) {
                    StringBuilder msg = new StringBuilder(1024);
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            con.getErrorStream()));
                    String line = in.readLine();
                    while (line != null) {
                        msg.append(line);
                        line = in.readLine();
                    }
                    String s = msg.toString().trim();
                    if (s.length() > 0) {
                        throw new IOException(s);
                    }
                }
                throw new IOException(code + " " + con.getResponseMessage());
            }
            // Initial capacity is the declared Content-Length, or 1024 when the server sends none
            // and the method returns -1.
            StringBuilder s = new StringBuilder(
                    con.getContentLength() == -1 ? 1024 : con.getContentLength());
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    con.getInputStream()));
            String line = in.readLine();
            // readLine drops line breaks, so a multi-line body comes back joined into one line.
            while (line != null) {
                s.append(line);
                line = in.readLine();
            }
            return s.toString();
        } finally {
            // Disconnect runs on both return and throw, including the IOExceptions raised above.
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
