/*
 * Issues blocking HTTP GET, HEAD, POST and DELETE requests through the Apache HttpClient API. Each
 * call returns the status code and writes the response body into a StringBuffer supplied by the
 * caller. Every request builds a fresh DefaultHttpClient from two static timeouts, and the setters
 * change those timeouts for all later requests. The JSON helpers add a JSON Content-Type header
 * and serialize the object, then either delegate to Post or send their own DELETE. Failures are
 * logged rather than thrown and usually leave the status at 0, so callers judge the outcome by the
 * returned code.
 */
package com.wa.util.http;

import com.wa.util.WALog;
import com.wa.util.WAUtils;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WAHttpClient {

	private static String TAG="WarfLib:WAHttpClient";
	/**
	 * Connect and socket-read timeouts in milliseconds, 20 seconds by default. They are shared by
	 * all requests in the process and are read each time a request builds its client.
	 */
	private static int ConnectTimeout=20*1000;
	private static int SocketTimeout=20*1000;
	/**
	 * Status value for success; the request methods compare against the literal 200 rather than
	 * this field.
	 */
	public static int SC_OK=200;

	public static void setConnectTimeout(int ms)
	{
		ConnectTimeout=ms;
	}
	
	public static void setSocketTimeout(int ms)
	{
		SocketTimeout=ms;
	}
	
	/**
	 * Escapes only space, square brackets and curly braces and leaves every other character as it
	 * is, including an existing percent sign; for example "a b[1]" becomes "a%20b%5b1%5d". A null
	 * argument makes the first replace throw, which is caught and logged, so null comes back.
	 */
	public static String UrlEncode(String org_url)
	{
		try
		{
			org_url = org_url.replace(" ", "%20");
            org_url = org_url.replace("[", "%5b");
            org_url = org_url.replace("]", "%5d");
            org_url = org_url.replace("{", "%7b");
            org_url = org_url.replace("}", "%7d");
        	return org_url;
		}
		catch (Throwable e)
		{
			WALog.e(TAG, "encodeUTF8 Throwable:"+WAUtils.CaughtException(e));
			return org_url;
		}
	}
		
	
	
    /**
     * HttpGet
     * @param requestString request url
     * @param headers request headers, may be null
     * @param sb receives the response body on status 200
     * @return http status code, 0 on failure
     */
    public static int Get( String requestString,WAHeader[] headers, StringBuffer sb )
    {		
    	WALog.d(TAG, "Get["+requestString+"]");
    	
    	int status=0;    	
    	// A non-null buffer is cleared first, so afterwards it holds only this call's body. A null
    	// buffer is replaced by a local one the caller never sees, so the body is discarded.
    	if(sb==null)
    	{
    		sb=new StringBuffer();
    	}
    	else
    	{
    		sb.setLength(0);
    	}
    	try
    	{
	        HttpGet httpGet = new HttpGet(requestString);
	        
	        if(headers!=null)
	        {
	        	for(int i=0;i<headers.length;i++)
	        	{
	        		// setHeader replaces any header of the same name, so if the array holds a name
	        		// twice the later entry wins.
	        		httpGet.setHeader(headers[i].name, headers[i].value);
	        	}
	        }
	        
	        // A new client per call, configured from the timeouts as they are at this moment;
	        // nothing is reused between requests.
	        HttpClient mHttpClient = new DefaultHttpClient();
	        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ConnectTimeout);
	        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SocketTimeout);
	        
	        // Blocks the calling thread until the response arrives or a timeout fires; a timeout
	        // or I/O error jumps to the catch blocks with status still 0.
	        HttpResponse httpResponse = mHttpClient.execute(httpGet);
		    status=httpResponse.getStatusLine().getStatusCode();
		    // Only a 200 reads the entity, and any other code, such as 404, is returned with sb
		    // left empty. If reading the body throws after a 200, the method still returns 200
		    // with sb possibly empty.
		    if(status==200)
		    {
		    	sb.append(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
		    }
		    else
		    {
		    	sb.append("");
            }
        }
        catch (ConnectTimeoutException e) 
        {
            WALog.e(TAG, "HttpGet Connect Server timeout:"+WAUtils.CaughtException(e));
        }
        catch (Throwable e) 
        {
            WALog.e(TAG, "HttpGet Throwable:"+WAUtils.CaughtException(e));
        }
    	return status;
    }
    
    /**
     * Same as the three-argument Get, and it also copies every response header into recvheaders as
     * name/value pairs, whatever the status code.
     */
    public static int Get( String requestString,WAHeader[] headers, StringBuffer sb, List<WAHeader> recvheaders )
    {		
    	WALog.d(TAG, "Get["+requestString+"]");
    	
    	int status=0;    	
    	if(sb==null)
    	{
    		sb=new StringBuffer();
    	}
    	else
    	{
    		sb.setLength(0);
    	}
    	try
    	{
	        HttpGet httpGet = new HttpGet(requestString);
	        
	        if(headers!=null)
	        {
	        	for(int i=0;i<headers.length;i++)
	        	{
	        		httpGet.setHeader(headers[i].name, headers[i].value);
	        	}
	        }
	        
	        HttpClient mHttpClient = new DefaultHttpClient();	        
	        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ConnectTimeout);
	        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SocketTimeout);
	        
	        HttpResponse httpResponse = mHttpClient.execute(httpGet);
	        
			Header[] response_headers=httpResponse.getAllHeaders();
			
			// Headers are appended without clearing the list, so a reused list collects headers
			// from earlier calls, and a null list skips the copy. For a response carrying three
			// headers, three new WAHeader objects are added in response order.
			if(response_headers!=null&&recvheaders!=null)
			{	        		
	    		for(int i=0;i<response_headers.length;i++)
	        	{
	    			WAHeader header=new WAHeader();
	    			header.name=response_headers[i].getName();
	    			header.value=response_headers[i].getValue();
	    			recvheaders.add(header);
	        	}
			}
			
		    status=httpResponse.getStatusLine().getStatusCode();
		    if(status==200)
		    {
		    	sb.append(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
		    }
		    else
		    {
		    	sb.append("");
            }
        }
        catch (ConnectTimeoutException e) 
        {
            WALog.e(TAG, "HttpGet Connect Server timeout:"+WAUtils.CaughtException(e));
        }
        catch (Throwable e) 
        {
            WALog.e(TAG, "HttpGet Throwable:"+WAUtils.CaughtException(e));
        }
    	return status;
    }
    
    
    /**
     * Post
     * @param requestString request url
     * @param headers request headers, may be null
     * @param msg request body
     * @param sb receives the response body on status 200
     * @return http status code, 0 on failure
     */
    public static int Post( String requestString,WAHeader[] headers,String msg,StringBuffer sb )
    {
    	int status=0;    	
    	if(sb==null)
    	{
    		sb=new StringBuffer();
    	}
    	else
    	{
    		sb.setLength(0);
    	}
    	try
    	{
    		HttpPost httppost = new HttpPost(requestString);
            
    		// msg is encoded as UTF-8 for the request body.
    		StringEntity send_body = new StringEntity(msg, "UTF-8");
    		httppost.setEntity(send_body);
            
            if(headers!=null)
            {
	            for(int i=0;i<headers.length;i++)
	            {
	            	// Headers are applied in array order after the entity is set; PostJson relies
	            	// on this by putting its Content-Type last.
	            	httppost.setHeader(headers[i].name, headers[i].value);
	            }
            }
            HttpClient mHttpClient = new DefaultHttpClient();
	        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ConnectTimeout);
	        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SocketTimeout);
            
            HttpResponse httpResponse = mHttpClient.execute(httppost);
            
            status=httpResponse.getStatusLine().getStatusCode();
            // Any code other than 200, such as 201 or 500, returns at once without reading the
            // entity, leaving sb empty; the caller sees the code itself.
            if(status!=200)
            {
                WALog.e(TAG, "HttpPostJson failed StatusCode:"+status);
                return status;
            }
            sb.append(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
        }
        catch (ConnectTimeoutException e) {
            WALog.e(TAG, "HttpPostJson Connect Server timeout");
        } catch (Throwable e) {
            WALog.e(TAG, "HttpPostJson Throwable:"+WAUtils.CaughtException(e));
        }
    	// Returns 200 after the body is read, or 0 if the request failed before a status arrived.
    	// If reading the body throws after a 200, 200 is still returned with sb possibly empty.
    	return status;
    }
    
    /**
     * Delete with a request body
     * @param requestString request url
     * @param headers request headers, may be null
     * @param msg request body
     * @param sb receives the response body on status 200
     * @return http status code, 0 on failure
     */
    public static int Delete( String requestString,WAHeader[] headers,String msg,StringBuffer sb )
    {
    	int status=0;    	
    	if(sb==null)
    	{
    		sb=new StringBuffer();
    	}
    	else
    	{
    		sb.setLength(0);
    	}
    	try
    	{
    		// Same flow as Post, but the body is carried by a DELETE request through
    		// HttpDeleteWithBody, which accepts an entity.
    		HttpDeleteWithBody httpdelete = new HttpDeleteWithBody(requestString);
            
    		StringEntity send_body = new StringEntity(msg, "UTF-8");
    		httpdelete.setEntity(send_body);
            
            if(headers!=null)
            {
	            for(int i=0;i<headers.length;i++)
	            {
	            	httpdelete.setHeader(headers[i].name, headers[i].value);
	            }
            }
            HttpClient mHttpClient = new DefaultHttpClient();
	        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ConnectTimeout);
	        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SocketTimeout);
            
            HttpResponse httpResponse = mHttpClient.execute(httpdelete);
            
            status=httpResponse.getStatusLine().getStatusCode();
            if(status!=200)
            {
                WALog.e(TAG, "HttpPostJson failed StatusCode:"+status);
                return status;
            }
            sb.append(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
        }
        catch (ConnectTimeoutException e) {
            WALog.e(TAG, "HttpPostJson Connect Server timeout");
        } catch (Throwable e) {
            WALog.e(TAG, "HttpPostJson Throwable:"+WAUtils.CaughtException(e));
        }
    	return status;
    }
    
    /**
     * PostJson
     * @param requestString request url
     * @param headers request headers, may be null
     * @param jo json body, may be null
     * @param sb receives the response body on status 200
     * @return http status code, 0 on failure
     */
    public static int PostJson( String requestString,WAHeader[] headers, JSONObject jo,StringBuffer sb )
    {    	
    	// Copies the caller's headers into a new array one slot longer and puts the JSON
    	// Content-Type in the last slot. With two caller headers, the array has three entries and
    	// index 2 holds the JSON type. Post sets headers in order with setHeader, so this value
    	// replaces any Content-Type the caller supplied, and the caller's array is left unchanged.
    	WAHeader[] jsonheader=null;
    	if(headers!=null)
    	{
    		jsonheader=new WAHeader[headers.length+1];
    		jsonheader[headers.length]=new WAHeader("Content-Type","application/json; charset=utf-8");
    		for(int i=0;i<headers.length;i++)
    		{
    			jsonheader[i]=new WAHeader();
    			jsonheader[i].name=headers[i].name;
    			jsonheader[i].value=headers[i].value;
    		}
    		
    	}
    	else
    	{
            jsonheader= new WAHeader[]{new WAHeader("Content-Type","application/json; charset=utf-8")};
    	}
    	
    	// A null object sends an empty body; if the conversion throws, smsg stays empty and the
    	// request is still sent.
    	String smsg="";
    	if(jo!=null)
    	{
    		try {
    			smsg = new String(jo.toString().getBytes(), "utf-8");
			} catch (Throwable e) {
				 WALog.e(TAG, "HttpPostJson Throwable:"+WAUtils.CaughtException(e));
			}            
    	} 
    	
		return Post(requestString,jsonheader,smsg,sb);
    }
    
    /**
     * Convenience form with no extra headers, so only the JSON Content-Type is sent.
     */
    public static int PostJson( String requestString, JSONObject jo,StringBuffer sb )
    {
		return PostJson(requestString,null,jo,sb);
    }
    
    /**
     * Returns the Last-Modified value from a HEAD request, or null on a non-200 status, a missing
     * header or any failure.
     */
    public static String GetHttpHeadLastModified( String str_url)
    {
    	// The URL goes through UrlEncode first, unlike in the other request methods, so spaces and
    	// brackets are escaped.
    	str_url=UrlEncode(str_url);
        HttpHead head=new HttpHead(str_url);
        // The client is built outside the try, so only failures from execute onward are caught and
        // logged.
        HttpClient mHttpClient = new DefaultHttpClient();
        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ConnectTimeout);
        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SocketTimeout);
        HttpResponse mHttpResponse=null;
        String last_modified = null;
        try
    	{
            mHttpResponse=mHttpClient.execute(head);
            int response_code=mHttpResponse.getStatusLine().getStatusCode();
            if (response_code!=200)
            {
            	return null;
            }
            // getFirstHeader matches the name regardless of case and returns null when the header
            // is absent; getValue then throws, and the catch turns that into a null result.
            Header lm_header = mHttpResponse.getFirstHeader("last-modified");
            last_modified = lm_header.getValue();
    	}
    	catch (Throwable e)
    	{
    		WALog.e(TAG, "GetHttpHeadLastModified Throwable:"+WAUtils.CaughtException(e));
    	}
    	return last_modified;
    }
    
    /**
     * DeleteJson
     * @param requestString request url
     * @param headers request headers, may be null
     * @param jo json body, may be null
     * @param sb receives the response body on status 200
     * @return http status code, 0 on failure
     */
    public static int DeleteJson( String requestString,WAHeader[] headers, JSONObject jo,StringBuffer sb )
    {    	
    	// Has the same result contract as Delete but builds the request inline. The header array
    	// is assembled as in PostJson, with Content-Type last, and applied before the entity.
    	int status=0;    	
    	if(sb==null)
    	{
    		sb=new StringBuffer();
    	}
    	else
    	{
    		sb.setLength(0);
    	}
    	
    	WAHeader[] jsonheader=null;
    	if(headers!=null)
    	{
    		jsonheader=new WAHeader[headers.length+1];
    		jsonheader[headers.length]=new WAHeader("Content-Type","application/json; charset=utf-8");
    		for(int i=0;i<headers.length;i++)
    		{
    			jsonheader[i]=new WAHeader();
    			jsonheader[i].name=headers[i].name;
    			jsonheader[i].value=headers[i].value;
    		}
    		
    	}
    	else
    	{
            jsonheader= new WAHeader[]{new WAHeader("Content-Type","application/json; charset=utf-8")};
    	}
    	
    	String smsg="";
    	if(jo!=null)
    	{
    		try {
    			smsg = new String(jo.toString().getBytes(), "utf-8");
			} catch (Throwable e) {
				 WALog.e(TAG, "HttpPostJson Throwable:"+WAUtils.CaughtException(e));
			}            
    	}
    	
    	try
		{
    		
    		HttpDeleteWithBody delete = new HttpDeleteWithBody(requestString);
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ConnectTimeout);
		    httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SocketTimeout);
			// Setting headers in array order lets the trailing JSON Content-Type override any
			// Content-Type the caller supplied.
			for (int i = 0; i < jsonheader.length; i++)
			{
				delete.setHeader(jsonheader[i].name, jsonheader[i].value);
			}
            delete.setEntity(new StringEntity(smsg, "UTF-8"));
            
			HttpResponse response = httpClient.execute(delete);
			status=response.getStatusLine().getStatusCode();
            if(status!=200)
            {
                WALog.e(TAG, "HttpPostJson failed StatusCode:"+status);
                return status;
            }
            sb.append(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} 
    	catch (Throwable e)
		{
            WALog.e(TAG, "HttpPostJson Throwable:"+WAUtils.CaughtException(e));
		}
    	
    	
    	return status;
    }
    
    /**
     * Convenience form with no extra headers.
     */
    public static int DeleteJson( String requestString, JSONObject jo,StringBuffer sb )
    {
		return DeleteJson(requestString,null,jo,sb);
    }
}
