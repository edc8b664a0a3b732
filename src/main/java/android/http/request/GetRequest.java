/*
 * Preset BytesRequest that fixes the method to GET for the given URI.
 */
package android.http.request;

import java.net.URI;

public class GetRequest extends BytesRequest {
    public GetRequest(URI uri) {
        setMethod("GET");
        setUri(uri);
    }
}
