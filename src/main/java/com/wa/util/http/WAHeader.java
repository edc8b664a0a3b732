/*
 * Holds one header name and value pair, both starting as empty strings.
 */
package com.wa.util.http;

public class WAHeader {

	public String name="";
	public String value="";
	
	public WAHeader()
	{
		
	}
	public WAHeader(String sname,String svalue)
	{
		this.name=sname;
		this.value=svalue;
	}
}
