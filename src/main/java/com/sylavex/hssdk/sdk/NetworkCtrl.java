/*
 * Moves files over HTTP with xUtils: it downloads a URL to a fixed path and uploads the app's logs
 * as one zip. Results and progress go to a single DownloadCallback, tagged with the NetworkType of
 * the transfer. The task handles from the last download and upload are kept so that stopDownload
 * and stopUpload can cancel them. unregisterInstance cancels both before it drops the singleton.
 */
package com.sylavex.hssdk.sdk;

import com.sylavex.android.hsdatabean.json.NetworkType;
import com.sylavex.hshttplibrary.tool.FileUtil;
import com.sylavex.hshttplibrary.tool.GBLog;

import app.address.AppStorage;
import app.callback.live.DownloadCallback;
import app.util.ZipUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetworkCtrl {
    private static NetworkCtrl instance;
    private DownloadCallback callback;
    /**
     * The handle of the most recent multipart post; stopUpload clears it.
     */
    public Callback.Cancelable uploadTask = null;
    public Callback.Cancelable downloadTask = null;

    /**
     * Creates the singleton only once, but hands it to HeyShareSdk on every call.
     */
    public static void registerInstance() {
        GBLog.i("NetworkCtrl", "NetworkCtrl registerInstance");
        if (null == instance) {
            instance = new NetworkCtrl();
        }
        HeyShareSdk.setNetworkCtrl(instance);
    }

    protected void unregisterInstance(){
        GBLog.i("NetworkCtrl", "NetworkCtrl unregisterInstance");
        stopUpload();
        stopDownload();
        instance = null;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public synchronized void download(String url, final String target, final NetworkType type) {
        GBLog.i("NetworkCtrl", "download url="+url+",target="+target);
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(target);
        // Auto-rename is off, so the file is written exactly at target, which is the same path the
        // error and cancel handlers delete.
        params.setAutoRename(false);
        // The handle is replaced on each call, so stopDownload cancels only the latest download.
        downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File rspFile) {
                GBLog.i("NetworkCtrl", "onSuccess " + rspFile.getPath());
                if (null != callback) {
                    callback.onSuccess(rspFile, type);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                GBLog.e("NetworkCtrl", "onFailure! ex:" + ex.getMessage());
                // A failed download removes whatever was saved at target before the error is
                // reported, so callers never see a partial file.
                FileUtil.deleteRecursive(new File(target),false);
                if (null != callback) {
                    callback.onError(ex.getMessage(), type);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                GBLog.i("NetworkCtrl", "onCancelled");
                // Cancellation removes the partial file, but unlike the upload side it sends
                // nothing to the callback.
                FileUtil.deleteRecursive(new File(target),false);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                GBLog.i("NetworkCtrl", "onStart");
                if (null != callback) callback.onStarted(type);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                GBLog.i("NetworkCtrl", "download onLoading isDownloading="+isDownloading+",pro="+(float)current / total);
                // Progress is forwarded only while the library reports isDownloading as true.
                if (isDownloading && null != callback) {
                    callback.onLoading(total, current, type);
                }
            }
        });
    }

    public void upload(final String url, final String logDir, final String userName, final String packageName) {
        GBLog.i("NetworkCtrl", "upload url="+url+",logDir="+logDir+",userName="+userName+",packageName="+packageName);
        // Collecting and zipping run on a new thread so file I/O stays off the caller's thread;
        // results come back through the callback on whatever thread calls it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
                // The zip is named from logDir, the user name and the current time in the
                // yyyy-MM-dd_HH:mm:ss pattern, so each upload gets a new name. Any file already at
                // that path is deleted first.
                File targetFile = new File(logDir + "/Android_log_" + userName + "_" + formatter.format(new Date()) + ".zip");
                FileUtil.deleteRecursive(targetFile, false);
                File temp = new File(logDir);
                File psdkDir = new File(AppStorage.externalStoragePath + "/.valvirex.sdk." + packageName);
                ArrayList<File> files = new ArrayList<>();
                // Files from the log directory and from the SDK's own hidden directory under
                // external storage are gathered into one list before zipping.
                FileUtil.collectLogFiles(temp, files, 15);
                FileUtil.collectLogFiles(psdkDir, files, 0);
                boolean isZip = ZipUtil.zipFiles(files, targetFile);
                GBLog.i("NetworkCtrl", "upload isZip=" + isZip);
                if (isZip) {
                    privateUpload(url, targetFile, NetworkType.UPLOAD_LOG);
                } else {
                    // A failed zip is deleted and reported as "zipFail"; nothing is sent to the
                    // server.
                    FileUtil.deleteRecursive(targetFile, false);
                    if (null != callback) {
                        callback.onError("zipFail", NetworkType.UPLOAD_LOG);
                    }
                }

            }
        }).start();
    }

    private synchronized void privateUpload(String url, final File uploadFile, final NetworkType type) {
        GBLog.i("NetworkCtrl", "private upload");
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        // The zip travels as a multipart field named "file".
        params.addBodyParameter("file", uploadFile);
        uploadTask = x.http().post(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File rspFile) {
                GBLog.i("NetworkCtrl", "upload onSuccess");
                // The temporary zip is deleted on success, error and cancel alike, so no archive
                // is left behind.
                FileUtil.deleteRecursive(uploadFile, false);
                if (null != callback) {
                    callback.onSuccess(rspFile, type);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                GBLog.e("NetworkCtrl", "upload onError! ex:" + ex.getMessage());
                FileUtil.deleteRecursive(uploadFile, false);
                if (null != callback) {
                    callback.onError(ex.getMessage(), type);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                GBLog.i("NetworkCtrl", "upload onCancelled");
                FileUtil.deleteRecursive(uploadFile, false);
                if (null != callback) {
                    callback.onCancelled(type);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                GBLog.i("NetworkCtrl", "upload onStart");
                if (null != callback) callback.onStarted(type);
            }

            @Override
            public void onLoading(long total, long current, boolean isUpload) {
                GBLog.i("NetworkCtrl", "upload onLoading isUpload=" + isUpload+",per="+(float)current / total);
                if (!isUpload && null != callback) {
                    callback.onLoading(total, current, type);
                }
            }
        });
    }

    /**
     * Cancelling leads xUtils to call onCancelled, which deletes the zip. Clearing the handle
     * afterwards makes a second call a no-op.
     */
    public void stopUpload() {
        GBLog.i("NetworkCtrl", "stopUpload");
        if (null != uploadTask) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    /**
     * Cancelling leads to onCancelled, which deletes the partial download. Clearing the handle
     * afterwards makes a repeated call harmless.
     */
    public void stopDownload() {
        GBLog.i("NetworkCtrl", "stopDownload");
        if (null != downloadTask) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }
}
