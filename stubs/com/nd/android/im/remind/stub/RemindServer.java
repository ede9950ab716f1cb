package com.nd.android.im.remind.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.CronExpression;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the reminder server (which cannot be had), on 127.0.0.1. It keeps the reminders
 * created with POST reminders (answers {"reminder_id"}; GET reminders/{id}, GET
 * reminders/created?biz&$offset&$limit): a reminder with a time strategy sends its receiver an
 * alarm at the cron expression's next fire time (reminderAlarms). It keeps the alarms sent to the
 * signed-in user (those and addAlarm's) and answers what the reminder SDK asks:
 * GET events/received?$offset&$limit&update_time (the alarms changed after update_time, oldest
 * change first), GET events/{id}, POST events/{id}/actions/react {"status": FINISHED or ROLLBACK}
 * and DELETE events/{id}; every change moves the alarm's update_time on. Times are in the server's
 * text form (yyyy-MM-dd'T'HH:mm:ss.SSSZ). Point the service bean com.nd.social.remindcomponent's
 * REMIND_CONFIG_API_BASE_URL_API at url() (without the slash).
 */
public class RemindServer extends LocalHttpServer {

    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private final Map<String, JSONObject> mEvents = new LinkedHashMap<>();
    private final Map<String, JSONObject> mReminders = new LinkedHashMap<>();
    private long mClock = System.currentTimeMillis();

    private RemindServer() {
        super(JSON_UTF8);
    }

    /**
     * @param port 0 for any free port
     */
    public static RemindServer start(int port) throws IOException {
        return serve(new RemindServer(), port, "/", RemindServer::handle);
    }

    /**
     * Sends the user a running alarm (status CREATED) with one text content and a one-time time
     * strategy at remindTime.
     */
    public synchronized void addAlarm(String eventId, String reminderId, String biz, long sender, long receiver,
                                      String title, String text, long remindTime) {
        try {
            long now = tick();
            JSONObject event = new JSONObject()
                    .put("event_id", eventId)
                    .put("reminder_id", reminderId)
                    .put("status", "CREATED")
                    .put("biz", biz)
                    .put("sender", sender)
                    .put("receiver", receiver)
                    .put("modality", new JSONArray().put("CLOCK"))
                    .put("title", title)
                    .put("content", new JSONArray().put(new JSONObject()
                            .put("type", "text").put("mime", "text/plain").put("content", text)))
                    .put("strategy", new JSONArray().put(new JSONObject()
                            .put("type", "TIME").put("cron_expression", "").put("is_cyclic", 0)
                            .put("start_time", format(remindTime)).put("end_time", format(remindTime))))
                    .put("create_time", format(now))
                    .put("update_time", format(now))
                    .put("remind_time", format(remindTime));
            mEvents.put(eventId, event);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the alarm's status (CREATED, FINISHED, ROLLBACK, DELETE), null for an unknown one
     */
    public synchronized String statusOf(String eventId) {
        JSONObject event = mEvents.get(eventId);
        return event == null ? null : event.optString("status");
    }

    /**
     * @return the ids of the alarms the reminder has sent
     */
    public synchronized List<String> reminderAlarms(String reminderId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject event : mEvents.values()) {
            if (reminderId.equals(event.optString("reminder_id"))) {
                ids.add(event.optString("event_id"));
            }
        }
        return ids;
    }

    /**
     * @return the ids of the reminders of a biz code
     */
    public synchronized List<String> reminders(String biz) {
        List<String> ids = new ArrayList<>();
        for (JSONObject reminder : mReminders.values()) {
            if (biz.equals(reminder.optString("biz"))) {
                ids.add(reminder.optString("reminder_id"));
            }
        }
        return ids;
    }

    private synchronized String createReminder(JSONObject body) throws JSONException {
        long now = tick();
        String id = "reminder-" + (mReminders.size() + 1);
        JSONObject reminder = new JSONObject(body.toString())
                .put("reminder_id", id)
                .put("status", "CREATED")
                .put("create_time", format(now))
                .put("update_time", format(now));
        JSONArray strategies = body.optJSONArray("strategy");
        JSONObject time = strategies == null ? null : strategies.optJSONObject(0);
        if (time != null && "TIME".equals(time.optString("type"))) {
            long next = nextFireTime(time, now);
            if (next > 0) {
                reminder.put("next_fire_time", format(next)).put("remind_time", format(next));
                JSONObject event = new JSONObject(reminder.toString())
                        .put("event_id", id + "-" + next)
                        .put("receiver", body.optLong("receiver"));
                event.remove("biz_order_no");
                event.remove("next_fire_time");
                mEvents.put(event.getString("event_id"), event);
            }
        }
        mReminders.put(id, reminder);
        return id;
    }

    /** The strategy's first fire time after now: its cron expression, else its start time. */
    private static long nextFireTime(JSONObject time, long now) {
        String cron = time.optString("cron_expression");
        if (cron.isEmpty()) {
            long start = parse(time.optString("start_time"));
            return start > now ? start : 0;
        }
        try {
            Date next = new CronExpression(cron).getNextValidTimeAfter(new Date(now));
            return next == null ? 0 : next.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private synchronized JSONObject createdReminders(Map<String, String> query) throws JSONException {
        int offset = parseInt(query.get("$offset"), 0);
        int limit = parseInt(query.get("$limit"), 20);
        JSONArray items = new JSONArray();
        int i = 0;
        for (JSONObject reminder : mReminders.values()) {
            if (reminder.optString("biz").equals(query.get("biz")) && i++ >= offset && items.length() < limit) {
                items.put(reminder);
            }
        }
        return new JSONObject().put("items", items);
    }

    private void handleReminders(HttpExchange exchange, String rest) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        if (rest.isEmpty() && "POST".equals(method)) {
            String id = createReminder(new JSONObject(read(exchange.getRequestBody())));
            send(exchange, 201, new JSONObject().put("reminder_id", id).toString());
        } else if ("created".equals(rest) && "GET".equals(method)) {
            send(exchange, 200, createdReminders(query(exchange.getRequestURI().getRawQuery())).toString());
        } else if ("GET".equals(method)) {
            JSONObject reminder;
            synchronized (this) {
                reminder = mReminders.get(rest);
            }
            if (reminder == null) {
                send(exchange, 404, error("REMIND/REMINDER_NOT_FOUND", rest));
            } else {
                send(exchange, 200, reminder.toString());
            }
        } else {
            send(exchange, 405, error("REMIND/METHOD", method));
        }
    }

    private long tick() {
        mClock = Math.max(mClock + 1, System.currentTimeMillis());
        return mClock;
    }

    private static String format(long time) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(time);
    }

    private static long parse(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            int reminders = path.indexOf("/reminders");
            if (reminders >= 0) {
                String rest = path.substring(reminders + "/reminders".length());
                handleReminders(exchange, rest.startsWith("/") ? rest.substring(1) : rest);
                return;
            }
            int at = path.indexOf("/events/");
            if (at < 0) {
                send(exchange, 404, error("REMIND/NOT_FOUND", path));
                return;
            }
            String rest = path.substring(at + "/events/".length());
            if ("received".equals(rest) && "GET".equals(method)) {
                send(exchange, 200, received(query(exchange.getRequestURI().getRawQuery())).toString());
            } else if (rest.endsWith("/actions/react") && "POST".equals(method)) {
                String id = rest.substring(0, rest.length() - "/actions/react".length());
                JSONObject body = new JSONObject(read(exchange.getRequestBody()));
                String status = body.optString("status");
                if (!"FINISHED".equals(status) && !"ROLLBACK".equals(status)) {
                    send(exchange, 400, error("REMIND/INVALID_ACTION", status));
                } else if (!change(id, status)) {
                    send(exchange, 404, error("REMIND/EVENT_NOT_FOUND", id));
                } else {
                    send(exchange, 200, new JSONObject().put("event_id", id).toString());
                }
            } else if ("GET".equals(method)) {
                JSONObject event;
                synchronized (this) {
                    event = mEvents.get(rest);
                }
                if (event == null) {
                    send(exchange, 404, error("REMIND/EVENT_NOT_FOUND", rest));
                } else {
                    send(exchange, 200, event.toString());
                }
            } else if ("DELETE".equals(method)) {
                if (!change(rest, "DELETE")) {
                    send(exchange, 404, error("REMIND/EVENT_NOT_FOUND", rest));
                } else {
                    send(exchange, 200, new JSONObject().put("event_id", rest).toString());
                }
            } else {
                send(exchange, 405, error("REMIND/METHOD", method));
            }
        } catch (JSONException e) {
            send(exchange, 400, error("REMIND/INVALID_BODY", e.getMessage()));
        }
    }

    private synchronized boolean change(String id, String status) throws JSONException {
        JSONObject event = mEvents.get(id);
        if (event == null) {
            return false;
        }
        event.put("status", status).put("update_time", format(tick()));
        return true;
    }

    private synchronized JSONObject received(Map<String, String> query) throws JSONException {
        int offset = parseInt(query.get("$offset"), 0);
        int limit = parseInt(query.get("$limit"), 20);
        long after = parse(query.get("update_time"));
        List<JSONObject> changed = new ArrayList<>();
        for (JSONObject event : mEvents.values()) {
            if (parse(event.getString("update_time")) > after) {
                changed.add(event);
            }
        }
        changed.sort((a, b) -> Long.compare(parse(a.optString("update_time")), parse(b.optString("update_time"))));
        JSONArray items = new JSONArray();
        for (int i = offset; i < changed.size() && i < offset + limit; i++) {
            items.put(changed.get(i));
        }
        return new JSONObject().put("items", items);
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static String error(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
