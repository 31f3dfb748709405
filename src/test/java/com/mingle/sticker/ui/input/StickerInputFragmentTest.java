/*
 * Drives the sticker input bar end to end: sending typed text with flash on, then opening the GIF
 * panel, searching the local GiphyServer and picking a result. StickerInputFragment hands its
 * StickerInputBar to the consumer given to newInstance. The handler installed on the bar records
 * every sent InputBarData or GiphyData in order. The server URL reaches the app through a system
 * property that is set before the fragment exists and cleared afterwards.
 */
package com.mingle.sticker.ui.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mingle.sticker.R;
import com.mingle.sticker.listener.StickerInputActionHandler;
import com.mingle.sticker.models.GiphyData;
import com.mingle.sticker.models.InputBarData;
import com.mingle.sticker.widget.StickerInputBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.giphy.GiphyServer;

@RunWith(RobolectricTestRunner.class)
public class StickerInputFragmentTest {

    private final GiphyServer giphy = new GiphyServer();
    /**
     * Filled by the handler and emptied from the front by the test, so each check reads index 0.
     */
    private final List<Object> sent = new ArrayList<>();

    /**
     * Only the two send callbacks record anything; the rest do nothing and onHidePhotoPicker
     * declines.
     */
    private final StickerInputActionHandler handler = new StickerInputActionHandler() {
        @Override public boolean onHidePhotoPicker() { return false; }
        @Override public void onGalleryClick() { }
        @Override public void onCameraClick() { }
        @Override public void onSend(InputBarData data) { sent.add(data); }
        @Override public void onGiphySelected(GiphyData data) { sent.add(data); }
        @Override public void onInputActiveChanged(boolean isActive) { }
        @Override public void onFlashViewReady(View view) { }
        @Override public void onShowToast(String message) { }
        @Override public void onDismiss() { }
    };

    @After
    public void tearDown() throws Exception {
        giphy.shutdown();
        // Clearing the property keeps later tests in the JVM from reaching a stopped server.
        System.clearProperty(GiphyServer.URL_PROPERTY);
    }

    /**
     * Up to 500 rounds of idling plus 10 ms sleep, about five seconds. Search results arrive from
     * other threads and are handed to the main looper. When time runs out it returns quietly,
     * leaving the following click or assertion to fail.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void sendsTypedTextAndTheGifChosenFromAGiphySearch() throws Exception {
        giphy.start();
        // Set before the activity and fragment are created.
        System.setProperty(GiphyServer.URL_PROPERTY, giphy.url());
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<StickerInputBar> bars = new ArrayList<>();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StickerInputFragment.newInstance(bars::add, "token")).commitNow();
        StickerInputBar bar = bars.get(0);
        bar.setInputBarActionHandler(handler);

        bar.getEditTextMessage().setText("hello");
        // Flash is toggled before sending, which is why the message below carries FLASH_DURATION.
        bar.findViewById(R.id.sticker_flash).performClick();
        bar.findViewById(R.id.sticker_send).performClick();
        // remove(0) empties the list so the GIF picked later sits at index 0.
        InputBarData text = (InputBarData) sent.remove(0);
        assertEquals(InputBarData.Type.TEXT, text.getType());
        assertEquals("hello", text.getText());
        assertEquals(StickerInputBar.FLASH_DURATION, text.getFlashDuration());

        bar.findViewById(R.id.sticker_gif).performClick();
        assertTrue(bar.isPanelOpen());
        ((EditText) bar.findViewById(R.id.sticker_giphy_search)).setText("dog");
        RecyclerView list = bar.findViewById(R.id.sticker_giphy_list);
        // Setting the search text alone starts the query. The wait ends once the adapter holds
        // every "dog" result and the first row is laid out and clickable.
        idleUntil(() -> list.getAdapter().getItemCount() == giphy.ids("dog").size()
                && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gifImage).performClick();

        assertEquals(giphy.ids("dog").get(0), ((GiphyData) sent.get(0)).getId());
        // Choosing a GIF also closes the panel.
        assertFalse(bar.isPanelOpen());
    }
}
