/*
 * Checks that AlbumsFragment lists the albums of a cursor swapped into it and moves its check mark
 * to a tapped row. The fragment is hosted in a bare FragmentActivity and fed a MatrixCursor with
 * Album's columns. The main looper is idled after each change so rows are bound before their views
 * are read.
 */
package com.mingle.sticker.ui.albums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.gallery.entity.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumsFragmentTest {

    @Test
    public void listsTheCursorAlbumsAndMovesTheCheckToTheTappedOne() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        AlbumsFragment fragment = new AlbumsFragment();
        // commitNow attaches the fragment at once, so requireView and setListener work on the next
        // lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<String> picked = new ArrayList<>();
        // Records each pick as "id@position"; the null return only satisfies the callback's return
        // type.
        fragment.setListener((album, position) -> {
            picked.add(album.getId() + "@" + position);
            return null;
        });
        // Column order matches the row arrays below; the count is stored as an integer and read
        // back as the text "3".
        MatrixCursor cursor = new MatrixCursor(new String[]{Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_COVER, Album.COLUMN_COUNT});
        cursor.addRow(new Object[]{"b1", "Camera", "/sdcard/DCIM/a.jpg", 12});
        cursor.addRow(new Object[]{"b2", "Screenshots", "/sdcard/Pictures/s.png", 3});
        fragment.swapCursor(cursor);
        // Lets the adapter update and layout run, so view holders exist for both positions.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Screenshots", ((TextView) second.findViewById(R.id.album_name)).getText().toString());
        assertEquals("3", ((TextView) second.findViewById(R.id.album_media_count)).getText().toString());
        // Before any tap, the first album carries the check.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iconCheck).getVisibility());

        second.performClick();
        // Idles again so the rebinding caused by the click runs before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[b2@1]", picked.toString());
        // Exactly one row is checked afterwards: row 0 hidden, row 1 shown.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iconCheck).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iconCheck).getVisibility());
    }
}
