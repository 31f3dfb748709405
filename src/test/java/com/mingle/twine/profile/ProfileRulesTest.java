/*
 * Checks the rules EditProfileViewModel applies before canSave allows a save: the name must differ
 * from the session's and be at least three letters, the age must meet a minimum, and the value
 * given through setLocation must be an e-mail. A single model is changed step by step, so each
 * assertion relies on the valid values set before it.
 */
package com.mingle.twine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.fans.EditProfileViewModel;
import com.mingle.twine.repository.UserRepository;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The edit-profile rules: what may be saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        // The REST side starts once for the class, and each test then signs in again.
        Member.rest();
    }

    @Before
    public void signIn() throws Exception {
        Member.signIn();
    }

    @Test
    public void editedProfileSavesOnlyWithAValidNameAgeAndEmail() {
        EditProfileViewModel model = new EditProfileViewModel(app, new UserRepository());
        model.setDisplayName("Anna");
        // "Anna" equals the session user's name, so nothing differs and saving is refused.
        assertFalse("nothing changed", model.canSave());

        model.setDisplayName("Al");
        assertFalse("name shorter than 3", model.canSave());
        model.setDisplayName("Annabel");
        assertTrue(model.canSave());
        // Edits stay in the model until they are saved, so the session user keeps the old name.
        assertEquals("the session user is not edited", "Anna", UserSessionManager.getInstance().getUser().getName());

        model.setAge("17");
        // The age LiveData holds true for 17, but canSave still refuses that age.
        assertTrue(model.getAgeValidLiveData().getValue());
        assertFalse("age below the minimum", model.canSave());
        model.setAge("31");
        assertTrue(model.canSave());

        // setLocation supplies the value that canSave checks against e-mail form.
        model.setLocation("not an e-mail");
        assertTrue(model.getChannelValidLiveData().getValue());
        assertFalse(model.canSave());
        model.setLocation("anna@example.org");
        assertTrue(model.canSave());
    }
}
