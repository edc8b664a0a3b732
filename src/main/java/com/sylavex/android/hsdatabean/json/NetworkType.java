/*
 * Names three kinds of transfer: two downloads and one log upload.
 */
package com.sylavex.android.hsdatabean.json;

public enum NetworkType {
    DOWNLOAD_APK,
    DOWNLOAD_APATCH,
    UPLOAD_LOG;

}
