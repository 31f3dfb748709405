/*
 * Shared helpers for the screen tests: reaching the one REST server, seeding and signing in a
 * member, running the main looper until a condition holds, and reading the text of a shown alert.
 * signIn resets app state and recreates the single test account. It then logs in through the app's
 * own API once that API is ready, and stores the result as the session user.
 */
package com.mingle.twine.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.User;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stubs.rest.RestServer;
import stubs.rest.UserStore;

/** A member of the REST stand-in, signed in through the app's own login call. */
final class Member {
    /**
     * The password every seeded account uses, and the one signIn logs in with.
     */
    static final String PASSWORD = "secret123";

    private Member() {
    }

    /** The shared stand-in; start it before the app is created (@BeforeClass), which reads its address. */
    static RestServer rest() throws Exception {
        return com.mingle.twine.CoreTestSupport.rest();
    }

    /** Anna, 30, a woman from Thailand looking for men, signed in as the session user. */
    static UserStore.Account signIn() throws Exception {
        // as a new process: nothing of an earlier test (its member, rows, jobs or event-bus posts) is left
        com.mingle.twine.CoreTestSupport.resetState();
        RestServer rest = rest();
        // Clearing the store leaves the account created next as the only one.
        rest.store.clear();
        // The birth year is the current year minus 30, so the account is about 30 whenever the
        // test runs.
        UserStore.Account anna = rest.store.create("anna@example.com", PASSWORD, "Anna", "female",
                Calendar.getInstance().get(Calendar.YEAR) - 30, "TH");
        // the app sets its REST client up in the background; until then a login may go nowhere
        User[] user = new User[1];
        boolean[] sent = new boolean[1];
        // The login is sent from inside the wait so the looper keeps running while the client gets
        // ready. sent blocks a second request while one is in flight, and an error clears it so
        // the next poll retries.
        await(() -> {
            if (!sent[0] && ApiManager.getInstance().isReady()) {
                sent[0] = true;
                ApiManager.getInstance().loginWithEmail(anna.email, PASSWORD).subscribe(u -> user[0] = u, e -> sent[0] = false);
            }
            return user[0] != null;
        });
        UserSessionManager.getInstance().setUser(user[0]);
        UserSessionManager.getInstance().saveUser(user[0]);
        return anna;
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls roughly every 10 ms until a 5000 ms deadline, idling the main looper each round so
        // that posted callbacks and replies run.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle and a final check after the loop, so a condition that turned true on the
        // last round still passes, and a real timeout fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The message of the alert on screen, or null. */
    static String shownMessage() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // A dialog counts only while it is still showing and only if its standard message view
            // has text. Dismissed dialogs stay in Robolectric's list, so they are skipped here.
            android.widget.TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null && message.getText().length() > 0) {
                return message.getText().toString();
            }
        }
        return null;
    }
}
