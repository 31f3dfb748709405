/*
 * Drives the city search screen under Robolectric against the shared RestServer. Each test signs
 * in a new member through ScreensRig, then opens PlaceSearchActivity for country "TH" and types
 * into the search field. ScreensRig.await then pumps the main looper until the result list or the
 * empty state settles. One test taps a result and checks that the chosen Place comes back as the
 * activity's result. The other checks that a one-letter query replaces a filled list with the "not
 * found" message.
 */
package com.mingle.twine.conversation;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.activities.PlaceSearchActivity;
import com.mingle.twine.models.Place;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City search: the query goes to GET /v5/cities of the REST stand-in and the pick goes back. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before any activity of the class is built, so the server exists before the app
        // reads its address.
        ScreensRig.servers();
    }

    private PlaceSearchActivity open() throws Exception {
        // The session must exist before the activity is built, because the screen's search
        // requests are made as this member.
        new ScreensRig().signIn("Mia");
        return Robolectric.buildActivity(PlaceSearchActivity.class,
                PlaceSearchActivity.createIntent(ApplicationProvider.getApplicationContext(), "TH")).setup().get();
    }

    @Test
    public void searchedCityIsReturnedToTheCaller() throws Exception {
        PlaceSearchActivity screen = open();
        ((EditText) screen.findViewById(R.id.etSearch)).setText("chiang");
        RecyclerView list = screen.findViewById(R.id.rvPlace);
        // Waiting for the holder at position 1, not only for visibility, means the second row is
        // laid out and can be clicked below.
        ScreensRig.await(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 1 is the second of the two results, and the test expects it to be "Chiang Rai".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Place place = (Place) shadowOf(screen).getResultIntent().getSerializableExtra("place");
        assertEquals("Chiang Rai", place.getName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void queryShorterThanTheMinimumShowsTheEmptyState() throws Exception {
        PlaceSearchActivity screen = open();
        EditText search = screen.findViewById(R.id.etSearch);
        search.setText("chiang");
        RecyclerView list = screen.findViewById(R.id.rvPlace);
        // A full result comes first, so the switch to "c" is shown to clear an existing list
        // rather than one that was never filled.
        ScreensRig.await(() -> list.getAdapter().getItemCount() == 2);

        search.setText("c");
        View empty = screen.findViewById(R.id.layoutEmpty);
        // The progress check makes sure the query has finished, not just that the empty layout
        // appeared for a moment.
        ScreensRig.await(() -> empty.getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No places found for c", ((TextView) screen.findViewById(R.id.tvNotFound)).getText().toString());
    }
}
