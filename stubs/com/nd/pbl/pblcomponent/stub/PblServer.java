package com.nd.pbl.pblcomponent.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the growth ("pbl") servers, which cannot be had, on 127.0.0.1. It keeps each user's
 * tasks (given by addTask and moved on by progress), the functions of the "me" page (addFunction),
 * the events the component sends and the users' evening sign-outs (signOut), and answers what the
 * growth component asks: GET /v0.8/0/usertask?uid (the tasks, each "doing" or "done", and the user's
 * points and level), GET /v0.8/0/rewards/userReward?uid (the rewards of done tasks), POST
 * /v0.8/0/readUserRewards (marks them read), GET /v0.1/c/funcs/query, GET /v0.1/c/dynamics/query?uid
 * (the done tasks as news), POST /v0.9/app/0/c/trigger/event/{event}, POST /v0.8/0/user/{uid}/register
 * and GET /v2/remind/0?uid (whether the user signed out today). A user's points are the sum of the
 * rewards of the user's done tasks, and the level is one more than each hundred points. It also
 * keeps the sign-in gift packs of the signed-in user (addGiftPack, signIn): GET
 * /v0.8/0/sign/signGiftPack lists them, a pack can be claimed (status 20012001) once the user has
 * signed in on its number of days, and POST /v0.8/0/sign/signGiftPack/drawReward {name, date}
 * claims it (20012009), refusing a pack that cannot be claimed (SIGN/REWARD_NOT_ENOUGH); GET
 * /icons/{pack}.png, the packs' icons, answers one plain placeholder picture. Point the
 * service bean com.nd.pbl.pblcomponent's userHost, taskHost, pblHost and signOutHost at url().
 */
public class PblServer extends LocalHttpServer {

    private final Map<String, List<JSONObject>> mTasks = new HashMap<>();
    private final Map<String, Boolean> mSignOuts = new HashMap<>();
    private final List<JSONObject> mFunctions = new ArrayList<>();
    private final List<String> mEvents = new ArrayList<>();
    private final List<String> mRegistered = new ArrayList<>();
    private final List<JSONObject> mGiftPacks = new ArrayList<>();
    private int mSignedDays;

    private PblServer() {
        super(JSON_UTF8);
    }

    public static PblServer start() throws IOException {
        return serve(new PblServer(), 0, "/", PblServer::handle);
    }

    /** A task of the user: done once its progress reaches target, then it gives value of reward. */
    public synchronized void addTask(long uid, String code, String name, int target, String reward, long value)
            throws JSONException {
        JSONObject task = new JSONObject();
        task.put("taskCode", code);
        task.put("name", name);
        task.put("target", target);
        task.put("number", 0);
        task.put("reward", reward);
        task.put("value", value);
        task.put("read", false);
        tasks(uid).add(task);
    }

    public synchronized void progress(long uid, String code, int steps) throws JSONException {
        for (JSONObject task : tasks(uid)) {
            if (code.equals(task.getString("taskCode"))) {
                task.put("number", Math.min(task.getInt("target"), task.getInt("number") + steps));
            }
        }
    }

    public synchronized void addFunction(String title, String link, String badgeId) throws JSONException {
        JSONObject func = new JSONObject();
        func.put("title", title);
        func.put("link", link);
        func.put("badge_id", badgeId);
        mFunctions.add(func);
    }

    /** A gift pack of the days'th sign-in day, holding num of reward. */
    public synchronized void addGiftPack(String name, int days, String reward, int num) throws JSONException {
        mGiftPacks.add(new JSONObject().put("name", name).put("days", days).put("reward", reward)
                .put("num", num).put("claimed", false));
    }

    public synchronized void signIn() {
        mSignedDays++;
    }

    public synchronized boolean claimed(String name) throws JSONException {
        for (JSONObject pack : mGiftPacks) {
            if (name.equals(pack.getString("name"))) {
                return pack.getBoolean("claimed");
            }
        }
        return false;
    }

    public synchronized void signOut(long uid) {
        mSignOuts.put(String.valueOf(uid), true);
    }

    /** The events the component sent, as "name body". */
    public synchronized List<String> events() {
        return new ArrayList<>(mEvents);
    }

    public synchronized List<String> registered() {
        return new ArrayList<>(mRegistered);
    }

    private List<JSONObject> tasks(long uid) {
        List<JSONObject> list = mTasks.get(String.valueOf(uid));
        if (list == null) {
            list = new ArrayList<>();
            mTasks.put(String.valueOf(uid), list);
        }
        return list;
    }

