/*
 * Runs a presigned S3 form upload end to end against an S3Server started by the test. JSON is
 * parsed into an S3PreSignedPost, its fields become multipart parts, the file part is added, and
 * Retrofit's InboxS3Api posts them all. The asserts then read back the stored bytes, the form
 * fields in order and the content type.
 */
package com.mingle.global.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.mingle.global.model.response.S3PreSignedPost;
import com.mingle.inbox.net.RetrofitConnector;

import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import stubs.s3.S3Server;

public class S3UploadFormTest {

    private final S3Server s3 = new S3Server();

    @After
    public void tearDown() throws Exception {
        // Runs after every test, passing or not, so the server is never left listening.
        s3.shutdown();
    }

    @Test
    public void preSignedPostBecomesTheFormThatStoresTheFileUnderItsKey() throws Exception {
        s3.start();
        S3PreSignedPost post = new Gson().fromJson("{\"url\":\"" + s3.url() + "\",\"fields\":{"
                + "\"x-amz-signature\":\"sig\",\"key\":\"photos/7/a.jpg\",\"Content-Type\":\"image/jpeg\","
                + "\"success_action_status\":\"201\",\"policy\":\"cG9saWN5\",\"x-amz-credential\":\"id/s3\","
                + "\"x-amz-algorithm\":\"AWS4-HMAC-SHA256\",\"x-amz-date\":\"20240101T000000Z\"}}", S3PreSignedPost.class);
        byte[] photo = "jpeg bytes".getBytes(StandardCharsets.UTF_8);

        LinkedHashMap<String, RequestBody> parts = MediaTypes.buildRequestBodies(post.getFields().toFormFields());
        // LinkedHashMap.put appends a new key at the end, so the file follows every form field, as
        // S3 requires for a POST upload.
        parts.put("file", RequestBody.create(photo, MediaTypes.getFormDataType()));
        new Retrofit.Builder().baseUrl(s3.url()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(RetrofitConnector.InboxS3Api.class).uploadMediaToS3(post.getUrl(), parts).blockingAwait();

        assertArrayEquals(photo, s3.stored("photos/7/a.jpg"));
        Map<String, String> form = s3.form("photos/7/a.jpg");
        // "key" goes first; a field the post lacks is sent empty
        assertEquals(Arrays.asList("key", "Content-Type", "success_action_status", "acl", "policy",
                "x-amz-credential", "x-amz-algorithm", "x-amz-date", "x-amz-signature"), new ArrayList<>(form.keySet()));
        assertEquals("", form.get("acl"));
        assertEquals("image/jpeg", s3.contentType("photos/7/a.jpg"));
        assertEquals("sig", form.get("x-amz-signature"));
    }
}
