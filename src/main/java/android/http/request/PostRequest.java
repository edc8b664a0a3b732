/*
 * Preset BytesRequest that fixes the method to POST for the given URI.
 */
package android.http.request;

import java.net.URI;

public class PostRequest extends BytesRequest {
    public PostRequest(URI uri) {
        setMethod("POST");
        setUri(uri);
    }
}
