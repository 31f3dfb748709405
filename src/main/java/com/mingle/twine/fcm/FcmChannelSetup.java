/*
 * Registers one channel, CHANNEL_ID, named after the app at default importance, through the system
 * NotificationManager.
 */
package com.mingle.twine.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.innovate.ThaiSocial.R;

/** Creates the notification channel that the app's notifications post to (Android 8 and later). */
@RequiresApi(Build.VERSION_CODES.O)
public class FcmChannelSetup {
    /** The channel id the app's notifications use (see LuckySpinTriggerJob). */
    public static final String CHANNEL_ID = "jsh";

    private final Context context;

    public FcmChannelSetup(Context context) {
        this.context = context;
    }

    public void createChannels() {
        // Creating a channel whose id already exists adds no second channel, so repeated calls
        // leave a single one.
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    }
}
