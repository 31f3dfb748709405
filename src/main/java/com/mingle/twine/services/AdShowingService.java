/*
 * Started service that shows a loaded Appodeal interstitial over the current activity; with no
 * activity or no ad loaded it does nothing.
 */
package com.mingle.twine.services;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.appodeal.ads.Appodeal;
import com.mingle.twine.TwineApplication;

/** Shows a loaded interstitial over the screen in front, then stops. */
public class AdShowingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        if (activity != null && Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(activity, Appodeal.INTERSTITIAL);
        }
        // stopSelf(startId) stops only if no newer start has arrived, and START_NOT_STICKY keeps
        // the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
