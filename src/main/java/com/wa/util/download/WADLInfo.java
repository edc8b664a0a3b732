/*
 * Holds one download's settings and progress counters in public fields, filled with defaults,
 * copied from another instance, or set by location.
 */
package com.wa.util.download;

import com.wa.util.http.WAHeader;

public class WADLInfo {
	public String url;
	public String path;
	public String name;
	public WAHeader[] Headers;
	public boolean overwrite;
	public long download_id;
	public int rate;
	public long file_size;
	public long down_size;
	public int downStatus;
	public int downReason;
	public int downRetry;
	
	public WADLInfo(){
		url = "";
		path = "";
		name = "";
		Headers = null;
		overwrite = false;
		download_id = 0;
		rate = 0;
		// Starts at -1 rather than 0, so an unset size differs from a zero-byte file.
		file_size = -1;
		down_size = 0;
		downStatus = 0;
		downReason = 0;
		downRetry = 0;
	}
	
	public WADLInfo(WADLInfo ori){
		this.url = ori.url;
		this.path = ori.path;
		this.name = ori.name;
		// Copies only the array reference, so both objects share one WAHeader array.
		this.Headers = ori.Headers;
		this.overwrite = ori.overwrite;
		this.download_id = ori.download_id;
		this.rate = ori.rate;
		this.file_size = ori.file_size;
		this.down_size = ori.down_size;
		this.downStatus = ori.downStatus;
		this.downReason = ori.downReason;
		this.downRetry = ori.downRetry;
	}

	/**
	 * Changes only the three location fields; counters and headers are kept.
	 */
	public void SetDowloadInfo(String url,String path,String name){
		this.url = url;
		this.path = path;
		this.name = name;
	}
}
