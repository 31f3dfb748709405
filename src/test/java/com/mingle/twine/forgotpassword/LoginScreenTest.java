/*
 * Exercises the e-mail login screen against the REST server started by AppLaunch. Before each test
 * the shared state is reset, so no session is left over from the test before. typed waits for
 * ApiManager to be ready before filling in the fields. shownMessage reads the message of the first
 * showing dialog. The tests cover three things: a login started from the entry screen that routes
 * to the splash screen and stores the user, a wrong password that shows the server's refusal and
 * stores nothing, and the forgot-password link.
 */
package com.mingle.twine.forgotpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.activities.ForgotPasswordActivity;
import com.mingle.twine.activities.LoginActivity;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.rest.UserStore;

/** The e-mail login screen, opened from the entry screen, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class. Tests call it again later only to reach its store.
        AppLaunch.startServers();
    }

    @Before
    public void noSession() {
        // Every test starts without a stored user, so the stored-user checks see only that test's
        // login.
        CoreTestSupport.resetState();
    }

    /** The login screen with the given e-mail and password typed in, its REST client ready. */
    private static Activity typed(Activity screen, String email, String password) throws Exception {
        // The fields are filled only once the REST client is ready, waiting up to 5 s. Otherwise
        // the tap on login could come before the client can send.
        assertTrue(AppLaunch.idleUntil(() -> ApiManager.getInstance().isReady(), 5000));
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        return screen;
    }

    private static String shownMessage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs count. An AlertDialog puts its message in android.R.id.message,
            // so dialogs without that view or with empty text are skipped.
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null && message.length() > 0) {
                return message.getText().toString();
            }
        }
        // Returns null while no showing dialog has a message, which is what idleUntil polls on in
        // the wrong-password test.
        return null;
    }

    @Test
    public void theRightPasswordStoresTheSessionAndGoesThroughTheLauncher() throws Exception {
        UserStore.Account anna = AppLaunch.startServers().store.create("anna.login@example.com", "secret123",
                "Anna", "female", 1990, "TH");
        Activity entry = AppLaunch.launch(new Intent());
        entry.findViewById(R.id.btnEmailLogin).performClick();
        Intent next = AppLaunch.nextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = typed(Robolectric.buildActivity(LoginActivity.class, next).setup().get(),
                " Anna.Login@example.com", "secret123");

        screen.findViewById(R.id.btnLogin).performClick();
        // After login the app routes back through SplashScreenActivity rather than opening a main
        // screen itself.
        Intent route = AppLaunch.nextScreen();

        assertEquals("com.mingle.twine.activities.SplashScreenActivity", route.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The in-memory session is checked at once. The stored copy may be written later, hence
        // the poll of up to 3 s below.
        assertEquals(anna.id, UserSessionManager.getInstance().getUser().getId());
        User[] stored = new User[1];
        assertTrue(AppLaunch.idleUntil(() -> (stored[0] = UserSessionManager.getInstance().getStoredUser()) != null, 3000));
        assertEquals(anna.id, stored[0].getId());
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusalAndStoresNothing() throws Exception {
        AppLaunch.startServers().store.create("ben.login@example.com", "secret123", "Ben", "male", 1990, "TH");
        // Built without an intent this time, so the screen is tested as opened directly rather
        // than from the entry screen.
        Activity screen = typed(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "ben.login@example.com", "wrong");

        screen.findViewById(R.id.btnLogin).performClick();

        assertTrue(AppLaunch.idleUntil(() -> shownMessage() != null, 5000));
        assertEquals("The password is wrong.", shownMessage());
        assertFalse(screen.isFinishing());
        // After a refusal nothing is stored, and since the state was reset before the test, null
        // shows that this attempt wrote nothing.
        assertNull(UserSessionManager.getInstance().getStoredUser());
    }

    @Test
    public void theForgotLinkOpensTheForgotPasswordScreen() throws Exception {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.tvForgotPassword).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), AppLaunch.nextScreen().getComponent().getClassName());
    }
}
