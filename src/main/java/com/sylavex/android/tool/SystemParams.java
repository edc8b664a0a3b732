/*
 * Keeps the app's login and display settings in static fields shared across the process, loaded
 * from and saved to the private SharedPreferences file "config". load reads the preferences first.
 * Only when the username or password is still empty does it import key=value lines from a config
 * file on external storage, save the merged values and then delete that file. save writes the
 * fields back, but leaves the credential keys alone when Common.isQuick is set. The static setters
 * change only memory until save runs.
 */
package com.sylavex.android.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylavex.android.heyshare.R;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.wa.util.WAFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

public class SystemParams {
    /**
     * Appended to the VideoConference folder on external storage to build the path of the import
     * file.
     */
    private static String CONFIG_NAME = "/config.conf";
    private static final String TAG = "SystemParams";

    /**
     * The same key strings are used both in SharedPreferences and in the import file.
     */
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String SERVER3 = "server3";
    private static final String SAVEMODE = "savemode";
    private static final String VIDEOFIRST = "videofirst";
    private static final String VERSIONUPDATE = "versionupdate";
    private static final String REMEMBER = "img_remember";

    /**
     * Defaults that apply until load runs; all values are strings, and save compares remember
     * against "1".
     */
    private static String username = "";
    private static String password = "";
    /**
     * displayName lives only in memory, because neither load nor save reads or writes it.
     */
    private static String displayName = "";
    private static String server3 = "";
    private static String savemode = "0";
    private static String videofirst = "1";
    private static String versionupdate = "1";
    private static String remember = "0";

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        SystemParams.username = username;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        SystemParams.password = password;
    }

    public static String getDisplayName() {
        return displayName;
    }

    public static void setDisplayName(String displayName) {
        SystemParams.displayName = displayName;
    }

    /**
     * Returns the server3 field.
     */
    public static String getService() {
        return server3;
    }

    public static void setService(String service) {
        SystemParams.server3 = service;
    }

    public static String getSavemode() {
        return savemode;
    }

    public static void setSavemode(String savemode) {
        SystemParams.savemode = savemode;
    }

    public static String getVideofirst() {
        return videofirst;
    }

    public static void setVideofirst(String videofirst) {
        SystemParams.videofirst = videofirst;
    }

    public static String getVersionupdate() {
        return versionupdate;
    }

    public static void setVersionupdate(String versionupdate) {
        SystemParams.versionupdate = versionupdate;
    }

    public static String getRemember() {
        return remember;
    }

    public static void setRemember(String remember) {
        SystemParams.remember = remember;
    }

    public static void load(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            username = preferences.getString(USERNAME, "");
            password = preferences.getString(PASSWORD, "");
            // The service string resource is the fallback both when the key is missing and when
            // the stored value is empty.
            server3 = preferences.getString(SERVER3, context.getResources().getString(R.string.service));
            if (server3 == null || server3.equals("")) {
                server3 = context.getResources().getString(R.string.service);
            }

            savemode = preferences.getString(SAVEMODE, "0");
            videofirst = preferences.getString(VIDEOFIRST, "1");
            versionupdate = preferences.getString(VERSIONUPDATE, "1");
            remember = preferences.getString(REMEMBER, "0");
            // The import file is read only when a credential is empty, and nothing changes if the
            // file doesn't exist.
            if (username.equals("") || password.equals("")) {
                // 读取conf文件
                HashMap<String, String> configHashMap = new HashMap<>();
                String configPath = Common.SDCARD_DIR + "/VideoConference" + CONFIG_NAME;
                // 判断文件
                if (new File(configPath).exists()) {
                    // 开始读取TXT文件的内容
                    FileReader reader = new FileReader(configPath);
                    BufferedReader br = new BufferedReader(reader);
                    String str = "";
                    GBLog.i(TAG, "load " + configPath);
                    // Reads to end of file and splits each line on '='. Only lines that give
                    // exactly two parts are kept, so "a=b=c" and a line with no '=' are dropped,
                    // and so is "key=", because its trailing empty part is discarded. A later line
                    // with the same key replaces an earlier one.
                    while (str != null) {
                        str = br.readLine(); // 一次读入一行数据
                        // Logs only the key part of each line, never the value.
                        GBLog.d(TAG, "line key = " + (str == null ? null : str.split("=")[0]));
                        if (str == null) {
                            break;
                        }
                        int length = str.split("=").length;
                        if (length == 2) {
                            configHashMap.put(str.split("=")[0], str.split("=")[1]);
                        }
                    }
                    // 关闭
                    br.close();
                    reader.close();
                    // Each key found in the file overrides the value read from preferences, and
                    // keys missing from the file leave that value as it is.
                    if (configHashMap.get(USERNAME) != null)
                        username = configHashMap.get(USERNAME);
                    if (configHashMap.get(PASSWORD) != null)
                        password = configHashMap.get(PASSWORD);

                    if (configHashMap.get(SERVER3) != null) {
                        server3 = configHashMap.get(SERVER3);
                        // One trailing slash is removed, so "abc/" becomes "abc".
                        if (server3.endsWith("/")) {
                            server3 = server3.substring(0, server3.length() - 1);
                        }
                    }

                    if (configHashMap.get(SAVEMODE) != null)
                        savemode = configHashMap.get(SAVEMODE);

                    if (configHashMap.get(VIDEOFIRST) != null)
                        videofirst = configHashMap.get(VIDEOFIRST);

                    if (configHashMap.get(VERSIONUPDATE) != null)
                        versionupdate = configHashMap.get(VERSIONUPDATE);

                    if (configHashMap.get(REMEMBER) != null)
                        remember = configHashMap.get(REMEMBER);

                    // The values are saved before the file is deleted so the import is kept. save
                    // applies its own rules, so the imported password is kept only if remember is
                    // "1".
                    save(context);
                    // 删除这个文件
                    WAFile.deleteFile(new File(configPath), false);
                } else {
                    GBLog.w(TAG, configPath + " not found!!!");
                }
            }
        } catch (Throwable e) {
            // Any failure, including I/O errors, is logged and swallowed, so fields assigned
            // before the failure keep their new values.
            GBLog.e(TAG, "load Throwable:" + VCUtils.CaughtException(e));
        }
    }

    public static void save(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // In quick mode the stored username, remember and password are left as they were.
            if (!Common.isQuick) {
                editor.putString(USERNAME, username);
                editor.putString(REMEMBER, remember);
                // The password is stored only when remember is exactly "1"; otherwise the stored
                // password is cleared to empty.
                if (remember.equals("1")) {
                    editor.putString(PASSWORD, password);
                } else {
                    editor.putString(PASSWORD, "");
                }
            }
            editor.putString(SERVER3, server3);

            // 分屏模式
            editor.putString(SAVEMODE, savemode);

            // 是否优先显示视频
            editor.putString(VIDEOFIRST, videofirst);

            // 版本升级
            editor.putString(VERSIONUPDATE, versionupdate);
            // commit writes synchronously, so the username read back in the log below is the one
            // just written.
            editor.commit();

            // The username comes from preferences, so in quick mode the log shows the previously
            // stored one; the password is never logged.
            GBLog.i(TAG, "config: username=" + preferences.getString(USERNAME, "") +
                    ",server=" + server3 + ",savemode=" + savemode + ",videofirst=" + videofirst + ",versionupdate=" + versionupdate);

        } catch (Throwable e) {
            GBLog.e(TAG, "save Throwable:" + VCUtils.CaughtException(e));
        }
    }

}
