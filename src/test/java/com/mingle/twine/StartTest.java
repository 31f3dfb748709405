/*
 * Drives the app through its launcher as Android would, using the local test servers, and checks
 * where each start leads. Without a session it should reach the entry screen and its links, with a
 * stored user the main screen, and after sign-out a restart. Each test first resets shared state,
 * then launches a screen. It follows the chain of screens one hop at a time by reading the next
 * started intent from AppLaunch.nextScreen.
 */
package com.mingle.twine;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.activities.LanguageSelectionActivity;
import com.mingle.twine.activities.PrivacyPolicyActivity;
import com.mingle.twine.activities.SignUpActivity;
import com.mingle.twine.activities.TermConditionsActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.models.User;
import com.mingle.twine.room.TwineRoomDatabase;
import com.mingle.twine.ui.dialog.SignOutEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The app started from its launcher, as Android starts it, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppLaunch.startServers();
    }

    @Before
    public void newProcess() {
        // Runs before every test, so each one starts from the same state a fresh process would.
        CoreTestSupport.resetState();
    }

    @Test
    public void withoutSessionTheEntryScreenShowsTheLoginsOnboardingAllows() throws Exception {
        Activity screen = AppLaunch.launch(new Intent());
        assertEquals(SignUpActivity.class, screen.getClass());
        View content = screen.findViewById(R.id.contentLayout);
        // Waits up to 5000 ms for the content layout to turn visible before any button is checked.
        assertTrue(AppLaunch.idleUntil(() -> content.getVisibility() == View.VISIBLE, 5000));

        for (int id : new int[]{R.id.btnEmailSignUp, R.id.btnEmailLogin, R.id.btnFacebook, R.id.btnGoogle, R.id.orDivider}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        // The stand-in's onboarding allows ages 18 to 99.
        assertEquals(18, AppPreferences.getInstance().getMinAge(screen));
        assertEquals(99, AppPreferences.getInstance().getMaxAge(screen));
    }

    @Test
    public void entryScreenLinksOpenPrivacyTermsAndLanguage() throws Exception {
        Activity screen = AppLaunch.launch(new Intent());
        TextView terms = screen.findViewById(R.id.termsText);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        // The terms text must hold exactly two clickable spans. Each click below starts one
        // screen, and comparing the screens as sets lets the spans come in either order.
        assertEquals(2, links.length);
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (ClickableSpan link : links) {
            link.onClick(terms);
            opened.add(AppLaunch.nextScreen().getComponent().getClassName());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(PrivacyPolicyActivity.class.getName(),
                TermConditionsActivity.class.getName())), opened);

        screen.findViewById(R.id.languageButton).performClick();
        Intent language = AppLaunch.nextScreen();
        assertEquals(LanguageSelectionActivity.class.getName(), language.getComponent().getClassName());
        assertEquals("SignUpActivity", language.getStringExtra("started_from"));

        // Picking a language starts the app again in it.
        Activity choice = org.robolectric.Robolectric.buildActivity(LanguageSelectionActivity.class, language).setup().get();
        ((android.widget.ListView) choice.findViewById(R.id.lvLanguages)).performItemClick(null, 1, 1);
        // Row position 1, the second row of the list, must be the one that stores the language
        // code th.
        assertEquals("th", AppPreferences.getInstance().getLanguageCode(choice));
        // The chosen language restarts through the splash screen, which in turn starts
        // SignUpActivity. Each intent is built into its activity by hand because Robolectric only
        // records started activities instead of launching them.
        Intent launcher = AppLaunch.nextScreen();
        org.robolectric.Robolectric.buildActivity(com.mingle.twine.activities.SplashScreenActivity.class, launcher).setup();
        Activity entry = org.robolectric.Robolectric.buildActivity(SignUpActivity.class, AppLaunch.nextScreen()).setup().get();
        assertEquals("th", entry.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The language label must show exactly this text, read under the restarted locale.
        assertEquals("\u0e44\u0e17\u0e22", ((TextView) entry.findViewById(R.id.languageText)).getText().toString());
    }

    @Test
    public void storedSessionOpensTheMainScreenWithThePushExtras() throws Exception {
        User user = new User();
        user.setId(7);
        user.setName("Ann");
        // Inserting a user into the Room database before launch is the only session setup this
        // test does.
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user);

        // The push extras go on the launcher intent and must reach MainActivity unchanged.
        AppLaunch.startLauncher(new Intent().putExtra("n_type", "like").putExtra("conversation_id", "12"));
        Intent main = AppLaunch.nextScreen();

        assertEquals("com.mingle.twine.activities.MainActivity", main.getComponent().getClassName());
        assertEquals("like", main.getStringExtra("n_type"));
        assertEquals("12", main.getStringExtra("conversation_id"));
        // A non-null inbox client shows that the signed-in start also set up the chat side.
        assertNotEquals(null, TwineApplication.getInstance().getInboxClient());
    }

    @Test
    public void signOutClearsTheSessionAndStartsAgainFromTheLauncher() throws Exception {
        User user = new User();
        user.setId(7);
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).twineDao().insertUser(user);

        // The sign-out is only posted on the default EventBus. Whichever subscriber receives it
        // must clear the stored user and start the splash screen.
        EventBus.getDefault().post(new SignOutEvent());
        Intent restart = AppLaunch.nextScreen();

        assertEquals("com.mingle.twine.activities.SplashScreenActivity", restart.getComponent().getClassName());
        // The flag is tested bitwise because other flags may be set alongside it.
        // FLAG_ACTIVITY_CLEAR_TASK makes the restart drop the old task's screens.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(null, com.mingle.twine.api.UserSessionManager.getInstance().getStoredUser());
    }
}
