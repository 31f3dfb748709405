// Stand-in for Amazon S3's pre-signed POST upload endpoint (used by tests and the start):
// accepts a multipart form as S3 does, stores the file under the form's "key", serves it back by GET.
package stubs.s3;

import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class S3Server {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> contentTypes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> forms = new ConcurrentHashMap<>();

    public S3Server start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return "POST".equals(request.getMethod()) ? upload(request) : download(request);
                } catch (IOException e) {
                    return error(400, "MalformedPOSTRequest");
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /** Base address, ending in "/"; post forms to it and read objects from url() + key. */
    public String url() {
        return server.url("/").toString();
    }

    /** The bytes stored under the key, or null. */
    public byte[] stored(String key) {
        return objects.get(key);
    }

    /** The Content-Type form field sent with the object, or null. */
    public String contentType(String key) {
        return contentTypes.get(key);
    }

    /** The text fields of the form that stored the key, in the order they were sent. */
    public Map<String, String> form(String key) {
        return forms.get(key);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private MockResponse upload(RecordedRequest request) throws IOException {
        MediaType type = MediaType.parse(String.valueOf(request.getHeader("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) {
            return error(412, "PreconditionFailed");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        try (MultipartReader reader = new MultipartReader(request.getBody(), boundary)) {
            MultipartReader.Part part;
            while (file == null && (part = reader.nextPart()) != null) {
                String name = fieldName(part.headers().get("Content-Disposition"));
                if ("file".equals(name)) {
                    // S3 ignores every field after the file
                    file = part.body().readByteArray();
                } else if (name != null) {
                    fields.put(name, part.body().readUtf8());
                }
            }
        }
        // The key is stored exactly as sent, so a "${filename}" in it stays literal here, whereas
        // S3 replaces it with the uploaded file's name.
        String key = fields.get("key");
        if (key == null || key.isEmpty() || file == null) {
            return error(400, "InvalidArgument");
        }
        objects.put(key, file);
        forms.put(key, fields);
        if (fields.get("Content-Type") != null) {
            contentTypes.put(key, fields.get("Content-Type"));
        }
        String status = fields.get("success_action_status");
        if ("201".equals(status)) {
            // This body carries only Location and Key, while S3's 201 response also includes
            // Bucket and ETag.
            return new MockResponse().setResponseCode(201).setHeader("Content-Type", "application/xml")
                    .setBody("<PostResponse><Location>" + url() + key + "</Location><Key>" + key + "</Key></PostResponse>");
        }
        return new MockResponse().setResponseCode("200".equals(status) ? 200 : 204);
    }

    private MockResponse download(RecordedRequest request) {
        // The path is used still percent-encoded, so a key stored as "a b" is looked up as "a%20b"
        // and not found, unlike S3, which decodes the path to get the key.
        String key = request.getRequestUrl().encodedPath().substring(1);
        byte[] bytes = objects.get(key);
        if (bytes == null) {
            return error(404, "NoSuchKey");
        }
        MockResponse response = new MockResponse().setBody(new Buffer().write(bytes));
        String type = contentTypes.get(key);
        return type == null ? response : response.setHeader("Content-Type", type);
    }

    private static String fieldName(String disposition) {
        if (disposition == null) {
            return null;
        }
        int start = disposition.indexOf("name=\"");
        if (start < 0) {
            return null;
        }
        start += 6;
        return disposition.substring(start, disposition.indexOf('"', start));
    }

    private static MockResponse error(int code, String s3Code) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/xml")
                .setBody("<Error><Code>" + s3Code + "</Code></Error>");
    }
}
