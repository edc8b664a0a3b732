/*
 * Downloads a list of files through Android's DownloadManager on a background thread, having each
 * saved as a ".watemp" file that is renamed into place once complete. StartDownload copies the
 * list and starts DownLoadThread, which passes each entry to DownLoadOneFile; that method enqueues
 * the request with AddDownLoad and polls QueryDownloadStatus once a second. DownLoadOneFile
 * returns a code whose high bits are flags and whose low bits hold the DownloadManager reason. The
 * flag mDownThreadLoop is shared between the caller and the thread: StopDownload clears it, and
 * every wait loop ends when it is false. Progress, per-file results, completion, low space and
 * thread exit are reported through the listener.
 */
package com.wa.util.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import com.wa.util.R;
import com.wa.util.WALog;
import com.wa.util.WAUtils;
import com.wa.util.http.WAHeader;

import java.io.File;
import java.util.ArrayList;

public class WADownload {

	private ArrayList<WADLInfo> mDownLoadInfoList;// 要下載的檔案資訊列表
	private ArrayList<WADLInfo> mFailInfoList;// 下載失敗的列表
	private DownloadManager downloadManager;
	private SharedPreferences sharedpref;
	private final String DL_ID = "downloadId";
	Context mContext = null;

	/**
	 * Result codes for DownLoadOneFile. The flag values are ORed with the DownloadManager reason,
	 * e.g. a failure with reason 404 gives 0x10000000 | 404 = 0x10000194, and the thread tests the
	 * NEED_REPEAT bit with a mask.
	 */
	private final int DOWNLOAD_SUCCESSFUL = 0;// 下載成功
	private final int DOWNLOAD_NEED_REPEAT = 0x10000000;// 需要重新下載
	private final int DOWNLOAD_FAILED = 0x20000000;// 完全無法下載
	private final int DOWNLOAD_ENQUEUE_EXCEPTION = 0x40000000;// 加入下載佇列失敗
	private final int DOWNLOAD_REASON_EXCEPTION = 0xC000;// 下載過程發生例外

	private DownLoadThread mDownLoadThread;// 下載執行緒
	private boolean mDownThreadLoop;// 下載執行緒執行旗標
	private boolean mDownFailRepeat = false;
	private OnDownLoadStatusListener mOnDwonLoadStatusListener;// 下載事件listener

	/**
	 * WORK_DISK_DIR is the final destination root and SDCARD_DIR is where DownloadManager writes;
	 * both start as the external storage path and only WORK_DISK_DIR can be changed, in which case
	 * finished files are copied across.
	 */
	private String WORK_DISK_DIR = Environment.getExternalStorageDirectory().getPath();
	private String SDCARD_DIR = Environment.getExternalStorageDirectory().getPath();
	private String WATEMP_SUFFIX = ".watemp";

	private final String TAG = "WarfLib:WADownload";

	public WADownload(Context context) {
		try {
			mContext = context;
			mFailInfoList = new ArrayList<WADLInfo>();
			downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
			sharedpref = PreferenceManager.getDefaultSharedPreferences(mContext);
		} catch (Throwable e) {
			WALog.e(TAG, "DownloadInfo() Throwable:" + WAUtils.CaughtException(e));
		}
	}

	public void setWORK_DISK_DIR(String dir) {
		WORK_DISK_DIR = dir;
	}

