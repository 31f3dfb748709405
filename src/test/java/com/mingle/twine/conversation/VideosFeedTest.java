/*
 * Robolectric tests that place the videos feed fragment in a bare activity and run it against the
 * REST server that ScreensRig starts once for the class. Each test makes its own ScreensRig, signs
 * a member in and seeds accounts with approved videos. It then builds Host and polls with
 * ScreensRig.await until the pager or views reflect the server data before acting on them. The
 * tests cover paging to a seeded owner and liking them, an upward drag on the current page, and
 * the blurred feed for a member hidden from feed search.
 */
package com.mingle.twine.conversation;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubs.rest.UserStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The videos feed over GET /v5/feed_videos of the REST stand-in, and a like of a video's owner. */
@RunWith(RobolectricTestRunner.class)
public class VideosFeedTest {

    /** Hosts the feed as the main screen's Videos tab does. */
    public static class Host extends TwineBaseActivity {
        /**
         * The frame gets R.id.container before the transaction because replace finds its container
         * by that id. commitNow runs the transaction at once, so the fragment's views, the pager
         * among them, exist as soon as the activity's setup returns.
         */
        @Override
        protected void setupContent(Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.container);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new VideosFragment()).commitNow();
        }
    }

    /**
     * The servers start once for the whole class; each test still builds its own ScreensRig with
     * fresh accounts.
     */
    @BeforeClass
    public static void servers() throws Exception {
        ScreensRig.servers();
    }

    @Test
    public void feedShowsTheOwnerOfTheVideoAndLikesThem() throws Exception {
        ScreensRig rig = new ScreensRig();
        rig.signIn("Mia");
        UserStore.Account anna = rig.member("Anna", "female");
        Map<String, Object> video = new HashMap<>();
        // The video id is derived from the owner's id so that it differs per account, e.g. owner
        // id 7 gives video id 71.
        video.put("id", anna.id * 10 + 1);
        video.put("name", "anna.mp4");
        video.put("video_status", "approved");
        anna.videos.add(video);
        Host screen = Robolectric.buildActivity(Host.class).setup().get();

        ViewPager pager = screen.findViewById(R.id.viewpager);
        TextView owner = screen.findViewById(R.id.textNameAge);
        ScreensRig.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // Pages are tried in order from 0 until the owner label starts with the seeded name. The
        // always-true await lets pending work run so the label can update, and the assertion fails
        // the test once the page index passes the adapter's count instead of looping forever.
        for (int page = 0; !owner.getText().toString().startsWith("Anna"); page++) {
            pager.setCurrentItem(page, false);
            ScreensRig.await(() -> true);
            assertTrue(page < pager.getAdapter().getCount());
        }

        screen.findViewById(R.id.fabLike).performClick();

        // The like is checked on the server side: the signed-in account's liked set must come to
        // hold the owner's id.
        ScreensRig.await(() -> rig.me.liked.contains(anna.id));
    }

    @Test
    public void aDragUpwardsMovesThePageUpwards() throws Exception {
        ScreensRig rig = new ScreensRig();
        rig.signIn("Mia");
        // Two owners with one approved video each, so the adapter waits for more than one page and
        // a drag has a next page to move towards.
        for (String name : new String[]{"Anna", "Bea"}) {
            UserStore.Account owner = rig.member(name, "female");
            owner.videos.add(new HashMap<>(Map.of("id", owner.id * 10 + 1, "name", "clip.mp4", "video_status", "approved")));
        }
        Host screen = Robolectric.buildActivity(Host.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        ScreensRig.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        // For the current position, instantiateItem hands back the fragment already placed there,
        // whose view is the page whose offsets are checked.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();

        float x = pager.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        // A DOWN at 75% of the height, then MOVEs at 70% and 50%, 20 ms apart, with x fixed at the
        // middle; on a 1000 px tall pager that is 750, 700 and 500 px, an upward drag of 250 px.
        float[] ys = {pager.getHeight() * 0.75f, pager.getHeight() * 0.7f, pager.getHeight() * 0.5f};
        for (int i = 0; i < ys.length; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }

        // Left minus the pager's scroll plus translationX is the page's horizontal place on
        // screen; it must stay within half a pixel of zero while the drag is under way.
        assertEquals("the page keeps its place across", 0f, page.getLeft() - pager.getScrollX() + page.getTranslationX(), 0.5f);
        assertTrue("the page moves up", page.getTranslationY() < 0);
    }

    @Test
    public void hiddenProfileSeesTheBlurredFeedWithoutRefresh() throws Exception {
        ScreensRig rig = new ScreensRig();
        UserStore.Account me = rig.signIn("Mia");
        // The flag is set on the server account and the member signed in again with it, before the
        // screen is built.
        me.feedSearchHidden = true;
        rig.signIn(me);
        Host screen = Robolectric.buildActivity(Host.class).setup().get();

        ScreensRig.await(() -> screen.findViewById(R.id.layoutBlurry).getVisibility() == android.view.View.VISIBLE);
        // While the blurred layout shows, pull-to-refresh must be off.
        assertTrue(!screen.findViewById(R.id.swipeLayout).isEnabled());
    }
}
