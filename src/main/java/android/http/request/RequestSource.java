/*
 * Contract a request fulfils: expose or stream its body, report whether one exists, and create the
 * matching response object.
 */
package android.http.request;

import android.http.response.HttpResponse2;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestSource<T> {
    int read(byte data[]);

    void writeTo(OutputStream stream) throws IOException;

    boolean hasBody();

    HttpResponse2<T> createResponse();
}
