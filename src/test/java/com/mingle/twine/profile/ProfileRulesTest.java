package com.mingle.twine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.fans.EditProfileViewModel;
import com.mingle.twine.fans.SearchPreferencesViewModel;
import com.mingle.twine.repository.UserRepository;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.rest.UserStore;

/** The profile rules: what may be saved, and that a save reaches the server and the session. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    private final Application app = ApplicationProvider.getApplicationContext();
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
    public void editedProfileSavesOnlyWithAValidNameAgeAndEmail() {
        EditProfileViewModel model = new EditProfileViewModel(app, new UserRepository());
        model.setDisplayName("Anna");
        assertFalse("nothing changed", model.canSave());

        model.setDisplayName("Al");
        assertFalse("name shorter than 3", model.canSave());
        model.setDisplayName("Annabel");
        assertTrue(model.canSave());
        assertEquals("the session user is not edited", "Anna", UserSessionManager.getInstance().getUser().getName());

        model.setAge("17");
        assertTrue(model.getAgeValidLiveData().getValue());
        assertFalse("age below the minimum", model.canSave());
        model.setAge("31");
        assertTrue(model.canSave());

        model.setLocation("not an e-mail");
        assertTrue(model.getChannelValidLiveData().getValue());
        assertFalse(model.canSave());
        model.setLocation("anna@example.org");
        assertTrue(model.canSave());
    }

    @Test
    public void searchPreferencesSaveToTheServerAndTheSession() throws Exception {
        SearchPreferencesViewModel model = new SearchPreferencesViewModel(app, new UserRepository());
        model.loadUser();
        Member.await(() -> model.getGenders().getValue() != null);
        assertEquals(2, model.getGenders().getValue().getGenders().size());

        model.setAgeRange(25, 40);
        Member.await(() -> Boolean.TRUE.equals(model.getCanSave().getValue()));
        model.saveUser();
        Member.await(() -> Boolean.FALSE.equals(model.getLoading().getValue()));

        assertEquals(Integer.valueOf(25), anna.lookingForMinAge);
        assertEquals(Integer.valueOf(40), anna.lookingForMaxAge);
        assertEquals(Integer.valueOf(40), UserSessionManager.getInstance().getUser().getLookingForMaxAge());
    }
}
