/*
 * Stand-in for the app's REST back end, the server behind RetrofitHelper.TwineApi (the address
 * ApiConstants.API_BASE_URL names). An okhttp3 MockWebServer on 127.0.0.1 whose Dispatcher serves
 * the endpoints in memory on UserStore: accounts and sessions, profiles, feeds, hi/like/remind/
 * block/flag, coins charged by the channel's credit rules, charms, fans and viewers with unlocks,
 * media with pre-signed posts to the S3 stand-in, cities, channel settings, GDPR, rewards (My Fans
 * unlock discounts), the lucky spin (one until the member's next spin time) and the member's sale
 * campaign. It also serves the verify screen's sample pose: one solid oval as a small PNG.
 * Request signing (Action-Token) is not checked: whatever the app yields is accepted.
 */
package stubs.rest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import stubs.rest.UserStore.Account;
import stubs.rest.UserStore.Charm;

public class RestServer {
    /** Coins a hi and a remind cost (channel_setting.spend_credit_rules, user settings.costs). */
    public static final int CHARM_COST = 10, REMIND_COST = 5;
    public static final int MAX_CHARMS_PER_RECEIVER = 10, PAGE_SIZE = 20;
    /** Unlock plans for my fans and who viewed me: {days, coins}. */
    static final int[][] UNLOCK_RULES = {{1, 30}, {7, 120}, {30, 300}};
    static final long DAY = 24 * 3600_000L, ONLINE_WINDOW = 15 * 60_000L;
    static final long MAX_PHOTO_BYTES = 5L << 20, MAX_VIDEO_BYTES = 25L << 20;
    static final String S3_SECRET = "stand-in-secret";
    static final String[][] CITIES = {
            {"TH", "Bangkok", "100.50", "13.75"}, {"TH", "Chiang Mai", "98.98", "18.79"},
            {"TH", "Chiang Rai", "99.83", "19.91"}, {"TH", "Phuket", "98.39", "7.88"},
            {"TH", "Pattaya", "100.88", "12.93"}, {"TH", "Khon Kaen", "102.83", "16.44"},
            {"US", "Austin", "-97.74", "30.27"}, {"US", "Denver", "-104.99", "39.74"},
            {"US", "New York", "-74.01", "40.71"}, {"US", "Los Angeles", "-118.24", "34.05"},
            {"GB", "London", "-0.13", "51.51"}, {"GB", "Manchester", "-2.24", "53.48"},
            {"VN", "Hanoi", "105.85", "21.03"}, {"VN", "Ho Chi Minh City", "106.63", "10.82"}};
    static final String[] ICE_BREAKERS = {"Hi! How is your day going?", "What do you like to do on weekends?",
            "Where would you love to travel next?"};
    static final String[] LABELS = {"Travel", "Music", "Cooking", "Sports", "Movies"};
    static final List<String> GDPR_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");
    /** The lucky spin's prizes: {id, coins}. */
    static final int[][] LUCKY_SPIN_PRIZES = {{1, 10}, {2, 20}, {3, 50}};

    public final UserStore store;
    /** What the app sent to /v5/feedback, in order. */
    public final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final OkHttpClient s3Client = new OkHttpClient();
    private final Random random = new Random();
    private final Map<String, Boolean> gdprByDevice = new HashMap<>();

    /** The system property that carries url() to the app (see shared()). */
    public static final String URL_PROPERTY = "twine.api.url";
    private static RestServer shared;

    public RestServer() {
        this(new UserStore());
    }

    /**
     * One server per class loader (Robolectric loads one per graphics mode), started on first
     * use; each call puts its address in the URL_PROPERTY system property, which the app reads
     * when it starts, so the app reaches the server of the caller that asked last.
     */
    public static synchronized RestServer shared() throws IOException {
        if (shared == null) {
            shared = new RestServer().start();
        }
        System.setProperty(URL_PROPERTY, shared.url());
        return shared;
    }

    public RestServer(UserStore store) {
        this.store = store;
    }

    /** Starts on 127.0.0.1 on a free port. */
    public RestServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return RestServer.this.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /** The base URL to give the app in place of ApiConstants.API_BASE_URL (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Where pre-signed posts and media URLs point: the S3 stand-in's bucket URL. */
    public void setS3BaseUrl(String url) {
        store.setS3BaseUrl(url);
    }

    /** Starts a session for a member as a login would; returns the auth token. */
    public String signIn(Account a) {
        return store.login(a);
    }

    // ---------------------------------------------------------------------------------------
    // Dispatch

    /** One request: method, path segments, query and body params merged, and the session. */
    static final class Call {
        String method;
        String[] seg;
        final Map<String, Object> p = new HashMap<>();
        HttpUrl url;
        Account me;

        int id(int i) {
            return Integer.parseInt(seg[i]);
        }
    }

    MockResponse dispatch(RecordedRequest request) {
        try {
            Call c = new Call();
            c.method = request.getMethod();
            c.url = request.getRequestUrl();
            String path = c.url.encodedPath().replaceAll("/+$", "");
            c.seg = path.substring(1).split("/");
            for (String name : c.url.queryParameterNames()) {
                List<String> values = c.url.queryParameterValues(name);
                c.p.put(name, name.endsWith("[]") ? values : values.get(0));
            }
            String body = request.getBody().readUtf8();
            if (body.trim().startsWith("{")) {
                Map<String, Object> json = gson.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
                if (json != null) c.p.putAll(json);
            }
            StringBuilder key = new StringBuilder(c.method).append(' ');
            for (int i = 0; i < c.seg.length; i++) {
                String s = c.seg[i];
                boolean wild = s.matches("\\d+") || (i == 2 && "channels".equals(c.seg[1])) || (i > 0 && "info".equals(c.seg[0]));
                key.append('/').append(wild ? (s.matches("\\d+") ? "#" : "*") : s);
            }
            synchronized (store) {
                c.me = store.byToken(request.getHeader("Auth-Token"));
                if (c.me != null) c.me.lastActiveAt = System.currentTimeMillis();
                return route(key.toString(), c);
            }
        } catch (Exception e) {
            return error(500, "server_error", String.valueOf(e));
        }
    }

