/*
 * These tests exercise the RoomAccess helpers against the real database. Notifications are
 * inserted, counted, refreshed, marked read and deleted, and charms must survive the clearing of
 * notifications. The stored session user is replaced and merged. Upload rows, feed users and charm
 * merging are also covered. Asynchronous helpers are either unwrapped through await or polled with
 * waitFor. A CoreTestSupport instance is registered on the default EventBus for each test, so the
 * events the inserts post can be read back.
 */
package com.mingle.twine.room;

import static com.mingle.twine.CoreTestSupport.await;
import static com.mingle.twine.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.FileUploadData;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.ReloadNotifications;
import com.mingle.twine.utils.TwineSessionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The RoomAccess helpers over the generated TwineRoomDatabase.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAccessTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Registered on the default EventBus around each test. bus.event returns an event of the given
     * type that it captured.
     */
    private final CoreTestSupport bus = new CoreTestSupport();

    @Before
    public void setUp() {
        // State is reset before the subscriber is registered, so events from the reset are not
        // counted as this test's events.
        CoreTestSupport.resetState();
        EventBus.getDefault().register(bus);
    }

    @After
    public void tearDown() {
        // Unregistering stops one test's subscriber from collecting another test's events.
        EventBus.getDefault().unregister(bus);
    }

    private long insert(Notification notification) {
        // The first value emitted by the async insert is the new row's id.
        return await(RoomAccess.insertNotificationAsync(notification)).values().get(0);
    }

    private static Notification notification(long createdAt) {
        Notification n = new Notification();
        n.setCreatedAt(createdAt);
        n.setUpdatedAt(createdAt);
        return n;
    }

    @Test
    public void notificationsAreStoredCountedAndDeleted() {
        // The charm is stored first so that, at the end, clearing notifications can be shown to
        // leave charms in place.
        Charm charm = new Charm();
        charm.setId(7);
        await(RoomAccess.insertCharmAsync(charm));
        long now = System.currentTimeMillis();
        Notification matched = notification(now);
        matched.setMatchedInfo(new Notification.MatchedInfo(3, "p.jpg", "Ann", 30, "Bangkok"));
        long matchedId = insert(matched);
        TwineSessionManager.getInstance().incrementUnread(context);
        // The L suffix keeps the arithmetic in long: 61 × 24 × 3600 × 1000 = 5,270,400,000 ms,
        // which would overflow an int. The refresh below removes this old row.
        long oldId = insert(notification(now - 61L * 24 * 3600 * 1000));
        long otherId = insert(notification(now - 1000));
        // Inserting notifications posts ReloadNotifications.
        assertNotNull(bus.event(ReloadNotifications.class));
        assertEquals(3, RoomAccess.countNotifications());
        Notification.MatchedInfo info = (Notification.MatchedInfo) RoomAccess.getNotificationById(matchedId).getInfo();
        assertEquals("Ann", info.getName());
        // The matched row was created at now and the other at now minus 1000 ms, so a newer row
        // coming first puts the matched row's id at index 0.
        assertEquals(matchedId, (long) RoomAccess.getNotifications().get(0).getId());

        // The refresh reports true and drops the old row, after which the stored count is 2.
        assertTrue(await(RoomAccess.refreshNotificationsAsync()).values().get(0));
        assertNull(RoomAccess.getNotificationById(oldId));
        assertEquals(2, AppPreferences.getInstance().getNotificationCount(context));
        // Marking a row read lowers the count at once. The delete below is asynchronous, so its
        // count change is polled.
        RoomAccess.markNotificationRead(otherId);
        assertEquals(1, AppPreferences.getInstance().getNotificationCount(context));
        RoomAccess.deleteNotificationByIdAsync(matchedId);
        waitFor(() -> AppPreferences.getInstance().getNotificationCount(context) == 0);
        assertNull(RoomAccess.getNotificationById(matchedId));
        // The list form deletes by id and leaves the count at zero.
        RoomAccess.deleteNotificationsByIds(Collections.singletonList(otherId));
        assertEquals(0, RoomAccess.countNotifications());

        insert(notification(now));
        // Clearing is asynchronous, so the count is polled. The charm inserted at the start is
        // still present afterwards.
        RoomAccess.clearNotificationsAsync();
        waitFor(() -> RoomAccess.countNotifications() == 0);
        assertNotNull(RoomAccess.getCharm(7));
    }

    @Test
    public void theStoredUserIsReplacedAndMerged() {
        User first = new User();
        first.setId(1);
        first.setMatchIds(new ArrayList<>(Arrays.asList(5, 6)));
        UserSessionManager.getInstance().saveUser(first);
        // its own row: an earlier test's late save may be stored first
        waitFor(() -> java.util.Optional.ofNullable(UserSessionManager.getInstance().getStoredUser()).map(User::getId).orElse(0) == 1);

        User fresh = new User();
        fresh.setId(1);
        fresh.setName("Fresh");
        // Merging copies the stored user's match ids 5 and 6 into the passed object, while the new
        // name is saved to the stored row.
        RoomAccess.updateCurrentUser(fresh);
        assertEquals(Arrays.asList(5, 6), fresh.getMatchIds());
        waitFor(() -> "Fresh".equals(UserSessionManager.getInstance().getStoredUser().getName()));

        User other = new User();
        other.setId(2);
        UserSessionManager.getInstance().saveUser(other);
        waitFor(() -> UserSessionManager.getInstance().getStoredUser().getId() == 2);
        // After clearUser, getUser still returns the last user saved in this test, id 2.
        UserSessionManager.getInstance().clearUser();
        assertEquals(2, UserSessionManager.getInstance().getUser().getId());
    }

    @Test
    public void uploadQueueFeedUsersAndCharms() {
        FileUploadData photo = new FileUploadData();
        photo.setType(FileUploadData.PHOTO_TYPE);
        photo.setId(9);
        FileUploadData video = new FileUploadData();
        video.setType(FileUploadData.VIDEO_TYPE);
        video.setId(9);
        // A photo and a video that share id 9 are stored as two rows. Deleting the photo leaves
        // the video as the only row.
        RoomAccess.Companion.insertFileUploadAsync(photo);
        RoomAccess.Companion.insertFileUploadAsync(video);
        waitFor(() -> RoomAccess.Companion.getFileUploads().size() == 2);
        RoomAccess.Companion.deleteFileUploadData(photo);
        assertEquals(FileUploadData.VIDEO_TYPE, RoomAccess.Companion.getFileUploads().get(0).getType());

        FeedUser feedUser = new FeedUser();
        feedUser.setId(11);
        feedUser.setName("Bee");
        RoomAccess.insertFeedUserAsync(feedUser);
        // The feed user is looked up by its id as the string "11", and by its id 11 in a list.
        waitFor(() -> RoomAccess.getFeedUserById("11") != null);
        assertEquals("Bee", await(RoomAccess.Companion.getFeedUsersByIds(Collections.singletonList(11)))
                .values().get(0).get(0).getName());
        // Passing a null id list produces one error and no values.
        assertTrue(await(RoomAccess.Companion.getFeedUsersByIds(null)).errors().size() == 1);

        Charm stored = new Charm();
        stored.setId(4);
        stored.setName("Cee");
        stored.setProfile_photo_url("c.jpg");
        stored.setNotes("note");
        await(RoomAccess.insertCharmAsync(stored));
        Charm incoming = new Charm();
        incoming.setId(4);
        // With true, merging fills the incoming charm's name, photo URL and notes from the stored
        // row with the same id 4.
        RoomAccess.mergeCharm(incoming, true);
        assertEquals("Cee", incoming.getName());
        assertEquals("c.jpg", incoming.getProfile_photo_url());
        assertEquals("note", incoming.getNotes());
    }
}
