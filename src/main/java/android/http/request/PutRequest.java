/*
 * Preset BytesRequest that fixes the method to PUT for the given URI.
 */
package android.http.request;

import java.net.URI;

public class PutRequest extends BytesRequest {
    public PutRequest(URI uri) {
        setMethod("PUT");
        setUri(uri);
    }
}
