/*
 * Registers one network callback with the system the first time a listener is added, and keeps the
 * set of networks that are currently up. Each change is posted on the main thread to a snapshot of
 * the listeners. Listeners hear only later changes, not the state at the moment they register.
 */
package com.mingle.twine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import com.mingle.twine.TwineApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/** Tells the registered screens, on the main thread, when the network comes and goes. */
public final class ConnectivityUtil {
    public interface NetworkStateListener {
        void onConnectivityChanged(boolean connected);
    }

    /**
     * Keys are weak, so a listener that nothing else refers to can vanish at any time; callers
     * must keep their own reference.
     */
    private static final Set<NetworkStateListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    private static ConnectivityManager watched;
    private static final Set<Network> available = Collections.synchronizedSet(new HashSet<>());

    private ConnectivityUtil() {
    }

    /** Listeners are held weakly, so a finished screen drops out by itself. */
    public static synchronized void registerListener(NetworkStateListener listener) {
        listeners.add(listener);
        ConnectivityManager manager = (ConnectivityManager) TwineApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The watched check registers the callback only once per ConnectivityManager instance.
        if (manager != null && manager != watched) {
            watched = manager;
            manager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            available.add(network);
                            // Every new network reports true, so listeners can hear true several
                            // times in a row.
                            dispatch(true);
                        }

                        @Override
                        public void onLost(Network network) {
                            available.remove(network);
                            // false goes out only when the last known network is lost; losing one
                            // of two networks leaves the state connected.
                            if (available.isEmpty()) {
                                dispatch(false);
                            }
                        }
                    });
        }
    }

    private static void dispatch(boolean connected) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<NetworkStateListener> current;
            // Copies the set under the class lock, the same lock registerListener holds, so a
            // listener added meanwhile cannot disturb the loop.
            synchronized (ConnectivityUtil.class) {
                current = new ArrayList<>(listeners);
            }
            for (NetworkStateListener listener : current) {
                listener.onConnectivityChanged(connected);
            }
        });
    }
}
