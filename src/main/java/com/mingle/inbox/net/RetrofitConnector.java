/*
 * Builds two Retrofit services over OkHttp when it is constructed. The inbox API client adds auth
 * headers and then the action-token, request-inspection and Chucker interceptors to every call.
 * The upload client sends multipart posts with a long write timeout and no auth headers. The
 * constructor runs initClients, which sets all four fields, and the getters then hand them out.
 * Both clients share one Chucker interceptor and get TLS 1.2 setup on older Android versions. JSON
 * is mapped by a Gson that uses snake_case names and custom Date and InboxUser adapters.
 */
package com.mingle.inbox.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.mingle.global.interceptor.RequestInterceptor;
import com.mingle.global.network.ActionTokenInterceptor;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.credentials.InboxCredentials;
import com.mingle.inbox.model.request.BaseRequest;
import com.mingle.inbox.model.request.UpdateConversationStatus;
import com.mingle.inbox.model.request.message.SendMessageAudio;
import com.mingle.inbox.model.request.message.SendMessageGiphy;
import com.mingle.inbox.model.request.message.SendMessagePhoto;
import com.mingle.inbox.model.request.message.SendMessageText;
import com.mingle.inbox.model.request.message.SendMessageVideo;
import com.mingle.inbox.model.response.CanSendMessageResponse;
import com.mingle.inbox.model.response.GetMessagesResponse;
import com.mingle.inbox.model.response.GetUnreadConversationCountResponse;
import com.mingle.inbox.model.response.SendMessageResponse;
import com.mingle.inbox.net.adapter.InboxUserTypeAdapter;

