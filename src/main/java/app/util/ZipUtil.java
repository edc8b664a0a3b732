/*
 * Packs a collection of files and directories into one zip archive. zipFiles opens the archive
 * stream and hands each top-level item to addEntry, which recurses into directories and copies
 * each regular file into its own entry. Success is reported as a boolean, the first failure stops
 * further items, and errors are logged rather than thrown.
 */
package app.util;

import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	/**
	 * 2 * 512 * 1024 = 1,048,576 bytes, used for both buffered streams and the copy array.
	 */
	private static final int BUFFER = (int) (2 * 512 * 1024);

	public static boolean zipFiles(Collection<File> resFileList, File zipFile) {
		boolean result = false;

		try {
			ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER));
			for (File resFile : resFileList) {
				// Only the last item's outcome is kept, so an empty collection returns false.
				result = addEntry(resFile, zipout, "");
				if (!result) {
					break;
				}
			}

			zipout.finish();
			zipout.close();
		} catch (Throwable e) {
			GBLog.e("ZipUtil", "zipFiles Throwable: " + ThrowableFormatter.getStackTrace(e));
			result = false;
		}

		return result;
	}

	private static boolean addEntry(File resFile, ZipOutputStream zipout, String prefix) {
		boolean result = false;

		try {
			// Prefix "docs" and file "a.txt" give "docs" + File.separator + "a.txt"; a blank
			// prefix gives just "a.txt".
			String entryName = prefix + ((prefix.trim().length() == 0) ? "" : File.separator) + resFile.getName();

			if (resFile.isDirectory()) {
				// An empty directory counts as success but adds no entry.
				result = true;
				for (File file : resFile.listFiles()) {
					result = addEntry(file, zipout, entryName);
					if (!result) {
						break;
					}
				}
			} else {
				int count;
				byte data[] = new byte[BUFFER];
				BufferedInputStream origin = new BufferedInputStream(new FileInputStream(resFile), BUFFER);

				ZipEntry entry = new ZipEntry(entryName);
				zipout.putNextEntry(entry);

				while ((count = origin.read(data)) != -1) {
					zipout.write(data, 0, count);
				}
				origin.close();

				zipout.flush();
				zipout.closeEntry();
				result = true;
			}

		} catch (Throwable e) {
			GBLog.e("ZipUtil", "zipFile Throwable: " + ThrowableFormatter.getStackTrace(e));
		}

		return result;
	}

}