	/**
	 * Returns without doing anything if the list is null or a thread is still running.
	 * ArrayList.clone is shallow, so the WADLInfo objects are shared and their ids, progress and
	 * retry counts are written back into the caller's entries.
	 */
	public void StartDownload(ArrayList<WADLInfo> downInfoList, boolean DownLoadFailedRepeat) {
		WALog.v(TAG, "StartDownload");
		try {
			// 確認是否有下載檔案的資訊
			if (downInfoList == null) {
				WALog.w(TAG, "StartDownload downInfoList is null");
				return;
			}
			if (mDownThreadLoop) {
				WALog.w(TAG, "StartDownload mDownThreadLoop is true");
				return;
			}

			mDownFailRepeat = DownLoadFailedRepeat;
			mDownLoadInfoList = (ArrayList<WADLInfo>) downInfoList.clone();
			mFailInfoList.clear();

			// 建立下載執行緒
			mDownLoadThread = new DownLoadThread();
			// Set before start so the thread's loop condition is already true on its first check.
			mDownThreadLoop = true;
			// 執行下載執行緒
			mDownLoadThread.start();
		} catch (Throwable e) {
			WALog.e(TAG, "StartDownload Throwable:" + WAUtils.CaughtException(e));
		}
	}

	// 停止下載
	public void StopDownload() {
		WALog.v(TAG, "StopDownload");
		try {
			mFailInfoList.clear();
			mDownThreadLoop = false;
			// 下載全部取消
			if (mDownLoadInfoList != null && mDownLoadInfoList.size() > 0) {
				for (int i = 0; i < mDownLoadInfoList.size(); i++) {
					WADLInfo Info = mDownLoadInfoList.get(i);
					if (Info.download_id > 0) {
						downloadManager.remove(Info.download_id);
						deleteHistory(Info.name);
					}
				}
			}

			// 如果沒有執行緒就可以離開
			if (mDownLoadThread == null) {
				return;
			}

			// 如果執行緒存在就回收資源
			if (mDownLoadThread != null) {
				// Joining first lets the thread wake from its one-second sleep and see the cleared
				// flag; interrupt then breaks any sleep still pending.
				mDownLoadThread.join(1000);
				mDownLoadThread.interrupt();
				mDownLoadThread = null;
			}
		} catch (Throwable e) {
			WALog.e(TAG, "StopDownload Throwable:" + WAUtils.CaughtException(e));
		}
	}

	// 離開
	protected void Finalize() {
		mDownThreadLoop = false;
		try {
			// 存在就回收執行緒資源
			if (mDownLoadThread != null) {
				mDownLoadThread.join(1000);
				mDownLoadThread.interrupt();
				mDownLoadThread = null;
			}
		} catch (Throwable e) {
			WALog.e(TAG, "Finalize Throwable:" + WAUtils.CaughtException(e));
		}
	}

