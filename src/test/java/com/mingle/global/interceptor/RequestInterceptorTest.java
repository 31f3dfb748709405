/*
 * Checks that RequestInterceptor, when added to an OkHttp client, posts EventBus events for
 * certain JSON error bodies and still passes the body on readable. The test subscribes itself to
 * the default bus and sends four canned MockWebServer responses, using a fresh client for each
 * call. It then checks the collected events in the order they were posted.
 */
package com.mingle.global.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mingle.global.model.eventbus.ActionTokenInvalidEvent;
import com.mingle.global.model.eventbus.UnderMaintenanceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class RequestInterceptorTest {

    private final MockWebServer api = new MockWebServer();
    /**
     * Both subscribers fill this list in delivery order, so index 0 must be the maintenance event
     * because its call runs first.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(UnderMaintenanceEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ActionTokenInvalidEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        api.shutdown();
    }

    /**
     * Queues one response and makes one GET. Returning the body string shows the interceptor left
     * the body readable after inspecting it.
     */
    private String call(int code, String body) throws Exception {
        api.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();
        try (Response response = client.newCall(new Request.Builder().url(api.url("/v5/me")).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void errorBodiesAnnounceMaintenanceAndInvalidTokenAndPassOnUnread() throws Exception {
        EventBus.getDefault().register(this);
        api.start();
        String maintenance = "{\"error_type\":\"under_maintenance\",\"title\":\"Back soon\",\"message\":\"Upgrading\",\"end_time\":\"2024-01-01T10:00:00+07:00\"}";
        assertEquals(maintenance, call(503, maintenance));
        call(401, "{\"error_type\":\"invalid_action_token\",\"message\":\"bad token\"}");
        call(422, "{\"error_type\":\"email_has_already_been_taken\"}");
        // Neither of these two calls posts an event. One is a 422 with another error_type and the
        // other a 200 whose body carries the maintenance type, so the status decides as well as
        // the type.
        call(200, "{\"error_type\":\"under_maintenance\"}");

        assertEquals(2, events.size());
        UnderMaintenanceEvent down = (UnderMaintenanceEvent) events.get(0);
        assertEquals("Back soon", down.getTitle());
        assertEquals("Upgrading", down.getMessage());
        assertEquals("2024-01-01T10:00:00+07:00", down.getEndTime());
        assertTrue(events.get(1) instanceof ActionTokenInvalidEvent);
        assertEquals("bad token", ((ActionTokenInvalidEvent) events.get(1)).getMessage());
    }
}
