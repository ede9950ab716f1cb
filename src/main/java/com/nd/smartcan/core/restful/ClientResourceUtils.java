/*
 * Static helpers for a REST client: converting between JSON text, objects and maps, reading an
 * HTTP answer's body as text, building header values such as the user agent, language and random
 * trace ids, and mapping a failed request's PerformException to a ResourceException with a Status.
 * The form-body helper only forwards to an IClientResourceUtils that must first be installed
 * through setIClientResourceUtils, and it throws IllegalStateException until then.
 * toResourceException uses readFromInputStream to take the server's error body, and
 * readFromInputStream uses charsetOf to pick the text encoding. The only state is static: the
 * installed implementation and one shared Random.
 */
package com.nd.smartcan.core.restful;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.nd.android.smartcan.network.exception.NoConnectionException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.exception.TimeoutException;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.coreimp.restful.IClientResourceUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Helpers of the REST client: JSON conversion, reading answers, the headers the framework adds
 * (user agent, language, trace ids) and turning network failures into ResourceExceptions.
 */
public final class ClientResourceUtils {

    private static final String TAG = "ClientResourceUtils";

    /** Header fields defined by the HTTP RFCs: callers' extra headers may not set these. */
    private static final Set<String> RFC_HEAD_FIELDS = new HashSet<>(Arrays.asList(
            "accept", "accept-charset", "accept-encoding", "accept-language", "accept-ranges", "age", "allow",
            "authorization", "cache-control", "connection", "content-encoding", "content-language",
            "content-length", "content-location", "content-md5", "content-range", "content-type", "cookie",
            "date", "etag", "expect", "expires", "from", "host", "if-match", "if-modified-since",
            "if-none-match", "if-range", "if-unmodified-since", "last-modified", "location",
            "max-forwards", "pragma", "proxy-authenticate", "proxy-authorization", "range", "referer",
            "retry-after", "server", "set-cookie", "te", "trailer", "transfer-encoding", "upgrade",
            "user-agent", "vary", "via", "warning", "www-authenticate"));

    /**
     * Shared by getPinpoint_TraceID and getPinpoint_SpanID; each call draws one 64-bit value from
     * it.
     */
    private static final Random RANDOM = new Random();

    /**
     * The implementation that getFormTypedOutput forwards to; it is null until
     * setIClientResourceUtils is called, and a later call replaces it.
     */
    private static IClientResourceUtils sClientResourceUtils;

    /**
     * Only static helpers are offered, so no instances are made.
     */
    private ClientResourceUtils() {
    }

    public static void setIClientResourceUtils(IClientResourceUtils clientResourceUtils) {
        sClientResourceUtils = clientResourceUtils;
    }

    /** The form body from a JSON text, an object's fields or a map (the first that is set). */
    static TypedOutput getFormTypedOutput(String paramsString, Object paramsObj, Map<String, String> paramsMap)
            throws Exception {
        // With no implementation installed, this fails with a clear IllegalStateException instead
        // of a NullPointerException on the call below.
        if (sClientResourceUtils == null) {
            throw new IllegalStateException("IClientResourceUtils is not set");
        }
        return sClientResourceUtils.getFormTypedOutput(paramsString, paramsObj, paramsMap);
    }

    // ---------------------------------------------------------------- JSON

    public static <T> T stringToObj(String json, Class<T> clazz) throws ResourceException {
        // A fresh JsonConverter is built for each call, so calls share no converter state.
        return new JsonConverter().toObject(json, clazz);
    }

    public static String turnObjectToJsonParams(Object obj) throws ResourceException {
        return new JsonConverter().toString(obj);
    }

    /** The JSON object as a map; null when the text is not a JSON object. */
    public static Map<String, Object> turnJsonStringToMapByJson2Std(String json) {
        Json2Std json2Std = new Json2Std(json);
        return json2Std.isMap() ? json2Std.getResultMap() : null;
    }

