/*
 * Base response carrying the status code, URL, headers, typed data and any exception. Subclasses
 * decide how bytes arrive through openStream and what finish does with them.
 */
package android.http.response;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpResponse2<T> {
    private int code;
    private String url;
    private Map<String, String> headers = new HashMap<>();
    protected T data;
    protected Exception exception;

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    /**
     * Only 200 and 201 count as success, so 204 or any redirect returns false.
     */
    public boolean isSuccessful() {
        return code == 200 || code == 201;
    }

    public int getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    public abstract OutputStream openStream();

    public abstract void finish();

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code=" + code +
                ", url='" + url + '\'' +
                ", headers=" + headers +
                ", data=" + data +
                ", exception=" + exception +
                '}';
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores one value per header name. A repeated name overwrites the stored value and returns
     * the earlier one; otherwise the result is null.
     */
    public String putHeader(String name, String value) {
        return headers.put(name, value);
    }
}
