/*
 * Holds the shared settings of an HTTP request: method, URI, tag, timeouts, an enabled flag and a
 * header map. Each instance starts from a copy of a static default header table, so defaults added
 * through addDefaultHeader reach only requests constructed afterwards. Subclasses supply the body
 * and response handling through RequestSource.
 */
package android.http.request;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseRequest<T> implements RequestSource<T> {

    /**
     * Shared by every request in the process. The language value comes from the default locale
     * when the class loads, so en_US becomes en-US.
     */
    private static final Map<String, String> DEFAULT_HEADERS = new HashMap<>();

    static {
        DEFAULT_HEADERS.put("Accept", "application/json");
        DEFAULT_HEADERS.put("Accept-Charset", "UTF-8");
        DEFAULT_HEADERS.put("Accept-Encoding", "gzip");
        DEFAULT_HEADERS.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
        DEFAULT_HEADERS.put("Content-Type", "application/json;charset=UTF-8");
    }

    private Map<String, String> headers;
    private String tag;
    private String method;
    private URI uri;
    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    private boolean enabled;

    public static void addDefaultHeader(String key, String value) {
        DEFAULT_HEADERS.put(key, value);
    }


    {
        // Copying here gives each request its own map, so per-request header changes never alter
        // the shared defaults.
        headers = new HashMap<>(DEFAULT_HEADERS);
    }

    public URI getUri() {
        return uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getTag() {
        return tag;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    /**
     * Replaces the whole map, so any header missing from the given map, including the defaults, is
     * dropped from this request.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
