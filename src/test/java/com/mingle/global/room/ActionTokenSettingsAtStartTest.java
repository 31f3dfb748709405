/*
 * Starts the real app under Robolectric with its servers launched once per class through
 * AppLaunch. It checks that start-up fetches the action-token settings and stores them where
 * ActionTokenSettingStore reads them back, waiting up to five seconds.
 */
package com.mingle.global.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mingle.global.model.response.ActionTokenSettingResponse;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.TwineApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ActionTokenSettingsAtStartTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppLaunch.startServers();
    }

    /**
     * Reads the stored settings on a new single-thread executor and turns any failure into an
     * AssertionError that fails the test. The poll above treats null as not stored yet.
     */
    private static ActionTokenSettingResponse stored() {
        try {
            // Room refuses the main thread
            return Executors.newSingleThreadExecutor()
                    .submit(() -> ActionTokenSettingStore.loadToken(TwineApplication.getInstance())).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void appStartStoresTheServersSettingsForSigning() throws Exception {
        assertTrue(AppLaunch.idleUntil(() -> stored() != null, 5000));
        assertEquals("charms", stored().getSettings().get(0).getScope());
        assertTrue(stored().getSettings().get(0).matchesApiPath("v5/charms"));
    }
}
