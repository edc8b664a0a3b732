/*
 * Gathers device status and turns it into short display strings: CPU load and clock, RAM and
 * external-storage usage, app version, OS level and screen size. CPU load is the only stateful
 * value, since readUsage compares each /proc/stat sample with the previous one kept in two static
 * fields. The memory, storage and CPU-clock strings pass their numbers through
 * WAUtils.ConvertNumberUnit before adding the unit. Helpers swallow exceptions and return 0, null
 * or an empty string, and the public methods check for those values.
 */
package com.wa.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;

public class WASystemInfo extends Activity{
	/**
	 * Busy and idle tick sums from the last readUsage sample; 0 means no baseline yet, so the
	 * first call reports 0%. They are shared by every caller of getCPUInfo.
	 */
	private static long gTotal = 0;
	private static long gIdle = 0;
	// CPU usage in percent since the previous call; 0 on the first call
	private static int readUsage() {  
		try {  
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);  
			String load = reader.readLine();
			reader.close();
			
			// Indexes start at 2 because the "cpu" label is followed by two spaces, which split("
			// ") turns into an empty token at index 1. The busy sum adds tokens 2 to 4 and the
			// idle sum adds tokens 5 to 7.
			String[] toks = load.split(" ");
			if(toks.length < 8){
				return 0;
			}
			long total = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]);
			long idle = Long.parseLong(toks[5]) + Long.parseLong(toks[6]) + Long.parseLong(toks[7]);
			
			int usage = 0;
			if(gTotal != 0 && (total-gTotal + idle-gIdle) > 0 ){
				// Busy delta over all ticks: for a previous sample of 100/900 and a new one of
				// 150/1000, the result is 50*100/150 = 33.
				usage = (int) (((total-gTotal) * 100) / (total-gTotal + idle-gIdle));
			}
			gTotal = total;
			gIdle = idle;
			return usage;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;  
	} 
	
	private static String[] readCpuInfo() {  
		String[] info = new String[]{"", ""};
		try {
			FileReader fstream = new FileReader("/proc/cpuinfo");
			BufferedReader in = new BufferedReader(fstream, 8192);

			String l = in.readLine();
			String[] toks = l.split("\\s+");
			// Joins every token from index 2 of the first line, each followed by a space, so
			// info[0] ends with a trailing space.
			for(int i=2; i<toks.length; i++){
				info[0] += toks[i] + " ";
			}
			
			l = in.readLine();
			toks = l.split("\\s+");
			// The third token of the second line is kept as the clock value; getCPUInfo parses it
			// as a number of MHz.
			info[1] += toks[2];
			in.close();

		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}  

		return info;
	}
	
	public static String getCPUInfo(){
		// Each call moves the usage baseline forward, so two quick calls make the second one cover
		// only the short gap between them.
		int usage = readUsage();
		String[] cpu = readCpuInfo();
		String freq = "";
		if(cpu == null || cpu.length<2){
			return "";
		}
		try {
			float m = Float.parseFloat(cpu[1]);
			WAUtils.NumberUnit nu = new WAUtils.NumberUnit();
			WAUtils.NumberUnit nu2 = new WAUtils.NumberUnit();
			nu.Num = m;
			nu.Unit = "M";
			nu2 = WAUtils.ConvertNumberUnit(nu);
			freq = nu2.Num + nu2.Unit + "Hz";
		} catch (Throwable e) {
			e.printStackTrace();
			// Falls back to the raw text plus "MHz" when it is not numeric.
			freq = cpu[1] + "MHz";
		}
		String info = usage + "% " + freq + ", " + cpu[0];
		return info;
	}
	
	private static long getTotalMemory() {  
		long t = 0;
		try {  
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);

			String line = localBufferedReader.readLine();
			String[] toks = line.split("\\s+");
			// The first meminfo line gives a value in kB, and multiplying by 1024L converts it to
			// bytes; on any failure the method returns 0.
			t = Integer.valueOf(toks[1]).intValue() * 1024L; 

			localBufferedReader.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}  

		return t;
	} 

	private static long getAvailMemory(Context c) {  
		long avail=0;
		try {  
			ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);  
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
			am.getMemoryInfo(mi);  
			avail = mi.availMem;
		} catch (Throwable e) {
			e.printStackTrace();
		}  
		return avail;
	}  


	// [0] total bytes, [1] available bytes of external storage
	public static long[] getSDCardMemory() {  
		long[] sdCardInfo = new long[2];  
		try {  
			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());  
			long bSize = statFs.getBlockSize();  
			long bCount = statFs.getBlockCount();  
			long availBlocks = statFs.getAvailableBlocks();  

			sdCardInfo[0] = bSize * bCount;
			sdCardInfo[1] = bSize * availBlocks;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}  

		return sdCardInfo;  
	}
	
	public static String getMemoryInfo(Context c){
		long avail = getAvailMemory(c);
		long total = getTotalMemory();
		int usage = 0;
		// Usage stays 0 when total is 0 (read failed) or avail is not below total. For example,
		// total 2,000,000,000 and avail 500,000,000 give 75.
		if(total > 0 && total > avail){
			usage = (int) ((total - avail) * 100 / total);
		}
		
		WAUtils.NumberUnit nu = new WAUtils.NumberUnit();
		WAUtils.NumberUnit nu2 = new WAUtils.NumberUnit();
		// Only the total is formatted, starting with no unit; the output has the form "75% " plus
		// the number, the unit and "B".
		nu.Num = total;
		nu.Unit = "";
		nu2 = WAUtils.ConvertNumberUnit(nu);
		
		String memory = usage + "% " + nu2.Num + nu2.Unit + "B";
		return memory;
	}
	
	public static String getSDInfo(){
		long[] memory = getSDCardMemory();
		// A null result means StatFs failed, and it is reported as an empty string.
		if(memory == null){
			return "";
		}
		long total = memory[0];
		long avail = memory[1];
		int usage = 0;
		if(total > 0 && total > avail){
			usage = (int) ((total - avail) * 100 / total);
		}
		WAUtils.NumberUnit nu = new WAUtils.NumberUnit();
		WAUtils.NumberUnit nu2 = new WAUtils.NumberUnit();
		nu.Num = total;
		nu.Unit = "";
		nu2 = WAUtils.ConvertNumberUnit(nu);

		String mem = new String();
		mem = usage + "% " + nu2.Num + nu2.Unit + "B";
		return mem;
	}
	
	public static String getApplicationVersion(Context c,int mode){
		PackageManager manager = c.getPackageManager();   
		String version;

		try {
			// Mode 0 reads this app's own package; any other mode reads a fixed other package. A
			// missing package gives "Unknown".
			if( mode == 0 ){
				PackageInfo info = manager.getPackageInfo(c.getPackageName(), 0);  
				version = info.versionName;
			}
			else{
				PackageInfo info = manager.getPackageInfo("com.example.android.dsmonitor", 0);  
				version = info.versionName;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			version = "Unknown";
		}

		return version;
	}
	
	public static int getApplicationVersionCode(Context c,int mode){
		PackageManager manager = c.getPackageManager();   
		int versionCode = 0;

		try {
			if( mode == 0 ){
				PackageInfo info = manager.getPackageInfo(c.getPackageName(), 0);  
				versionCode = info.versionCode;
			}
			else{
				PackageInfo info = manager.getPackageInfo("com.example.android.dsmonitor", 0);  
				versionCode = info.versionCode;
			}
		} catch (Throwable e) {
			// The version code stays 0 when the package cannot be read.
			e.printStackTrace();
		}

		return versionCode;
	}
	
	public static String getAndroidSDKVersion(){
	    int version = android.os.Build.VERSION.SDK_INT;
		String androidVersion = "Android API level " + version;
	    // Only levels 1 to 17 get a release name; other levels keep the generic "Android API level
	    // N" text.
	    switch (version) {
		case 1:androidVersion = "The original, first, version of Android"; break;
		case 2:androidVersion = "First Android update, officially called 1.1";break;
		case 3:androidVersion = "Android 1.5";break;
		case 4:androidVersion = "Android 1.6";break;
		case 5:androidVersion = "Android 2.0";break;
		case 6:androidVersion = "Android 2.0.1 ";break;
		case 7:androidVersion = "Android 2.1";break;
		case 8:androidVersion = "Android 2.2";break;
		case 9:androidVersion = "Android 2.3";break;
		case 10:androidVersion = "Android 2.3.3";break;
		case 11:androidVersion = "Android 3.0";break;
		case 12:androidVersion = "Android 3.1";break;
		case 13:androidVersion = "Android 3.2";break;
		case 14:androidVersion = "Android 4.0";break;
		case 15:androidVersion = "Android 4.0.3";break;
		case 16:androidVersion = "Android 4.1";break;
		case 17:androidVersion = "Android 4.2";break;
		default:break;
	    }
	    return androidVersion;
	}
	
	public static String GetScreenPixel(Context c){
		// The context must be an Activity, or the cast throws ClassCastException; the result has
		// the form width "x" height in pixels.
		Activity a = (Activity)c;
		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return "" + dm.widthPixels + "x" + dm.heightPixels;
	}

}
