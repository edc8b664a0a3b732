/*
 * Reports a transfer's lifecycle, tagging each call with its NetworkType: start, progress,
 * finished File, error text or cancellation.
 */
package com.sylavex.hsuimodule.sdk;

import com.sylavex.android.hsdatabean.json.NetworkType;

import java.io.File;

public interface HSSDKNetworkListener {
    void onStarted(NetworkType type);  //下载开始
    void onLoading(long progress, long total,NetworkType type);
    void onSuccess(File file,NetworkType type);
    void onError(String e,NetworkType type);
    void onCancelled(NetworkType type);
}
