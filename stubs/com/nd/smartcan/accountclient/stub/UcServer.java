package com.nd.smartcan.accountclient.stub;

import android.util.Base64;

import com.nd.uc.authentication.UCManagerConstant;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.uc.authentication.utils.UCUtil;
import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the UC account server (a sign-in service, which cannot be had), on 127.0.0.1. It
 * keeps the accounts a test adds and answers the account client's session, token, refresh, logout
 * and user calls under v0.93/:
 * POST session (a session id and its DES key), POST tokens (login name and salted-MD5 password, both
 * DES-encrypted with the session key when a session is named; answers a MAC token whose mac_key and
 * user_id are encrypted the same way), POST tokens/{refresh}/actions/refresh, DELETE
 * refresh_tokens/{refresh}, DELETE tokens/{access} (logout), GET and PATCH (nick name) users/{uid}
 * and PUT users/{uid}/password/actions/modify (old and new salted MD5; answers a new token and ends
 * the old ones), which check the request's MAC Authorization; auth2's device check (POST
 * auth2/device/sdp_app_ids/{app}/users/{uid}/device_ids/{device}, refused beyond the device limit a
 * test sets) and the app's device config (GET auth2/device/sdp_app_ids/{app}/config); the organisations
 * and nodes a test adds (GET organizations/{org}, organizations/{org}/orgnodes/{node}), a node's child
 * nodes (.../childnodeamounts, node 0 for the organisation's root), its members (.../users) and those
 * of them whose login or nick name holds the name searched (.../users/actions/search?name=), each list
 * by id and paged by $offset and $limit (below 0: all). Point the "UCBaseUrl" setting
 * (GlobalHttpConfig) at url(). It also answers the agreement list a test sets, under
 * v1.0/agreement/{app id} of agreementUrl() (the UC component's ProtocolUpdateUrl), and, for the
 * signed-in user (MAC), the avatar upload session of the content service's session server, GET
 * v0.1/csession/avatar of sessionUrl() (the "CSSessionUrl" setting): a session (a UUID, which the
 * content stand-in's upload takes) and the path /{avatar instance}/avatar/{uid}, of the avatar
 * instance a test sets (the UC component's CSFileInstance).
 */
public class UcServer extends LocalHttpServer {

    private static final Pattern AUTH = Pattern.compile("MAC id=\"([^\"]*)\",nonce=\"([^\"]*)\",mac=\"([^\"]*)\"");

    private final SecureRandom mRandom = new SecureRandom();
    /** login name -> {uid, salted MD5 of the password, nick name} */
    private final Map<String, String[]> mAccounts = new HashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    /** access token -> {uid, mac key, refresh token} */
    private final Map<String, String[]> mTokens = new HashMap<>();
    private long mNextUid = 100001;
    private String mAgreements;
    private String mAvatarInstance;
    /** uid -> the device ids it is signed in on, against the app's device limit (0: none) */
    private final Map<String, Set<String>> mDevices = new HashMap<>();
    private int mDeviceLimit;
    private String mAdminContact = "";
    private int mUnbindType;
    private final Set<String> mInitialPasswords = new HashSet<>();
    /** uid -> org id; org id -> org name; "org id/node id" -> node, and its members' uids */
    private final Map<String, Long> mUserOrgs = new HashMap<>();
    private final Map<Long, String> mOrgNames = new HashMap<>();
    private final Map<String, JSONObject> mOrgNodes = new HashMap<>();
    private final Map<String, long[]> mNodeUsers = new HashMap<>();

    private UcServer() {
        super(JSON);
    }

    /**
     * @param port 0 for any free port
     */
    public static UcServer start(int port) throws IOException {
        return serve(new UcServer(), port, "/", (server, exchange) -> {
            try {
                server.handle(exchange);
            } catch (Exception e) {
                server.send(exchange, 500, error("UC/INTERNAL_SERVER_ERROR", String.valueOf(e)));
            }
        });
    }

    /** The value for the "UCBaseUrl" setting. */
    @Override
    public String url() {
        return super.url() + "/v0.93/";
    }

    /** Adds an account and answers its uid. */
    public synchronized long addAccount(String loginName, String password, String nickName) {
        long uid = mNextUid++;
        mAccounts.put(loginName, new String[]{String.valueOf(uid), UCUtil.encryptMD5WithSalt(password), nickName});
        return uid;
    }

    /**
     * Adds a node of an organisation (GET organizations/{org} and organizations/{org}/orgnodes/{node}),
     * a child of the node parentId (0: of the organisation's root), and makes the given users its
     * members (their org_exinfo names the organisation).
     */
    public synchronized void addOrgNode(long orgId, String orgName, long nodeId, long parentId, String nodeName,
                                        long... uids) {
        try {
            mOrgNames.put(orgId, orgName);
            mOrgNodes.put(orgId + "/" + nodeId, new JSONObject().put("org_id", orgId).put("node_id", nodeId)
                    .put("parent_id", parentId).put("node_name", nodeName).put("user_amount", uids.length)
                    .put("node_exinfo", new JSONObject()));
            mNodeUsers.put(orgId + "/" + nodeId, uids);
            for (long uid : uids) {
                mUserOrgs.put(String.valueOf(uid), orgId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The agreement list that v1.0/agreement/{app id} answers (the UC component's ProtocolUpdateUrl). */
    public synchronized void setAgreements(String json) {
        mAgreements = json;
    }

    /** The content service instance whose avatar folder v0.1/csession/avatar names (the UC component's CSFileInstance). */
    public synchronized void setAvatarInstance(String instance) {
        mAvatarInstance = instance;
    }

    /**
     * The app's device limit for auth2's device check (0, the default, sets none); unbindType 0
     * means that only the administrator (adminContact) frees a device.
     */
    public synchronized void setDeviceLimit(int limit, String adminContact, int unbindType) {
        mDeviceLimit = limit;
        mAdminContact = adminContact;
        mUnbindType = unbindType;
    }

    /** Marks the user's password as an initial one (realm_exinfo), until the user changes it. */
    public synchronized void markInitialPassword(long uid) {
        mInitialPasswords.add(String.valueOf(uid));
    }

    /** Ends the user's sign-ins: its tokens are no longer taken. */
    public synchronized void endSessions(long uid) {
        mTokens.values().removeIf(t -> t[0].equals(String.valueOf(uid)));
    }

    /** Records a device that the user is signed in on. */
    public synchronized void addDevice(long uid, String deviceId) {
        String key = String.valueOf(uid);
        if (!mDevices.containsKey(key)) {
            mDevices.put(key, new HashSet<String>());
        }
        mDevices.get(key).add(deviceId);
    }

    /** The value for the UC component's "ProtocolUpdateUrl" service setting. */
    public String agreementUrl() {
        return super.url();
    }

    /** The value for the "CSSessionUrl" setting. */
    public String sessionUrl() {
        return super.url() + "/v0.1/";
    }

    /** Whether the access token is live (issued, not refreshed away or deleted). */
    public synchronized boolean isTokenLive(String accessToken) {
        return mTokens.containsKey(accessToken);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(method) && path.startsWith("/v1.0/agreement/") && mAgreements != null) {
            send(exchange, 200, new JSONObject(mAgreements));
            return;
        }
        if ("GET".equals(method) && "/v0.1/csession/avatar".equals(path) && mAvatarInstance != null) {
            String[] token = authorized(exchange);
            if (token != null) {
                send(exchange, 200, new JSONObject().put("session", UUID.randomUUID().toString())
                        .put("path", "/" + mAvatarInstance + "/avatar/" + token[0]));
            }
            return;
        }
        if (!path.startsWith("/v0.93/")) {
            send(exchange, 404, error("UC/NOT_FOUND", path));
            return;
        }
        String[] parts = path.substring("/v0.93/".length()).split("/");
        if ("POST".equals(method) && path.endsWith("/session")) {
            String id = randomText(16);
            String key = randomText(8);
            mSessions.put(id, key);
            send(exchange, 201, new JSONObject().put("session_id", id).put("session_key", key).put("op_count", 0));
        } else if ("POST".equals(method) && parts.length == 1 && "tokens".equals(parts[0])) {
            login(exchange, new JSONObject(read(exchange)));
        } else if ("POST".equals(method) && parts.length == 4 && "tokens".equals(parts[0]) && "refresh".equals(parts[3])) {
            refresh(exchange, parts[1]);
        } else if ("DELETE".equals(method) && parts.length == 2 && "refresh_tokens".equals(parts[0])) {
            send(exchange, 200, new JSONObject());
        } else if ("DELETE".equals(method) && parts.length == 2 && "tokens".equals(parts[0])) {
            // The access token in the path is what logs out; the client has already dropped it.
            if (mTokens.remove(parts[1]) != null) {
                send(exchange, 200, new JSONObject());
            } else {
                send(exchange, 401, error("UC/AUTH_INVALID_TOKEN", "invalid token"));
            }
        } else if ("GET".equals(method) && parts.length == 2 && "organizations".equals(parts[0])) {
            String name = mOrgNames.get(Long.parseLong(parts[1]));
            if (name == null) {
                send(exchange, 404, error("UC/ORG_NOT_FOUND", parts[1]));
            } else {
                send(exchange, 200, new JSONObject().put("org_id", Long.parseLong(parts[1])).put("org_name", name));
            }
        } else if ("GET".equals(method) && parts.length == 4 && "organizations".equals(parts[0]) && "orgnodes".equals(parts[2])) {
            JSONObject node = mOrgNodes.get(parts[1] + "/" + parts[3]);
            if (node == null) {
                send(exchange, 404, error("UC/NODE_NOT_FOUND", parts[3]));
            } else {
                send(exchange, 200, node);
            }
        } else if ("GET".equals(method) && parts.length == 5 && "organizations".equals(parts[0])
                && "childnodeamounts".equals(parts[4])) {
            List<JSONObject> children = new ArrayList<>();
            for (JSONObject node : mOrgNodes.values()) {
                if (node.getLong("org_id") == Long.parseLong(parts[1]) && node.getLong("parent_id") == Long.parseLong(parts[3])) {
                    children.add(node);
                }
            }
            children.sort((a, b) -> Long.compare(a.optLong("node_id"), b.optLong("node_id")));
            page(exchange, children);
        } else if ("GET".equals(method) && parts.length >= 5 && "organizations".equals(parts[0]) && "users".equals(parts[4])
                && (parts.length == 5 || parts.length == 7 && "search".equals(parts[6]))) {
            String name = parts.length == 7 ? query(exchange.getRequestURI().getRawQuery()).get("name") : "";
            List<JSONObject> users = new ArrayList<>();
            long[] uids = mNodeUsers.get(parts[1] + "/" + parts[3]);
            for (long uid : uids == null ? new long[0] : uids) {
                JSONObject user = userJson(String.valueOf(uid));
                if (user != null && (user.getString("user_name").contains(name) || user.getString("nick_name").contains(name))) {
                    users.add(user);
                }
            }
            users.sort((a, b) -> Long.compare(a.optLong("user_id"), b.optLong("user_id")));
            page(exchange, users);
        } else if ("GET".equals(method) && parts.length == 2 && "users".equals(parts[0])) {
            if (authorized(exchange) != null) {
                user(exchange, parts[1]);
            }
        } else if ("GET".equals(method) && parts.length == 5 && "auth2".equals(parts[0]) && "config".equals(parts[4])) {
            send(exchange, 200, new JSONObject().put("device_upper_limit", mDeviceLimit)
                    .put("admin_contact", mAdminContact).put("unbind_type", mUnbindType).put("sdp_app_id", parts[3]));
        } else if ("POST".equals(method) && parts.length == 8 && "auth2".equals(parts[0]) && "device_ids".equals(parts[6])) {
            Set<String> devices = mDevices.get(parts[5]);
            if (devices != null && devices.contains(parts[7])) {
                send(exchange, 409, error("UC/AUTH_DEVICE_EXIST", "device exists"));
            } else if (mDeviceLimit > 0 && devices != null && devices.size() >= mDeviceLimit) {
                send(exchange, 403, error("UC/AUTH_DEVICE_UPPER_LIMITED", "too many devices"));
            } else {
                addDevice(Long.parseLong(parts[5]), parts[7]);
                send(exchange, 201, new JSONObject());
            }
        } else if ("PATCH".equals(method) && parts.length == 2 && "users".equals(parts[0])) {
            String[] token = authorized(exchange);
            if (token != null) {
                String nickName = new JSONObject(read(exchange)).optString("nick_name", null);
                String[] account = ownAccount(exchange, token, parts[1]);
                if (account != null) {
                    if (nickName != null) {
                        account[2] = nickName;
                    }
                    user(exchange, parts[1]);
                }
            }
        } else if ("PUT".equals(method) && parts.length == 5 && "users".equals(parts[0]) && "modify".equals(parts[4])) {
            String[] token = authorized(exchange);
            String[] account = token == null ? null : ownAccount(exchange, token, parts[1]);
            if (account != null) {
                JSONObject body = new JSONObject(read(exchange));
                if (!account[1].equals(body.optString("old_password"))) {
                    send(exchange, 400, error("UC/PASSWORD_NOT_CORRECT", "password not correct"));
                    return;
                }
                account[1] = body.getString("new_password");
                mInitialPasswords.remove(parts[1]);
                // The new password ends the sessions of the old one.
                mTokens.values().removeIf(t -> t[0].equals(parts[1]));
                send(exchange, 201, issue(parts[1], null));
            }
        } else {
            send(exchange, 404, error("UC/NOT_FOUND", method + " " + path));
        }
    }

    private void login(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        String sessionKey = null;
        String loginName = body.optString("login_name");
        String password = body.optString("password");
        if (body.has("session_id")) {
            sessionKey = mSessions.get(body.getString("session_id"));
            if (sessionKey == null) {
                send(exchange, 400, error("UC/INVALID_SESSION_ID", "session not found"));
                return;
            }
            try {
                loginName = DesUtil.decrypt(sessionKey, loginName);
                password = DesUtil.decrypt(sessionKey, password);
            } catch (Exception e) {
                send(exchange, 400, error("UC/INVALID_ARGUMENT", "cannot decrypt"));
                return;
            }
        }
        String[] account = mAccounts.get(loginName);
        if (account == null) {
            send(exchange, 400, error("UC/ACCOUNT_NOT_EXIST", "account not exist"));
            return;
        }
        if (!account[1].equals(password)) {
            send(exchange, 400, error("UC/PASSWORD_NOT_CORRECT", "password not correct"));
            return;
        }
        send(exchange, 201, issue(account[0], sessionKey));
    }

    private void refresh(HttpExchange exchange, String refreshToken) throws IOException, JSONException {
        for (Map.Entry<String, String[]> entry : mTokens.entrySet()) {
            if (entry.getValue()[2].equals(refreshToken)) {
                mTokens.remove(entry.getKey());
                send(exchange, 201, issue(entry.getValue()[0], null));
                return;
            }
        }
        send(exchange, 401, error("UC/REFRESH_TOKEN_EXPIRED", "refresh token expired"));
    }

    /** The account of the uid in the path, if the token is that user's; else answers 403 and null. */
    private String[] ownAccount(HttpExchange exchange, String[] token, String uid) throws IOException {
        for (String[] account : mAccounts.values()) {
            if (account[0].equals(uid) && token[0].equals(uid)) {
                return account;
            }
        }
        send(exchange, 403, error("UC/AUTH_DENIED", "not this user"));
        return null;
    }

    private void user(HttpExchange exchange, String uid) throws IOException, JSONException {
        JSONObject user = userJson(uid);
        if (user != null) {
            send(exchange, 200, user);
        } else {
            send(exchange, 404, error("UC/USER_NOT_EXIST", "user not exist"));
        }
    }

    /** The user of the uid as users/{uid} answers it, or null if there is none. */
    private JSONObject userJson(String uid) throws JSONException {
        for (Map.Entry<String, String[]> account : mAccounts.entrySet()) {
            if (account.getValue()[0].equals(uid)) {
                JSONObject user = new JSONObject().put("user_id", Long.parseLong(uid))
                        .put("user_name", account.getKey()).put("nick_name", account.getValue()[2]);
                Long orgId = mUserOrgs.get(uid);
                if (orgId != null) {
                    user.put("org_exinfo", new JSONObject().put("org_id", orgId).put("org_name", mOrgNames.get(orgId)));
                }
                if (mInitialPasswords.contains(uid)) {
                    user.put("realm_exinfo", new JSONObject().put("uc.sdp.nd.is_initialization_password", "true"));
                }
                return user;
            }
        }
        return null;
    }

    /** Answers the part of the list that the request's $offset and $limit (below 0: all) ask for, as items. */
    private void page(HttpExchange exchange, List<JSONObject> list) throws IOException, JSONException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int offset = Math.min(list.size(), Integer.parseInt(query.getOrDefault("$offset", "0")));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "-1"));
        int end = limit < 0 ? list.size() : Math.min(list.size(), offset + limit);
        send(exchange, 200, new JSONObject().put("items", new JSONArray(list.subList(offset, end))));
    }

    /** A new MAC token for the uid; mac_key and user_id encrypted with the session key if given. */
    private JSONObject issue(String uid, String sessionKey) throws JSONException {
        String access = randomText(24);
        String refresh = randomText(24);
        String macKey = randomText(16);
        mTokens.put(access, new String[]{uid, macKey, refresh});
        long now = System.currentTimeMillis();
        JSONObject token = new JSONObject();
        token.put("access_token", access);
        token.put("refresh_token", refresh);
        token.put("mac_algorithm", "hmac-sha-256");
        token.put("expires_at", UCManagerConstant.UC_TIME_FORMAT.format(new Date(now + 3600000L)));
        token.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(new Date(now)));
        if (sessionKey == null) {
            token.put("mac_key", macKey);
            token.put("user_id", uid);
        } else {
            token.put("mac_key", DesUtil.encryptNoException(sessionKey, macKey));
            token.put("user_id", DesUtil.encryptNoException(sessionKey, uid));
        }
        return token;
    }

    /**
     * The token a request is signed with: mac = Base64(HmacSHA256(nonce\nMETHOD\nURI\nHOST\n,
     * mac_key)). Answers 401 and null if the signature is missing or wrong.
     */
    private String[] authorized(HttpExchange exchange) throws IOException, JSONException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher m = header == null ? null : AUTH.matcher(header.trim());
        String[] token = m != null && m.matches() ? mTokens.get(m.group(1)) : null;
        if (token != null) {
            String uri = exchange.getRequestURI().getRawPath()
                    + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
            String content = m.group(2) + "\n" + exchange.getRequestMethod() + "\n" + uri + "\n"
                    + exchange.getRequestHeaders().getFirst("Host") + "\n";
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(token[1].getBytes(), "HmacSHA256"));
                if (Base64.encodeToString(mac.doFinal(content.getBytes()), Base64.NO_WRAP).equals(m.group(3))) {
                    return token;
                }
            } catch (Exception e) {
                // falls through to the refusal
            }
        }
        send(exchange, 401, error("UC/AUTH_INVALID_TOKEN", "invalid token"));
        return null;
    }

    private String randomText(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(mRandom.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(HttpExchange exchange) throws IOException {
        return read(exchange.getRequestBody());
    }

    private void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, body.toString());
    }
}