    /** The top-level fields of the JSON object (nested values stay org.json objects). */
    public static Map<String, Object> turnJsonStringToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        // Null or empty text gives an empty, modifiable map and never null, unlike
        // turnJsonStringToMapByJson2Std.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            // Malformed text or a JSON array makes this constructor throw before any put; the
            // catch only logs, so the caller still gets the empty map.
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, obj.get(key));
            }
        } catch (Exception e) {
            Logger.w(TAG, "not a JSON object: " + json);
        }
        return map;
    }

    public static boolean isEmptyString(String str) {
        // Whitespace-only text counts as empty, so "  " gives true, whereas TextUtils.isEmpty
        // would give false.
        return str == null || str.trim().length() == 0;
    }

    // ---------------------------------------------------------------- answers

    /** The whole body as text in the charset the answer names (UTF-8 otherwise); null when it has none. */
    public static String readFromInputStream(HttpResponse response) {
        // With no response or no entity the result is null, not an empty string.
        if (response == null || response.getEntity() == null) {
            return null;
        }
        HttpEntity entity = response.getEntity();
        InputStream in = null;
        try {
            in = entity.getContent();
            if (in == null) {
                return null;
            }
            // The whole body is collected in 4096-byte chunks before decoding, so a multi-byte
            // character split across two chunks is still decoded whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charsetOf(entity.getContentType()));
        } catch (IOException e) {
            Logger.w(TAG, "read answer failed: " + e.getMessage());
            return null;
        } finally {
            // The stream is closed in finally on success and on failure alike; a close error is
            // ignored so it cannot replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Charset charsetOf(Header contentType) {
        if (contentType != null && contentType.getValue() != null) {
            // Each ;-separated parameter is checked. For example, "text/html;
            // Charset=\"ISO-8859-1\"" gives the part Charset="ISO-8859-1", which matches
            // case-insensitively; substring(8) then gives "ISO-8859-1" in quotes, and removing the
            // quotes leaves ISO-8859-1.
            for (String part : contentType.getValue().split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (Exception e) {
                        // An unknown or illegal charset name stops the scan and falls through to
                        // UTF-8, so the read does not fail.
                        break;
                    }
                }
            }
        }
        // This is also the result when there is no Content-Type header or it has no charset
        // parameter.
        return Charset.forName("UTF-8");
    }

    /**
     * The ResourceException for a failed request: the server's status and error body when it
     * answered, else a timeout, unknown host or connection failure.
     */
    public static ResourceException toResourceException(PerformException e) {
        ResourceException result;
        // A response means the server answered, so its status takes priority over the exception's
        // type. For example, a 500 answer with a JSON body gives Status(500, reason) plus the
        // parsed extra error info.
        if (e.hasResponse()) {
            HttpResponse response = e.getResponse();
            int code = response.getStatusLine().getStatusCode();
            // This consumes the error body and closes its stream, so the entity cannot be read
            // again afterwards.
            String body = readFromInputStream(response);
            result = new ResourceException(new Status(code, response.getStatusLine().getReasonPhrase()));
            // An empty or unreadable body leaves the extra error info unset.
            if (!TextUtils.isEmpty(body)) {
                result.setExtraErrorInfo(ExtraErrorInfo.toObject(body));
            }
        } else if (e instanceof TimeoutException) {
            result = new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT);
        } else if (e instanceof NoConnectionException && e.getCause() instanceof UnknownHostException) {
            result = new ResourceException(Status.CLIENT_ERROR_UNKNOWN_HOST);
        } else if (e instanceof NoConnectionException) {
            result = new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED);
        } else {
            result = new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN);
        }
        // The PerformException is kept as the cause, so stack traces still show the underlying
        // network failure.
        result.initCause(e);
        return result;
    }

    // ---------------------------------------------------------------- headers

    /** Every printable ASCII character (0x20 to 0x7E): what header text may hold unencoded. */
    public static String getCharsInASCII20To126() {
        // This gives 95 characters (0x7E - 0x20 + 1), from the space up to '~'.
        StringBuilder sb = new StringBuilder(95);
        for (char c = 0x20; c <= 0x7E; c++) {
            sb.append(c);
        }
        return sb.toString();
    }

    public static boolean isRfcDefinedHeadField(String name) {
        // A null name is never an RFC field; surrounding spaces and letter case are ignored, so "
        // HOST" matches.
        return name != null && RFC_HEAD_FIELDS.contains(name.trim().toLowerCase(Locale.ENGLISH));
    }

    /** The language the app asks answers in, such as zh-CN. */
    public static String getAppMafAcceptLanguage() {
        // This gives the same value as getMafAcceptLanguage; both read the system default
        // language.
        return getMafAcceptLanguage();
    }

    public static String getMafAcceptLanguage() {
        return SystemInfoUtil.getDefaultLanguage();
    }

    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    /** "&lt;package&gt;/&lt;version&gt; (Android &lt;release&gt;; &lt;model&gt;)". */
    public static String getMafUserAgent(Context context) {
        // For example, package com.example.app, version 1.2.0, release 10 and model X1 give
        // com.example.app/1.2.0 (Android 10; X1).
        return context.getPackageName() + "/" + SystemInfoUtil.getVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + SystemInfoUtil.getModel() + ")";
    }

    public static String appendUserAgent(String defaultUserAgent, String userAgent) {
        // The two parts are joined with one space. If either side is empty the other is returned;
        // if both are empty, userAgent itself comes back, which may be null.
        if (TextUtils.isEmpty(defaultUserAgent)) {
            return userAgent;
        }
        return TextUtils.isEmpty(userAgent) ? defaultUserAgent : defaultUserAgent + " " + userAgent;
    }

    /** A new 64-bit trace id, as 16 hex digits. */
    public static String getPinpoint_TraceID() {
        // %016x pads with zeros and prints a negative long as its unsigned two's-complement form,
        // so the id is always exactly 16 lowercase hex digits.
        return String.format("%016x", RANDOM.nextLong());
    }

    /**
     * The span id is made like the trace id but from a separate draw, so it matches a trace id
     * only by chance.
     */
    public static String getPinpoint_SpanID() {
        return String.format("%016x", RANDOM.nextLong());
    }

    public static String getPinpoint_ProxyApp(String appName) {
        // t holds the current time in milliseconds since the epoch.
        return "t=" + System.currentTimeMillis() + " app=" + appName;
    }

    public static String mimeTypeForFileName(String fileName) {
        // Spaces become underscores before the extension is taken, so "my file.PDF" is read as
        // "my_file.PDF". The extension is lower-cased before the lookup, so PDF is looked up as
        // pdf.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName == null ? "" : fileName.replace(' ', '_'));
        String type = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
        // An unknown, missing or null name falls back to the generic binary type.
        return type == null ? "application/octet-stream" : type;
    }
}
