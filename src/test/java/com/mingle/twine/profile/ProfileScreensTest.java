/*
 * These tests drive three profile jobs through their screens and then check the stored account and
 * the session user. Editing the profile changes the name in a text field and the gender through a
 * separate picker screen, then saves from the options menu. Search preferences save an age range
 * and show an upgrade offer when the looking-for row is tapped. Verify photo sends a picked photo
 * and waits for a pending status. Result intents are passed back by hand with receiveResult, and
 * each asynchronous step is polled until it finishes.
 */
package com.mingle.twine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.activities.EditProfileActivity;
import com.mingle.twine.activities.ItemsSelectionActivity;
import com.mingle.twine.api.UserSessionManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.rest.UserStore;

/** Profile jobs through their screens: edit profile, search preferences, verify photo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * The signed-in account. The tests compare its name, gender, age range and verification status
     * with what the screens saved.
     */
    private UserStore.Account anna;

    @BeforeClass
    public static void startServer() throws Exception {
        Member.rest();
    }

    @Before
    public void signIn() throws Exception {
        anna = Member.signIn();
    }

    @Test
    public void editProfileSavesTheNameAndThePickedGender() throws Exception {
        // the screen binds the location service; Robolectric hands out the binder a test gives it
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        Intent service = new Intent(app, com.mingle.twine.services.ForegroundOnlyLocationService.class);
        // The binder comes from onBind on a created service instance, and it is registered for
        // this intent's exact component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(com.mingle.twine.services.ForegroundOnlyLocationService.class, service).create().get().onBind(service));
        AppCompatActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The name is edited only after the screen shows the stored one, so the edit is made to
        // the loaded field.
        Member.await(() -> "Anna".contentEquals(((EditText) screen.findViewById(R.id.etName)).getText()));
        ((EditText) screen.findViewById(R.id.etName)).setText("Annabel");

        screen.findViewById(R.id.itemGender).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Tapping the gender row starts the picker for a result, and that request is read from the
        // shadow here.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ItemsSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // The picker receives the current gender in EXTRA_CURRENT_GENDER.
        assertEquals("female", picker.getStringExtra(ItemsSelectionActivity.EXTRA_CURRENT_GENDER));
        Activity pick = Robolectric.buildActivity(ItemsSelectionActivity.class, picker).setup().get();
        ((android.widget.ListView) pick.findViewById(R.id.listItems)).setItemChecked(0, true);
        // Done returns the checked row as the picker's result. The next assertion shows that row 0
        // maps to the male label.
        pick.findViewById(R.id.btnDone).performClick();
        shadow.receiveResult(picker, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals(screen.getString(R.string.tw_gender_male), ((TextView) screen.findViewById(R.id.tvGender)).getText().toString());

        // The save item is shown only after something has changed, so the menu is polled until it
        // appears.
        Member.await(() -> shadow.getOptionsMenu() != null && shadow.getOptionsMenu().findItem(R.id.action_save).isVisible());
        shadow.clickMenuItem(R.id.action_save);
        // The save order is checked end to end: first the server account, then the gender, then
        // the session user, then the save item hidden again.
        Member.await(() -> "Annabel".equals(anna.name));
        assertEquals("male", anna.gender);
        Member.await(() -> "Annabel".equals(UserSessionManager.getInstance().getUser().getName()));
        Member.await(() -> !shadow.getOptionsMenu().findItem(R.id.action_save).isVisible());
    }

    @Test
    public void searchPreferencesSaveTheAgeRangeAndOfferPlusForCountries() throws Exception {
        androidx.fragment.app.FragmentActivity screen = Robolectric.buildActivity(com.mingle.twine.activities.FilterActivity.class).setup().get();
        // Two children in the gender group show that the screen has loaded. Before any change,
        // save is disabled.
        Member.await(() -> ((android.view.ViewGroup) screen.findViewById(R.id.groupGender)).getChildCount() == 2);
        android.view.View save = screen.findViewById(R.id.btnSave);
        assertFalse(save.isEnabled());
        ((EditText) screen.findViewById(R.id.etMinAge)).setText("25");
        ((EditText) screen.findViewById(R.id.etMaxAge)).setText("40");
        // Typing a minimum of 25 and a maximum of 40 enables save.
        Member.await(save::isEnabled);
        save.performClick();
        // Waits on the maximum only. The minimum is then asserted directly, on the assumption that
        // both arrive in one save.
        Member.await(() -> Integer.valueOf(40).equals(anna.lookingForMaxAge));
        assertEquals(Integer.valueOf(25), anna.lookingForMinAge);
        assertEquals(Integer.valueOf(40), UserSessionManager.getInstance().getUser().getLookingForMaxAge());

        // The looking-for row opens an upgrade dialog fragment. After idling, that fragment is
        // searched for among the child fragments of the activity's first fragment.
        screen.findViewById(R.id.tvLookingFor).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.mingle.twine.conversation.UpgradePlusDialogFragment upsell = null;
        // If more than one upgrade fragment is found, the loop keeps the last one.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof com.mingle.twine.conversation.UpgradePlusDialogFragment) upsell = (com.mingle.twine.conversation.UpgradePlusDialogFragment) f;
        }
        // Upgrade starts PlusActivity, and the source extra "filter" names the screen it came
        // from.
        upsell.getDialog().findViewById(R.id.upgradeButton).performClick();
        Intent plus = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.mingle.twine.activities.PlusActivity.class.getName(), plus.getComponent().getClassName());
        assertEquals("filter", plus.getStringExtra("source"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verifyPhotoSendsThePickedPhotoForReview() throws Exception {
        // The test runs in native graphics mode, so Bitmap.compress writes real JPEG data into
        // this file.
        java.io.File photo = new java.io.File(androidx.test.core.app.ApplicationProvider.getApplicationContext().getCacheDir(), "me.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Source.ME opens the screen for the member's own verification, so the status starts at
        // not verified.
        Intent open = com.mingle.twine.activities.VerifyPhotoActivity.createIntent(
                androidx.test.core.app.ApplicationProvider.getApplicationContext(), com.mingle.twine.activities.VerifyPhotoActivity.Source.ME);
        AppCompatActivity screen = Robolectric.buildActivity(com.mingle.twine.activities.VerifyPhotoActivity.class, open).setup().get();
        assertEquals(screen.getString(R.string.tw_verify_photo_me_not_verified), ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());
        // the sample pose comes from the member's sample_photo_url, served by the REST stand-in
        assertTrue(com.mingle.twine.AppLaunch.idleUntil(() -> ((android.widget.ImageView) screen.findViewById(R.id.ivSample)).getDrawable() != null, 10000));

        // Take photo starts a request for a result. The reply below carries a file URI to the
        // written JPEG as its data.
        screen.findViewById(R.id.btnTakePhoto).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // The server status turns pending first. Then the screen's result is OK, and its status
        // text changes to pending.
        Member.await(() -> "pending".equals(anna.verificationStatus));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(com.mingle.twine.AppLaunch.idleUntil(() -> screen.getString(R.string.tw_verify_photo_pending)
                .equals(((TextView) screen.findViewById(R.id.tvStatus)).getText().toString()), 10000));
        // The test ends only after CoreTestSupport.awaitJobs returns for WorkManager jobs in the
        // ENQUEUED and RUNNING states.
        com.mingle.twine.CoreTestSupport.awaitJobs(androidx.work.WorkInfo.State.ENQUEUED, androidx.work.WorkInfo.State.RUNNING);
    }
}
