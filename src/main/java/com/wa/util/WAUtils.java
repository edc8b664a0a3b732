package com.wa.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class WAUtils {
	private static final String TAG = "WarfLib:WAUtils";
	private static final String[] UNITS = {"", "K", "M", "G", "T", "P"};

	public static class NumberUnit {
		public float Num = 0;
		public String Unit = "";
	}

	// stack trace of e as text, for the logs
	public static String CaughtException(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	// scales Num by 1000 up to the next unit while it is 1000 or more, two decimals kept
	public static NumberUnit ConvertNumberUnit(NumberUnit nu) {
		NumberUnit res = new NumberUnit();
		float num = nu.Num;
		int i = 0;
		while (i < UNITS.length - 1 && !UNITS[i].equals(nu.Unit)) {
			i++;
		}
		while (num >= 1000 && i < UNITS.length - 1) {
			num /= 1000;
			i++;
		}
		res.Num = Math.round(num * 100) / 100f;
		res.Unit = UNITS[i];
		return res;
	}

	// returns 0 on success, -2 when the disk is full, -1 on other errors
	public static int CopyFile(String src, String dst) {
		File dstFile = new File(dst);
		if (dstFile.getParentFile() != null) {
			dstFile.getParentFile().mkdirs();
		}
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dstFile)) {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return 0;
		} catch (IOException e) {
			WALog.e(TAG, "CopyFile " + src + " to " + dst + " Throwable:" + CaughtException(e));
			return String.valueOf(e.getMessage()).contains("ENOSPC") ? -2 : -1;
		}
	}
}
