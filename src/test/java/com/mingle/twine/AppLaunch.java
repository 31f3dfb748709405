/*
 * Helpers that bring the app up under Robolectric much as a process start does, and follow where
 * it navigates. startServers must run before the application is created. startLauncher clears the
 * session user, resets androidx.startup and ProcessLifecycleOwner state by reflection, creates
 * each manifest content provider, and builds the launcher activity from the package's launch
 * intent. launch then keeps taking the next started activity intent and building that activity
 * until none arrives within three seconds. idleUntil and nextScreen poll the main looper so work
 * done on other threads gets delivered.
 */
package com.mingle.twine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubs.rest.RestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android starts it: the stand-in servers up (their addresses in the system
 * properties the app reads), the manifest's content providers created, the manifest's services
 * created and connected when the app binds them, the launcher started with the given intent, and
 * each screen it opens in turn followed.
 */
public final class AppLaunch {
    /**
     * Holds only static helpers.
     */
    private AppLaunch() {
    }

    /** Before the application is created: it reads the addresses once, when it starts. */
    public static RestServer startServers() throws Exception {
        // Robolectric then creates the manifest's service that the app binds, hands it the bind
        // intent and connects the app's ServiceConnection to its binder, as Android does.
        System.setProperty("robolectric.bindRealServices", "true");
        // Returned so the caller can configure it, as AppStart does with the S3 address.
        return RestServer.shared();
    }

    /**
     * Starts the manifest's launcher activity with the given extras and follows the screens it
     * opens; returns the last one.
     */
    public static Activity launch(Intent extras) throws Exception {
        Activity activity = startLauncher(extras);
        while (true) {
            // nextScreen waits up to three seconds for a request, so launch always takes at least
            // that long after the last screen.
            Intent next = nextScreen();
            if (next == null) {
                return activity;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    /** Idles the main looper until the condition holds (work on other threads lands there). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // Returns false on timeout instead of failing, leaving the caller to decide. A 3000 ms
        // timeout allows roughly 150 rounds of idle plus a 20 ms sleep.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is checked before the deadline, so a condition that turns true on the
            // last pass still wins.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    public static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        // trim drops the newline after the last text.
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or fully transparent view is skipped with its whole subtree, so a visible child
        // of a GONE parent never counts. Only an alpha of exactly 0 is treated as invisible.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        // Empty text views add nothing. EditText is a TextView, so typed input counts, but hints
        // do not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Depth-first in child index order, which gives the layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Starts the manifest's launcher activity, with the given extras, as a tap on its icon does. */
    public static Activity startLauncher(Intent extras) throws Exception {
        // A new process holds no member yet: the session is read from the database as the test left it.
        com.mingle.twine.api.UserSessionManager.getInstance().clearUser();
        // Providers are created before the activity, so their set-up has run as it would at
        // process start.
        startProviders();
        android.app.Application app = ApplicationProvider.getApplicationContext();
        // Only the extras are taken from the argument; the action and component come from the
        // manifest's launcher entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The next screen the app asks for (waiting up to 3 s), or null. */
    public static Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's record, so each started
        // screen is returned once. The array lets the lambda hand the intent out.
        idleUntil(() -> (next[0] = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity()) != null, 3000);
        return next[0];
    }

    /** Android creates the providers the manifest declares when the process starts. */
    public static void startProviders() throws Exception {
        // A new process: androidx.startup runs its initializers again, and ProcessLifecycleOwner counts
        // no screen of an earlier test.
        Object owner = androidx.lifecycle.ProcessLifecycleOwner.get();
        // Each row holds a class, a target object (null for the static field), a field name and a
        // value. Clearing sInstance makes AppInitializer rebuild and rerun its initializers. Zero
        // counters with both pause and stop marked sent describe a process with no started screen.
        Object[][] fields = {{androidx.startup.AppInitializer.class, null, "sInstance", null},
                {owner.getClass(), owner, "startedCounter", 0}, {owner.getClass(), owner, "resumedCounter", 0},
                {owner.getClass(), owner, "pauseSent", true}, {owner.getClass(), owner, "stopSent", true}};
        for (Object[] field : fields) {
            java.lang.reflect.Field f = ((Class<?>) field[0]).getDeclaredField((String) field[2]);
            f.setAccessible(true);
            // The names must match the libraries' private fields; otherwise getDeclaredField
            // throws and the launch stops.
            f.set(field[1], field[3]);
        }
        android.app.Application app = (android.app.Application) ApplicationProvider.getApplicationContext();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // null when the manifest declares no providers.
        if (providers == null) {
            return;
        }
        for (ProviderInfo provider : providers) {
            @SuppressWarnings("unchecked")
            Class<? extends android.content.ContentProvider> type =
                    (Class<? extends android.content.ContentProvider>) Class.forName(provider.name);
            // Passing the ProviderInfo gives each new provider the authority and settings the
            // manifest declares.
            Robolectric.buildContentProvider(type).create(provider);
        }
    }
}
