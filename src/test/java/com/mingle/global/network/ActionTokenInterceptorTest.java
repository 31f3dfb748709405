/*
 * Checks that ActionTokenInterceptor adds an Action-Token header only to requests whose path after
 * the base matches a stored setting. Settings are saved through ActionTokenSettingStore into the
 * GlobalDatabase singleton, which is closed and cleared by reflection around each test. Room work
 * and HTTP calls run on one worker thread. The expected header is rebuilt as a SHA-256 hex digest
 * of the same joined parts.
 */
package com.mingle.global.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.mingle.global.model.ActionTokenSetting;
import com.mingle.global.model.response.ActionTokenSettingResponse;
import com.mingle.global.room.ActionTokenSettingStore;
import com.mingle.global.room.GlobalDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// a plain Application: the app's own start would fetch and store the server's settings meanwhile
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionTokenInterceptorTest {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final MockWebServer api = new MockWebServer();
    private Context context;
    private String base;

    @Before
    public void setUp() throws Exception {
        resetDatabase();
        context = ApplicationProvider.getApplicationContext();
        api.start();
        base = api.url("/api").toString();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
        worker.shutdown();
        resetDatabase();
    }

    // Room refuses the main thread, which is the test thread under Robolectric.
    private <T> T offMain(Callable<T> job) throws Exception {
        return worker.submit(job).get();
    }

    /**
     * Closes any open database and nulls the private static instance field, so no database from
     * another test stays in use.
     */
    private static void resetDatabase() throws Exception {
        Field field = GlobalDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        GlobalDatabase db = (GlobalDatabase) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
    }

    private static ActionTokenSettingResponse settings(String changedAt, ActionTokenSetting... settings) {
        return new ActionTokenSettingResponse(new ArrayList<>(Arrays.asList(settings)), changedAt);
    }

    /**
     * Builds a client with the interceptor, the base and the salt s4lt, then queues one empty
     * response. It runs the call off the main thread and returns the request as the server
     * received it, headers included.
     */
    private RecordedRequest send(Request request) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ActionTokenInterceptor(context, base, "s4lt")).build();
        api.enqueue(new MockResponse());
        offMain(() -> client.newCall(request).execute().code());
        return api.takeRequest();
    }

    private static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        // %064x zero-pads, so a digest whose first byte is small still gives 64 hex characters.
        return String.format("%064x", new BigInteger(1, digest));
    }

    @Test
    public void signsMatchingRequestFromStoredSettingsAndPassesOthersUnchanged() throws Exception {
        ActionTokenSettingResponse old = settings("2024-01-01",
                new ActionTokenSetting("old", "v5/users/\\d+/like", Arrays.asList("target_id")));
        // The second save passes the first response as the previous one. The header checked below
        // must use scope like and the fields user, ids and target_id, so the newer settings are
        // the ones applied.
        offMain(() -> {
            ActionTokenSettingStore.saveToken(context, old, null);
            ActionTokenSettingStore.saveToken(context, settings("2024-02-01",
                    new ActionTokenSetting("like", "v5/users/\\d+/like", Arrays.asList("user", "ids", "target_id"))), old);
            return null;
        });

        // fields come from the JSON body (nested too) and the query; arrays are sorted
        RequestBody body = RequestBody.create("{\"device_id\":\"dev-9\",\"user\":{\"target_id\":42},\"note\":\"x\"}",
                MediaType.parse("application/json"));
        RecordedRequest signed = send(new Request.Builder()
                .url(base + "/v5/users/12/like?ids[]=7&ids[]=3").post(body).build());
        // Worked example: dev-9 + s4lt + like/v5/users/12/like + /3,7/42. The ids query values 7
        // and 3 come out sorted as 3,7, 42 is the target_id nested under user, and the unlisted
        // note field adds nothing.
        assertEquals(sha256("dev-9" + "s4lt" + "like/v5/users/12/like" + "/3,7/42"),
                signed.getHeader("Action-Token"));

        // No setting matches the profile path, so no header is added and the path reaches the
        // server unchanged, query included.
        RecordedRequest plain = send(new Request.Builder().url(base + "/v5/users/12/profile?device_id=d").build());
        assertNull(plain.getHeader("Action-Token"));
        assertEquals("/api/v5/users/12/profile?device_id=d", plain.getPath());
    }
}
