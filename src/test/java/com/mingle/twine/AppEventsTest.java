/*
 * Posts app-wide events on the default EventBus and checks how the TwineApplication created by
 * Robolectric reacts. The expected reactions are a maintenance dialog over the current activity,
 * Glide's bitmap pool emptied, the inbox-loaded LiveData set, and a throwable logged under the
 * FirebaseCrashlytics tag. Each test idles the main looper after posting, so work the handlers put
 * there has run before the checks.
 */
package com.mingle.twine;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.mingle.global.model.eventbus.ActionTokenInvalidEvent;
import com.mingle.global.model.eventbus.OutOfMemoryEvent;
import com.mingle.global.model.eventbus.UnderMaintenanceEvent;
import com.mingle.inbox.model.eventbus.InboxLocalConversationsLoaded;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-wide event handlers of TwineApplication, on the application Robolectric starts. */
@RunWith(RobolectricTestRunner.class)
public class AppEventsTest {

    @Test
    public void maintenanceShowsDialogOverCurrentScreen() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog is shown over the registered current activity, so one is created and
        // registered first.
        TwineApplication.getInstance().setCurrentActivity(screen);

        // The message checked below joins the second and third arguments with a newline.
        EventBus.getDefault().post(new UnderMaintenanceEvent("Maintenance", "Back soon", "10:00"));
        shadowOf(Looper.getMainLooper()).idle();

        // ShadowDialog remembers the most recently shown dialog; here it must be an androidx
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Back soon\n10:00", message.getText().toString());
    }

    @Test
    public void outOfMemoryClearsImageMemory() {
        // The bitmap goes straight into the pool, so only clearing the pool can recycle it:
        // LruBitmapPool recycles the bitmaps it evicts.
        LruBitmapPool pool = (LruBitmapPool) Glide.get(TwineApplication.getInstance()).getBitmapPool();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        pool.put(bitmap);
        assertFalse(bitmap.isRecycled());

        EventBus.getDefault().post(new OutOfMemoryEvent());
        shadowOf(Looper.getMainLooper()).idle();

        // Pooled bitmaps are freed (images an earlier test's loads hand back later may fill the pool again).
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void inboxLoadedIsPublished() {
        EventBus.getDefault().post(new InboxLocalConversationsLoaded());
        shadowOf(Looper.getMainLooper()).idle();

        // getValue reads the LiveData directly, with no observer needed.
        assertEquals(Boolean.TRUE, TwineApplication.getInstance().getInboxLoadedLiveData().getValue());
    }

    @Test
    public void invalidActionTokenIsReported() {
        EventBus.getDefault().post(new ActionTokenInvalidEvent("stale token"));
        shadowOf(Looper.getMainLooper()).idle();

        // ShadowLog keeps the app's log calls. The message must be "Action Token Invalid: "
        // followed by the text given to the event.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(log ->
                log.throwable != null && "Action Token Invalid: stale token".equals(log.throwable.getMessage())));
    }
}
