/*
 * Static logger that sends each message to Android logcat and appends it, timestamped and tagged
 * with its level, to a per-day text file under filepath, while keeping the newest lines in an
 * in-memory list. Each level method checks displayLevel, optionally calls logcat, then hands off
 * to WriteFile, which formats the line, trims the list and appends to the file. ReadFile reads
 * back only that list, not the file. All state lives in static fields shared by every caller.
 */
package com.wa.util;

import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class WALog {
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;
	public static String filepath = Environment.getExternalStorageDirectory().getPath();
	public static boolean needOutput = true;
	public static boolean needLogcat = true;
	/**
	 * A level method returns early when displayLevel exceeds its own level, so 4 drops v and d but
	 * keeps i, w and e, and the default 0 lets everything through.
	 */
	public static int displayLevel = 0;
	private static ArrayList<String> list = new ArrayList<String>();
	/**
	 * Caps the in-memory list; zero or a negative value leaves it unbounded.
	 */
	public static int LogMaxLen = 100;
	
	public static void v(String tag, String msg){
		v(tag, msg, true);
	}
	
	public static void v(String tag,String msg,boolean needLogcat_){
		if(displayLevel>2){
			return;
		}
		// Logcat is written only when both the per-call flag and the global needLogcat are set;
		// file output ignores both.
		if(needLogcat_ && needLogcat){
			Log.v(tag, msg);
		}
		
		WriteFile(VERBOSE,tag,msg);
	}
	
	public static void d(String tag, String msg){
		d(tag, msg, true);
	}
	
	public static void d(String tag,String msg,boolean needLogcat_){
		if(displayLevel>3){
			return;
		}
		if(needLogcat_ && needLogcat){
			Log.d(tag, msg);
		}
		WriteFile(DEBUG,tag,msg);
	}
	
	public static void i(String tag, String msg){
		i(tag, msg, true);
	}
	
	public static void i(String tag,String msg,boolean needLogcat_){
		if(displayLevel>4){
			return;
		}
		
		if(needLogcat_ && needLogcat){
			Log.i(tag, msg);
		}
		WriteFile(INFO,tag,msg);
	}
	
	public static void e(String tag, String msg){
		e(tag, msg,true);
	}
	
	public static void e(String tag,String msg,boolean needLogcat_){
		if(displayLevel>6){
			return;
		}
		if(needLogcat_ && needLogcat){
			Log.e(tag, msg);
		}
		WriteFile(ERROR,tag,msg);
	}
	
	public static void w(String tag, String msg){
		w(tag, msg,true);
	}
	
	public static void w(String tag,String msg,boolean needLogcat_){
		if(displayLevel>5){
			return;
		}
		if(needLogcat_ && needLogcat){
			Log.w(tag, msg);
		}
		WriteFile(WARN,tag,msg);
	}

	private static void WriteFile(int logLevel,String tag,String msg){
		// With needOutput false, neither the list nor the file receives the line.
		if(!needOutput){
			return;
		}
		if(filepath == null){
			filepath = Environment.getExternalStorageDirectory().getPath();
		}
		File file = new File(filepath);
		if(!file.exists()){
			file.mkdirs();
		}
		
		String logLevelString = "[UNKNOWN]";
		switch(logLevel){
		case VERBOSE: logLevelString="[VERBOSE]"; break;
		case DEBUG: logLevelString="[DEBUG]  "; break;
		case INFO: logLevelString="[INFO]   "; break;
		case WARN: logLevelString="[WARN]   "; break;
		case ERROR: logLevelString="[ERROR]  "; break;
		}
		
		Time now  = new Time();
		now.setToNow();
		
		String logString = now.format3339(false) + " " + logLevelString + ' ' + tag + ' ' + msg;
		FileWriter fw;
		try {
			// keep only the newest LogMaxLen lines in memory
			list.add(logString);
			if(LogMaxLen > 0){
				while(list.size() > LogMaxLen){
					list.remove(0);
				}
			}
			
			// The %Y%m%d pattern gives a new file per calendar day, opened in append mode so
			// earlier lines stay.
			String filename = filepath + "/log-" + now.format("%Y%m%d")+".txt";
			fw = new FileWriter(filename,true);
			fw.write(logString + "\r\n");
			fw.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	// returns up to lastLineNum buffered lines, newest first
	public static String[] ReadFile(int lastLineNum){
		if(list == null){
			return null;
		}

		// The result holds the smaller of the list size and lastLineNum; with 5 lines buffered and
		// lastLineNum 3, res[0] is the newest and res[2] the third newest.
		int length = list.size();
		if(length > lastLineNum){
			length = lastLineNum;
		}
		
		String[] res = new String[length];
		for(int i=0;i< length;i++){
			res[i] = "null";
			try {
				res[i] = (String)list.get(list.size()-i-1);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return res;
	}
}
