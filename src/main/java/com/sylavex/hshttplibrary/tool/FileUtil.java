/*
 * Writes text files, collects daily log files named log-yyyyMMdd.txt from a directory tree and
 * deletes old logs, creating or removing files as needed. Date-based selection works in two ways:
 * getRecentLogNames builds the exact names for the last N days, and collectLogFiles matches files
 * against those names. deleteOldLogs instead parses the date out of each file name and compares it
 * with the current time. Errors are caught and logged rather than thrown, so callers get either a
 * boolean result or nothing.
 */
package com.sylavex.hshttplibrary.tool;

import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FileUtil {

	/**
	 * override is passed as FileWriter's append flag, so true appends to an existing file and
	 * false truncates it. Any failure, including a missing directory that could not be created,
	 * returns false.
	 */
	public static boolean writeFile(String filename, boolean override, String text) {
		createParentDirs(filename);

		try {
			FileWriter fw = new FileWriter(filename, override);
			fw.write(text);
			fw.close();
			return true;
		} catch (Throwable e) {
			Log.e("FileUtil", "write Throwable: " + ThrowableFormatter.getStackTrace(e));
			return false;
		}
	}

	/**
	 * Only plain files directly inside dir are considered; subdirectories are left to
	 * collectLogFiles. When days is zero or negative the name list is empty, so every file is
	 * added.
	 */
	private static void collectMatchingFiles(File dir, List<File> results, int days) {
		try {
			File[] matchedFiles = dir.listFiles();
			for (int k = 0; k < matchedFiles.length; k++) {
				File ff = matchedFiles[k];
				if (!ff.isDirectory()) {
					// The name list is rebuilt for every file; matching ignores case.
					List<String> daysList = getRecentLogNames(days);
					if (daysList != null && daysList.size() > 0) {
						for (String day : daysList) {
							if (ff.getName().equalsIgnoreCase(day)) {
								results.add(ff);
								break;
							}
						}
					} else {
						results.add(ff);
					}
				}
			}
		} catch (Throwable e) {
			GBLog.e("FileUtil", "listFile Throwable: " + ThrowableFormatter.getStackTrace(e));
		}
	}

	/**
	 * 检查文件的父目录是否存在，不存在时创建
	 * 
	 * @param filename 需要创建目录的文件名
	 */
	private static void createParentDirs(String filename) {
		try {
			File tmp = new File(filename);
			// A name with no directory part has no parent, so this call throws, and the exception
			// is only logged.
			if (!tmp.getParentFile().exists()) {
				tmp.getParentFile().mkdirs();
			}
		} catch (Throwable e) {
			Log.e("FileUtil", "CheckFile Throwable: " + ThrowableFormatter.getStackTrace(e));
		}
	}

	/**
	 * A path that is a plain file is deleted outright. For a directory, each entry's age comes
	 * from the date in its name; entries whose names cannot be parsed are deleted too.
	 */
	public static void deleteOldLogs(String fileName, int outDays) {
		try {
			File f = new File(fileName);
			if (f.isFile()) {
				// 需要删除的是文件，直接删除
				Log.w("FileUtil", "deleteLogFile " + fileName + "is a file! delete it");
				f.delete();
			} else {
				// 需要删除的是目录
				if (f.isDirectory()) {
					Time now = new Time();
					now.setToNow();

					Time st = new Time();
					File[] files = f.listFiles();
					for (int k = 0; k < files.length; k++) {
						try {
							//log-yyyyMMdd.txt
							String datePart = files[k].getName().replace(".", "-").split("-")[1];

							int year = Integer.parseInt(datePart.substring(0, 4));
							int month = Integer.parseInt(datePart.substring(4, 6));
							int day = Integer.parseInt(datePart.substring(6, 8));
							try {
								// Time.set takes second, minute, hour, day of month, zero-based
								// month and year, so the file's date is taken at midnight.
								st.set(0, 0, 0, day, month - 1, year);
							} catch (Throwable e) {
								Log.e("FileUtil", "deleteLogFile time.set(" + day + ", " + (month - 1) + ", " + year + ") failed");
								files[k].delete();
								continue;
							}
						} catch (Throwable e) {
							Log.e("FileUtil", "deleteLogFile cann't parse " + files[k].getName());
							files[k].delete();
							continue;
						}
						// Whole days from that midnight to now, truncated; for example, 61 hours
						// gives 2 days.
						int days = (int) ((now.toMillis(false) - st.toMillis(false)) / 3600L / 24L / 1000L);
						// Files dated in the future also count as out of range; a file exactly
						// outDays old is kept.
						if (days > outDays || days < 0) {
							Log.i("FileUtil", "deleteLogFile Log:" + files[k].getPath() + "(days=" + days + ") is too old(last=" + outDays + ")");
							files[k].delete();
						}
					}
				} else {
					Log.w("FileUtil", "deleteLogFile " + fileName + "isn't a directory");
				}
			}
		} catch (Throwable e) {
			Log.e("FileUtil", "deleteFile Throwable:" + ThrowableFormatter.getStackTrace(e));
		}
	}

	/**
	 * For a directory, this adds its matching files first and then recurses into each
	 * subdirectory. A single file is tested against the same name list.
	 */
	public static void collectLogFiles(File f, List<File> results, int days) {
		try {
			if (f.exists()) {
				if (f.isDirectory()) {
					collectMatchingFiles(f, results, days);
					File[] files = f.listFiles();
					for (int k = 0; k < files.length; k++) {
						File ff = files[k];
						if (ff.isDirectory()) {
							collectLogFiles(ff, results, days);
						}
					}
				} else {
					List<String> daysList = getRecentLogNames(days);
					if (daysList != null && daysList.size() > 0) {
						for (String day : daysList) {
							if (f.getName().equalsIgnoreCase(day)) {
								results.add(f);
								break;
							}
						}
					} else {
						results.add(f);
					}
				}
			}
		} catch (Throwable e) {
			GBLog.e("FileUtil", "list Throwable: " + ThrowableFormatter.getStackTrace(e));
		}
	}

	/**
	 * Produces names for today and the days - 1 days before it, for example three names for days =
	 * 3, and an empty list when days is zero or negative.
	 */
	private static List<String> getRecentLogNames(int days) {
		List<String> daysList = new ArrayList<String>();
		try {
			for (int i = 0; i < days; i++) {
				Calendar now = Calendar.getInstance();
				// Subtracting from the day of month relies on Calendar's default leniency to roll
				// back into earlier months.
				now.set(Calendar.DAY_OF_MONTH, (now.get(Calendar.DAY_OF_MONTH)) - i);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				daysList.add("log-" + sdf.format(now.getTime()) + ".txt");
			}
		} catch (Throwable e) {
			GBLog.e("FileUtil", "getDaysList Throwable: " + ThrowableFormatter.getStackTrace(e));
		}
		return daysList;
	}

	/**
	 * Children are processed before their parent because a directory can only be deleted once it
	 * is empty. With deletef false, only files go and the directory tree itself stays.
	 */
	public static void deleteRecursive(File f, boolean deletef) {
		try {
			if (f.exists()) {
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					File[] files = f.listFiles();
					for (int k = 0; k < files.length; k++) {
						deleteRecursive(files[k], deletef);
					}
				}
				if (deletef) {
					f.delete();
				}
			}
		} catch (Throwable e) {
			GBLog.e("FileUtil", "deleteFile Throwable:" + ThrowableFormatter.getStackTrace(e));
		}
	}
}
