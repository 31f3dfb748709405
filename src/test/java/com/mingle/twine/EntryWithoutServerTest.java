/*
 * Launches the app with no session while every request to its server fails. It checks that the
 * entry screen still shows its content and that a dialog with the app's unknown server error text
 * appears. The server address is overridden for the whole class, and the after-class hook calls
 * RestServer.shared() once the test is done.
 */
package com.mingle.twine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.innovate.ThaiSocial.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.rest.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app started from its launcher while its server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class EntryWithoutServerTest {
    @BeforeClass
    public static void serverDown() throws Exception {
        // This runs before the property is set, so the address below is the one in force when the
        // app is launched.
        AppLaunch.startServers();
        // Nothing listens on port 1, so every request of the app fails.
        System.setProperty(RestServer.URL_PROPERTY, "http://127.0.0.1:1");
    }

    @AfterClass
    public static void serverBack() throws Exception {
        RestServer.shared();
    }

    @Test
    public void theEntryScreenStillShowsTheLoginsAndSaysSo() throws Exception {
        CoreTestSupport.resetState();
        Activity screen = AppLaunch.launch(new Intent());
        View content = screen.findViewById(R.id.contentLayout);
        // The null check comes before isShowing because no dialog may exist yet while the screen
        // is still loading.
        assertTrue(AppLaunch.idleUntil(() -> content.getVisibility() == View.VISIBLE
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertEquals(screen.getString(R.string.tw_unknown_server_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
