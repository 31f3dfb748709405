/*
 * Keeps one Pusher connection per handler and the Channel of the signed-in user's inbox. The
 * channel name is rebuilt from the session user each time it is needed. The expected order is
 * connect, then start to bind the three event names. Later, refresh brings it back in step with
 * the session, and unregisterListeners, disconnectChannel, closeSocket and release take it down.
 * The callback and channel fields are shared between these calls and the two listeners.
 */
package com.mingle.twine.net.callback;

import android.content.Context;

import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.PusherConnectionEvent;
import com.mingle.twine.net.config.ApiConstants;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import org.greenrobot.eventbus.EventBus;

/**
 * The inbox's realtime channel: a Pusher connection subscribed to the signed-in user's inbox
 * channel. A new message goes to the callback's onResult, a seen receipt to onError and a deleted
 * message to onProgress, each with the event's JSON as the last argument; connection state
 * changes are posted as PusherConnectionEvent. The system property "twine.pusher.host"
 * ("host:port") points it at another Pusher server than the service's own.
 */
public class ConnectionHandler {
    public static final String HOST_PROPERTY = "twine.pusher.host";
    /**
     * Joined with the inbox user id in channelName, so id 42 gives "inbox_user_42".
     */
    static final String CHANNEL_PREFIX = "inbox_user_";
    static final String EVENT_NEW_MESSAGE = "new_message";
    static final String EVENT_SEEN = "seen";
    static final String EVENT_MESSAGE_DELETED = "message_deleted";

    private final Pusher pusher;
    private NetworkCallback callback;
    private Channel channel;

    /**
     * One listener serves all three events and picks the callback method by event name. The
     * callback is read into a local once, so a release in between cannot null it between the check
     * and the call.
     */
    private final SubscriptionEventListener eventListener = event -> {
        NetworkCallback target = callback;
        if (target == null) {
            return;
        }
        switch (event.getEventName()) {
            case EVENT_NEW_MESSAGE:
                target.onResult(event.getChannelName(), event.getEventName(), event.getData());
                break;
            case EVENT_SEEN:
                target.onError(event.getChannelName(), event.getEventName(), event.getData());
                break;
            case EVENT_MESSAGE_DELETED:
                target.onProgress(event.getEventName(), event.getChannelName(), event.getData());
                break;
            default:
        }
    };

    private final ConnectionEventListener connectionListener = new ConnectionEventListener() {
        @Override
        public void onConnectionStateChange(ConnectionStateChange change) {
            // Every state change is posted, because connect asks Pusher for ConnectionState.ALL.
            EventBus.getDefault().post(new PusherConnectionEvent(change.getCurrentState()));
        }

        @Override
        public void onError(String message, String code, Exception e) {
        }
    };

    private ConnectionHandler(NetworkCallback callback) {
        this.callback = callback;
        PusherOptions options = new PusherOptions();
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null) {
            int colon = host.lastIndexOf(':');
            options.setHost(host.substring(0, colon)).setWsPort(Integer.parseInt(host.substring(colon + 1))).setUseTLS(false);
        }
        pusher = new Pusher(ApiConstants.PUSHER_API_KEY, options);
    }

    public static ConnectionHandler create(Context context, NetworkCallback callback) {
        return new ConnectionHandler(callback);
    }

    /**
     * Opens the connection and subscribes to the signed-in user's channel, when the user has an
     * inbox user id yet.
     */
    public void connect() {
        // Subscribing only records the channel; nothing reaches the callback until start binds the
        // listener.
        pusher.connect(connectionListener, ConnectionState.ALL);
        subscribe();
    }

    /**
     * Starts handing the channel's events to the callback.
     */
    public void start() {
        // Does nothing when subscribe found no channel name, such as when the user has no inbox
        // user id yet; refresh calls this again once a channel exists.
        if (channel != null) {
            channel.bind(EVENT_NEW_MESSAGE, eventListener);
            channel.bind(EVENT_SEEN, eventListener);
            channel.bind(EVENT_MESSAGE_DELETED, eventListener);
        }
    }

    /**
     * Follows the signed-in user: reconnects if needed and moves to the user's channel when the
     * inbox user id has changed (for example once it is first known).
     */
    public void refresh() {
        String name = channelName();
        // When the inbox user id has changed, or the user has signed out and the name is now null,
        // the old channel is unsubscribed so the steps below can subscribe to the new one.
        if (channel != null && !channel.getName().equals(name)) {
            disconnectChannel();
        }
        // Only a fully disconnected connection is reopened; one that is connecting or reconnecting
        // is left alone.
        if (getConnectionState() == ConnectionState.DISCONNECTED) {
            pusher.connect(connectionListener, ConnectionState.ALL);
        }
        // start runs only after a new subscription, so an unchanged channel keeps the bindings it
        // already has.
        if (channel == null && subscribe()) {
            start();
        }
    }

    public Channel getChannel() {
        return channel;
    }

    public ConnectionState getConnectionState() {
        return pusher.getConnection().getState();
    }

    public void unregisterListeners() {
        if (channel != null) {
            channel.unbind(EVENT_NEW_MESSAGE, eventListener);
            channel.unbind(EVENT_SEEN, eventListener);
            channel.unbind(EVENT_MESSAGE_DELETED, eventListener);
        }
    }

    public void disconnectChannel() {
        if (channel != null) {
            pusher.unsubscribe(channel.getName());
            channel = null;
        }
    }

    public void closeSocket() {
        pusher.disconnect();
    }

    /**
     * Drops the callback; later events reach nobody.
     */
    public void release() {
        // Only the references are dropped. unregisterListeners and disconnectChannel have to run
        // before this, because afterwards channel is null and they act on nothing; the socket
        // still needs closeSocket.
        callback = null;
        channel = null;
    }

    private boolean subscribe() {
        String name = channelName();
        if (name == null) {
            return false;
        }
        // Reuses a channel Pusher already holds under this name instead of subscribing to it a
        // second time.
        channel = pusher.getChannel(name) != null ? pusher.getChannel(name) : pusher.subscribe(name);
        return true;
    }

    private static String channelName() {
        User user = UserSessionManager.getInstance().getUser();
        // No user, or an inbox user id of 0 or less, gives null, which keeps subscribe from
        // creating a channel.
        return user == null || user.getInboxUserId() <= 0 ? null : CHANNEL_PREFIX + user.getInboxUserId();
    }
}
