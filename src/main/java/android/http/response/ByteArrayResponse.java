/*
 * Collects a response body in memory: openStream hands out a fresh byte buffer to write into, and
 * finish turns whatever was written into the ByteBuffer held as data.
 */
package android.http.response;


import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteArrayResponse extends HttpResponse2<ByteBuffer> {
    private ByteArrayOutputStream buffer;

    public static HttpResponse2 fromError(Exception exception) {
        HttpResponse2 response = new ByteArrayResponse();
        response.exception = exception;
        return response;
    }

    @Override
    public void finish() {
        // If openStream was never called, finish leaves data unchanged.
        if (buffer != null) {
            android.util.Closeables.closeQuietly(buffer);
            data = ByteBuffer.wrap(buffer.toByteArray());
        }
    }

    @Override
    public OutputStream openStream() {
        buffer = new ByteArrayOutputStream();
        return buffer;
    }
}
