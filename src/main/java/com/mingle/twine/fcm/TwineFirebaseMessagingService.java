/*
 * onMessageReceived picks a path by whether the app is in front when a message arrives: dispatch
 * on the main thread, or showNotification. dispatch compares n_type without regard to case and
 * turns the data map into an EventBus event, a queued match or a local broadcast. showNotification
 * copies the same map into the tap intent's extras. toInt and withExtras are helpers shared by
 * both paths.
 */
package com.mingle.twine.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.innovate.ThaiSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.SplashScreenActivity;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.NewFanNotificationEvent;
import com.mingle.twine.models.eventbus.NewMatchedNotificationEvent;
import com.mingle.twine.models.eventbus.ReceivedHiEvent;
import com.mingle.twine.models.eventbus.VerificationPhotoEvent;
import com.mingle.twine.models.response.VerificationResult;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * The app's receiver of its push messages (Play services starts it). A new token goes to the
 * server. While the app is in front a message becomes its in-app event or local broadcast, read by
 * "n_type": hi, like, matched (queued until its chat message), verification_photo, media_rejected,
 * and any other one without a conversation_id is a system message. Otherwise it becomes a
 * notification whose tap starts the launcher with the message's data as extras.
 */
public class TwineFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        UserSessionManager.getInstance().updatePushToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // The check is made once per message. A message that arrives in the background is only
        // ever shown as a notification and is never dispatched.
        if (TwineApplication.getInstance().isAppInForeground()) {
            // Events and the match queue are handled on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> dispatch(data));
        } else {
            showNotification(data);
        }
    }

    private void dispatch(Map<String, String> data) {
        // A missing n_type matches none of the named types. Such a message, like any unlisted
        // type, is broadcast as a system message only when it has no conversation_id, and is
        // otherwise dropped.
        String type = data.get("n_type");
        String message = data.get("message");
        if ("hi".equalsIgnoreCase(type)) {
            ReceivedHiEvent event = new ReceivedHiEvent();
            // Missing ids and numbers become 0 through toInt.
            event.setUserId(toInt(data.get("user_id")));
            event.setMessage(message);
            event.setAvatarUrl(data.get("avatar_url"));
            event.setPhotoUrl(data.get("photo_url"));
            EventBus.getDefault().post(event);
        } else if ("like".equalsIgnoreCase(type)) {
            NewFanNotificationEvent event = new NewFanNotificationEvent();
            event.setMessage(message);
            EventBus.getDefault().post(event);
        } else if ("matched".equalsIgnoreCase(type)) {
            NewMatchedNotificationEvent event = new NewMatchedNotificationEvent(toInt(data.get("target_user_id")),
                    toInt(data.get("user_id")), data.get("photo_url"), data.get("name"),
                    toInt(data.get("age")), data.get("location"));
            event.setInboxUserId(toInt(data.get("inbox_user_id")));
            event.setMatchedInboxUserId(toInt(data.get("matched_inbox_user_id")));
            event.setMessage(message);
            // The match is not posted here; the application object takes it into its queue.
            TwineApplication.getInstance().queueNewMatch(event);
        } else if ("verification_photo".equalsIgnoreCase(type)) {
            // The message's "status" is the new verification result of the signed-in user; a
            // verified one makes the member verified.
            VerificationResult result = new Gson().fromJson(new Gson().toJsonTree(data), VerificationResult.class);
            // result was read by Gson from the whole string map turned into a JSON tree, so keys
            // it doesn't declare are ignored. It is stored on the session user only when one is
            // signed in.
            User user = UserSessionManager.getInstance().getUser();
            if (user != null) {
                user.setVerificationResult(result);
                // OR-ing keeps a verified member verified even if this result is not.
                user.setVerified(user.getIsVerified() || result.isVerified());
                UserSessionManager.getInstance().saveUser(user);
            }
            // The event is posted even when no user is signed in.
            EventBus.getDefault().post(new VerificationPhotoEvent(result, message));
        } else if ("media_rejected".equalsIgnoreCase(type)) {
            broadcast("NOTIFY_MEDIA_REJECTED", data);
        } else if (TextUtils.isEmpty(data.get("conversation_id"))) {
            // Chat messages reach an app in front through its realtime channel.
            broadcast("NOTIFY_NEW_SYSTEM_MESSAGE", data);
        }
    }

    private void broadcast(String action, Map<String, String> data) {
        // Local broadcasts reach only receivers registered in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(withExtras(new Intent(action), data));
    }

    private void showNotification(Map<String, String> data) {
        // The low 32 bits of the current time serve as both the notification id and the request
        // code. Each new message therefore gets its own notification and PendingIntent instead of
        // replacing the last one.
        int id = (int) System.currentTimeMillis();
        Intent tap = withExtras(new Intent(this, SplashScreenActivity.class), data);
        // FLAG_ONE_SHOT allows one tap, and FLAG_UPDATE_CURRENT writes this message's extras into
        // a matching intent. FLAG_IMMUTABLE is the mutability flag that Android 12 requires.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, tap,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, FcmChannelSetup.CHANNEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.push_icon)
                .setContentTitle(getString(R.string.tw_app_name))
                .setContentText(data.get("message"))
                .setContentIntent(pendingIntent);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    private static Intent withExtras(Intent intent, Map<String, String> data) {
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Every key and value goes in as a String extra, so numbers reach the launcher as
            // text.
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }

    private static int toInt(String value) {
        // Null or empty text gives 0. Other text goes to Integer.parseInt, which throws
        // NumberFormatException on a non-number such as 12a.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