	/**
	 * Splits the relative path into folder and file name, e.g. "\img\a.png" becomes dir
	 * "/img/a.png", des "a.png", temp name "a.png.watemp" and mDestPath "/img/".
	 */
	private int DownLoadOneFile(WADLInfo Info) {

		String dir = Info.path.replace("\\", "/");

		String des = dir.split("/")[dir.split("/").length - 1];

		String mFilename = des + WATEMP_SUFFIX;
		String mDestPath = dir.substring(0, dir.length() - des.length());

		// 不覆蓋舊有檔案時的確認
		if (Info.overwrite == false) {
			// 檔案路徑
			String filepath = WORK_DISK_DIR + Info.path;
			File desfile = new File(filepath);
			// 檔案已存在時離開
			if (desfile.exists()) {
				Info.rate = 100;
				return DOWNLOAD_SUCCESSFUL;
			}
		}

		// 確認下載目的路徑存在
		File file2 = new File(WORK_DISK_DIR + mDestPath);
		if (file2.exists() == false) {
			file2 = new File(WORK_DISK_DIR + mDestPath);
			file2.mkdirs();
		}

		// 下載，並取得下載ID

		Info.download_id = AddDownLoad(Info.url, mDestPath, mFilename, Info.name, Info.Headers, Info.overwrite);

		// 下載ID為0時，離開
		if (Info.download_id == 0) {
			return DOWNLOAD_ENQUEUE_EXCEPTION;
		}

		try {
			// 暫存無進度增加的計數器
			int rank = 0;
			// 暫存數值
			long backup = 0;
			// 下載是否成功完成
			boolean bCompleted = false;
			int pausedCount = 0;
			// 下載執行緒執行旗標
			while (mDownThreadLoop) {
				// 休眠
				Thread.sleep(1000);
				int Ret = QueryDownloadStatus(Info);
				// Reset by any status other than paused, so only 60 consecutive paused polls,
				// about a minute, trigger a retry.
				pausedCount = Ret == DownloadManager.STATUS_PAUSED ? pausedCount + 1 : 0;

				if (Ret == DownloadManager.STATUS_SUCCESSFUL) {
					bCompleted = true;
					break;
				} else if (Ret == DownloadManager.STATUS_RUNNING) {
					// 更新進度回呼函數
					if (mOnDwonLoadStatusListener != null)
						mOnDwonLoadStatusListener.onDownLoadInfo(Info.name, Info.url, Info.rate, Info.file_size, Info.down_size);

					if (Info.down_size > backup) {
						backup = Info.down_size;
						rank = 0;
					} else {
						backup = Info.down_size;
						rank++;
					}

					if (rank >= 10) {
						downloadManager.remove(Info.download_id);
						// The id saved under DL_ID by AddDownLoad is dropped together with the
						// removed download.
						sharedpref.edit().remove(DL_ID).commit();
						Info.downRetry++;
						return DOWNLOAD_NEED_REPEAT | Info.downReason;
					}
				} else if (Ret == DownloadManager.STATUS_FAILED) {
					// Reason 1002 is treated as success without any file being moved, 1006 as a
					// final failure, and every other reason removes the download and asks for a
					// retry.
					if (Info.downReason == 1002) {
						WALog.e(TAG, "DownLoadOneFile Not need download");
						return DOWNLOAD_SUCCESSFUL;
					} else if (Info.downReason == 1006) {
						// sd卡已滿
						WALog.e(TAG, "DownLoadOneFile SD card is full. ");
						return DOWNLOAD_FAILED | Info.downReason;
					} else {
						downloadManager.remove(Info.download_id);
						sharedpref.edit().remove(DL_ID).commit();
						Info.downRetry++;
						return DOWNLOAD_NEED_REPEAT | Info.downReason;
					}
				} else if (Ret == DownloadManager.STATUS_PAUSED) {
					if (pausedCount >= 60) {
						downloadManager.remove(Info.download_id);
						sharedpref.edit().remove(DL_ID).commit();
						Info.downRetry++;
						return DOWNLOAD_NEED_REPEAT | Info.downReason;
					}
				}
			}

			// 下載被中止時直接離開
			if (!bCompleted) {
				return DOWNLOAD_FAILED;
			}

			// 從sd卡複製到本地端
			String sdcardPath = SDCARD_DIR + dir + WATEMP_SUFFIX;
			String localPath = WORK_DISK_DIR + dir + WATEMP_SUFFIX;

			// 是否存在
			File wafile = new File(sdcardPath);
			if (wafile.exists()) {

				if (sdcardPath.equalsIgnoreCase(localPath) == false) {

					int copyRet = WAUtils.CopyFile(sdcardPath, localPath);

					// 複製成功時
					if (copyRet == 0) {// CopyFile success
						File thisFile = new File(sdcardPath);
						thisFile.delete();
					} else if (copyRet == -2) {// disk full
						if (mOnDwonLoadStatusListener != null) {
							mOnDwonLoadStatusListener.onInsufficientSpace();
						}
						return DOWNLOAD_FAILED;
					} else {// other error
						WALog.e(TAG, "Copy File failed, copy" + sdcardPath + " to " + localPath);
						return DOWNLOAD_FAILED;
					}
				}

			} else {
				WALog.e(TAG, "File:" + sdcardPath + " not exist!");
			}

			// Condition: verify
			wafile = new File(WORK_DISK_DIR + dir + WATEMP_SUFFIX);
			if (wafile.exists() == false) {
				WALog.e(TAG, "File:" + WORK_DISK_DIR + dir + WATEMP_SUFFIX + " not exist!");
				return DOWNLOAD_FAILED;
			}

			// 將暫存檔案移出來
			PrepareResource(WORK_DISK_DIR + dir + WATEMP_SUFFIX);

		} catch (Throwable e) {
			WALog.e(TAG, "DownLoadThread Throwable:" + WAUtils.CaughtException(e));
			Info.downRetry++;
			// The sum has the NEED_REPEAT bit set, so the thread retries the entry: 0x10000000 +
			// 0xC000 = 0x1000C000.
			return ((DOWNLOAD_NEED_REPEAT + DOWNLOAD_REASON_EXCEPTION));
		}

		return 0;
	}

