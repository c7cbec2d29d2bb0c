/*
 * Drives the push-action flow under Robolectric. BelraTraMessagingService turns a data message
 * into a group of item notifications. Pressing an action sends its broadcast, and the work runs on
 * PushActionReceiver's executor, which posts the item token through PushActionUtil to a local
 * PushActionsServer. Transient failures are handed to PushActionJobService. Before each test,
 * setUp points api_base_url at a fresh server and locks the keyguard; tearDown closes the server.
 * The helpers find notifications by group flag or sort key and wait on the executors, so
 * assertions run after the background work finishes.
 */
package com.belratra.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.sun.net.httpserver.HttpServer;

import com.google.firebase.messaging.RemoteMessage;
import pushapi.PushActionsServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushActionsTest {
    Context context;
    NotificationManager nm;
    PushActionsServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        nm = context.getSystemService(NotificationManager.class);
        server = new PushActionsServer();
        // commit writes synchronously, unlike apply, so the service created next already reads the
        // server's URL.
        PushActionUtil.getPushPrefs(context).edit().putString("api_base_url", server.baseUrl()).commit();
        // A locked screen counts as the app not being in front.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds a data message with one entry per item in on_items, each holding a token t, a label
     * and a button text, plus a group-wide action, snoozing and the done/failed/retry texts in
     * on_text. Nested arrays and objects are stored as JSON strings, because receive copies every
     * top-level value into the Bundle as a string.
     */
    static JSONObject payload(int items) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < items; i++) list.put(new JSONObject().put("t", "tok" + i).put("label", "Item " + i).put("btn", "Fait"));
        return new JSONObject().put("on_render", "1").put("push_title", "Courses").put("push_body", "À faire")
                .put("on_items", list.toString())
                .put("on_actions", new JSONArray().put(new JSONObject().put("t", "all").put("label", "Tout")).toString())
                .put("on_snooze", "1").put("on_snooze_label", "Plus tard")
                .put("on_text", new JSONObject().put("done", "C'est fait").put("failed", "Échec").put("retry", "Nouvel essai").toString());
    }

    BelraTraMessagingService receive(JSONObject payload) throws Exception {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = payload.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, payload.getString(key));
        }
        bundle.putString("google.message_id", "m1");
        // setupService creates the service and runs its onCreate. The message is then passed
        // straight to onMessageReceived, with no Firebase delivery involved.
        BelraTraMessagingService service = Robolectric.setupService(BelraTraMessagingService.class);
        service.onMessageReceived(new RemoteMessage(bundle));
        return service;
    }

    List<Notification> shown() {
        return shadowOf(nm).getAllNotifications();
    }

    Notification summary() {
        // A notification with no group also counts, so this also finds the single ungrouped
        // notification posted when no children are shown. It returns null when nothing matches.
        for (Notification n : shown()) if ((n.flags & Notification.FLAG_GROUP_SUMMARY) != 0 || n.getGroup() == null) return n;
        return null;
    }

    /** The id of the child shown at that position. */
    int child(int index) {
        // Children are matched by a two-digit sort key: index 0 is the child with sort key "00"
        // and index 3 the one with "03". An index with no match fails the test.
        for (StatusBarNotification sbn : nm.getActiveNotifications()) {
            if (String.format("%02d", index).equals(sbn.getNotification().getSortKey())) return sbn.getId();
        }
        throw new AssertionError("no child " + index);
    }

    Notification shown(int id) {
        return shadowOf(nm).getNotification(id);
    }

    void press(Notification.Action action) throws Exception {
        // Unwraps the action's PendingIntent to its saved Intent and broadcasts it. Idling the
        // main looper delivers the broadcast. Waiting on an empty task submitted to the receiver's
        // executor lets work queued ahead of it run before the assertions.
        context.sendBroadcast(shadowOf(action.actionIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        PushActionReceiver.executor.submit(() -> {}).get();
    }

    static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void messageWithOnRenderPostsChildrenAndSummary() throws Exception {
        PushActionUtil.getPushPrefs(context).edit().putStringSet("done_tokens",
                Collections.singleton(System.currentTimeMillis() + ":" + PushActionUtil.hashToken("tok0"))).commit();
        receive(payload(9));
        // tok0 is done: eight items left, seven children shown, plus the summary.
        assertEquals(8, shown().size());
        // Sort keys start at 00 with the first item shown, so once tok0 is skipped child 0 is Item
        // 1.
        assertEquals("Item 1", String.valueOf(shown(child(0)).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(2, shown(child(0)).actions.length);
        // The summary carries the group-wide action from on_actions first, then the snooze action
        // labelled by on_snooze_label.
        assertEquals("Tout", String.valueOf(summary().actions[0].title));
        assertEquals("Plus tard", String.valueOf(summary().actions[1].title));

        nm.cancelAll();
        // With app_lock_armed set, no item children are posted. The single notification keeps the
        // snooze action and loses the group-wide action.
        PushActionUtil.getPushPrefs(context).edit().putBoolean("app_lock_armed", true).commit();
        receive(payload(3));
        assertEquals(1, shown().size());
        assertEquals(1, summary().actions.length);
        assertEquals("Plus tard", String.valueOf(summary().actions[0].title));

        nm.cancelAll();
        PushActionUtil.getPushPrefs(context).edit().putBoolean("app_lock_armed", false).commit();
        // on_until is given in epoch seconds. A value one second in the past marks the message as
        // expired, so nothing is shown.
        receive(payload(3).put("on_until", String.valueOf(System.currentTimeMillis() / 1000 - 1)));
        assertEquals(0, shown().size());
    }

    @Test
    public void otherMessagesAndNewTokensReachTheMessagingPlugin() throws Exception {
        // Started as the app starts: the messaging plugin comes from capacitor.plugins.json.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity.class);
        Bridge bridge = Robolectric.buildActivity(MainActivity.class, launch).setup().get().getBridge();
        BelraTraMessagingService service = receive(new JSONObject().put("kind", "chat"));
        service.onNewToken("fresh-token");
        // The listeners are added after the message and the token arrived, yet each call already
        // has a result. Events that arrived earlier are therefore delivered to listeners
        // registered later.
        PluginCall messages = bridge.callPluginMethod("FirebaseMessaging", "addListener", new JSObject().put("eventName", "notificationReceived"));
        PluginCall tokens = bridge.callPluginMethod("FirebaseMessaging", "addListener", new JSObject().put("eventName", "tokenReceived"));
        assertEquals("chat", messages.getResult().getJSONObject("notification").getJSONObject("data").getString("kind"));
        assertEquals("fresh-token", tokens.getResult().getString("token"));
        // A message without on_render goes only to the plugin and posts no notification.
        assertEquals(0, shown().size());
    }

    @Test
    public void actionButtonPostsTheTokenAndShowsTheOutcome() throws Exception {
        // The server accepts only tokens passed to issue.
        server.issue("tok0");
        receive(payload(2));
        int first = child(0), second = child(1);
        press(shown(first).actions[0]);
        assertEquals(Collections.singletonList("tok0"), server.received);
        // On success the token is recorded as done, and the child's text is replaced with the done
        // text from on_text.
        assertEquals(1, PushActionUtil.getDoneTokens(context).size());
        assertEquals("C'est fait", text(shown(first)));
        assertNotNull("the group still has a child", summary());

        // tok1 was never issued: the API answers a JSON 404, a definitive failure.
        press(shown(second).actions[0]);
        assertEquals("Échec", text(shown(second)));
        // A definitive failure shows the failed text and schedules no retry job.
        assertTrue(context.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());

        // The last child succeeding removes the summary once its message has expired.
        nm.cancelAll();
        server.issue("tok5");
        // The one-item payload is rewritten as text so that its only token is the issued tok5.
        receive(new JSONObject(payload(1).toString().replace("tok0", "tok5")));
        press(shown(child(0)).actions[0]);
        // Advancing the main looper by four seconds runs the delayed removal of the summary.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertNull(summary());
    }

    @Test
    public void transientFailureSchedulesARetryJobThatReplaysUntilFinal() throws Exception {
        // With the server closed, the post cannot connect. The child shows the retry text and
        // exactly one job is pending.
        server.close();
        receive(payload(1));
        int id = child(0);
        press(shown(id).actions[0]);
        assertEquals("Nouvel essai", text(shown(id)));
        List<JobInfo> jobs = context.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());

        // Still unreachable: the job asks to run again.
        PushActionJobService service = runJob(jobs.get(0), jobs.get(0).getExtras().getLong("started_at"));
        assertTrue(shadowOf(service).getIsRescheduleNeeded());

        // A new server with tok0 issued takes over the stored URL, so the replayed job succeeds
        // and asks for no reschedule.
        try (PushActionsServer api = new PushActionsServer()) {
            api.issue("tok0");
            PushActionUtil.getPushPrefs(context).edit().putString("api_base_url", api.baseUrl()).commit();
            service = runJob(jobs.get(0), System.currentTimeMillis());
            assertFalse(shadowOf(service).getIsRescheduleNeeded());
            assertEquals("C'est fait", text(shown(id)));
            // More than 26 hours after the first try the job gives up without calling the API.
            service = runJob(jobs.get(0), System.currentTimeMillis() - 27L * 3600_000L);
            assertEquals(1, api.received.size());
            assertEquals("Échec", text(shown(id)));
            assertTrue(shadowOf(service).getIsJobFinished());
        }
    }

    PushActionJobService runJob(JobInfo job, long startedAt) throws Exception {
        // Writes started_at into the JobInfo's own extras bundle, so later runs see the change. It
        // builds JobParameters with only the job id and those extras, and requires onStartJob to
        // return true, meaning the work continues in the background. It then waits on the
        // service's executor and idles the main looper so the results get posted.
        job.getExtras().putLong("started_at", startedAt);
        PushActionJobService service = Robolectric.setupService(PushActionJobService.class);
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
        assertTrue(service.onStartJob(params));
        service.executor.submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void snoozeCancelsTheGroupAndKeepsItsCodeUntilShownAgain() throws Exception {
        receive(payload(2));
        Notification.Action snooze = summary().actions[1];
        // Pressing the snooze action, the summary's second action, cancels the whole group and
        // stores one snooze code.
        press(snooze);
        assertEquals(0, shown().size());
        assertEquals(1, PushActionUtil.getPushPrefs(context).getStringSet("snooze_codes", null).size());

        // The pending alarm is fired by broadcasting its saved intent. The group is posted again
        // as the summary plus two children, and the stored code is removed.
        context.sendBroadcast(shadowOf(shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shown().size());
        assertTrue(PushActionUtil.getPushPrefs(context).getStringSet("snooze_codes", null).isEmpty());
    }

    @Test
    public void urlRules() {
        assertTrue(PushActionUtil.isAllowedUrl("https://push-api.example/v1", false));
        assertTrue(PushActionUtil.isAllowedUrl("https://eu.push-api.example.:443/v1", false));
        for (String url : new String[] { null, "", "http://push-api.example", "https://push-api.example:8443",
                "https://xpush-api.example", "https://me@push-api.example", "https://push-api.example/?a=1", "https://push-api.example/#x" }) {
            assertFalse(url, PushActionUtil.isAllowedUrl(url, false));
        }
        assertTrue(PushActionUtil.isAllowedUrl("http://localhost:8080/?a=1", true));
        assertFalse(PushActionUtil.isAllowedUrl("ftp://localhost", true));
    }

    @Test
    public void statusMapping() throws Exception {
        List<Object[]> replies = new ArrayList<>();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/push-actions", exchange -> {
            Object[] reply = replies.remove(0);
            byte[] body = ((String) reply[2]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (String) reply[1]);
            // A length of -1 makes HttpServer send no body, which the empty-body rows need; 0
            // would mean a chunked body of unknown length.
            exchange.sendResponseHeaders((Integer) reply[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        PushActionUtil.getPushPrefs(context).edit().putString("api_base_url", "http://127.0.0.1:" + http.getAddress().getPort()).commit();
        Object[][] cases = {
            { 200, "application/json", "{\"status\":\"ok\"}", 1 }, { 200, "application/json", "{}", 3 },
            { 200, "text/html", "{\"status\":\"ok\"}", 3 }, { 302, "text/html", "", 3 }, { 408, "text/plain", "", 3 },
            { 429, "application/json", "{}", 3 }, { 503, "application/json", "{}", 3 }, { 403, "text/html", "x", 3 },
            { 404, "text/html", "x", 3 }, { 404, "application/json", "{}", 2 }, { 403, "application/json", "{}", 2 },
            { 400, "application/json", "{}", 2 },
        };
        try {
            for (Object[] c : cases) {
                replies.add(c);
                // The message shows the status and content type, so a failing row can be
                // identified.
                assertEquals(c[0] + " " + c[1], c[3], PushActionUtil.postPushAction(context, "tok"));
            }
        } finally {
            http.stop(0);
        }
        // The server has stopped, yet an empty token and a missing base URL both return 2 instead
        // of the 3 that other unanswered posts give, so these inputs are refused before any
        // request.
        assertEquals(2, PushActionUtil.postPushAction(context, ""));
        PushActionUtil.getPushPrefs(context).edit().remove("api_base_url").commit();
        assertEquals(2, PushActionUtil.postPushAction(context, "tok"));
    }
}
