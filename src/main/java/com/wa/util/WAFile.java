package com.wa.util;

import com.sylavex.hshttplibrary.tool.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class WAFile {
	private static final String TAG = "WarfLib:WAFile";

	// whole file as UTF-8 text, null when it cannot be read
	public static String readString(String path) {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} catch (Throwable e) {
			WALog.e(TAG, "readString " + path + " Throwable:" + WAUtils.CaughtException(e));
			return null;
		}
	}

	public static boolean write(String path, boolean append, String data) {
		return FileUtil.writeFile(path, append, data);
	}

	// deletes a file, or a directory's contents and, when deleteSelf, the directory too
	public static void deleteFile(File file, boolean deleteSelf) {
		FileUtil.deleteRecursive(file, deleteSelf);
	}
}
