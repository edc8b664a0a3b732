/*
 * Receives download lifecycle events: start, progress as total and current, success with the File,
 * error or cancellation. Each event carries a NetworkType.
 */
package app.callback.live;

import com.sylavex.android.hsdatabean.json.NetworkType;

import java.io.File;

public interface DownloadCallback {
    void onCancelled(NetworkType networkType);
    void onError(String msg, NetworkType networkType);
    void onLoading(long total, long current, NetworkType networkType);
    void onStarted(NetworkType networkType);
    void onSuccess(File file, NetworkType networkType);
}
