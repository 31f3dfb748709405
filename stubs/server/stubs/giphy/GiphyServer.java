// Stand-in for the Giphy API (used by tests and the start): search and trending with real
// limit/offset paging over a small set of GIFs it holds; serves each GIF as a solid 1x1 image.
package stubs.giphy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class GiphyServer {

    /** id, title, width at height 200; listed in trending order. */
    private static final String[][] GIFS = {
            {"g1", "funny cat", "356"}, {"g2", "happy dog", "267"}, {"g3", "cat jump", "200"},
            {"g4", "hello wave", "300"}, {"g5", "sleepy cat", "250"}, {"g6", "dog run", "356"},
            {"g7", "party cat", "220"}, {"g8", "thank you", "280"}, {"g9", "cat and dog", "320"},
            {"g10", "good night", "200"},
    };
    private static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0,
            0x7a, 0x45, (byte) 0xe0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};

    /** The system property that carries url() to the app (read by StickerInputFragment). */
    public static final String URL_PROPERTY = "giphy.api.url";

    private final MockWebServer server = new MockWebServer();

    public GiphyServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String path = url.encodedPath();
                if (path.startsWith("/media/")) {
                    // Every media path gets the same 1x1 image, whatever GIF id it names, while
                    // the real Giphy service serves each GIF's own file at the width and height
                    // its listing gives.
                    return new MockResponse().setHeader("Content-Type", "image/gif").setBody(new Buffer().write(GIF));
                }
                // Unlike the Giphy API, which refuses requests without a valid api_key, no key is
                // checked here. Rating and language filters are ignored too, and a GIF matches
                // only when its title contains every query word, with no relevance ranking.
                if (path.equals("/v1/gifs/search")) {
                    return page(url, matching(url.queryParameter("q")));
                }
                if (path.equals("/v1/gifs/trending")) {
                    return page(url, matching(""));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /** Base address, ending in "/". */
    public String url() {
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** GIFs whose title holds every word of the query, in trending order. */
    public List<String> ids(String query) {
        List<String> ids = new ArrayList<>();
        for (String[] gif : matching(query)) {
            ids.add(gif[0]);
        }
        return ids;
    }

    private static List<String[]> matching(String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.US);
        List<String[]> found = new ArrayList<>();
        for (String[] gif : GIFS) {
            boolean all = true;
            for (String word : q.split("\\s+")) {
                all &= gif[1].contains(word);
            }
            if (all) {
                found.add(gif);
            }
        }
        return found;
    }

    private MockResponse page(HttpUrl url, List<String[]> found) {
        int limit = number(url.queryParameter("limit"), 25);
        int offset = number(url.queryParameter("offset"), 0);
        JsonArray data = new JsonArray();
        for (int i = Math.max(offset, 0); i < found.size() && i < offset + limit; i++) {
            String[] gif = found.get(i);
            JsonObject images = new JsonObject();
            images.add("fixed_height", image(gif[0], Integer.parseInt(gif[2]), 200));
            images.add("original", image(gif[0], Integer.parseInt(gif[2]) * 2, 400));
            images.add("preview", image(gif[0], Integer.parseInt(gif[2]) / 2, 100));
            JsonObject item = new JsonObject();
            item.addProperty("id", gif[0]);
            item.addProperty("type", "gif");
            item.addProperty("title", gif[1]);
            item.add("images", images);
            data.add(item);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_count", found.size());
        pagination.addProperty("count", data.size());
        pagination.addProperty("offset", offset);
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("pagination", pagination);
        // Real Giphy responses also carry a meta object with the request's status; this body has
        // only data and pagination.
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private JsonObject image(String id, int width, int height) {
        JsonObject image = new JsonObject();
        image.addProperty("url", url() + "media/" + id + ".gif");
        image.addProperty("width", width);
        image.addProperty("height", height);
        return image;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
