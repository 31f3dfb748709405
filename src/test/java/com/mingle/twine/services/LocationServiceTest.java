/*
 * Drives one location fix from a bound location service through to the signed-in user's saved
 * place, then checks three places it lands: the account record that account(me) returns, the
 * events posted on the default EventBus, and the values stored in AppPreferences. The
 * FixedGeocoder shadow answers every reverse lookup with the Austin address the test puts in its
 * static field, so the expected place name, country code and postal code all follow from that
 * address. rest() runs once for the class. setUp then re-initialises the API and WorkManager
 * before each test and registers the event recorder, and tearDown unregisters that recorder.
 */
package com.mingle.twine.services;

import static com.mingle.twine.CoreTestSupport.account;
import static com.mingle.twine.CoreTestSupport.rest;
import static com.mingle.twine.CoreTestSupport.signIn;
import static com.mingle.twine.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.FetchingLocationEvent;
import com.mingle.twine.models.requests.TwineLocation;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.rest.UserStore;

/**
 * A fix delivered to the location service goes through FetchAddressJob's reverse geocoding to
 * the user's location on the server. No Play services run here, so the test hands the fix to the
 * callback the service registers with the fused provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationServiceTest.FixedGeocoder.class)
public class LocationServiceTest {
    /** The device's geocoder: every lookup finds the one address set here. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static because Robolectric creates the shadow for each Geocoder on its own; while no
         * test has set it, a lookup returns a one-element list holding null.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            // Returning true lets code that checks Geocoder.isPresent() before a lookup go on to
            // call getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Latitude, longitude and max are ignored, so the same single address comes back
            // whatever fix is sent.
            return Collections.singletonList(address);
        }
    }

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Collects events posted on the default EventBus while registered; event(Class) gives back the
     * recorded one of that type, or null before any has been posted.
     */
    private final CoreTestSupport bus = new CoreTestSupport();

    @BeforeClass
    public static void startServers() throws Exception {
        rest();
    }

    @Before
    public void setUp() throws Exception {
        CoreTestSupport.initApi();
        CoreTestSupport.initWorkManager();
        EventBus.getDefault().register(bus);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test's recorder from collecting events posted by later tests.
        EventBus.getDefault().unregister(bus);
    }

    @Test
    public void aDeliveredLocationBecomesTheUsersPlace() throws Exception {
        // signIn gives the user whose account record is checked below through account(me).
        User me = signIn("male");
        Address address = new Address(Locale.US);
        address.setLocality("Austin");
        address.setAdminArea("Texas");
        address.setCountryName("United States");
        address.setCountryCode("US");
        address.setPostalCode("78701");
        address.setLatitude(30.27);
        address.setLongitude(-97.74);
        // Set before the service is built, so the first reverse lookup already sees it; locality,
        // admin area and country name make up the expected name "Austin, Texas, United States".
        FixedGeocoder.address = address;

        ServiceController<ForegroundOnlyLocationService> controller =
                Robolectric.buildService(ForegroundOnlyLocationService.class).create();
        ForegroundOnlyLocationService service = controller.get();
        // Called directly on the service: the controller has run only create(), not start or a
        // real bind.
        controller.get().onBind(new Intent());
        // locationCallback is private, so it is read by reflection; renaming that field makes this
        // fail with NoSuchFieldException.
        Field field = ForegroundOnlyLocationService.class.getDeclaredField("locationCallback");
        field.setAccessible(true);
        Location fix = new Location("fused");
        fix.setLatitude(30.27);
        fix.setLongitude(-97.74);
        ((LocationCallback) field.get(service)).onLocationResult(
                LocationResult.create(Collections.singletonList(fix)));

        // The same Account object is re-read on each poll, so its fields are expected to change
        // while the update is handled.
        UserStore.Account account = account(me);
        // All three outcomes are awaited together because the place name, the fetching event and
        // the stored country code may arrive in any order; the assertions below run only once all
        // have landed.
        waitFor(() -> "Austin, Texas, United States".equals(account.location)
                && bus.event(FetchingLocationEvent.class) != null
                && "US".equals(AppPreferences.getInstance().getCountryCode(context)));
        assertEquals("US", account.countryCode);
        assertEquals("78701", account.zipCode);
        // Posting some FetchingLocationEvent is not enough here: the recorded one must say that
        // fetching has finished.
        assertFalse(bus.event(FetchingLocationEvent.class).isFetching());
        assertNotNull(bus.event(TwineLocation.class));
        assertEquals("Austin, Texas, United States", AppPreferences.getInstance().getLocationName(context));
        // Polled on its own rather than asserted, since the waitFor above does not cover the
        // countries list.
        waitFor(() -> account.lookingForCountries.contains("US"));

        // After unbind, the service must have posted a foreground notification, read back through
        // the Robolectric shadow.
        service.onUnbind(new Intent());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