    private static boolean done(JSONObject task) throws JSONException {
        return task.getInt("number") >= task.getInt("target");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        if ("GET".equals(method) && path.startsWith("/icons/") && path.endsWith(".png")) {
            // the gift packs' icons: one plain placeholder picture (a file beside this class)
            try (InputStream in = PblServer.class.getResourceAsStream("gift_pack.png")) {
                send(exchange, 200, "image/png", readAll(in));
            }
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        try {
            Object answer;
            synchronized (this) {
                answer = route(method, path, query, body);
            }
            send(exchange, answer == null ? 404 : 200, answer == null
                    ? "{\"code\":\"PBL/NOT_FOUND\",\"message\":\"" + path + "\"}" : answer.toString());
        } catch (SignError e) {
            send(exchange, 400, "{\"code\":\"SIGN/REWARD_NOT_ENOUGH\",\"message\":\"not claimable\"}");
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "{\"code\":\"PBL/INVALID_ARGUMENT\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    private Object route(String method, String path, Map<String, String> q, String body) throws JSONException {
        long uid = q.containsKey("uid") ? Long.parseLong(q.get("uid")) : 0;
        if ("GET".equals(method) && "/v0.8/0/usertask".equals(path)) {
            JSONArray list = new JSONArray();
            for (JSONObject task : tasks(uid)) {
                list.put(taskJson(task).put("status", done(task) ? "done" : "doing"));
            }
            return result(list, uid);
        }
        if ("GET".equals(method) && "/v0.8/0/rewards/userReward".equals(path)) {
            JSONArray list = new JSONArray();
            for (JSONObject task : tasks(uid)) {
                if (done(task)) {
                    list.put(taskJson(task).put("status", task.getBoolean("read") ? "read" : "new"));
                }
            }
            return result(list, uid);
        }
        if ("POST".equals(method) && "/v0.8/0/readUserRewards".equals(path)) {
            for (JSONObject task : tasks(uid)) {
                if (done(task)) {
                    task.put("read", true);
                }
            }
            return new JSONObject();
        }
        if ("GET".equals(method) && "/v0.1/c/funcs/query".equals(path)) {
            return new JSONObject().put("items", new JSONArray(mFunctions));
        }
        if ("GET".equals(method) && "/v0.1/c/dynamics/query".equals(path)) {
            JSONArray news = new JSONArray();
            for (JSONObject task : tasks(uid)) {
                if (done(task)) {
                    news.put(new JSONObject().put("task_name", task.getString("name")).put("reward_items",
                            new JSONArray().put(new JSONObject().put("name", task.getString("reward"))
                                    .put("num", task.getLong("value")))));
                }
            }
            return new JSONObject().put("result", new JSONObject().put("type", "TASK").put("tasks", news));
        }
        if ("POST".equals(method) && path.startsWith("/v0.9/app/0/c/trigger/event/")) {
            mEvents.add(path.substring("/v0.9/app/0/c/trigger/event/".length()) + " " + body);
            return new JSONObject();
        }
        if ("POST".equals(method) && path.matches("/v0\\.8/0/user/\\d+/register")) {
            mRegistered.add(path.split("/")[4]);
            return new JSONObject();
        }
        if ("GET".equals(method) && "/v0.8/0/sign/signGiftPack".equals(path)) {
            JSONArray packs = new JSONArray();
            for (JSONObject pack : mGiftPacks) {
                packs.put(new JSONObject().put("name", pack.getString("name"))
                        .put("status", packStatus(pack)).put("status_text", statusText(packStatus(pack)))
                        .put("day_text", "Day " + pack.getInt("days")).put("desc", pack.getString("name"))
                        .put("icon", url() + "/icons/" + pack.getString("name") + ".png")
                        .put("data_details", new JSONArray().put(new JSONObject()
                                .put("text", pack.getString("reward")).put("num", "+" + pack.getInt("num")))));
            }
            return new JSONObject().put("title", "Signed in " + mSignedDays + " days").put("date", "today")
                    .put("sign_datas", packs);
        }
        if ("POST".equals(method) && "/v0.8/0/sign/signGiftPack/drawReward".equals(path)) {
            String name = new JSONObject(body).getString("name");
            for (JSONObject pack : mGiftPacks) {
                if (name.equals(pack.getString("name")) && "20012001".equals(packStatus(pack))) {
                    pack.put("claimed", true);
                    return new JSONObject().put("reward_message", "+" + pack.getInt("num") + " " + pack.getString("reward"));
                }
            }
            throw new SignError();
        }
        if ("GET".equals(method) && "/v2/remind/0".equals(path)) {
            return new JSONObject().put("sign_out", Boolean.TRUE.equals(mSignOuts.get(String.valueOf(uid))));
        }
        return null;
    }

    /** The words the sign page shows for a pack's state. */
    private static String statusText(String status) {
        return "20012009".equals(status) ? "Completed" : "20012001".equals(status) ? "Ongoing" : "Not started";
    }

    private String packStatus(JSONObject pack) throws JSONException {
        if (pack.getBoolean("claimed")) {
            return "20012009";
        }
        return mSignedDays >= pack.getInt("days") ? "20012001" : "20012000";
    }

    /** A pack that cannot be claimed. */
    private static class SignError extends RuntimeException {
    }

    private static JSONObject taskJson(JSONObject task) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("taskCode", task.getString("taskCode"));
        json.put("name", task.getString("name"));
        json.put("target", String.valueOf(task.getInt("target")));
        json.put("number", String.valueOf(task.getInt("number")));
        json.put("actionRewards", new JSONArray().put(new JSONObject()
                .put("name", task.getString("reward")).put("value", task.getLong("value"))));
        return json;
    }

    private JSONObject result(JSONArray list, long uid) throws JSONException {
        long points = 0;
        for (JSONObject task : tasks(uid)) {
            if (done(task)) {
                points += task.getLong("value");
            }
        }
        JSONObject user = new JSONObject().put("point", points).put("level", 1 + points / 100);
        return new JSONObject().put("result", new JSONObject().put("dataObj", list).put("user", user));
    }
}
