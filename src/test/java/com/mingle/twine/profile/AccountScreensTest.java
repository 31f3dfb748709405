/*
 * Drives the account screens end to end under Robolectric. Each test builds a real activity, types
 * into its fields and clicks its buttons. It then checks both the views and the UserStore accounts
 * kept by the shared REST server that the app calls. The server is started once per class before
 * any activity exists, and tests that need a session seed one through Member.signIn. Asynchronous
 * replies are waited for with Member.await, find locates dialog fragments, and type lets the
 * form's delayed check run before a button's state is read.
 */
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

    /**
     * Runs before the first test so that the app created for each test reads the server's address.
     * The returned server is not kept, because every later access goes through Member.rest().
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Member.rest();
    }

    /** Types into a field of the screen; the form checks it 600 ms after typing stops. */
    static void type(Activity screen, int id, String text) throws Exception {
        ((EditText) screen.findViewById(id)).setText(text);
        Thread.sleep(10);
        // Advancing the main looper by 700 ms passes the 600 ms check delay, so the save button's
        // enabled state is settled when this returns. With a smaller step, the assertions would
        // read the state from before the text changed.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void forgotPasswordSendsTheResetMailAndClosesOnOk() throws Exception {
        // The account is put straight into the server's store so that the reset request finds a
        // matching address. Its resetToken field is how the test sees that the server handled the
        // request.
        UserStore.Account anna = Member.rest().store.create("forgot@example.com", Member.PASSWORD, "Anna", "female", 1990, "TH");
        FragmentActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        View save = screen.findViewById(R.id.btnSave);
        // The button starts out either disabled or dimmed: the assertion passes unless it is both
        // enabled and fully opaque.
        assertFalse(save.isEnabled() && save.getAlpha() == 1f);

        type(screen, R.id.etEmail, "not-an-email");
        assertFalse("invalid address", save.isEnabled());
        type(screen, R.id.etEmail, "forgot@example.com");
        assertTrue(save.isEnabled());
        save.performClick();

        // The confirmation dialog is added as a fragment only after the server replies, so the
        // test polls for it instead of asserting right after the click.
        Member.await(() -> find(screen, ForgotEmailSentDialog.class) != null);
        assertNotNull(anna.resetToken);
        ForgotEmailSentDialog dialog = find(screen, ForgotEmailSentDialog.class);
        // Pressing OK on the confirmation closes the whole forgot-password screen, not only the
        // dialog.
        dialog.getDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(screen.isFinishing());

        // The link in the e-mail opens the reset screen, which sets the new password with its token.
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("twine://reset_password?reset_password_token=" + anna.resetToken));
        // Resolving the link through the package manager checks that the manifest routes this
        // scheme and host to the reset screen, before that screen is started with the same intent.
        android.content.pm.ResolveInfo target = screen.getPackageManager().resolveActivity(link, 0);
        assertEquals(com.mingle.twine.activities.ResetPasswordActivity.class.getName(), target.activityInfo.name);
        FragmentActivity reset = Robolectric.buildActivity(com.mingle.twine.activities.ResetPasswordActivity.class, link).setup().get();
        ((EditText) reset.findViewById(R.id.editTextPassword)).setText("tulips2024");
        ((EditText) reset.findViewById(R.id.editConfirmPassword)).setText("tulips2024");
        reset.findViewById(R.id.buttonChange).performClick();
        // Success shows on the server side: the stored password changes and the token is cleared,
        // so it cannot be used a second time.
        Member.await(() -> "tulips2024".equals(anna.password));
        assertNull(anna.resetToken);
    }

    @Test
    public void forgotPasswordShowsTheServersMessageForAnUnknownAddress() throws Exception {
        // No account exists for this address, so the server refuses it. The screen must show the
        // server's text in an alert and must not add the sent-mail dialog.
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
        // Turning logout off for the session user hides the logout button until an e-mail and
        // password are saved.
        UserSessionManager.getInstance().getUser().setCanLogout(false);
        FragmentActivity screen = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        assertEquals("anna@example.com", ((android.widget.TextView) screen.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btnLogout).getVisibility());
        screen.findViewById(R.id.btnSetPassword).performClick();
        // The set-password form appears only after the click, so the test waits for its password
        // field before typing.
        Member.await(() -> screen.findViewById(R.id.etPassword) != null);
        // The address is typed in mixed case, and the checks further down expect it saved in lower
        // case.
        type(screen, R.id.etEmail, "Anna.New@Example.com");
        // Each of the next three passwords breaks one rule, named in its assertion message: at
        // least 8 characters, at least one digit, and not containing the e-mail. The fourth
        // password keeps all three rules.
        type(screen, R.id.etPassword, "anna");
        assertFalse("shorter than 8", screen.findViewById(R.id.btnSave).isEnabled());
        type(screen, R.id.etPassword, "annanewmail");
        assertFalse("no digit", screen.findViewById(R.id.btnSave).isEnabled());
        type(screen, R.id.etPassword, "anna.new@example.com1");
        assertFalse("contains the e-mail", screen.findViewById(R.id.btnSave).isEnabled());
        type(screen, R.id.etPassword, "sunflower42");
        screen.findViewById(R.id.btnSave).performClick();

        // The confirm dialog appears only after the server accepted the change. By then the store
        // and the session user must both hold the new values, and logout must be allowed.
        Member.await(() -> find(screen, ConfirmDialog.class) != null);
        assertEquals("anna.new@example.com", anna.email);
        assertEquals("sunflower42", anna.password);
        assertEquals("anna.new@example.com", UserSessionManager.getInstance().getUser().getEmail());
        assertTrue(UserSessionManager.getInstance().getUser().isCanLogout());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnLogout).getVisibility());
        // Confirming the dialog closes the settings screen.
        find(screen, ConfirmDialog.class).getDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountSettingsDisconnectFacebookThenLogOutToTheLauncher() throws Exception {
        UserStore.Account anna = Member.signIn();
        anna.facebookId = "fb-1";
        // The id is set in both the server's account and the session user, so the screen offers
        // the Facebook disconnect button while the Google one stays hidden.
        UserSessionManager.getInstance().getUser().setFbuserId("fb-1");
        FragmentActivity screen = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.btnDisconnectGoogle).getVisibility());
        screen.findViewById(R.id.btnDisconnectFacebook).performClick();
        // The button is hidden once the server has dropped the link, which is why the store's id
        // must be null afterwards.
        Member.await(() -> screen.findViewById(R.id.btnDisconnectFacebook).getVisibility() == View.GONE);
        assertNull(anna.facebookId);

        // Logout asks for confirmation in an AlertDialog. Its positive button clears the session
        // user and the server's auth token, and starts the splash screen as the application's next
        // activity.
        screen.findViewById(R.id.btnLogout).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Member.await(() -> UserSessionManager.getInstance().getUser() == null);
        assertNull(anna.authToken);
        assertEquals(com.mingle.twine.activities.SplashScreenActivity.class.getName(), org.robolectric.Shadows.shadowOf(
                (android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTheAccountSignsOut() throws Exception {
        UserStore.Account anna = Member.signIn();
        FragmentActivity screen = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // Deleting also goes through a confirmation alert. Afterwards the session is empty and the
        // server marks the account status as deleted.
        screen.findViewById(R.id.btnDeleteAccount).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Member.await(() -> UserSessionManager.getInstance().getUser() == null);
        assertEquals("deleted", anna.status);
    }

    @Test
    public void emailSignUpValidatesTheAddressThenRegistersWithTheCity() throws Exception {
        UserStore store = Member.rest().store;
        // This second account takes the address that the first sign-up attempt uses, so the server
        // refuses that attempt.
        store.create("taken@example.com", Member.PASSWORD, "Ben", "male", 1990, "TH");
        // Login type 0 opens the sign-up screen in e-mail mode. The extra's key carries the
        // package prefix that the screen reads.
        android.content.Intent start = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.mingle.twine.activities.SignUpInfoActivity.class).putExtra("com.innovate.ThaiSocial.KEY_LOGIN_TYPE", 0);
        FragmentActivity screen = Robolectric.buildActivity(com.mingle.twine.activities.SignUpInfoActivity.class, start).setup().get();
        type(screen, R.id.etEmail, "taken@example.com");
        type(screen, R.id.etPassword, "sunflower42");
        // A confirmation that differs from the password by one character keeps save disabled.
        type(screen, R.id.etConfirmPassword, "sunflower4");
        assertFalse("passwords differ", screen.findViewById(R.id.btnSave).isEnabled());
        type(screen, R.id.etConfirmPassword, "sunflower42");
        screen.findViewById(R.id.btnSave).performClick();
        Member.await(() -> Member.shownMessage() != null);
        assertEquals(screen.getString(R.string.tw_email_already_taken), Member.shownMessage());
        // Clearing the recorded dialogs stops later shownMessage calls from finding the
        // already-taken alert again.
        org.robolectric.shadows.ShadowDialog.reset();

        type(screen, R.id.etEmail, "new@example.com");
        screen.findViewById(R.id.btnSave).performClick();
        // The profile part of the form shows only after the server accepts the new address.
        Member.await(() -> screen.findViewById(R.id.layoutProfile).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.etName)).setText("Nina");
        ((EditText) screen.findViewById(R.id.etAge)).setText("27");
        screen.findViewById(R.id.rbFemale).performClick();
        // Tapping the city starts the place search for a result. The test builds the search
        // activity from that intent, picks the first suggestion for the typed text, and hands the
        // search activity's result back to the sign-up screen.
        screen.findViewById(R.id.tvCity).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(screen);
        android.content.Intent search = shadow.getNextStartedActivityForResult().intent;
        FragmentActivity places = Robolectric.buildActivity(com.mingle.twine.activities.PlaceSearchActivity.class, search).setup().get();
        ((EditText) places.findViewById(R.id.etSearch)).setText("bangk");
        androidx.recyclerview.widget.RecyclerView list = places.findViewById(R.id.rvPlace);
        // Suggestions load asynchronously, so the first row is awaited before it is clicked.
        Member.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadow.receiveResult(search, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(places).getResultIntent());
        screen.findViewById(R.id.btnSignUp).performClick();

        // Registration is checked in the store: the name, gender, password and chosen city all
        // arrive, and the new user becomes the session user.
        Member.await(() -> store.byEmail("new@example.com") != null);
        UserStore.Account nina = store.byEmail("new@example.com");
        assertEquals("Nina", nina.name);
        assertEquals("female", nina.gender);
        assertEquals("sunflower42", nina.password);
        assertEquals("Bangkok, Thailand", nina.location);
        Member.await(() -> UserSessionManager.getInstance().getUser() != null
                && "new@example.com".equals(UserSessionManager.getInstance().getUser().getEmail()));
    }

    @Test
    public void googleSignUpStartsWithWhatGoogleHandsOn() throws Exception {
        // Every extra key shares the package prefix. Login type 3, together with the Google
        // profile extras, is the mode under test.
        String key = "com.innovate.ThaiSocial.";
        android.content.Intent start = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.mingle.twine.activities.SignUpInfoActivity.class).putExtra(key + "KEY_LOGIN_TYPE", 3)
                .putExtra(key + "KEY_GG_USER_NAME", "Gina").putExtra(key + "KEY_GG_GENDER", "female")
                .putExtra(key + "KEY_GG_USER_AGE", 31).putExtra(key + "KEY_GG_USER_EMAIL", "gina@example.com")
                .putExtra(key + "KEY_GG_ID", "g-1").putExtra(key + "KEY_GG_TOKEN", "id-token");
        // The form is filled from the extras when the screen is created: the name, the female
        // radio checked and the male one not, and the int age shown as text.
        FragmentActivity screen = Robolectric.buildActivity(com.mingle.twine.activities.SignUpInfoActivity.class, start).setup().get();
        assertEquals("Gina", ((EditText) screen.findViewById(R.id.etName)).getText().toString());
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.rbFemale)).isChecked());
        assertFalse(((android.widget.RadioButton) screen.findViewById(R.id.rbMale)).isChecked());
        assertEquals("31", ((EditText) screen.findViewById(R.id.etAge)).getText().toString());
    }

    /**
     * Returns the first fragment in the activity's support fragment manager that has the given
     * type, or null if none has it. Tests use it both to wait for a dialog and to assert that one
     * is absent.
     */
    static <T> T find(FragmentActivity screen, Class<T> type) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Wraps JUnit's assertNull, because this class imports the other assertions statically but not
     * that one.
     */
    private static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }
}
