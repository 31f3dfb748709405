/*
 * Shared helpers for screen tests, all working against the one JVM-wide RestServer. member creates
 * accounts in its UserStore, each with an approved primary photo. signIn logs the app in through
 * its real e-mail login call and puts the result into the session. await pumps Robolectric's main
 * looper until a condition holds. A test builds a rig, signs in, opens its activity, and then uses
 * await for every asynchronous step.
 */
package com.mingle.twine.conversation;

import android.os.Looper;

import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.User;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.rest.RestServer;
import stubs.rest.UserStore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Members of the REST stand-in (shared by the JVM) and the app signed in as one of them. */
final class ScreensRig {
    /**
     * Every account made by member() gets this password, and signIn logs in with it, so the two
     * must stay the same.
     */
    static final String PASSWORD = "secret123";
    final RestServer rest;
    /**
     * Set by signIn, so tests can read or change the server-side account of whoever is signed in.
     */
    UserStore.Account me;

    /** Before the app is created: it reads the stand-in's address once. */
    static void servers() throws Exception {
        RestServer.shared();
    }

    ScreensRig() throws Exception {
        rest = RestServer.shared();
    }

    UserStore.Account member(String name, String gender) {
        // System.nanoTime in the address keeps each e-mail unique, so the same name used across
        // tests never clashes in the shared store.
        UserStore.Account a = rest.store.create(name.toLowerCase() + System.nanoTime() + "@example.com", PASSWORD,
                name, gender, 1995, "TH");
        Map<String, Object> photo = new HashMap<>();
        // The photo id is the account id times ten, so account 7 gets photo 70. The same value
        // becomes primaryPhotoId, which gives every member an approved main photo.
        photo.put("id", a.id * 10);
        photo.put("photo_status", "approved");
        a.photos.add(photo);
        a.primaryPhotoId = a.id * 10;
        return a;
    }

    /** Signs the app in as a new man. */
    UserStore.Account signIn(String name) throws Exception {
        return signIn(member(name, "male"));
    }

    /** Signs the app in as the member through its own e-mail login. */
    UserStore.Account signIn(UserStore.Account member) throws Exception {
        me = member;
        // the REST client for this stand-in: one an earlier class's app made may point elsewhere
        com.mingle.twine.CoreTestSupport.initApi();
        User[] user = new User[1];
        // The one-element array lets the lambda hand back the user. Errors are only printed, so a
        // failed login shows up as await's "timed out".
        ApiManager.getInstance().loginWithEmail(me.email, PASSWORD).subscribe(u -> user[0] = u, Throwable::printStackTrace);
        await(() -> user[0] != null);
        // Puts the logged-in user into the in-memory session, which screens opened afterwards
        // read.
        UserSessionManager.getInstance().setUser(user[0]);
        return me;
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        // The condition is checked before each round. A round drains pending main-looper work,
        // then sleeps 10 ms so that network threads can post their results.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle flushes work posted during the final sleep before the check. If the 30 s
        // passed with the condition still false, the assertion fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
