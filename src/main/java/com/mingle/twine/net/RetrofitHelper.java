/*
 * Builds the app's two HTTP stacks and declares the REST endpoints they reach. initClients must
 * run first: it builds an OkHttp client whose interceptors stamp each request with the user agent,
 * user id and auth token. It wraps that client in a Gson-backed Retrofit that yields TwineApi, and
 * builds a second, leaner client for S3Api multipart uploads. Both clients share one Chucker
 * interceptor and the same base URL, and on Android versions below 5.1 both are switched to TLS
 * 1.2 by enableTls12. The Retrofit instance is kept so that parseBaseError can turn error bodies
 * into BaseError objects through the same Gson settings.
 */
package com.mingle.twine.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.chuckerteam.chucker.api.RetentionManager;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.mingle.global.http.ErrorLogger;
import com.mingle.global.interceptor.RequestInterceptor;
import com.mingle.global.model.response.ActionTokenSettingResponse;
import com.mingle.global.network.ActionTokenInterceptor;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.AppFlags;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.ChannelSettings;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.CreditProduct;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.GDPRInformation;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.Label;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.FBAuthentication;
import com.mingle.twine.models.requests.GoogleAuthentication;
import com.mingle.twine.models.requests.Register;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.models.requests.UpdateFeedSearchHidden;
import com.mingle.twine.models.requests.UpdateUserSetting;
import com.mingle.twine.models.requests.UploadMedia;
import com.mingle.twine.models.requests.ValidateEmail;
import com.mingle.twine.models.requests.verify.TwineFeedback;
import com.mingle.twine.models.requests.verify.VerifyFacebook;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.models.response.FeedUserResponse;
import com.mingle.twine.models.response.GDPRStatus;
import com.mingle.twine.models.response.GetInboxUserIdResponse;
import com.mingle.twine.models.response.GoogleAccountModel;
import com.mingle.twine.models.response.LuckySpinClaimResponse;
import com.mingle.twine.models.response.LuckySpinRewards;
import com.mingle.twine.models.response.LuckySpinSettings;
import com.mingle.twine.models.response.NewsFromLastLogin;
import com.mingle.twine.models.response.PlaceResponse;
import com.mingle.twine.models.response.SetPasswordRespone;
import com.mingle.twine.models.response.UnlockExpired;
import com.mingle.twine.models.response.ValidateAttribute;
import com.mingle.twine.models.response.VerifyAccount;
import com.mingle.twine.models.response.VideoFeedResponse;
import com.mingle.twine.models.response.WhoOnlineResponse;
import com.mingle.twine.models.response.amazons3.S3PhotoResponse;
import com.mingle.twine.models.response.amazons3.S3PhotoVerificationResponse;
import com.mingle.twine.models.response.amazons3.S3VideoResponse;
import com.mingle.twine.models.response.charm.CharmUnViewedCount;
import com.mingle.twine.models.response.charm.CharmsResponse;
import com.mingle.twine.net.config.ApiConstants;
import com.mingle.twine.utils.ImageResizer;
import com.mingle.twine.utils.facebook.Utils;
import com.mingle.twine.utils.facebook.model.Album;
import com.mingle.twine.utils.facebook.model.Photo;

import java.lang.annotation.Annotation;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.ConnectionSpec;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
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
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import timber.log.Timber;

/**
 * Owns the Retrofit proxies and the action-token interceptor; every field stays null until
 * initClients runs, and calling initClients again replaces all of them with fresh instances.
 */
public class RetrofitHelper {

    /**
     * Proxy for presigned uploads; its client has no auth or user-agent interceptors, so upload
     * requests carry none of the app's headers.
     */
    private S3Api s3Api;
    private TwineApi twineApi;
    /**
     * Kept after initClients so that error bodies can be decoded with the same converter chain the
     * API calls use.
     */
    private Retrofit retrofit;
    /**
     * Exposed through getApiInterceptor so other code can reach the same instance that sits in the
     * main client's interceptor chain.
     */
    private ActionTokenInterceptor apiInterceptor;

    /**
     * Changes the builder in place and returns that same builder, so callers may ignore the return
     * value, as initClients does; on API 22 and above it returns the builder untouched.
     */
    public static OkHttpClient.Builder enableTls12(OkHttpClient.Builder builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                // A null KeyStore makes the factory load the platform's default trusted
                // certificates.
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // The OkHttp overload of sslSocketFactory needs an X509TrustManager, so anything
                // other than exactly one such manager is rejected before the builder is changed.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                // Passing nulls to init gives the TLSv1.2 context the default key managers, trust
                // managers and random source.
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);