	// 去除檔案前一個附檔名的部分
	public void PrepareResource(String Temppath) {
		File file;

		try {
			// ".watemp"
			if (Temppath.endsWith(WATEMP_SUFFIX) == false) {
				WALog.w(TAG, "PrepareResource temppath:" + Temppath + " Incorrect");
				return;
			}

			file = new File(Temppath);

			// watemp file not exist
			if (!file.exists()) {
				WALog.w(TAG, "PrepareResource temppath:" + Temppath + " not exist");
				return;
			}

			// destination file exists, delete it
			String destName = Temppath.substring(0, Temppath.lastIndexOf('.'));
			file = new File(destName);
			if (file.exists()) {
				WALog.d(TAG, "file.delete " + destName);
				if (!file.delete())
					WALog.e(TAG, "file(" + destName + ") delete failed");
			} else {
				WALog.d(TAG, "file not exist " + destName);
			}

			// rename to destName
			file = new File(Temppath);
			WALog.d(TAG, "file.renameTo " + destName);
			if (!file.renameTo(new File(destName))) {
				WALog.e(TAG, "file(" + Temppath + ") renameTo failed");
			}
		} catch (Throwable e) {
			WALog.e(TAG, "PrepareResource Throwable:" + WAUtils.CaughtException(e));
		}

	}

	// 加入下載佇列，回傳下載ID，失敗時回傳0
	private long AddDownLoad(String downURL, String dirPath, String filename, String title, WAHeader[] Headers, boolean Overwrite) {
		long ret = 0;

		try {
			WALog.v(TAG, "AddDownLoad url:" + downURL + ", dirPath:" + dirPath + ", filename:" + filename
					+ ", title:" + title);

			// 建立目錄
			File outDir = new File(SDCARD_DIR + dirPath);
			if (!outDir.exists() && !outDir.mkdirs()) {
				WALog.e(TAG, "Unable to create " + outDir.getPath());
			}

			// 建立下載請求
			Uri URL = Uri.parse(UrlEncode(downURL));
			DownloadManager.Request request = new DownloadManager.Request(URL);

			request.setAllowedOverRoaming(false);

			String extension = MimeTypeMap.getFileExtensionFromUrl(downURL);
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

			request.setMimeType(mimeType);

			request.setNotificationVisibility(2);
			request.setVisibleInDownloadsUi(true);
			request.setDestinationUri(Uri.fromFile(new File(SDCARD_DIR + dirPath, filename)));

			// 設置HTTP協議的Header
			if (Headers != null) {
				for (int i = 0; i < Headers.length; i++) {
					request.addRequestHeader(Headers[i].name, Headers[i].value);
				}
			}
			// 設定下載標題
			request.setTitle(title);
			// 將請求加入下載管理服務
			ret = downloadManager.enqueue(request);
			WALog.v(TAG, "AddDownLoad " + title + " id=" + ret);

			// 暫存ID
			sharedpref.edit().putLong(DL_ID, ret).commit();

		} catch (Throwable e) {
			WALog.e(TAG, "AddDownLoad Throwable:" + WAUtils.CaughtException(e));
			ret = 0;
		}

		return ret;
	}