import com.chuckerteam.chucker.api.RetentionManager;
import com.mingle.twine.net.Tls12SocketFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import okhttp3.ConnectionSpec;
import okhttp3.Credentials;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.TlsVersion;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class RetrofitConnector {

    /**
     * Created anew in initClients and added only to the API client; the getter returns this same
     * instance.
     */
    private ActionTokenInterceptor inboxInterceptor;
    private InboxApi inboxApi;
    private InboxS3Api inboxS3Api;
    /**
     * Only the API client's dispatcher; the upload client is built from a fresh builder with its
     * own dispatcher, so cancelling here leaves uploads running.
     */
    private Dispatcher requests;

    // Enables TLS 1.2 on pre-Lollipop-MR1 devices where it is not on by default
    private static OkHttpClient.Builder enableTls12(OkHttpClient.Builder client) {
        // On newer devices the builder is returned untouched and OkHttp's default specs apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                // The three nulls initialise the context with the platform's default key managers,
                // trust managers and random source; its socket factory is then wrapped by
                // Tls12SocketFactory.
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                // Specs are tried in list order: first the TLS 1.2-only spec, then the compatible
                // one. CLEARTEXT is kept so that plain http URLs are not refused.
                ConnectionSpec.Builder cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
                cs.tlsVersions(TlsVersion.TLS_1_2);

                ConnectionSpec cs1 = cs.build();
                List<ConnectionSpec> list = new ArrayList<ConnectionSpec>();
                list.add(cs1);
                list.add(ConnectionSpec.COMPATIBLE_TLS);
                list.add(ConnectionSpec.CLEARTEXT);
                client.connectionSpecs(list);

            } catch (Exception e) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", e);
            }
        }
        return client;
    }

    /**
     * Must run before any getter is used; the constructor guarantees this. The credentials are
     * dereferenced at once and lazily per request, so they must be non-null.
     */
    private void initClients(final Context context, InboxCredentials credentials, String authToken) {
        inboxInterceptor = new ActionTokenInterceptor(context, credentials.getBaseUrl(), credentials.getActionTokenKey());

        // Runs on every API request and reads authToken and credentials captured at construction.
        // Auth-Token is added only when the token is neither null nor empty. Authorization is
        // always added, as Basic or as an API token; for example, token abc gives "Token
        // token=abc". addHeader appends rather than replaces.
        Interceptor inboxAuthInterceptor = chain -> {
            Request.Builder requestBuilder = chain.request().newBuilder();
            if (!TextUtils.isEmpty(authToken)) {
                requestBuilder.addHeader("Auth-Token", authToken);
            }
            if (credentials.useBasicAuth()) {
                String authenticationToken = Credentials.basic(credentials.getUsername(), credentials.getPassword());
                requestBuilder.addHeader("Authorization", authenticationToken);
            } else {
                String token = String.format("Token token=%s", credentials.getApiToken());
                requestBuilder.addHeader("Authorization", token);
            }
            return chain.proceed(requestBuilder.build());
        };

        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing.
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        com.chuckerteam.chucker.api.ChuckerInterceptor.Builder sCacheBuilder = new com.chuckerteam.chucker.api.ChuckerInterceptor.Builder(context);
        // Chucker keeps captured traffic for one hour and, with true, shows its notification.
        // Bodies are captured up to 250,000 bytes, and response bodies are read even when the app
        // does not consume them.
        sCacheBuilder.collector(new com.chuckerteam.chucker.api.ChuckerCollector(context, true, RetentionManager.Period.ONE_HOUR));
        sCacheBuilder.maxContentLength(250_000L);
        sCacheBuilder.alwaysReadResponseBody(true);
        com.chuckerteam.chucker.api.ChuckerInterceptor cache = sCacheBuilder.build();

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        OkHttpClient.Builder httpS3ClientBuilder;

        httpClientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        // Application interceptors run in the order added: auth headers come first, so the
        // action-token interceptor and Chucker, which is last, see requests with those headers
        // already set. No write timeout is set, so OkHttp's default applies.
        httpClientBuilder.addInterceptor(inboxAuthInterceptor);
        httpClientBuilder.addInterceptor(inboxInterceptor);
        httpClientBuilder.addInterceptor(new RequestInterceptor());
        httpClientBuilder.addInterceptor(loggingInterceptor);
        httpClientBuilder.addInterceptor(cache);
        // Mutates the builder in place, so the returned value can be ignored.
        enableTls12(httpClientBuilder);

        OkHttpClient client = httpClientBuilder.build();
        // Leading-slash endpoint paths in InboxApi resolve from the host root of the base URL, so
        // any path segment in the base URL is dropped. An invalid base URL makes Retrofit throw
        // here.
        requests = client.dispatcher();

        //API client
        inboxApi = new Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .baseUrl(credentials.getBaseUrl())
                .build()
                .create(InboxApi.class);


        // A separate NONE-level logger serves the upload client, while the Chucker instance is
        // shared with the API client.
        loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);

        httpS3ClientBuilder = new OkHttpClient.Builder();
        httpS3ClientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        httpS3ClientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        // Six minutes gives large media bodies time to stream; the API client keeps OkHttp's
        // default write timeout.
        httpS3ClientBuilder.writeTimeout(6L, TimeUnit.MINUTES);
        // Only logging and Chucker are added, so uploads carry no Auth-Token, Authorization or
        // action-token handling from this class.
        httpS3ClientBuilder.addInterceptor(loggingInterceptor);
        httpS3ClientBuilder.addInterceptor(cache);
        enableTls12(httpS3ClientBuilder);

        OkHttpClient s3client = httpS3ClientBuilder.build();

        // No Gson converter is added: the single upload method takes RequestBody parts and returns
        // Completable, which Retrofit's built-in converters handle.
        inboxS3Api = new Retrofit.Builder()
                .client(s3client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(credentials.getBaseUrl())
                .build()
                .create(InboxS3Api.class);


    }

    /**
     * A null or empty authToken simply omits the Auth-Token header.
     */
    public RetrofitConnector(Context context, InboxCredentials credentials, String authToken) {
        initClients(context, credentials, authToken);
    }

    public ActionTokenInterceptor getInboxInterceptor() {
        return inboxInterceptor;
    }

    public InboxApi getInboxApi() {
        return inboxApi;
    }

    public InboxS3Api getUploadApi() {
        return inboxS3Api;
    }

    /**
     * The API client's dispatcher, through which its queued and running calls can be cancelled.
     */
    public Dispatcher getRequests() {
        return requests;
    }

    protected Gson createGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .registerTypeAdapter(InboxUser.class, new InboxUserTypeAdapter())
                .create();
    }

    /**
     * Endpoints returning Flowable<Response<T>> emit the response for any HTTP status. Plain
     * Flowable and Completable endpoints signal an HttpException error on non-2xx replies, and
     * Completable discards the body.
     */
    public interface InboxApi {

        /**
         * All five send methods post to the same path and differ only in body type; photo, audio
         * and video also take extra query parameters.
         */
        @POST("/v4/messages")
        @Headers("Content-type: application/json")
        Flowable<Response<SendMessageResponse>> sendMessageText(@Body SendMessageText sendMessageText);

        @POST("/v4/messages")
        @Headers("Content-type: application/json")
        Flowable<Response<SendMessageResponse>> sendMessagePhoto(@Body SendMessagePhoto sendMessagePhoto, @QueryMap Map<String, Object> parameters);

        @POST("/v4/messages")
        @Headers("Content-type: application/json")
        Flowable<Response<SendMessageResponse>> sendMessageGiphy(@Body SendMessageGiphy sendMessageGiphy);

        @POST("/v4/messages")
        @Headers("Content-type: application/json")
        Flowable<Response<SendMessageResponse>> sendMessageAudio(@Body SendMessageAudio sendMessageAudio, @QueryMap Map<String, Object> parameters);

        @POST("/v4/messages")
        @Headers("Content-type: application/json")
        Flowable<Response<SendMessageResponse>> sendMessageVideo(@Body SendMessageVideo sendMessageVideo, @QueryMap Map<String, Object> parameters);

        @PUT("/v3/conversations/{conversation_id}/mark_as_read")
        @Headers("Content-type: application/json")
        Completable updateConversationStatus(@Body UpdateConversationStatus updateConversationStatus, @Path("conversation_id") int conversationId, @QueryMap Map<String, Object> parameters);

        /**
         * New and older conversations hit different paths with the same parameter map.
         */
        @GET("/v3/new_conversations")
        @Headers("Content-type: application/json")
        Flowable<ArrayList<InboxConversation>> getNewConversations(@QueryMap Map<String, Object> parameters);

        @GET("/v3/conversations")
        @Headers("Content-type: application/json")
        Flowable<ArrayList<InboxConversation>> getOlderConversations(@QueryMap Map<String, Object> parameters);

        @GET("/v3/messages")
        @Headers("Content-type: application/json")
        Flowable<GetMessagesResponse> getMessages(@QueryMap Map<String, Object> parameters);

        /**
         * Sends DELETE on a conversation id, not on message ids.
         */
        @DELETE("/v3/conversations/{conversation_id}")
        @Headers("Content-type: application/json")
        Completable deleteMessages(@Path("conversation_id") int conversationId, @QueryMap Map<String, Object> parameters);

        /**
         * Block and unblock both return the affected conversation.
         */
        @Headers("Content-type: application/json")
        @POST("/v3/public_users/{blocked_user_id}/block_user")
        Flowable<InboxConversation> blockUser(@Path("blocked_user_id") int blockedUserId, @QueryMap Map<String, Object> parameters);

        @Headers("Content-type: application/json")
        @POST("/v3/public_users/{unblocked_user_id}/unblock_user")
        Flowable<InboxConversation> unblockUser(@Path("unblocked_user_id") int unblockedUserId, @QueryMap Map<String, Object> parameters);

        @Headers("Content-type: application/json")
        @POST("/v3/conversations/{conversation_id}/update_viewed_count")
        Completable updateConversationViewedCount(@Path("conversation_id") int conversationId, @QueryMap Map<String, Object> parameters);

        /**
         * The only /v3 method with a JSON body besides the status update; the BaseRequest is
         * serialised with the serializeNulls Gson.
         */
        @Headers("Content-type: application/json")
        @POST("/v3/messages/{message_id}/broadcast")
        Completable requestBroadcastNewMessage(@Path("message_id") long messageId, @Body BaseRequest baseRequest);

        @Headers("Content-type: application/json")
        @POST("/v3/conversations/{conversation_id}/mark_as_seen")
        Completable markConversationAsSeen(@Path("conversation_id") int conversationId, @QueryMap Map<String, Object> parameters);

        @Headers("Content-type: application/json")
        @POST("/v3/conversations/{conversation_id}/leave")
        Completable leaveConversation(@Path("conversation_id") int conversationId, @QueryMap Map<String, Object> parameters);

        /**
         * Message ids are long, while conversation and user ids are int.
         */
        @DELETE("/v3/messages/{message_id}")
        @Headers("Content-type: application/json")
        Completable deleteMessage(@Path("message_id") long messageId, @QueryMap Map<String, Object> parameters);

        @Headers("Content-type: application/json")
        @POST("/v3/messages/{message_id}/seen")
        Completable sendReadFlashMessage(@Path("message_id") long messageId, @QueryMap Map<String, Object> parameters);

        @GET("/v3/users/{inbox_user_id}/number_of_unread")
        @Headers("Content-type: application/json")
        Flowable<GetUnreadConversationCountResponse> getNumberOfUnreadConversations(@Path("inbox_user_id") int inboxUserId, @QueryMap Map<String, Object> parameters);

        @GET("/v3/users/{inbox_user_id}/can_send_message")
        @Headers("Content-type: application/json")
        Flowable<CanSendMessageResponse> canSendMessage(@Path("inbox_user_id") int inboxUserId, @QueryMap Map<String, Object> parameters);

        @GET("/v3/conversations/{conversation_id}")
        @Headers("Content-type: application/json")
        Flowable<InboxConversation> getConversation(@Path("conversation_id") int conversationId, @QueryMap Map<String, Object> parameters);

        /**
         * Looks up the conversation by the other user's inbox id rather than by conversation id.
         */
        @GET("/v3/public_users/{target_inbox_user_id}/conversation")
        @Headers("Content-type: application/json")
        Flowable<InboxConversation> getConversationByInboxUserId(@Path("target_inbox_user_id") int targetInboxUserId, @QueryMap Map<String, Object> parameters);
    }

    public interface InboxS3Api {

        /**
         * Each map key names one multipart part. encoded=true inserts the upload URL without
         * percent-encoding, and the result is resolved against the base URL, so an absolute URL
         * replaces the base.
         */
        @Multipart
        @POST("{s3UploadURL}")
        Completable uploadMediaToS3(@Path(value = "s3UploadURL", encoded = true) String s3UploadUrl, @PartMap Map<String, RequestBody> pairs);
    }
}