    private MockResponse route(String key, Call c) throws IOException {
        switch (key) {
            case "POST /v5/authentication/login_with_email": return loginWithEmail(c);
            case "POST /v5/authentication": return authenticate(c);
            case "POST /v5/authentication/forgot_password": return forgotPassword(c);
            case "POST /v5/authentication/reset_password": return resetPassword(c);
            case "POST /v5/authentication/login_with_facebook": return loginWithFacebook(c);
            case "POST /v5/authentication/login_with_google": return loginWithGoogle(c);
            case "POST /v5/users": return register(c, false);
            case "POST /v5/users/register_with_google": return register(c, true);
            case "POST /v5/users/validate_attribute": return validateEmail(c);
            case "GET /v5/users/google_account": return ok(map("account_id", c.p.get("account_id"),
                    "registered", store.byGoogleId(str(c, "account_id")) != null));
            case "GET /v5/onboarding": return onboarding();
            case "GET /v5/cities": return cities(c);
            case "GET /v5/channels/*": return ok(channelSettings());
            case "GET /v5/channels/*/rich_packages": return richPackages(c);
            case "GET /v5/gdprs/status": return gdprStatus(c);
            case "GET /v5/gdprs/configuration": return ok(map("url", url() + "/info/gdpr/consent"));
            case "POST /v5/users/accepted_gdpr": return acceptGdpr(c);
            case "GET /action_token_settings": return actionTokenSettings();
            case "POST /v5/feedback": feedback.add(c.p); return ok(map());
            case "GET /v5/prewritten_messages": return iceBreakers();
            case "GET /info/*/*": return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h1>" + c.seg[2] + "</h1><p>" + c.seg[1] + "</p></body></html>");
            case "GET /samples/verify_pose.png": return samplePose();
            default:
        }
        if (c.me == null) return error(401, "invalid_token", "Please log in again.");
        if (c.seg.length > 2 && "users".equals(c.seg[1]) && c.seg[2].matches("\\d+") && c.id(2) != c.me.id) {
            return error(403, "forbidden", "Not your account.");
        }
        Account me = c.me;
        Account target = null;
        if ("public_users".equals(c.seg[1])) {
            target = store.byId(c.id(2));
            if (target == null || target == me) return error(404, "user_not_found", "This member is not available.");
        }
        switch (key) {
            case "POST /v5/authentication/logout": me.authToken = null; return ok(map());
            case "DELETE /v5/users/#":
                me.status = "deleted";
                me.authToken = null;
                return ok(map());
            case "GET /v5/users/#/current_user_info": return ok(user(me));
            case "PUT /v5/users/#": return updateUser(c);
            case "POST /v5/users/disconnect_google_account": me.googleId = null; return ok(user(me));
            case "PUT /v5/users/#/update_push_token": me.pushToken = str(c, "push_token"); return ok(map());
            case "PUT /v5/users/#/update_location": return updateLocation(c);
            case "PUT /v5/users/#/update_user_setting":
                if (c.p.get("user_setting") instanceof Map) c.p.putAll((Map<String, Object>) c.p.remove("user_setting"));
                for (Map.Entry<String, Object> e : c.p.entrySet()) {
                    if (!isBaseParam(e.getKey())) me.userSetting.put(e.getKey(), e.getValue());
                }
                return ok(me.userSetting);
            case "PUT /v5/users/#/update_feed_search_hidden":
                me.feedSearchHidden = bool(c, "feed_search_hidden");
                return ok(map("feed_search_hidden", me.feedSearchHidden));
            case "PUT /v5/users/#/change_email_password": return changeEmailPassword(c);
            case "GET /v5/users/#/news_from_last_login": return news(c);
            case "GET /v5/users/#/inbox_user_info": return ok(map("inbox_user_id", me.inboxUserId, "user_id", me.id));
            case "GET /v5/users/users_by_inbox_ids": return usersByInboxIds(c);
            case "GET /v5/users/users_by_ids": return usersByIds(c);
            case "GET /v5/feeds": return ok(page(feed(me), c));
            case "GET /v5/new_members": return newMembers(me);
            case "GET /v5/whos_online": return whosOnline(c);
            case "GET /v5/feed_videos": return feedVideos(c);
            case "POST /v5/public_users/#/vote": return like(c, target);
            case "POST /v5/public_users/#/block": return block(c, target, true);
            case "POST /v5/public_users/#/unblock": return block(c, target, false);
            case "POST /v5/public_users/#/flag": return flag(c, target);
            case "POST /v5/public_users/#/remind": return remind(c, target);
            case "POST /v5/public_users/#/viewed_profile_details": return viewProfile(c, target);
            case "POST /v5/charms": return sayHi(c);
            case "GET /v5/charmed_by/charm_unviewed_count": return ok(map("count", unviewedCharms(me)));
            case "GET /v5/charmed_by/history": return charmHistory(c);
            case "PUT /v5/charmed_by/#/hide": return charmAction(c, "hide");
            case "PUT /v5/charmed_by/#/reward": return charmAction(c, "reward");
            case "POST /v5/charmed_by/#/viewed": return charmAction(c, "viewed");
            case "POST /v5/charmed_by/seen_all":
                for (Charm ch : store.charms) if (ch.receiverId == me.id) ch.viewed = true;
                return ok(map());
            case "GET /v5/users/#/my_fans": return people(c, me.fans.keySet());
            case "GET /v5/users/#/viewed_by_users": return people(c, me.viewers.keySet());
            case "GET /v5/users/#/my_favorite_people": return people(c, me.liked);
            case "POST /v5/users/#/buy_unlock_fan": return unlock(c, true);
            case "POST /v5/users/#/buy_unlock_viewed_me": return unlock(c, false);
            case "POST /v5/users/#/reset_unread_my_fans_count": me.unreadFans = 0; return ok(map());
            case "POST /v5/users/#/reset_unread_viewed_me_count": me.unreadViewedMe = 0; return ok(map());
            case "POST /v5/random_rewards": return randomReward(me);
            case "GET /v5/lucky_spin_settings":
                List<Map<String, Object>> prizes = new ArrayList<>();
                for (int[] p : LUCKY_SPIN_PRIZES) prizes.add(prize(p));
                return ok(map("rewards", prizes));
            case "POST /v5/lucky_spin_rewards":
                if (me.nextLuckySpinAt > System.currentTimeMillis()) {
                    long hours = (me.nextLuckySpinAt - System.currentTimeMillis() + 3599_999) / 3600_000;
                    return error(422, "lucky_spin_not_ready", "Your next lucky spin comes in " + hours + " hours.");
                }
                me.nextLuckySpinAt = System.currentTimeMillis() + DAY;
                me.luckySpinPrize = LUCKY_SPIN_PRIZES[random.nextInt(LUCKY_SPIN_PRIZES.length)];
                return ok(prize(me.luckySpinPrize));
            case "POST /v5/lucky_spin_rewards/#/claim":
                if (me.luckySpinPrize == null || me.luckySpinPrize[0] != c.id(2)) return error(422, "invalid_reward", "This prize is not yours to claim.");
                me.credits += me.luckySpinPrize[1];
                me.luckySpinPrize = null;
                return ok(map("credits", me.credits));
            case "POST /v6/photos": return requestUpload(c, "photo");
            case "POST /v6/verification_photos": return requestUpload(c, "verification_photo");
            case "POST /v6/videos": return requestUpload(c, "video");
            case "POST /v6/photos/#/uploaded_photo": return markUploaded(c, me.photos, "photo_status");
            case "POST /v6/videos/#/uploaded_video": return markUploaded(c, me.videos, "video_status");
            case "POST /v5/photos/#/make_primary": return makePrimary(c, me.photos, true);
            case "POST /v5/videos/#/make_primary": return makePrimary(c, me.videos, false);
            case "DELETE /v5/photos/#": return deleteMedia(c, me.photos, true);
            case "DELETE /v5/videos/#": return deleteMedia(c, me.videos, false);
            case "POST /v2/users/#/submit_labels": return submitLabels(c);
            case "POST /v5/transactions/verify":
                // There are no real store purchases here, so no transaction can be verified.
                return error(422, "invalid_transaction", "The purchase could not be verified.");
            case "POST /v5/users/#/check_recurring_subscription":
            case "POST /v5/users/#/review_screenshot_uploaded":
            case "POST /v5/users/#/branchio_invited":
            case "POST /v5/users/#/track_info_before_offline":
                return ok(map());
            case "POST /v5/users/#/track_power_account_screen_view":
                me.plusScreenViews++;
                return ok(map());
            default:
                return error(404, "not_found", "No route for " + key);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Accounts

    private MockResponse loginWithEmail(Call c) {
        Account a = store.byEmail(str(c, "email"));
        if (a == null) return error(404, "account_is_not_found", "No account uses this e-mail.");
        if (a.password == null || !a.password.equals(str(c, "password"))) {
            return error(401, "invalid_password", "The password is wrong.");
        }
        return session(a, c);
    }

    /** Resumes a session by e-mail and password, or by the auth token it carries. */
    private MockResponse authenticate(Call c) {
        if (c.p.containsKey("email")) return loginWithEmail(c);
        Account a = store.byToken(str(c, "auth_token"));
        if (a == null) return error(401, "invalid_token", "Please log in again.");
        return ok(user(a));
    }

    private MockResponse forgotPassword(Call c) {
        Account a = store.byEmail(str(c, "email"));
        if (a == null) return error(404, "account_is_not_found", "No account uses this e-mail.");
        a.resetToken = Long.toHexString(random.nextLong());
        return ok(map());
    }

    private MockResponse resetPassword(Call c) {
        String token = str(c, "reset_password_token");
        String password = str(c, "password");
        for (Account a : store.all()) {
            if (token != null && token.equals(a.resetToken)) {
                if (password == null || password.length() < 6) {
                    return error(422, "invalid_password", "The password is too short.");
                }
                a.password = password;
                a.resetToken = null;
                return ok(map());
            }
        }
        return error(422, "invalid_reset_password_token", "The reset link is not valid.");
    }

    /** The access token stands for a Facebook sign-in that this machine cannot make. */
    private MockResponse loginWithFacebook(Call c) {
        if (empty(str(c, "access_token"))) return error(401, "invalid_facebook_token", "Facebook sign-in failed.");
        Account a = store.byFacebookId(str(c, "facebook_id"));
        if (a == null) return error(404, "account_is_not_found", "No account for this Facebook user.");
        return session(a, c);
    }

    /** The token stands for a Google sign-in of the e-mail sent with it. */
    private MockResponse loginWithGoogle(Call c) {
        if (empty(str(c, "token")) || empty(str(c, "email"))) {
            return error(401, "cannot_verify_google_account", "The Google account could not be verified.");
        }
        Account a = store.byGoogleId(str(c, "email"));
        if (a == null) return error(404, "account_is_not_found", "No account for this Google user.");
        return session(a, c);
    }

    @SuppressWarnings("unchecked")
    private MockResponse register(Call c, boolean google) {
        if (c.p.get("place") instanceof Map) {
            Map<String, Object> place = (Map<String, Object>) c.p.remove("place");
            c.p.put("location", place.get("location"));
            c.p.put("city", place.get("name"));
            c.p.put("country_code", place.get("country_code"));
        }
        String email = str(c, "email");
        String facebookId = str(c, "facebook_id");
        if (google && (empty(str(c, "token")) || empty(email))) {
            return error(401, "cannot_verify_google_account", "The Google account could not be verified.");
        }
        boolean social = google || (!empty(facebookId) && !empty(str(c, "access_token")));
        if (!social && (empty(email) || empty(str(c, "password")))) {
            return error(422, "invalid_attributes", "E-mail and password are required.");
        }
        if (!empty(email) && !validEmail(email)) return error(422, "invalid_email", "The e-mail is not valid.");
        if (!empty(email) && store.byEmail(email) != null) {
            return error(422, "email_has_already_been_taken", "This e-mail is already used.");
        }
        if (google && store.byGoogleId(email) != null || !google && social && store.byFacebookId(facebookId) != null) {
            return error(422, "account_already_exists", "This account is already registered.");
        }
        int year = num(c, "year_of_birth");
        if (year == 0 && num(c, "age") > 0) year = Calendar.getInstance().get(Calendar.YEAR) - num(c, "age");
        Account a = store.create(empty(email) ? null : email, str(c, "password"), str(c, "name"),
                str(c, "gender"), year, upper(str(c, "country_code")));
        if (google) a.googleId = email.toLowerCase(Locale.US);
        else if (social) a.facebookId = facebookId;
        applyProfile(a, c.p);
        return session(a, c);
    }

    private MockResponse validateEmail(Call c) {
        String email = str(c, "email");
        if (empty(email) || !validEmail(email)) return ok(map("valid", false, "error_type", "invalid_email"));
        if (store.byEmail(email) != null) {
            return error(422, "email_has_already_been_taken", "This e-mail is already used.");
        }
        return ok(map("valid", true));
    }

    private MockResponse session(Account a, Call c) {
        store.login(a);
        if (!empty(str(c, "device_id"))) a.deviceId = str(c, "device_id");
        return ok(user(a));
    }

    private MockResponse changeEmailPassword(Call c) {
        String email = str(c, "email");
        String password = str(c, "password");
        if (empty(email) || !validEmail(email)) return error(422, "invalid_email", "The e-mail is not valid.");
        Account other = store.byEmail(email);
        if (other != null && other != c.me) {
            return error(422, "email_has_already_been_taken", "This e-mail is already used.");
        }
        if (password == null || password.length() < 6) return error(422, "invalid_password", "The password is too short.");
        c.me.email = email.toLowerCase(Locale.US);
        c.me.password = password;
        return ok(map("email", c.me.email, "can_logout", true));
    }

    private MockResponse updateUser(Call c) {
        if (c.p.containsKey("fbuser_id") && empty(str(c, "fbuser_id")) || bool(c, "disconnect_facebook")) {
            c.me.facebookId = null;
        }
        applyProfile(c.me, c.p);
        return ok(user(c.me));
    }

    /** The profile fields a member may change; the rest of a sent User (credits, ids...) is ignored. */
    @SuppressWarnings("unchecked")
    private void applyProfile(Account a, Map<String, Object> p) {
        for (Map.Entry<String, Object> e : p.entrySet()) {
            Object v = e.getValue();
            String s = v == null ? null : v instanceof Double && (Double) v % 1 == 0
                    ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
            switch (e.getKey()) {
                case "name": if (!empty(s)) a.name = s; break;
                case "gender": if (!empty(s)) a.gender = s; break;
                case "looking_for": if (!empty(s)) a.lookingFor = s; break;
                case "year_of_birth": if (num(s) > 0) a.yearOfBirth = num(s); break;
                case "about_you": a.aboutYou = s; break;
                case "occupation": a.occupation = s; break;
                case "ethnicity": a.ethnicity = s; break;
                case "education": a.education = s; break;
                case "religion": a.religion = s; break;
                case "religion_seriousness": a.religionSeriousness = s; break;
                case "language_preference": a.languagePreference = s; break;
                case "location": if (!empty(s)) a.location = s; break;
                case "city": a.city = s; break;
                case "country_code": if (!empty(s)) a.countryCode = upper(s); break;
                case "device_id": if (!empty(s)) a.deviceId = s; break;
                case "looking_for_distance": a.lookingForDistance = v == null ? null : num(s); break;
                case "looking_for_min_age": a.lookingForMinAge = v == null ? null : num(s); break;
                case "looking_for_max_age": a.lookingForMaxAge = v == null ? null : num(s); break;
                case "looking_globally": a.lookingGlobally = v == null ? null : Boolean.valueOf(s); break;
                case "looking_for_countries":
                    if (v instanceof List) a.lookingForCountries = new ArrayList<>((List<String>) v);
                    break;
                case "ispeak_languages":
                    if (v instanceof List) a.speaksLanguages = new ArrayList<>((List<String>) v);
                    break;
                case "label_ids":
                    if (v instanceof List) setLabels(a, (List<Object>) v);
                    break;
                default:
            }
        }
    }

    private MockResponse updateLocation(Call c) {
        Account me = c.me;
        if (!empty(str(c, "location"))) me.location = str(c, "location");
        me.city = str(c, "city");
        me.state = str(c, "state");
        me.zipCode = str(c, "zip_code");
        if (!empty(str(c, "country_code"))) me.countryCode = upper(str(c, "country_code"));
        me.latitude = dbl(c, "latitude");
        me.longitude = dbl(c, "longitude");
        return ok(map());
    }

    private MockResponse submitLabels(Call c) {
        Object ids = c.p.get("label_ids");
        if (ids instanceof String) ids = new ArrayList<Object>(Arrays.asList(((String) ids).split(",")));
        if (ids instanceof List) setLabels(c.me, (List<?>) ids);
        if (ids == null && c.p.get("labels") instanceof List) {
            List<Object> named = new ArrayList<>();
            for (Object name : (List<?>) c.p.get("labels")) named.add(Arrays.asList(LABELS).indexOf(String.valueOf(name)) + 1);
            setLabels(c.me, named);
        }
        return ok(labels(c.me));
    }

    private void setLabels(Account a, List<?> ids) {
        a.labelIds.clear();
        for (Object o : ids) {
            int id = num(String.valueOf(o).replaceAll("\\.0$", "").trim());
            if (id >= 1 && id <= LABELS.length && !a.labelIds.contains(id)) a.labelIds.add(id);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Discovery

    /** Who a member may see: active, not self, no block either way, not flagged, matching gender. */
    private boolean visible(Account me, Account a) {
        return a != me && a.isActive() && !store.blockedBetween(me, a) && !me.flagged.contains(a.id)
                && !a.feedSearchHidden;
    }

    private List<Account> feed(Account me) {
        List<Account> list = new ArrayList<>();
        for (Account a : store.all()) {
            if (!visible(me, a)) continue;
            if (!"both".equalsIgnoreCase(me.lookingFor) && me.lookingFor != null && !me.lookingFor.equalsIgnoreCase(a.gender)) continue;
            if (me.lookingForMinAge != null && a.age() > 0 && a.age() < me.lookingForMinAge) continue;
            if (me.lookingForMaxAge != null && a.age() > 0 && a.age() > me.lookingForMaxAge) continue;
            if (!Boolean.TRUE.equals(me.lookingGlobally) && !me.lookingForCountries.isEmpty()
                    && a.countryCode != null && !me.lookingForCountries.contains(a.countryCode)) continue;
            list.add(a);
        }
        return list;
    }

    private List<Map<String, Object>> page(List<Account> list, Call c) {
        int page = Math.max(1, num(c, "page"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            out.add(feedUser(c.me, list.get(i)));
        }
        return out;
    }

    private MockResponse newMembers(Account me) {
        List<Account> list = feed(me);
        Collections.reverse(list);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Account a : list) {
            if (System.currentTimeMillis() - a.createdAt < 7 * DAY && out.size() < PAGE_SIZE) out.add(feedUser(me, a));
        }
        return ok(out);
    }

    private MockResponse whosOnline(Call c) {
        List<Account> online = new ArrayList<>();
        for (Account a : feed(c.me)) {
            if (System.currentTimeMillis() - a.lastActiveAt < ONLINE_WINDOW) online.add(a);
        }
        List<Map<String, Object>> users = page(online, c);
        int page = Math.max(1, num(c, "page"));
        return ok(map("search_result", users, "total", online.size(),
                "next_page", online.size() > page * PAGE_SIZE ? page + 1 : null));
    }

    private MockResponse feedVideos(Call c) {
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Account a : store.all()) {
            if (!visible(c.me, a)) continue;
            for (Map<String, Object> v : a.videos) {
                if (!"approved".equals(v.get("video_status"))) continue;
                Map<String, Object> u = feedUser(c.me, a);
                u.put("profile_photo_url", store.photoUrl(a));
                videos.add(map("id", v.get("id"), "name", v.get("name"), "location", a.location,
                        "full_url", store.objectUrl(v.get("key")), "large_thumbnail_url", store.objectUrl(v.get("thumb_key")),
                        "user", u));
            }
        }
        int page = Math.max(1, num(c, "page"));
        int from = Math.min(videos.size(), (page - 1) * PAGE_SIZE);
        return ok(map("search_result", videos.subList(from, Math.min(videos.size(), page * PAGE_SIZE))));
    }

    /** The profiles asked for by id, those the caller blocked included (its blocked list); not those who blocked it. */
    @SuppressWarnings("unchecked")
    private MockResponse usersByIds(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object ids = c.p.get("ids[]");
        for (Object id : ids instanceof List ? (List<Object>) ids : Collections.emptyList()) {
            Account a = store.byId(num(String.valueOf(id)));
            if (a != null && !a.blocked.contains(c.me.id)) out.add(feedUser(c.me, a));
        }
        return ok(out);
    }

    @SuppressWarnings("unchecked")
    private MockResponse usersByInboxIds(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object ids = c.p.get("inbox_user_ids[]");
        for (Object id : ids instanceof List ? (List<Object>) ids : Collections.emptyList()) {
            Account a = store.byInboxId(num(String.valueOf(id)));
            if (a != null) out.add(store.inboxUser(a));
        }
        return ok(out);
    }

    private MockResponse cities(Call c) {
        String country = str(c, "country_code");
        String q = str(c, "city_name") == null ? "" : str(c, "city_name").toLowerCase(Locale.US);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < CITIES.length; i++) {
            String[] city = CITIES[i];
            if (!empty(country) && !city[0].equalsIgnoreCase(country)) continue;
            if (!city[1].toLowerCase(Locale.US).contains(q)) continue;
            out.add(map("id", i + 1, "name", city[1], "country_code", city[0], "longitude", Double.parseDouble(city[2]),
                    "latitude", Double.parseDouble(city[3]), "location", city[1] + ", " + new Locale("", city[0]).getDisplayCountry(Locale.US)));
        }
        return ok(map("cities", out));
    }

    // ---------------------------------------------------------------------------------------
    // Interactions

    private MockResponse like(Call c, Account a) {
        if (store.blockedBetween(c.me, a)) return error(422, "user_blocked", "This member is blocked.");
        if (c.me.liked.add(a.id)) {
            a.fans.remove(c.me.id);
            a.fans.put(c.me.id, System.currentTimeMillis());
            a.unreadFans++;
            if (a.liked.contains(c.me.id)) {
                a.matches.add(c.me.id);
                c.me.matches.add(a.id);
                if (store.onMatch != null) store.onMatch.accept(c.me, a);
            }
        }
        return ok(map("matched", c.me.matches.contains(a.id)));
    }

    private MockResponse block(Call c, Account a, boolean block) {
        if (block) c.me.blocked.add(a.id); else c.me.blocked.remove(a.id);
        return ok(map());
    }

    private MockResponse flag(Call c, Account a) {
        c.me.flagged.add(a.id);
        return ok(map("reason", c.p.get("reason")));
    }

    private MockResponse remind(Call c, Account a) {
        if (store.blockedBetween(c.me, a)) return error(422, "user_blocked", "This member is blocked.");
        if (c.me.credits < REMIND_COST) return error(422, "not_enough_credits", "You need more coins.");
        c.me.credits -= REMIND_COST;
        c.me.reminded.add(a.id);
        return ok(map("credits", c.me.credits));
    }

    private MockResponse viewProfile(Call c, Account a) {
        if (store.blockedBetween(c.me, a)) return ok(map());
        if (a.viewers.remove(c.me.id) == null) a.unreadViewedMe++;
        a.viewers.put(c.me.id, System.currentTimeMillis());
        return ok(map());
    }

    /** A hi costs CHARM_COST coins and is limited to MAX_CHARMS_PER_RECEIVER per receiver. */
    private MockResponse sayHi(Call c) {
        Account a = store.byId(num(c, "receiver_id"));
        if (a == null || a == c.me) return error(404, "user_not_found", "This member is not available.");
        if (store.blockedBetween(c.me, a)) return error(422, "user_blocked", "This member is blocked.");
        int sent = c.me.charmsSent.getOrDefault(a.id, 0);
        if (sent >= MAX_CHARMS_PER_RECEIVER) {
            return error(422, "max_charm_per_receiver", "You have said hi to this member enough times.");
        }
        if (c.me.credits < CHARM_COST) return error(422, "not_enough_credits", "You need more coins.");
        c.me.credits -= CHARM_COST;
        c.me.charmsSent.put(a.id, sent + 1);
        store.addCharm(c.me, a);
        return ok(map("credits", c.me.credits));
    }

    private int unviewedCharms(Account me) {
        int n = 0;
        for (Charm ch : store.charms) {
            if (ch.receiverId == me.id && !ch.viewed && !ch.hidden && senderOk(me, ch)) n++;
        }
        return n;
    }

    private boolean senderOk(Account me, Charm ch) {
        Account s = store.byId(ch.senderId);
        return s != null && !store.blockedBetween(me, s);
    }

    /** The his page by their send time, to the second as the app reads it (yyyy-MM-dd'T'HH:mm:ssZ). */
    private MockResponse charmHistory(Call c) {
        long oldest = charmTime(str(c, "oldest_charmed_at"));
        long newest = charmTime(str(c, "newest_charmed_at"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = store.charms.size() - 1; i >= 0 && out.size() < PAGE_SIZE; i--) {
            Charm ch = store.charms.get(i);
            if (ch.receiverId != c.me.id || ch.hidden || !senderOk(c.me, ch)) continue;
            long at = ch.createdAt / 1000 * 1000;
            if (oldest > 0 && at >= oldest || newest > 0 && at <= newest) continue;
            out.add(charm(ch));
        }
        return ok(map("charms", out, "unviewed_count", unviewedCharms(c.me)));
    }

    /** A charm reward gives the receiver the channel's reward amount once. */
    private MockResponse charmAction(Call c, String action) {
        for (Charm ch : store.charms) {
            if (ch.id != c.id(2) || ch.receiverId != c.me.id || !senderOk(c.me, ch)) continue;
            if ("hide".equals(action)) ch.hidden = true;
            if ("viewed".equals(action)) {
                ch.viewed = true;
                if (ch.readAt == 0) ch.readAt = System.currentTimeMillis();
            }
            if ("reward".equals(action) && !ch.rewarded) {
                ch.rewarded = true;
                c.me.credits += ruleReward(c.me);
            }
            return ok(charm(ch));
        }
        return error(404, "charm_not_found", "This hi is not available.");
    }

    private Map<String, Object> charm(Charm ch) {
        Account s = store.byId(ch.senderId);
        return map("id", ch.id, "user_id", ch.senderId, "inbox_user_id", s.inboxUserId, "name", s.name,
                "profile_photo_url", store.photoUrl(s), "age", s.age(), "location", s.location,
                "charmed_at", charmTime(ch.createdAt), "read_at", charmTime(ch.readAt), "viewed", ch.viewed,
                "rewarded", ch.rewarded, "reward_coins", ch.rewarded ? 0 : ruleReward(store.byId(ch.receiverId)),
                "charm_count", s.charmsSent.getOrDefault(ch.receiverId, 0), "notes", null);
    }

    private static String charmTime(long millis) {
        return millis == 0 ? null : new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).format(millis);
    }

    private static long charmTime(String value) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).parse(value).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Fans, viewers, news, unlocks

    /** Newest first, paged by starting_after (the last user id of the previous page). */
    private MockResponse people(Call c, Collection<Integer> ids) {
        List<Account> list = new ArrayList<>();
        for (Integer id : ids) {
            Account a = store.byId(id);
            if (a != null && !store.blockedBetween(c.me, a)) list.add(a);
        }
        Collections.reverse(list);
        return pageByCursor(c, list);
    }

    private MockResponse pageByCursor(Call c, List<Account> list) {
        int start = 0;
        String after = str(c, "starting_after");
        if (!empty(after)) {
            for (int i = 0; i < list.size(); i++) if (String.valueOf(list.get(i).id).equals(after)) start = i + 1;
        }
        List<Map<String, Object>> users = new ArrayList<>();
        int end = Math.min(list.size(), start + PAGE_SIZE);
        for (int i = start; i < end; i++) users.add(feedUser(c.me, list.get(i)));
        String next = end < list.size() ? String.valueOf(list.get(end - 1).id) : null;
        return ok(map("search_result", users, "meta", map("next_cursor", next, "total", list.size()), "message", null));
    }

    private MockResponse news(Call c) {
        Account me = c.me;
        long since = me.previousLoginAt;
        int likes = 0, views = 0, charms = 0;
        Integer latestFan = null;
        for (Map.Entry<Integer, Long> e : me.fans.entrySet()) {
            if (e.getValue() > since && store.byId(e.getKey()) != null) {
                likes++;
                latestFan = e.getKey();
            }
        }
        for (Long t : me.viewers.values()) if (t > since) views++;
        for (Charm ch : store.charms) if (ch.receiverId == me.id && ch.createdAt > since) charms++;
        Map<String, Object> m = map("likes_count", likes, "charms_count", charms, "since", UserStore.time(since));
        if (!bool(c, "ignore_viewed_me")) m.put("viewed_me_count", views);
        if (!bool(c, "ignore_latest_fan") && latestFan != null) m.put("latest_fan", feedUser(me, store.byId(latestFan)));
        return ok(m);
    }

    private MockResponse unlock(Call c, boolean fans) {
        int days = num(c, "duration");
        int cost = -1;
        for (int[] r : UNLOCK_RULES) if (r[0] == days) cost = r[1];
        if (cost < 0) return error(422, "invalid_duration", "No such plan.");
        int percent = 0;
        for (Map<String, Object> d : c.me.discounts) {
            if (fans && "my_fans".equals(d.get("type")) && ((Number) d.get("expired_at_millis")).longValue() > System.currentTimeMillis()) {
                percent = ((Number) d.get("percent")).intValue();
            }
        }
        cost = cost * (100 - percent) / 100;
        if (c.me.credits < cost) return error(422, "not_enough_credits", "You need more coins.");
        c.me.credits -= cost;
        long now = System.currentTimeMillis();
        long until = Math.max(now, fans ? c.me.unlockedFansUntil : c.me.unlockedViewedMeUntil) + days * DAY;
        if (fans) c.me.unlockedFansUntil = until; else c.me.unlockedViewedMeUntil = until;
        return ok(map("expired_at", UserStore.time(until), "credits", c.me.credits));
    }

    private static Map<String, Object> prize(int[] p) {
        return map("id", p[0], "name", p[1] + " coins", "coins", p[1]);
    }

    /** At most one random reward a day, and none while an earlier one is still valid. */
    private MockResponse randomReward(Account me) {
        long now = System.currentTimeMillis();
        me.discounts.removeIf(d -> ((Number) d.get("expired_at_millis")).longValue() <= now);
        for (Map<String, Object> d : me.discounts) {
            if ("random_reward".equals(d.get("reward_type"))) return ok(new ArrayList<>());
        }
        if (now - me.lastRandomRewardAt < DAY) return ok(new ArrayList<>());
        me.lastRandomRewardAt = now;
        int percent = 10 * (1 + random.nextInt(3));
        Map<String, Object> d = map("id", store.nextMediaId(), "reward_type", "random_reward",
                "type", "my_fans", "percent", percent,
                "expired_at", UserStore.time(now + DAY), "expired_at_millis", now + DAY);
        me.discounts.add(d);
        return ok(discounts(me));
    }

    // ---------------------------------------------------------------------------------------
    // Media

    private MockResponse requestUpload(Call c, String kind) {
        long size = (long) dbl(c, "filesize");
        String type = str(c, "filetype");
        String name = empty(str(c, "name")) ? "upload" : str(c, "name").replaceAll("[^A-Za-z0-9._-]", "_");
        boolean video = "video".equals(kind);
        if (size > (video ? MAX_VIDEO_BYTES : MAX_PHOTO_BYTES)) return error(422, "file_too_large", "The file is too large.");
        int id = store.nextMediaId();
        String key = kind + "s/" + c.me.id + "/" + id + "/" + name;
        List<Map<String, Object>> posts = new ArrayList<>();
        Map<String, Object> media = map("id", id, "name", name, "key", key);
        if (video) {
            media.put("thumb_key", key + ".jpg");
            media.put("video_status", "uploading");
            posts.add(presignedPost(key + ".jpg", "image/jpeg"));
            posts.add(presignedPost(key, empty(type) || !type.startsWith("video") ? "video/mp4" : type));
            c.me.videos.add(media);
            return ok(map("presigned_post", posts, "video", video(media)));
        }
        media.put("photo_status", "uploading");
        posts.add(presignedPost(key, empty(type) || !type.startsWith("image") ? "image/jpeg" : type));
        if ("photo".equals(kind)) {
            c.me.photos.add(media);
            return ok(map("presigned_post", posts, "photo", photo(media)));
        }
        c.me.verificationPhoto = media;
        c.me.verificationStatus = "pending";
        return ok(map("presigned_post", posts, "verification_photo", photo(media)));
    }

    /** A browser-form POST policy for the S3 stand-in, signed with S3_SECRET (HMAC-SHA256, hex). */
    private Map<String, Object> presignedPost(String key, String contentType) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = f.format(new Date());
        String credential = "STANDIN/" + date.substring(0, 8) + "/us-east-1/s3/aws4_request";
        String policyJson = gson.toJson(map("expiration", UserStore.time(System.currentTimeMillis() + DAY),
                "conditions", Arrays.asList(map("key", key), map("Content-Type", contentType),
                        map("acl", "public-read"), map("success_action_status", "201"))));
        String policy = Base64.getEncoder().encodeToString(policyJson.getBytes(StandardCharsets.UTF_8));
        Map<String, Object> fields = map("key", key, "Content-Type", contentType, "success_action_status", "201",
                "acl", "public-read", "policy", policy, "x-amz-credential", credential,
                "x-amz-algorithm", "AWS4-HMAC-SHA256", "x-amz-date", date, "x-amz-signature", sign(policy));
        return map("url", store.s3BaseUrl() + "/", "fields", fields);
    }