	// 查詢下載狀態，查無資料時回傳-1
	private int QueryDownloadStatus(WADLInfo Info) {
		int Ret = -1;

		Info.rate = 0;
		Info.downReason = 0;

		// 下載狀態查詢器
		DownloadManager.Query query = new DownloadManager.Query();
		// ID狀態查詢
		query.setFilterById(Info.download_id);
		Cursor cursor = downloadManager.query(query);
		if (cursor == null) {
			return -1;
		}
		// 如果有找到這個ID對應的狀態
		if (cursor.moveToFirst()) {
			// 取得狀態欄位index
			int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
			// 取得狀態欄位
			long state = cursor.getInt(columnIndex);
			Info.downStatus = (int) state;

			columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
			Info.downReason = cursor.getInt(columnIndex);

			switch ((int) state) {
			case DownloadManager.STATUS_SUCCESSFUL:
				WALog.v(TAG, "File:" + Info.url + ", \u7743\u8117\u812d\u8134\u8125\u951a\u9c81\u8121");
				// 設置進度為100%
				Info.rate = 100;
				break;
			case DownloadManager.STATUS_PAUSED:
				WALog.v(TAG, "File:" + Info.url + ", \u7743\u8117\u812d\u8134\u812d\u813b\u8125\u62e2, Reason:" + Info.downReason);

				break;
			case DownloadManager.STATUS_PENDING:
				WALog.v(TAG, "ID=" + Info.download_id + ", STATUS_PENDING");
				break;
			// Progress is bytes so far over total, e.g. 512000 of 2048000 gives 25. A negative
			// total gives a negative rate, which is reset to 0.
			case DownloadManager.STATUS_RUNNING:
				// 取得已下載大小欄位index
				columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
				// 取得已經下載的大小
				Info.down_size = cursor.getInt(columnIndex);

				// 取得總大小欄位index
				columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

				// 取得下載檔案大小
				Info.file_size = cursor.getLong(columnIndex);
				// 計算進度
				Info.rate = (int) (Info.down_size * 100 / Info.file_size);

				if (Info.rate < 0 || Info.rate > 100)
					Info.rate = 0;

				break;
			case DownloadManager.STATUS_FAILED:
				WALog.v(TAG, "File:" + Info.url + ", \u7743\u8117\u812d\u8134\u8122\u6402\u63b3\u813a, Reason:" + Info.downReason);
				break;
			default:
				WALog.v(TAG, "File:" + Info.url + ", status=" + state);
				break;
			}

			Ret = (int) state;
		}
		cursor.close();

		return Ret;
	}

	// Replace illegal characters
	private String UrlEncode(String strURL) {
		String temp = strURL;
		try {
			temp = strURL.replace(" ", "%20");
			temp = temp.replace("[", "%5b");
			temp = temp.replace("]", "%5d");
			temp = temp.replace("{", "%7b");
			temp = temp.replace("}", "%7d");
		} catch (Throwable e) {
			WALog.e(TAG, "encodeUTF8 Throwable:" + WAUtils.CaughtException(e));
		}

		return temp;
	}

	// call back //
	public interface OnDownLoadStatusListener {
		public void onDownLoadInfo(String name, String url, int rate, long file_size, long mFileProgress);

		public void onResult(String url, String result);

		public void onComplete(String path, String url);

		public void onInsufficientSpace();

		public void onDownLoadExit();
	}

	public void setOnDownLoadStatusListener(OnDownLoadStatusListener o) {
		mOnDwonLoadStatusListener = o;
	}

	private void deleteHistory(String filename) {
	}

	/**
	 * Runs two phases: one pass over the copied list, then, if repeats were requested, repeated
	 * passes over the entries that failed too often.
	 */
	public class DownLoadThread extends Thread {

		public DownLoadThread() {
		}

