/*
 * Exercises ApiManager against the REST server returned by CoreTestSupport.rest, then reads the
 * results back from its UserStore accounts. Each call is thus checked both by its response and by
 * the server-side state it changed. One test swaps in a MockWebServer to capture raw requests and
 * check the User-Agent, x-uid and Auth-Token headers before and after sign-in. All tests share one
 * server, so each creates accounts under distinct email addresses.
 */
package com.mingle.twine.api;

import static com.mingle.twine.CoreTestSupport.account;
import static com.mingle.twine.CoreTestSupport.await;
import static com.mingle.twine.CoreTestSupport.rest;
import static com.mingle.twine.CoreTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.models.CreditProduct;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.models.response.FeedUserResponse;
import com.mingle.twine.net.RetrofitHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.HttpException;
import stubs.rest.RestServer;
import stubs.rest.UserStore;

/**
 * ApiManager's calls against the REST stand-in, and the client's headers and error parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    /**
     * Taken once per test instance; CoreTestSupport.initApi in setUp runs before any call on it.
     */
    private final ApiManager api = ApiManager.getInstance();

    @BeforeClass
    public static void startServers() throws Exception {
        rest();
    }

    @Before
    public void setUp() throws Exception {
        CoreTestSupport.initApi();
    }

    @Test
    public void headersCarryTheDeviceAndTheSignedInUser() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // The property is set before the new RetrofitHelper builds its clients, so that helper
            // sends its requests to this server.
            System.setProperty(RestServer.URL_PROPERTY, server.url("/").toString());
            RetrofitHelper helper = new RetrofitHelper();
            helper.initClients(ApplicationProvider.getApplicationContext(), "thaicupid", "AndroidPhone", "normal", "token-1");
            // One queued response is needed per request, and takeRequest below waits up to five
            // seconds for each.
            server.enqueue(new MockResponse().setBody("{}"));
            server.enqueue(new MockResponse().setBody("{}"));

            await(helper.getTwineApi().onBoarding(Collections.emptyMap()).subscribeOn(Schedulers.io())).assertComplete();
            RecordedRequest anonymous = server.takeRequest(5, TimeUnit.SECONDS);
            // Each [^;]+ group accepts any device-specific field, so only the app name, the
            // version and the values passed to initClients are fixed.
            assertTrue(anonymous.getHeader("User-Agent").matches(
                    "thaicupid/7\\.2\\.1\\(AndroidPhone; Android [^;]+; [^;]+; [^;]+; normal; token-1\\)"));
            assertNull(anonymous.getHeader("x-uid"));
            assertNull(anonymous.getHeader("Auth-Token"));
            assertNull(anonymous.getHeader("Authorization"));

            User user = new User();
            user.setId(42);
            // The session user and auth token are set after the clients were built, yet the next
            // request carries them, so the headers are read per request.
            UserSessionManager.getInstance().setUser(user);
            AppPreferences.getInstance().setAuthToken(ApplicationProvider.getApplicationContext(), "tok");
            await(helper.getTwineApi().onBoarding(Collections.emptyMap()).subscribeOn(Schedulers.io())).assertComplete();
            RecordedRequest signedIn = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("42", signedIn.getHeader("x-uid"));
            assertEquals("tok", signedIn.getHeader("Auth-Token"));
        } finally {
            // Restores the shared server's address even when an assertion fails, so later tests
            // don't send to the stopped MockWebServer.
            System.setProperty(RestServer.URL_PROPERTY, rest().url());
            server.shutdown();
        }
    }

    @Test
    public void serverErrorBodyBecomesTheMessage() throws Exception {
        UserStore.Account account = rest().store.create("err@example.com", "right1", "Err", "male", 1990, "TH");
        // The email differs from the stored one only in case, and the reply is the wrong-password
        // error, so the lookup matched the account regardless of case.
        TestObserver<User> login = await(api.loginWithEmail("ERR@example.com", "wrong"));
        HttpException error = (HttpException) login.errors().get(0);
        RetrofitHelper helper = CoreTestSupport.retrofitHelper;
        assertEquals("The password is wrong.", helper.parseErrorMessage(error.response().errorBody()));

        TestObserver<Void> forgot = await(api.forgotPassword("nobody@example.com"));
        assertEquals("account_is_not_found", helper.parseBaseError(
                ((HttpException) forgot.errors().get(0)).response().errorBody()).getErrorType());
        // Null bodies are handled: parseBaseError gives null and parseErrorMessage gives an empty
        // string.
        assertNull(helper.parseBaseError(null));
        assertEquals("", helper.parseErrorMessage(null));
        assertNotNull(account);
    }

    @Test
    public void accountCalls() throws Exception {
        UserStore.Account account = rest().store.create("acc@example.com", "secret1", "Acc", "male", 1990, "TH");
        // A taken address is reported as an error, not as a response whose isValid is false.
        assertFalse(await(api.validateEmail("acc@example.com")).errors().isEmpty());
        assertTrue(await(api.validateEmail("free@example.com")).values().get(0).isValid());

        User user = await(api.loginWithEmail("Acc@Example.com", "secret1")).values().get(0);
        assertEquals(account.id, user.getId());
        assertEquals(account.authToken, user.getAuthToken());
        // Stored so that the logout below is sent with this user's token, which the server then
        // clears from the account.
        AppPreferences.getInstance().setAuthToken(ApplicationProvider.getApplicationContext(), user.getAuthToken());
        UserSessionManager.getInstance().setUser(user);

        await(api.forgotPassword("ACC@example.com")).assertComplete();
        // The server writes the reset token onto the account, and the test feeds it straight to
        // resetPassword.
        assertNotNull(account.resetToken);
        await(api.resetPassword(account.resetToken, "newpass1")).assertComplete();
        assertEquals("newpass1", account.password);

        await(api.logout()).assertComplete();
        assertNull(account.authToken);
    }

    @Test
    public void profileCalls() throws Exception {
        User user = signIn("male");
        user.setName("Renamed");
        await(api.updateUser(user.getId(), user)).assertComplete();
        assertEquals("Renamed", account(user).name);

        TwineLocation location = new TwineLocation(ApplicationProvider.getApplicationContext());
        location.setLocation("Chiang Mai, Thailand");
        location.setCountryCode("TH");
        await(api.updateLocation(user.getId(), location)).assertComplete();
        assertEquals("Chiang Mai, Thailand", account(user).location);

        // Credits are changed only on the server side, so getting back 77 proves that
        // reloadUserInfo fetched fresh data instead of echoing the local user.
        account(user).credits = 77;
        User reloaded = await(api.reloadUserInfo(user.getId(), new HashMap<>())
                .subscribeOn(Schedulers.io())).values().get(0);
        assertEquals(77, reloaded.getCredits());
        assertEquals("Renamed", reloaded.getName());
    }

    @Test
    public void feedsAndInteractions() throws Exception {
        User me = signIn("male");
        // The address includes my id, so runs against the shared store don't collide.
        UserStore.Account her = rest().store.create("her" + me.getId() + "@example.com", "secret1", "Her", "female", 1995, "TH");

        List<FeedUser> feed = await(api.getFeeds(1)).values().get(0);
        assertFalse(feed.isEmpty());
        for (FeedUser f : feed) {
            assertEquals("female", f.getGender());
        }
        List<FeedUser> byIds = await(api.getUserProfilesByIds(
                Collections.singletonList(String.valueOf(her.id)), true)
                .subscribeOn(Schedulers.io())).values().get(0);
        assertEquals("Her", byIds.get(0).getName());

        await(api.sendCharmMessage(her.id, null)).assertComplete();
        // A charm costs CHARM_COST, and nothing else was spent first, so the balance must equal
        // START_CREDITS minus CHARM_COST exactly.
        assertEquals(UserStore.START_CREDITS - RestServer.CHARM_COST, account(me).credits);
        await(api.vote(her.id, null)).assertComplete();
        assertTrue(account(me).liked.contains(her.id));
        account(me).fans.put(her.id, System.currentTimeMillis());
        FeedUserResponse fans = await(api.getMyFans(me.getId(), null)).values().get(0);
        assertEquals(her.id, fans.getFeedUsers().get(0).getId());
        // Her single fan entry fits on one page, so no next cursor is returned.
        assertNull(fans.getMeta().getNextCursor());
        await(api.flagUser(her.id, "none")).assertComplete();
        assertTrue(account(me).flagged.contains(her.id));
        await(api.blockUser(her.id)).assertComplete();
        assertTrue(account(me).blocked.contains(her.id));
        // Once she is blocked, the same charm call fails with an HTTP error.
        await(api.sendCharmMessage(her.id, null)).assertError(HttpException.class);
    }

    @Test
    public void creditCalls() throws Exception {
        User me = signIn("female");
        await(api.unlockMyFans(me.getId(), 1)).assertComplete();
        // Unlocking my fans with 1 takes exactly 30 credits from the starting balance.
        assertEquals(UserStore.START_CREDITS - 30, account(me).credits);
        await(api.unlockViewedMe(me.getId(), 5)).assertError(HttpException.class);

        List<CreditProduct> packages = await(api.getRichPackagesAvailable("th", "coin")).values().get(0);
        // The coin list for th holds three packages, the first with sku coins_100 worth 100 coins.
        assertEquals(3, packages.size());
        assertEquals("coins_100", packages.get(0).sku());
        assertEquals(100, packages.get(0).coins());
    }
}