    /**
     * AWS Signature Version 4 signs a POST policy with a key derived by chained HMACs from the
     * secret, date, region and service. Here S3_SECRET keys the HMAC directly, so Amazon S3 would
     * reject these signatures; only a receiver that computes sign() the same way accepts them.
     */
    static String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(S3_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(policy.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The upload reached S3: the media is live (the stand-in approves at once), first one primary. */
    private MockResponse markUploaded(Call c, List<Map<String, Object>> media, String statusKey) {
        Map<String, Object> m = find(media, c.id(2));
        if (m == null) return error(404, "media_not_found", "No such upload.");
        if (!inS3(m.get("key"))) return error(422, "file_not_uploaded", "The file has not reached storage.");
        m.put(statusKey, "approved");
        boolean photo = media == c.me.photos;
        if (photo && c.me.primaryPhotoId == 0) c.me.primaryPhotoId = c.id(2);
        if (!photo && c.me.primaryVideoId == 0) c.me.primaryVideoId = c.id(2);
        return ok(map());
    }

    /** Asks the S3 stand-in for the object; true when no S3 address is set. */
    private boolean inS3(Object key) {
        if (store.s3BaseUrl().isEmpty()) return true;
        Request get = new Request.Builder().url(store.objectUrl(key)).build();
        try (Response r = s3Client.newCall(get).execute()) {
            return r.isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }

    private MockResponse makePrimary(Call c, List<Map<String, Object>> media, boolean photo) {
        if (find(media, c.id(2)) == null) return error(404, "media_not_found", "No such media.");
        if (photo) c.me.primaryPhotoId = c.id(2); else c.me.primaryVideoId = c.id(2);
        return ok(map());
    }

    private MockResponse deleteMedia(Call c, List<Map<String, Object>> media, boolean photo) {
        Map<String, Object> m = find(media, c.id(2));
        if (m == null) return error(404, "media_not_found", "No such media.");
        media.remove(m);
        if (photo && c.me.primaryPhotoId == c.id(2)) c.me.primaryPhotoId = firstLive(media, "photo_status");
        if (!photo && c.me.primaryVideoId == c.id(2)) c.me.primaryVideoId = firstLive(media, "video_status");
        return ok(map());
    }

    private static int firstLive(List<Map<String, Object>> media, String statusKey) {
        for (Map<String, Object> m : media) if ("approved".equals(m.get(statusKey))) return (Integer) m.get("id");
        return 0;
    }

    private static Map<String, Object> find(List<Map<String, Object>> media, int id) {
        for (Map<String, Object> m : media) if (((Number) m.get("id")).intValue() == id) return m;
        return null;
    }

    private Map<String, Object> photo(Map<String, Object> m) {
        String url = store.objectUrl(m.get("key"));
        return map("id", m.get("id"), "name", m.get("name"), "large_profile_url", url, "medium_profile_url", url,
                "small_profile_url", url, "photo_status", m.get("photo_status"));
    }

    private Map<String, Object> video(Map<String, Object> m) {
        return map("id", m.get("id"), "name", m.get("name"), "full_url", store.objectUrl(m.get("key")),
                "large_thumbnail_url", store.objectUrl(m.get("thumb_key")), "download_id", m.get("id"),
                "video_status", m.get("video_status"));
    }

    // ---------------------------------------------------------------------------------------
    // JSON shapes (snake_case, as the app's Gson reads them)

    /** The signed-in member as models.User. */
    public Map<String, Object> user(Account a) {
        Map<String, Object> m = profile(a, a, true);
        m.putAll(map("email", a.email, "auth_token", a.authToken, "device_id", a.deviceId,
                "fbuser_id", a.facebookId, "google_user_id", a.googleId, "credits", a.credits,
                "looking_for", a.lookingFor, "looking_for_countries", a.lookingForCountries,
                "looking_for_distance", a.lookingForDistance, "looking_for_min_age", a.lookingForMinAge,
                "looking_for_max_age", a.lookingForMaxAge, "looking_globally", a.lookingGlobally,
                "country_code", a.countryCode, "created_at", UserStore.time(a.createdAt),
                "language_preference", a.languagePreference, "label_ids", a.labelIds,
                "blocked_user_ids", new ArrayList<>(a.blocked), "remined_user_ids", new ArrayList<>(a.reminded),
                "match_ids", new ArrayList<>(a.matches), "flag_ids", new ArrayList<>(a.flagged),
                "unread_charms_count", unviewedCharms(a), "unread_fans_count", a.unreadFans,
                "unread_viewed_me_count", a.unreadViewedMe, "feed_search_hidden", a.feedSearchHidden,
                "unlocked_fans_until", UserStore.time(a.unlockedFansUntil),
                "unlocked_viewed_me_until", UserStore.time(a.unlockedViewedMeUntil),
                "next_lucky_spin_time_utc", charmTime(a.nextLuckySpinAt),
                "fans_feature_enabled", false, "viewed_me_feature_enabled", true,
                "can_logout", a.email != null && a.password != null, "discounts", discounts(a),
                "channel_setting", channelSettings(), "user_setting", a.userSetting,
                "settings", map("costs", map("charm_cost", CHARM_COST, "remind_cost", REMIND_COST),
                        "banner_enabled", false, "interstitial_enabled", false, "enter_to_send", true),
                "photo_setting", map("max_width", 1080, "max_height", 1080, "verify_photo_size", map("width", 720, "height", 960)),
                "verification_result", map("status", a.verificationStatus),
                "sample_photo_url", url() + "/samples/verify_pose.png",
                "screen_view_tracking", map("apply_for_power_account_screen", false),
                "ab_test", map("pollfish_offerwall", false), "test_mode_enabled", false,
                "branchio_url", url() + "/invite/" + a.id));
        m.put("campaign", a.campaign);
        return m;
    }

    /** Another member as models.FeedUser, seen by viewer. */
    public Map<String, Object> feedUser(Account viewer, Account a) {
        Map<String, Object> m = profile(viewer, a, false);
        m.putAll(map("is_matched", viewer.matches.contains(a.id), "reminded", viewer.reminded.contains(a.id),
                "interaction_info", map("charmed", viewer.charmsSent.containsKey(a.id), "liked", viewer.liked.contains(a.id)),
                "primary_photo", primary(a.photos, a.primaryPhotoId, true),
                "primary_video", primary(a.videos, a.primaryVideoId, false)));
        return m;
    }

    private Map<String, Object> profile(Account viewer, Account a, boolean own) {
        return map("id", a.id, "inbox_user_id", a.inboxUserId, "name", a.name, "gender", a.gender,
                "year_of_birth", a.yearOfBirth, "location", a.location, "about_you", a.aboutYou,
                "occupation", a.occupation, "education", a.education, "ethnicity", a.ethnicity,
                "religion", a.religion, "religion_seriousness", a.religionSeriousness,
                "ispeak_languages", a.speaksLanguages, "user_status", a.status, "is_verified", a.verified,
                "labels", labels(a), "primary_photo_id", a.primaryPhotoId, "primary_video_id", a.primaryVideoId,
                "photos", media(a.photos, true, own), "videos", media(a.videos, false, own));
    }

    private List<Map<String, Object>> media(List<Map<String, Object>> list, boolean photos, boolean own) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            boolean live = "approved".equals(m.get(photos ? "photo_status" : "video_status"));
            if (live || own && !"uploading".equals(m.get(photos ? "photo_status" : "video_status"))) {
                out.add(photos ? photo(m) : video(m));
            }
        }
        return out;
    }

    private Map<String, Object> primary(List<Map<String, Object>> list, int id, boolean photo) {
        Map<String, Object> m = find(list, id);
        return m == null ? null : photo ? photo(m) : video(m);
    }

    private static List<Map<String, Object>> labels(Account a) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id : a.labelIds) out.add(map("id", id, "name", LABELS[id - 1], "status", "approved"));
        return out;
    }

    private static List<Map<String, Object>> discounts(Account a) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : a.discounts) {
            if (((Number) d.get("expired_at_millis")).longValue() > System.currentTimeMillis()) {
                Map<String, Object> copy = new LinkedHashMap<>(d);
                copy.remove("expired_at_millis");
                out.add(copy);
            }
        }
        return out;
    }

    /** The reward of the member's credit rule: the female rule for women looking for men or both. */
    private static int ruleReward(Account a) {
        boolean female = "female".equalsIgnoreCase(a.gender)
                && ("male".equalsIgnoreCase(a.lookingFor) || "both".equalsIgnoreCase(a.lookingFor));
        return female ? 10 : 5;
    }

    /** The channel's settings (models.ChannelSettings): credit rules, spend rules, pickers. */
    public Map<String, Object> channelSettings() {
        List<Map<String, Object>> unlockRules = new ArrayList<>();
        for (int[] r : UNLOCK_RULES) unlockRules.add(map("days", r[0], "credits", r[1]));
        List<Map<String, Object>> labels = new ArrayList<>();
        for (int i = 0; i < LABELS.length; i++) labels.add(map("id", i + 1, "name", LABELS[i], "status", "approved"));
        return map("visibility", "all", "tags_enabled", true, "channel_required", false, "labels", labels,
                "ethnicities", options("Asian", "Black", "Hispanic", "White", "Other"),
                "religions", options("Buddhist", "Christian", "Muslim", "Hindu", "None", "Other"),
                "religion_seriousnesses", options("Not religious", "Somewhat", "Very"),
                "available_genders", Arrays.asList("male", "female"),
                "available_distances", Arrays.asList(10, 50, 100, 500),
                "credit_rules", map("default_rule", creditRule(5), "female_rule", creditRule(10)),
                "spend_credit_rules", map("say_hi_credits", CHARM_COST, "remind_credits", REMIND_COST, "rules", unlockRules),
                "costs", map("charm_cost", CHARM_COST, "remind_cost", REMIND_COST));
    }

    /** Profile attribute choices: the stored value and the text shown for it. */
    private static List<Map<String, Object>> options(String... names) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String name : names) out.add(map("value", name.toLowerCase(Locale.US).replace(' ', '_'), "display_value", name));
        return out;
    }

    private static Map<String, Object> creditRule(int reward) {
        return map("reward", map("amount", reward, "interval_minutes", 60), "pollfish", null,
                "credit_threshold", 50, "upload_video_bonus", 20, "video_reward", null, "survey_reward", null);
    }

    private MockResponse onboarding() {
        return ok(map("login_methods", Arrays.asList("email", "facebook", "google"), "age_range", "18,99",
                "place_search_delay", 300, "place_search_min_chars", 2,
                "languages", Arrays.asList("en", "th"),
                "terms_url", url() + "/info/thaicupid/terms", "privacy_url", url() + "/info/thaicupid/privacy"));
    }

    private MockResponse richPackages(Call c) {
        String type = str(c, "payment_type");
        List<Map<String, Object>> out = new ArrayList<>();
        Object[][] rows = {{1, "coins_100", 100, "$0.99", "coin", null}, {2, "coins_500", 500, "$3.99", "coin", "Popular"},
                {3, "coins_1200", 1200, "$7.99", "coin", "Best value"}, {4, "plus_monthly", 0, "$9.99", "pa", null}};
        for (Object[] r : rows) {
            if (!empty(type) && !type.equals(r[4])) continue;
            out.add(map("id", r[0], "sku", r[1], "coins", r[2], "price", r[3], "package_type", r[4], "label", r[5],
                    "active", true, "country_code", upper(str(c, "country_code"))));
        }
        return ok(out);
    }

    private MockResponse iceBreakers() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < ICE_BREAKERS.length; i++) out.add(map("id", i + 1, "message", ICE_BREAKERS[i]));
        return ok(out);
    }

    /** GDPR consent, per member when signed in (asked only of members in the EU/EEA), else per device. */
    private MockResponse gdprStatus(Call c) {
        boolean accepted = c.me != null ? c.me.gdprAccepted || !GDPR_COUNTRIES.contains(upper(c.me.countryCode))
                : Boolean.TRUE.equals(gdprByDevice.get(str(c, "device_id")));
        return ok(map("successful", true, "accepted", accepted, "is_successful", true, "is_accepted", accepted));
    }

    private MockResponse acceptGdpr(Call c) {
        if (c.me != null) c.me.gdprAccepted = true;
        if (!empty(str(c, "device_id"))) gdprByDevice.put(str(c, "device_id"), true);
        return ok(map("successful", true, "accepted", true));
    }

    /** One signed scope, so the app's signing runs; any Action-Token value is accepted. */
    private MockResponse actionTokenSettings() {
        return ok(map("settings", Collections.singletonList(map("scope", "charms", "api_path_regex", "v5/charms",
                "encrypted_fields", Collections.singletonList("receiver_id"))), "last_changed_at", "2020-01-01T00:00:00.000+0000"));
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The sample pose a member copies for the verify photo: a solid teal oval on transparent. */
    private static MockResponse samplePose() throws IOException {
        BufferedImage image = new BufferedImage(80, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x00897B));
        g.fillOval(10, 10, 60, 80);
        g.dispose();
        Buffer png = new Buffer();
        ImageIO.write(image, "png", png.outputStream());
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    private MockResponse ok(Object body) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json")
                .setBody(gson.toJson(body));
    }

    /** An error as models.response.BaseError reads it: error, error_type, message. */
    private MockResponse error(int code, String type, String message) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(gson.toJson(map("error", message, "error_type", type, "message", message)));
    }

    private static boolean isBaseParam(String k) {
        return Arrays.asList("device_id", "app_name", "device_type", "idfa", "is_ads_tracking_enabled",
                "language_preference").contains(k);
    }

    private static String str(Call c, String k) {
        Object v = c.p.get(k);
        if (v instanceof Double && (Double) v % 1 == 0) return String.valueOf(((Double) v).longValue());
        return v == null ? null : String.valueOf(v);
    }

    private static int num(Call c, String k) {
        return num(str(c, k));
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(Call c, String k) {
        try {
            return str(c, k) == null ? 0 : Double.parseDouble(str(c, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(Call c, String k) {
        return "true".equalsIgnoreCase(str(c, k));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String upper(String s) {
        return s == null ? null : s.toUpperCase(Locale.US);
    }

    private static boolean validEmail(String s) {
        return s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
