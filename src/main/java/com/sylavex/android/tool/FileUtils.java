package com.sylavex.android.tool;

import android.text.format.Time;

import com.sylavex.hshttplibrary.tool.GBLog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 文件操作工具类
 * 批量获取，计算，删除过期文件
 */
public class FileUtils {

	private static final String TAG = "FileUtils";

	/**
	 * 文件夹大小
	 * @param file
	 * @return
	 */
	public static long getFolderSize(File file) {

		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Throwable t) {
			GBLog.e(TAG, "getFolderSize Throwable: " + VCUtils.CaughtException(t));
		}

		return size;
	}

	/**
	 * 文件大小（K，M，G单位）
	 * @param f
	 * @return
	 */
	public static String getFileSize1(File f) {

		String size = null;
		try {
			long fileS = 0;
			if (f.exists()) {
				if (f.isDirectory()) {
					fileS = getFolderSize(f);
				} else if (f.isFile()) {
					fileS = f.length();
				}
			}

			DecimalFormat df = new DecimalFormat("##.##");

			if (fileS < 1024) {
				size = fileS + "bytes";
			} else if (fileS < 1024 * 1024) {
				float Kbyte = ((float) fileS) / 1024;
				size = df.format(Kbyte) + "KB";
			} else if (fileS < 1024 * 1024 * 1024) {
				float Mbyte = ((float) fileS) / (1024 * 1024);
				size = df.format(Mbyte) + "MB";
			} else {
				float Gbyte = ((float) fileS) / (1024 * 1024 * 1024);
				size = df.format(Gbyte) + "GB";
			}
		} catch (Throwable t) {
			GBLog.e(TAG, "getFileSize Throwable: " + VCUtils.CaughtException(t));
		}
		return size;
	}

	/**
	 * 获取文件大小
	 * @param f
	 * @return   返回文件大小
	 */
	public static long getFileSize(File f) {

		long fileS = 0;
		try {
			if (f.exists()) {
				if (f.isDirectory()) {
					fileS = getFolderSize(f);
				} else if (f.isFile()) {
					fileS = f.length();
				}
			}
		} catch (Throwable t) {
			GBLog.e(TAG, "getFileSize Throwable: " + VCUtils.CaughtException(t));
		}
		return fileS;
	}

	/**
	 * 获取文件大小
	 * @param filelist
	 * @return 返回文件大小 byte
	 */
	public static long getFileSize(List<File> filelist) {

		long fileS = 0;
		try {
			for (File f : filelist) {
				if (f.exists()) {
					if (f.isDirectory()) {
						fileS += getFolderSize(f);
					} else if (f.isFile()) {
						fileS += f.length();
					}
				}
			}
		} catch (Throwable t) {
			GBLog.e(TAG, "getFileSize list Throwable: " + VCUtils.CaughtException(t));
		}
		return fileS;
	}

	/**
	 * 格式化文件大小
	 * @param fileSize     文件大小 byte
	 * @return
	 */
	public static String formatSize(long fileSize) {
		String size = null;
		try {
			DecimalFormat df = new DecimalFormat("##.##");
			if (fileSize < 1024) {
				size = fileSize + "bytes";
			} else if (fileSize < 1024 * 1024) {
				float Kbyte = ((float) fileSize) / 1024;
				size = df.format(Kbyte) + "KB";
			} else if (fileSize < 1024 * 1024 * 1024) {
				float Mbyte = ((float) fileSize) / (1024 * 1024);
				size = df.format(Mbyte) + "MB";
			} else {
				float Gbyte = ((float) fileSize) / (1024 * 1024 * 1024);
				size = df.format(Gbyte) + "GB";
			}
		} catch (Throwable t) {
			GBLog.e(TAG, "formatSize Throwable: " + VCUtils.CaughtException(t));
		}
		return size;
	}

	/**
	 * 整理文件，获取文件夹和文件list
	 * @param f      	文件,文件夹
	 * @param list 		获取路径集合
	 */
	public static void list(File f, List<File> list, int last) {
		try {
			if (f.exists()) {
				if (f.isDirectory()) {
					// 过滤到文件夹下最后N天的日志
					listFile(f, list, last);

					File[] files = f.listFiles();
					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						if (file.isDirectory()) {
							list(file, list, last);
						}
					}
				} else {
					// 过滤到其他多余文件,只有日志需要过滤，其他的直接返回
					List<String> logdayNames = getDaysList(last);
					if (logdayNames != null && logdayNames.size() > 0) {
						for (String logN : logdayNames) {
							if (f.getName().equalsIgnoreCase(logN)) {
								list.add(f);
								return;
							}
						}
					} else {
						list.add(f);
					}
				}
			}
		} catch (Throwable t) {
			GBLog.e(TAG, "list Throwable: " + VCUtils.CaughtException(t));
		}
	}

	/**
	 * 过滤候选文件结合
	 * @param f      	文件夹，文件
	 * @param list		获取路径集合
	 * @param last 		保留几天内的日志
	 */
	private static void listFile(File f, List<File> list, int last) {
		try {
			File[] files = f.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (!file.isDirectory()) {
					// 过滤到其他多余文件,只有日志需要过滤，其他的直接返回
					List<String> logdayNames = getDaysList(last);
					if (logdayNames != null && logdayNames.size() > 0) {
						for (String logN : logdayNames) {
							if (file.getName().equalsIgnoreCase(logN)) {
								list.add(file);
								break;
							}
						}
					} else {
						list.add(file);
					}
				}
			}
		} catch (Throwable t) {
			GBLog.e(TAG, "listFile Throwable: " + VCUtils.CaughtException(t));
		}
	}

	/**
	 * 初始化压缩路径
	 * @return
	 */
	public static String getZipPath() {
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		timeformat.format(new Date());
		String zipPath = Common.SDCARD_DIR + Common.LOG_DIR + "/Android_log_" + SystemParams.getUsername() + "_"
				+ timeformat.format(new Date()) + ".zip";
		return zipPath;
	}

	/**
	 * 保留N天内的日志文件名称
	 * 
	 * @param n  保留天数
	 * @return
	 */
	private static List<String> getDaysList(int n) {
		List<String> list = new ArrayList<String>();
		try {
			for (int i = 0; i < n; i++) {
				Calendar c = Calendar.getInstance();
				c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - i);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				list.add("log-" + sdf.format(c.getTime()) + ".txt");
			}
		} catch (Throwable t) {
			GBLog.e(TAG, "getDaysList Throwable: " + VCUtils.CaughtException(t));
		}
		return list;
	}

	/**
	 * 删除指定路径上保留日志天数以外的数据.
	 * 
	 * @param filePath： String  日志路径
	 * @param keepDays：Int  日志保留天数
	 *
	 */

	public static void deleteLogFile(String filePath, int keepDays) {
		try {
			// 日志路径是文件
			File file = new File(filePath);
			if (file.isFile()) {
				// 日志删除时，日志文件路径是一个文件，按惯例，默认直接删除
				GBLog.w(TAG, "deleteLogFile " + filePath + "is a file! delete it");
				file.delete();
				return;
			}

			// 不是目录,且不是文件
			if (!file.isDirectory()) {
				// 日志删除时，日志文件不是目录，按惯例，默认不管
				GBLog.w(TAG, "deleteLogFile " + filePath + "isn't a directory");
				return;
			}

			Time now = new Time();
			now.setToNow(); // 当前时间

			// 获取目录下文件列表
			Time t = new Time();
			int tYear, tMonth, tDay;
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				try {
					// 文件名:log-20160101.txt
					String name = files[i].getName();
					String[] day = name.replace(".", "-").split("-");
					tYear = Integer.parseInt(day[1].substring(0, 4));
					tMonth = Integer.parseInt(day[1].substring(4, 6));
					tDay = Integer.parseInt(day[1].substring(6, 8));
					tMonth--; // month取值范围:0~11
				} catch (Throwable e) {
					// 日志删除时，日志文件名无法解析，按惯例，默认直接删除
					GBLog.e(TAG, "deleteLogFile cann't parse " + files[i].getName());
					files[i].delete();
					continue;
				}

				try {
					// 精确到天
					t.set(0, 0, 0, tDay, tMonth, tYear);
				} catch (Throwable e) {
					GBLog.e(TAG, "deleteLogFile time.set(" + tDay + ", " + tMonth + ", " + tYear + ") failed");
					files[i].delete();
					continue;
				}

				// 计算天数
				int days = (int) ((now.toMillis(false) - t.toMillis(false)) / 3600 / 24 / 1000);
				if (days > keepDays || days < 0) {
					GBLog.i(TAG, "deleteLogFile Log:" + files[i].getPath() + "(days=" + days + ") is too old(last="
							+ keepDays + ")");
					files[i].delete(); // 该时间以前的日志
				}
			}
		} catch (Throwable e) {
			GBLog.e(TAG, "deleteFile Throwable:" + VCUtils.CaughtException(e));
		}
	}

}