		@Override
		public void run() {
			int iDownResult = 0;
			WALog.v(TAG, "mDownLoadThread run");
			String filename = null;
			String url = null;
			try {
				for (int i = 0; i < mDownLoadInfoList.size() && mDownThreadLoop; i++) {

					// 下載檔案的資訊
					WADLInfo Info = mDownLoadInfoList.get(i);

					filename = WORK_DISK_DIR + Info.path;
					url = Info.url;

					// An entry that has needed five or more retries is copied to the fail list and
					// skipped in this pass.
					if (Info.downRetry >= 5) {
						WADLInfo NewInfo = new WADLInfo(Info);
						mFailInfoList.add(NewInfo);
						continue;
					}

					iDownResult = DownLoadOneFile(Info);
					// Decrementing i makes the loop retry the same entry. Each retry raises
					// downRetry, so after five it moves to the fail list, e.g. counts 0 to 4 retry
					// and 5 skips.
					if ((iDownResult & DOWNLOAD_NEED_REPEAT) == DOWNLOAD_NEED_REPEAT) {
						if (mOnDwonLoadStatusListener != null)
							mOnDwonLoadStatusListener.onResult(Info.url, mContext.getResources().getString(R.string.wa_download_error) + "(" + iDownResult + ")");
						i--;
						continue;
					}

					String strDownResult;
					if (iDownResult == DOWNLOAD_SUCCESSFUL) {
						strDownResult = "100%";
					} else {
						strDownResult = mContext.getResources().getString(R.string.wa_download_error) + "(" + iDownResult + ")";
					}
					if (mOnDwonLoadStatusListener != null)
						mOnDwonLoadStatusListener.onResult(Info.url, strDownResult);

				} // end of loop

				// 如果是強制離開
				if (mDownThreadLoop == false) {
					return;
				}
				// Only the path and url of the last entry visited are reported.
				if (mOnDwonLoadStatusListener != null) {
					mOnDwonLoadStatusListener.onComplete(filename, url);
				}
			} catch (Throwable e) {
				WALog.e(TAG, "DownLoadThread Throwable:" + WAUtils.CaughtException(e));
			}

			// Cycles through the fail list while both flags are set; successful entries are
			// removed, and after each full pass it waits up to 60 seconds in one-second steps.
			int i = 0;
			while (mDownThreadLoop && mDownFailRepeat) {
				try {
					if (mFailInfoList == null) {
						break;
					}
					// 如果失敗列表沒有資料時離開
					if (mFailInfoList.size() <= 0) {
						break;
					}

					// 取出第index筆資料
					WADLInfo Info = mFailInfoList.get(i);

					iDownResult = DownLoadOneFile(Info);

					// 如果執行成功
					if (iDownResult == DOWNLOAD_SUCCESSFUL) {
						// 刪除該筆資料
						mFailInfoList.remove(i);
						// 如果失敗列表沒有資料時離開
						if (mFailInfoList.size() == 0) {
							break;
						}
					} else {
						i++;
					}

					// 如果索引大於列表長度
					// 重置索引
					if (i >= mFailInfoList.size()) {
						// 每次休眠1秒，最多60秒
						try {
							for (int j = 0; j < 60; j++) {
								if (mDownFailRepeat == false)
									break;
								Thread.sleep(1000);
							}

						} catch (InterruptedException e1) {
							WALog.e(TAG, "DownLoadThread DownLoad Failed File InterruptedException:" + WAUtils.CaughtException(e1));
						}
					}
					// 重跑時,避免空錯誤
					if (mFailInfoList.size() == 0) {
						break;
					}

					// Wraps the index after a removal or a full pass, e.g. index 3 in a list of 3
					// becomes 0.
					i %= mFailInfoList.size();
				} catch (Throwable e) {
					WALog.e(TAG, "DownFailRepeat Throwable:" + WAUtils.CaughtException(e));
				}
			}

			// The flag is cleared only if this thread is still the current one, so a thread
			// replaced by StopDownload and a new StartDownload does not stop the newer thread.
			if (mDownLoadThread == this) {
				mDownThreadLoop = false;
			}

			// Notify end down
			if (mOnDwonLoadStatusListener != null) {
				mOnDwonLoadStatusListener.onDownLoadExit();
			}

			WALog.i(TAG, "mDownLoadThread end");
		}
	}
}
