package com.mingle.twine.main;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.AppLaunch;
import com.mingle.twine.CoreTestSupport;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.MyFansActivity;
import com.mingle.twine.activities.NotificationsActivity;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.utils.TwineSessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The inbox's his and the notifications list, from the launcher, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InboxHisAndNotificationsTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppLaunch.startServers();
    }

    @Test
    public void theBellListsTheStoredNotificationsAndOpeningOneReadsItAndOpensItsTarget() throws Exception {
        User user = MainScreenTest.storedSession(0);
        CoreTestSupport.account(user).lastRandomRewardAt = System.currentTimeMillis();
        Notification liked = new Notification();
        liked.setCreatedAt(System.currentTimeMillis());
        liked.setInfo(new Notification.WhoLikedMeInfo(2));
        CoreTestSupport.await(RoomAccess.insertNotificationAsync(liked));
        TwineSessionManager.getInstance().refreshUnreadCount(TwineApplication.getInstance());

        MainActivity main = MainScreenTest.launch(new Intent());
        assertTrue(AppLaunch.idleUntil(() -> main.findViewById(R.id.tvBadgeCount) != null
                && "1".equals(((TextView) main.findViewById(R.id.tvBadgeCount)).getText().toString()), 3000));
        ((android.view.View) main.findViewById(R.id.tvBadgeCount).getParent()).performClick();
        Intent list = AppLaunch.nextScreen();
        assertEquals(NotificationsActivity.class.getName(), list.getComponent().getClassName());

        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, list).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        assertTrue(AppLaunch.idleUntil(() -> rows.getChildCount() == 1, 5000));
        assertEquals("2 people liked you", ((TextView) rows.getChildAt(0).findViewById(R.id.tvMessage)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent target = AppLaunch.nextScreen();
        assertEquals(MyFansActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(AppLaunch.idleUntil(() -> Long.valueOf(0).equals(TwineSessionManager.getInstance().getCountLiveData().getValue()), 5000));
        assertTrue(RoomAccess.getNotifications().get(0).isRead());
    }
}
