/*
 * Turns a Throwable's printed stack trace into a String by writing it into an in-memory buffer. If
 * that fails it falls back to the throwable's toString, and it closes both streams in finally.
 */
package com.sylavex.hshttplibrary.tool;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ThrowableFormatter {

	private static String TAG = "HttpUtil";

	public static String getStackTrace(Throwable t) {
		String rs;
		PrintStream ps = null;
		ByteArrayOutputStream boas = null;
		try {
			boas = new ByteArrayOutputStream();
			ps = new PrintStream(boas);
			t.printStackTrace(ps);
			byte[] b = boas.toByteArray();
			// The bytes are decoded with the platform default charset.
			rs = new String(b);
		} catch (Throwable t2) {
			GBLog.e(TAG, "CaughtException 1st Throwable:" + getStackTrace(t2));
			rs = t.toString();
		} finally {
			try {
				if (ps != null)
					ps.close();
				if (boas != null)
					boas.close();
			} catch (Throwable t3) {
				GBLog.e(TAG, "CaughtException 2nd Throwable:" + getStackTrace(t3));
			}
		}
		return rs;
	}
}
