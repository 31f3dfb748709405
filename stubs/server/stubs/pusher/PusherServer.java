// Stand-in for the Pusher realtime service (used by tests and the start): speaks the part of the
// Pusher websocket protocol that pusher-java-client uses (connection established, subscribe and
// unsubscribe to public channels, ping/pong) and delivers the events that trigger() publishes.
package stubs.pusher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class PusherServer {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();
    private final AtomicInteger sockets = new AtomicInteger();

    public PusherServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // the client connects to /app/<key>?protocol=...; any key is accepted
                if (request.getPath() != null && request.getPath().startsWith("/app/")) {
                    // Any app key in the path is accepted here, while the real Pusher service
                    // closes a connection whose key names no application.
                    return new MockResponse().withWebSocketUpgrade(new Socket());
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return server.getPort();
    }

    /** Whether some client is subscribed to the channel. */
    public boolean subscribed(String channel) {
        Set<WebSocket> set = channels.get(channel);
        return set != null && !set.isEmpty();
    }

    /** Publishes an event with its data (a JSON text) to every client subscribed to the channel. */
    public void trigger(String channel, String event, String data) {
        Set<WebSocket> set = channels.get(channel);
        if (set == null) {
            return;
        }
        String frame = frame(event, channel, data);
        for (WebSocket socket : set) {
            socket.send(frame);
        }
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private static String frame(String event, String channel, String data) {
        JsonObject json = new JsonObject();
        json.addProperty("event", event);
        if (channel != null) {
            json.addProperty("channel", channel);
        }
        json.addProperty("data", data);
        return json.toString();
    }

    private class Socket extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            String socketId = sockets.incrementAndGet() + "." + System.nanoTime() % 1000000;
            webSocket.send(frame("pusher:connection_established", null,
                    "{\"socket_id\":\"" + socketId + "\",\"activity_timeout\":120}"));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String event = message.get("event").getAsString();
            JsonElement data = message.get("data");
            if (data != null && data.isJsonPrimitive()) {
                data = JsonParser.parseString(data.getAsString());
            }
            String channel = data != null && data.isJsonObject() && data.getAsJsonObject().has("channel")
                    ? data.getAsJsonObject().get("channel").getAsString() : null;
            switch (event) {
                case "pusher:subscribe":
                    // Private and presence channels are always refused here. The real service
                    // admits them when the subscribe message carries a valid auth signature.
                    if (channel.startsWith("private-") || channel.startsWith("presence-")) {
                        webSocket.send(frame("pusher:error", null,
                                "{\"message\":\"only public channels are served\",\"code\":4009}"));
                        return;
                    }
                    channels.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(webSocket);
                    webSocket.send(frame("pusher_internal:subscription_succeeded", channel, "{}"));
                    break;
                case "pusher:unsubscribe":
                    Set<WebSocket> set = channels.get(channel);
                    if (set != null) {
                        set.remove(webSocket);
                    }
                    break;
                case "pusher:ping":
                    webSocket.send(frame("pusher:pong", null, "{}"));
                    break;
                // Client events, which the real service relays to the other subscribers of a
                // private or presence channel, are dropped here with no reply.
                default:
                    // client events are not served
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            forget(webSocket);
            webSocket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            forget(webSocket);
        }

        private void forget(WebSocket webSocket) {
            for (Set<WebSocket> set : channels.values()) {
                set.remove(webSocket);
            }
        }
    }
}
