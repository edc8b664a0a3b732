/*
 * Request whose body is an in-memory byte array, written as-is and answered with a byte-array
 * response.
 */
package android.http.request;

import android.http.response.ByteArrayResponse;
import android.http.response.HttpResponse2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class BytesRequest extends BaseRequest<ByteBuffer> {
    private byte[] body;

    public BytesRequest() {
    }

    public void setBody(byte body[]) {
        this.body = body;
    }

    /**
     * Copies from offset 0 on every call, up to the shorter of the two lengths. A 10-byte body
     * with a 4-byte buffer yields its first 4 bytes and returns 4; a null body returns 0.
     */
    @Override
    public int read(byte[] b) {
        if (body != null) {
            int length = Math.min(body.length, b.length);
            System.arraycopy(body, 0, b, 0, length);
            return length;
        }
        return 0;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        if (body != null) {
            os.write(body);
            os.flush();
        }
    }

    @Override
    public HttpResponse2<ByteBuffer> createResponse() {
        return new ByteArrayResponse();
    }

    @Override
    public boolean hasBody() {
        // A null body and a zero-length body both count as having no body.
        return body != null && body.length > 0;
    }
}
