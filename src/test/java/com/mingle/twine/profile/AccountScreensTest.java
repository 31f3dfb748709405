package com.mingle.twine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.activities.AccountSettingsActivity;
import com.mingle.twine.activities.ForgotPasswordActivity;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.coins.dialog.ConfirmDialog;
import com.mingle.twine.coins.dialog.ForgotEmailSentDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.rest.UserStore;

/** Account jobs through their screens: forgot password, set e-mail and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Member.rest();
    }

    /** Types into a field of the screen; the form checks it 600 ms after typing stops. */
    static void type(Activity screen, int id, String text) throws Exception {
        ((EditText) screen.findViewById(id)).setText(text);
        Thread.sleep(10);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void forgotPasswordSendsTheResetMailAndClosesOnOk() throws Exception {
        UserStore.Account anna = Member.rest().store.create("forgot@example.com", Member.PASSWORD, "Anna", "female", 1990, "TH");
        FragmentActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        View save = screen.findViewById(R.id.btnSave);
        assertFalse(save.isEnabled() && save.getAlpha() == 1f);

        type(screen, R.id.etEmail, "not-an-email");
        assertFalse("invalid address", save.isEnabled());
        type(screen, R.id.etEmail, "forgot@example.com");
        assertTrue(save.isEnabled());
        save.performClick();

        Member.await(() -> find(screen, ForgotEmailSentDialog.class) != null);
        assertNotNull(anna.resetToken);
        ForgotEmailSentDialog dialog = find(screen, ForgotEmailSentDialog.class);
        dialog.getDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordShowsTheServersMessageForAnUnknownAddress() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(screen, R.id.etEmail, "nobody@example.com");
        screen.findViewById(R.id.btnSave).performClick();
        Member.await(() -> Member.shownMessage() != null);
        assertEquals("No account uses this e-mail.", Member.shownMessage());
        assertNull(find(screen, ForgotEmailSentDialog.class));
    }

    @Test
    public void setEmailAndPasswordSavesThemAndLetsTheUserLogOut() throws Exception {
        UserStore.Account anna = Member.signIn();
        FragmentActivity screen = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        type(screen, R.id.etEmail, "Anna.New@Example.com");
        type(screen, R.id.etPassword, "anna");
        assertFalse("shorter than 8", screen.findViewById(R.id.btnSave).isEnabled());
        type(screen, R.id.etPassword, "annanewmail");
        assertFalse("no digit", screen.findViewById(R.id.btnSave).isEnabled());
        type(screen, R.id.etPassword, "anna.new@example.com1");
        assertFalse("contains the e-mail", screen.findViewById(R.id.btnSave).isEnabled());
        type(screen, R.id.etPassword, "sunflower42");
        screen.findViewById(R.id.btnSave).performClick();

        Member.await(() -> find(screen, ConfirmDialog.class) != null);
        assertEquals("anna.new@example.com", anna.email);
        assertEquals("sunflower42", anna.password);
        assertEquals("anna.new@example.com", UserSessionManager.getInstance().getUser().getEmail());
        assertTrue(UserSessionManager.getInstance().getUser().isCanLogout());
        find(screen, ConfirmDialog.class).getDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emailSignUpValidatesTheAddressThenRegistersWithTheCity() throws Exception {
        UserStore store = Member.rest().store;
        store.create("taken@example.com", Member.PASSWORD, "Ben", "male", 1990, "TH");
        android.content.Intent start = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.mingle.twine.activities.SignUpInfoActivity.class).putExtra("com.innovate.ThaiSocial.KEY_LOGIN_TYPE", 0);
        FragmentActivity screen = Robolectric.buildActivity(com.mingle.twine.activities.SignUpInfoActivity.class, start).setup().get();
        type(screen, R.id.etEmail, "taken@example.com");
        type(screen, R.id.etPassword, "sunflower42");
        type(screen, R.id.etConfirmPassword, "sunflower4");
        assertFalse("passwords differ", screen.findViewById(R.id.btnSave).isEnabled());
        type(screen, R.id.etConfirmPassword, "sunflower42");
        screen.findViewById(R.id.btnSave).performClick();
        Member.await(() -> Member.shownMessage() != null);
        assertEquals(screen.getString(R.string.tw_email_already_taken), Member.shownMessage());
        org.robolectric.shadows.ShadowDialog.reset();

        type(screen, R.id.etEmail, "new@example.com");
        screen.findViewById(R.id.btnSave).performClick();
        Member.await(() -> screen.findViewById(R.id.layoutProfile).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.etName)).setText("Nina");
        ((EditText) screen.findViewById(R.id.etAge)).setText("27");
        screen.findViewById(R.id.rbFemale).performClick();
        screen.findViewById(R.id.tvCity).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(screen);
        android.content.Intent search = shadow.getNextStartedActivityForResult().intent;
        assertEquals(com.mingle.twine.activities.PlaceSearchActivity.class.getName(), search.getComponent().getClassName());
        com.mingle.twine.models.Place bangkok = new com.google.gson.Gson().fromJson(
                "{\"name\":\"Bangkok\",\"location\":\"Bangkok, Thailand\",\"latitude\":13.75,\"longitude\":100.5}",
                com.mingle.twine.models.Place.class);
        shadow.receiveResult(search, Activity.RESULT_OK, new android.content.Intent().putExtra("place", bangkok));
        screen.findViewById(R.id.btnSignUp).performClick();

        Member.await(() -> store.byEmail("new@example.com") != null);
        UserStore.Account nina = store.byEmail("new@example.com");
        assertEquals("Nina", nina.name);
        assertEquals("female", nina.gender);
        assertEquals("sunflower42", nina.password);
        Member.await(() -> UserSessionManager.getInstance().getUser() != null
                && "new@example.com".equals(UserSessionManager.getInstance().getUser().getEmail()));
    }

    static <T> T find(FragmentActivity screen, Class<T> type) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }
}
