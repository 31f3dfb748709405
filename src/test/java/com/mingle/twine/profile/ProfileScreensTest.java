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
import org.robolectric.shadows.ShadowActivity;

import stubs.rest.UserStore;

/** Profile jobs through their screens: edit profile, search preferences, verify photo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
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
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(com.mingle.twine.services.ForegroundOnlyLocationService.class, service).create().get().onBind(service));
        AppCompatActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        Member.await(() -> "Anna".contentEquals(((EditText) screen.findViewById(R.id.etName)).getText()));
        ((EditText) screen.findViewById(R.id.etName)).setText("Annabel");

        screen.findViewById(R.id.itemGender).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ItemsSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("female", picker.getStringExtra(ItemsSelectionActivity.EXTRA_CURRENT_GENDER));
        Activity pick = Robolectric.buildActivity(ItemsSelectionActivity.class, picker).setup().get();
        ((android.widget.ListView) pick.findViewById(R.id.listItems)).setItemChecked(0, true);
        pick.findViewById(R.id.btnDone).performClick();
        shadow.receiveResult(picker, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals(screen.getString(R.string.tw_gender_male), ((TextView) screen.findViewById(R.id.tvGender)).getText().toString());

        Member.await(() -> shadow.getOptionsMenu() != null && shadow.getOptionsMenu().findItem(R.id.action_save).isVisible());
        shadow.clickMenuItem(R.id.action_save);
        Member.await(() -> "Annabel".equals(anna.name));
        assertEquals("male", anna.gender);
        Member.await(() -> "Annabel".equals(UserSessionManager.getInstance().getUser().getName()));
        Member.await(() -> !shadow.getOptionsMenu().findItem(R.id.action_save).isVisible());
    }
}