                // The socket factory comes from the TLSv1.2 context and is wrapped in
                // Tls12SocketFactory, while the checked default trust manager is handed to OkHttp
                // for certificate validation.
                builder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), trustManager);
                // OkHttp tries connection specs in list order: MODERN_TLS limited to TLS 1.2
                // first, then COMPATIBLE_TLS as a fallback; CLEARTEXT keeps plain http URLs
                // usable.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                builder.connectionSpecs(specs);
            } catch (Exception exc) {
                // Failures are logged at debug level only, and the builder is returned with
                // whatever settings were applied before the exception.
                Timber.d(exc, "Error while setting TLS 1.2");
            }
        }
        return builder;
    }

    /**
     * Resolves the token through three sources in turn: stored preferences, then the in-memory
     * session user, then the JSON blob read by ImageResizer.readSavedData. Finding the token in
     * the blob writes it back to preferences, so the next call is served by the first branch. A
     * session user is returned as-is even when its token is null. If the blob is missing, empty or
     * fails to parse, the value read from preferences, null or empty, is returned.
     */
    private static String getAuthToken() {
        String authToken = AppPreferences.getInstance().getAuthToken(TwineApplication.getInstance());
        if (!TextUtils.isEmpty(authToken)) {
            return authToken;
        } else {
            User user = UserSessionManager.getInstance().getUser();
            if (user != null) {
                return user.getAuthToken();
            } else {
                String userData = ImageResizer.readSavedData(TwineApplication.getInstance());
                if (userData != null && !"".equals(userData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(userData);
                        // A blob such as {"auth_token":"abc"} yields abc; a blob without that key
                        // gives null.
                        if (jsonObject.has("auth_token")) {
                            authToken = jsonObject.getString("auth_token");
                            AppPreferences.getInstance().setAuthToken(TwineApplication.getInstance(), authToken);
                        } else {
                            authToken = null;
                        }
                    } catch (JSONException e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
        }
        return authToken;
    }

    /**
     * Requires initClients to have run, because the retrofit field is only assigned there. Returns
     * null both for a null body and for a body the converter cannot parse; parse failures are
     * logged rather than thrown.
     */
    public BaseError parseBaseError(ResponseBody body) {
        if (body == null) {
            return null;
        }
        // An empty annotation array asks Retrofit for the plain converter, which here is the Gson
        // factory built from createGson.
        Converter<ResponseBody, BaseError> errorConverter =
                retrofit.responseBodyConverter(BaseError.class, new Annotation[0]);
        try {
            return errorConverter.convert(body);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            return null;
        }
    }

    /**
     * Underscore naming maps a Java field such as authToken to the JSON key auth_token, both when
     * requests are written and when responses are read; the Date adapter covers Date fields. Only
     * the main client uses this Gson, since the S3 Retrofit has no converter factory.
     */
    protected Gson createGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();
    }

    public ActionTokenInterceptor getApiInterceptor() {
        return apiInterceptor;
    }

    /**
     * Falls back to an empty string instead of null when the body is missing or cannot be parsed
     * as a BaseError, so callers can use the result directly.
     */
    public String parseErrorMessage(ResponseBody body) {
        final BaseError baseError = parseBaseError(body);
        if (baseError != null) {
            return baseError.getMessage();
        }
        return "";
    }

    public S3Api getS3Api() {
        return s3Api;
    }

    public TwineApi getTwineApi() {
        return twineApi;
    }

    /**
     * Must run before any getter returns a usable API. Each call builds new clients and reassigns
     * s3Api, twineApi, retrofit and apiInterceptor, so proxies obtained earlier keep pointing at
     * the old clients.
     */
    public void initClients(Context context, String userAgentName,
                            String pageName, String siteName,
                            String siteID) {
        // Runs on every call of the main client, so the session user and auth token are read fresh
        // per request rather than captured when the client is built.
        final Interceptor userAgentInterceptor = chain -> {
            Request originalRequest = chain.request();
            // With userAgentName "App", pageName "Home", release 10, brand "acme", model "X1",
            // siteName "site" and siteID "5", this yields App/7.2.1(Home; Android 10; acme; X1;
            // site; 5).
            final String userAgent = String.format(Locale.US,
                    "%s/%s(%s; %s %s; %s; %s; %s; %s)",
                    userAgentName, "7.2.1", pageName,
                    "Android", Build.VERSION.RELEASE, Build.BRAND,
                    Build.MODEL, siteName, siteID)
                    .replaceAll("[^\\x00-\\x7F]", "");
            User user = UserSessionManager.getInstance().getUser();
            String uid = null;
            if (user != null) {
                uid = String.valueOf(user.getId());
            }
            String authToken = getAuthToken();

            Request.Builder requestBuilder = originalRequest.newBuilder();
            // Credentials.basic encodes the user and password pair as a Basic scheme value for the
            // Authorization header.
            if (AppFlags.USE_BASIC_AUTH) {
                requestBuilder.addHeader("Authorization", Credentials.basic(
                        ApiConstants.STAGING_AUTH_USER, ApiConstants.STAGING_AUTH_PASSWORD));
            }
            // The uid and Auth-Token headers are omitted when there is no session user or no
            // resolved token, for example before login.
            if (!TextUtils.isEmpty(uid)) {
                requestBuilder.addHeader("x-uid", uid);
            }
            if (!TextUtils.isEmpty(authToken)) {
                requestBuilder.addHeader("Auth-Token", authToken);
            }
            // addHeader appends, so a User-Agent already set on the request would be sent
            // alongside this one rather than replaced.
            requestBuilder.addHeader("User-Agent", userAgent);

            return chain.proceed(requestBuilder.build());
        };

        // The same base URL serves both clients; the S3 uploads override it with an absolute URL
        // path. The twine.api.url system property points them at another server (a stand-in).
        final String url = System.getProperty("twine.api.url", ApiConstants.API_BASE_URL);

        // Built with the same base URL and SALT constant, and kept in a field so that
        // getApiInterceptor returns this instance.
        apiInterceptor = new ActionTokenInterceptor(context, url, ApiConstants.SALT);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At Level.NONE this interceptor passes requests through without logging anything.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // One Chucker instance serves both clients, so uploads and API calls appear in the same
        // capture list; captured data is kept for one hour, and bodies are recorded up to 250,000
        // bytes.
        final ChuckerInterceptor cache = new ChuckerInterceptor.Builder(context)
                .collector(new ChuckerCollector(context, true, RetentionManager.Period.ONE_HOUR))
                .maxContentLength(250 * 1000)
                .alwaysReadResponseBody(true)
                .build();
        // Application interceptors run in the order added, so the header interceptor comes first
        // and every later one, including the action-token interceptor and Chucker, sees the
        // finished headers. The write timeout keeps OkHttp's 10-second default here.
        OkHttpClient.Builder cb = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(apiInterceptor)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(logging)
                .addInterceptor(cache);

        enableTls12(cb);

        final OkHttpClient apiClient = cb.build();

        // RxJava2CallAdapterFactory lets TwineApi methods return Single, Observable or
        // Completable; the Gson converter handles both @Body serialization and response parsing.
        retrofit = new Retrofit.Builder()
                .client(apiClient)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build();
        twineApi = retrofit.create(TwineApi.class);

        // Create a logging for s3 api
        HttpLoggingInterceptor loggingTemp = new HttpLoggingInterceptor();
        loggingTemp.setLevel(HttpLoggingInterceptor.Level.NONE);
        // The six-minute write timeout gives large photo and video uploads time to stream; reads
        // and connects keep the same 60-second limits as the main client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(6, TimeUnit.MINUTES)
                .addInterceptor(loggingTemp)
                .addInterceptor(cache);

        enableTls12(builder);

        final OkHttpClient okHttpClient = builder.build();
        // No converter factory is added because the only method takes RequestBody parts and
        // returns Completable, which Retrofit's built-in handling covers.
        s3Api = new Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build()
                .create(S3Api.class);
    }

    /**
     * Returns a Completable, so the response body is discarded and only success or failure reaches
     * the subscriber.
     */
    public interface S3Api {
        /**
         * With encoded set to true, characters such as "/" and "?" in the supplied value are
         * inserted into the URL unescaped, so the whole upload target can be passed in one string.
         */
        @Multipart
        @POST("{s3UploadURL}")
        Completable uploadMediaToS3(@Path(value = "s3UploadURL", encoded = true) String s3UploadURL,
                                    @PartMap Map<String, RequestBody> params);
    }

    /**
     * Paths that start with "/" resolve against the host root and ignore any path part of the base
     * URL; the few without a leading slash, such as reset_password, check_recurring_subscription
     * and action_token_settings, resolve relative to the base URL's path. Every call goes through
     * the main client, so it carries the interceptor headers.
     */
    public interface TwineApi {
        @Headers("Content-type: application/json")
        @POST("/v5/authentication/login_with_email")
        Single<User> loginWithEmail(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("v5/authentication/reset_password")
        Completable resetPassword(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v5/authentication/logout")
        Completable logout(@QueryMap Map<String, Object> params);

        /**
         * Like the other DELETE methods, this sends its parameters as a query map, because it has
         * no request body.
         */
        @DELETE("/v5/users/{user_id}")
        @Headers("Content-type: application/json")
        Completable deleteAccount(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("v5/authentication/forgot_password")
        Completable forgotPassword(@QueryMap Map<String, Object> params);

        @GET("/v5/users/{user_id}/current_user_info")
        @Headers("Content-type: application/json")
        Single<User> reloadUserInfo(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v5/authentication/login_with_facebook")
        Single<User> authenticationWithFacebook(@Body FBAuthentication request);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/verify_facebook")
        Single<VerifyAccount> verifyFacebook(@Path("user_id") int userId, @Body VerifyFacebook request);

        @Headers("Content-type: application/json")
        @POST("/v5/users")
        Single<User> register(@Body Register request);

        @Headers("Content-type: application/json")
        @POST("/v5/authentication/login_with_google")
        Single<User> authenticationWithGoogle(@Body GoogleAuthentication request);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/verify_google")
        Single<VerifyAccount> verifyGoogle(@Path("user_id") int userId, @Body GoogleAuthentication request);

        @Headers("Content-type: application/json")
        @POST("/v5/users/register_with_google")
        Single<User> registerWithGoogle(@Body Register request);

        @Headers("Content-type: application/json")
        @POST("/v5/users/validate_attribute")
        Single<ValidateAttribute> validateEmail(@Body ValidateEmail request);

        @GET("/v5/users/google_account")
        @Headers("Content-type: application/json")
        Single<GoogleAccountModel> getGoogleAccountInfo(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v5/feedback")
        Completable sendFeedback(@Body TwineFeedback feedback);

        /**
         * A Map body is serialized by Gson as a JSON object whose keys are used exactly as given;
         * the underscore naming policy only renames fields of model classes.
         */
        @Headers("Content-type: application/json")
        @POST("/v5/charms")
        Completable sendCharmMessage(@Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @PUT("/v5/charmed_by/{charm_id}/hide")
        Single<Charm> hideCharms(@Path("charm_id") int charmId, @QueryMap Map<String, Object> body);

        @PUT("/v5/charmed_by/{id}/reward")
        @Headers("Content-type: application/json")
        Single<Charm> getCharmReward(@Path("id") int charmId, @Body Map<String, Object> body);

        @GET("/v5/charmed_by/charm_unviewed_count")
        @Headers("Content-type: application/json")
        Single<CharmUnViewedCount> getCharmUnViewedCount(@QueryMap Map<String, Object> params);

        @GET("/v5/channels/{app_name}")
        @Headers("Content-type: application/json")
        Single<ChannelSettings> getChannelSettings(@Path("app_name") String appName, @QueryMap Map<String, Object> params);

        @GET("/v5/channels/{app_name}/rich_packages")
        @Headers("Content-type: application/json")
        Single<List<CreditProduct>> getRichPackagesAvailable(@Path("app_name") String appName, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @PUT("/v5/users/{user_id}")
        Single<User> disconnectFacebook(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/users/disconnect_google_account")
        Single<User> disconnectGoogle(@Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @GET("/v5/users/{user_id}/news_from_last_login")
        Single<NewsFromLastLogin> newsFromLastLogin(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v5/onboarding")
        Single<OnBoarding> onBoarding(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v5/prewritten_messages")
        Single<List<IceBreakMessage>> getIceBreakerMessages(@QueryMap Map<String, Object> body);

        @GET("/v5/users/{user_id}/inbox_user_info")
        Single<GetInboxUserIdResponse> getInboxUserId(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        @GET("/v5/users/users_by_inbox_ids")
        @Headers("Content-type: application/json")
        Single<ArrayList<InboxUser>> getInboxUsersProfile(@Query("inbox_user_ids[]") List<Integer> params, @QueryMap Map<String, Object> appendParams);

        @GET("/v5/whos_online")
        @Headers("Content-type: application/json")
        Single<WhoOnlineResponse> loadOnlineFeed(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v5/new_members")
        Single<ArrayList<FeedUser>> getNewMembers(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v5/feeds")
        Single<ArrayList<FeedUser>> getFeeds(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v5/public_users/{target_user_id}/vote")
        Completable vote(@Path("target_user_id") int targetUserId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/public_users/{user_id}/block")
        Completable blockUser(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/public_users/{user_id}/unblock")
        Completable unblockUser(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/public_users/{flag_user_id}/flag")
        Completable flagUser(@Path("flag_user_id") int flagUserId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @PUT("/v5/users/{user_id}/update_push_token")
        Completable updatePushToken(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @PUT("/v5/users/{user_id}/update_location")
        Completable updateLocation(@Path("user_id") int userId, @Body TwineLocation requestModel);

        @Headers("Content-type: application/json")
        @GET("/v5/cities")
        Single<PlaceResponse> getPlaces(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v5/gdprs/status")
        Single<GDPRStatus> getGDPRStatus(@QueryMap Map<String, Object> params);

        @GET("/v5/gdprs/configuration")
        Single<GDPRInformation> getGDPRInformation(@QueryMap Map<String, Object> params);

        /**
         * The Object type lets Gson parse any JSON reply into generic maps and lists without a
         * dedicated model.
         */
        @POST("/v5/users/accepted_gdpr")
        Single<Object> acceptGDPR(@Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v5/public_users/{target_user_id}/remind")
        Completable remind(@Path("target_user_id") int targetUserId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/random_rewards")
        Single<ArrayList<DiscountReward>> checkRandomReward(@Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v5/users/{user_id}/my_fans")
        Single<FeedUserResponse> getMyFans(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v5/users/{user_id}/viewed_by_users")
        Single<FeedUserResponse> getViewedMe(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        /**
         * Each id is sent as its own ids[] parameter, in list order.
         */
        @Headers("Content-type: application/json")
        @GET("/v5/users/users_by_ids")
        Single<ArrayList<FeedUser>> getUserProfileByUserId(@Query("ids[]") List<String> params, @QueryMap Map<String, Object> appendParams);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/buy_unlock_fan")
        Single<UnlockExpired> unlockMyFans(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/buy_unlock_viewed_me")
        Single<UnlockExpired> unlockViewedMe(@Path("user_id") int userId, @Body Map<String, Object> body);

        /**
         * Observable here emits the single parsed response and then completes, as Retrofit's
         * RxJava adapter does for every call.
         */
        @Headers("Content-type: application/json")
        @PUT("/v5/users/{user_id}/update_user_setting")
        Observable<Object> updateUserSetting(@Path("user_id") int userId, @Body UpdateUserSetting body);

        /**
         * The whole User model is serialized as the body, with field names converted to underscore
         * form by the shared Gson.
         */
        @Headers("Content-type: application/json")
        @PUT("/v5/users/{user_id}")
        Observable<User> updateUser(@Path("user_id") int userId, @Body User body);

        @Headers("Content-type: application/json")
        @POST("/v5/photos/{photo_id}/make_primary")
        Completable makePhotoPrimary(@Path("photo_id") int photoId, @Body Base body);

        /**
         * This endpoint and the two that follow return S3 responses that carry the upload details
         * which S3Api.uploadMediaToS3 then uses.
         */
        @Headers("Content-type: application/json")
        @POST("/v6/photos")
        Observable<S3PhotoResponse> requestUploadPhoto(@Body UploadMedia body);

        @Headers("Content-type: application/json")
        @POST("/v6/verification_photos")
        Observable<S3PhotoVerificationResponse> requestUploadVerifiedPhoto(@Body UploadMedia body);

        @Headers("Content-type: application/json")
        @POST("/v6/videos")
        Observable<S3VideoResponse> requestUploadVideo(@Body UploadMedia body);

        /**
         * The name is sent as a query parameter while the Base body goes as JSON; this is called
         * after the S3 upload has finished.
         */
        @Headers("Content-type: application/json")
        @POST("/v6/photos/{photo_id}/uploaded_photo")
        Completable markPhotoUploaded(@Path("photo_id") int photoId, @Query("name") String name,
                                      @Body Base body);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/review_screenshot_uploaded")
        Completable reviewScreenshotUploaded(@Path("user_id") int userId, @QueryMap Map<String, Object> body);

        @Headers("Content-type: application/json")
        @PUT("/v5/users/{user_id}/update_feed_search_hidden")
        Observable<Object> updateFeedSearchHidden(@Path("user_id") int userId, @Body UpdateFeedSearchHidden body);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/reset_unread_my_fans_count")
        Completable resetUnreadMyFansCount(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/reset_unread_viewed_me_count")
        Completable resetUnreadViewedMeCount(@Path("user_id") int userId, @Body Map<String, Object> body);

        /**
         * Unlike the other user paths, this one takes the user id as a String and has no leading
         * slash, so it resolves relative to the base URL's path.
         */
        @Headers("Content-type: application/json")
        @POST("v5/users/{id}/check_recurring_subscription")
        Completable checkRenewPurchase(@Path("id") String userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/branchio_invited")
        Completable confirmBranchIOInvited(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/transactions/verify")
        Completable verifyTransactions(@Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/lucky_spin_rewards")
        Single<LuckySpinRewards> luckySpinReward(@Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/videos/{video_id}/make_primary")
        Completable makeVideoPrimary(@Path("video_id") int videoId, @Body Base body);

        @Headers("Content-type: application/json")
        @POST("/v5/authentication")
        Single<User> authentication(@Body Map<String, Object> appendParams);

        @Headers("Content-type: application/json")
        @POST("/v5/users/{user_id}/track_info_before_offline")
        Completable trackInfoBeforeOffline(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/charmed_by/{id}/viewed")
        Completable sendCharmViewedMessage(@Path("id") int charmId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/charmed_by/seen_all")
        Completable sendCharmSeenAll(@Body Map<String, Object> body);

        @GET("/v5/charmed_by/history")
        @Headers("Content-type: application/json")
        Single<CharmsResponse> loadOlderCharms(@QueryMap Map<String, Object> appendParams);

        @Headers("Content-type: application/json")
        @POST("/v6/videos/{video_id}/uploaded_video")
        Completable markVideoUploaded(@Path("video_id") int videoId, @Query("name") String name,
                                      @Body Base body);

        @GET("/v5/feed_videos")
        @Headers("Content-type: application/json")
        Single<VideoFeedResponse> getVideoFeeds(@QueryMap Map<String, Object> params);

        @DELETE("/v5/videos/{video_id}")
        @Headers("Content-type: application/json")
        Completable deleteVideo(@Path("video_id") int id, @QueryMap Map<String, Object> body);

        @Headers("Content-type: application/json")
        @DELETE("/v5/photos/{photo_id}")
        Completable deletePhoto(@Path("photo_id") int id, @QueryMap Map<String, Object> body);

        @Headers("Content-type: application/json")
        @PUT("/v5/users/{id}/change_email_password")
        Single<SetPasswordRespone> setPassword(@Path("id") int id, @QueryMap Map<String, Object> body);

        @GET("/v5/lucky_spin_settings")
        Single<LuckySpinSettings> luckySpinSettings(@QueryMap Map<String, Object> body);

        @POST("/v5/users/{user_id}/track_power_account_screen_view")
        Completable trackOpenPAScreen(@Path("user_id") int userId, @Body Map<String, Object> body);

        @Headers("Content-type: application/json")
        @POST("/v5/lucky_spin_rewards/{id}/claim")
        Single<LuckySpinClaimResponse> claimLuckySpinReward(@Path("id") String id, @Body Map<String, Object> body);

        /**
         * Has no leading slash, so the request goes under the base URL's path; it returns the
         * settings the action-token setup relies on.
         */
        @GET("action_token_settings")
        @Headers("Content-type: application/json")
        Single<ActionTokenSettingResponse> getActionTokenSettings(@QueryMap Map<String, Object> body);

        @POST("/v5/public_users/{view_user_id}/viewed_profile_details")
        Completable markViewProfileDetails(@Path("view_user_id") int viewUserId, @Body Map<String, Object> body);

        @GET("/v5/users/{user_id}/my_favorite_people")
        Single<FeedUserResponse> getPeopleILiked(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        @GET
        Single<Utils.DataResult<Album>> getFbAlbumsNext(@Url String url);

        /**
         * Targets the v2 API while the surrounding endpoints use v5 or v6.
         */
        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/submit_labels")
        Observable<ArrayList<Label>> submitLabels(@Path("user_id") int userId, @Body Map<String, Object> body);

        /**
         * As with the album call, the given absolute URL, typically a next-page link, replaces the
         * base URL entirely.
         */
        @GET
        Single<Utils.DataResult<Photo>> getFbPhotosNext(@Url String url);

    }
}
