/*
 * Lets a DELETE request carry a body: the entity-enclosing base class supplies setEntity, and
 * getMethod reports DELETE.
 */
package com.wa.util.http;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
	 
    public final static String METHOD_NAME = "DELETE";
 
    public HttpDeleteWithBody(final String uri) {
        super();
        // URI.create throws IllegalArgumentException on a malformed string.
        setURI(URI.create(uri));
    }
 
    public HttpDeleteWithBody(final URI uri) {
        super();
        setURI(uri);
    }
 
    public HttpDeleteWithBody() {
        super();
    }
 
    @Override
    public String getMethod() {
        return METHOD_NAME;
    }
}
