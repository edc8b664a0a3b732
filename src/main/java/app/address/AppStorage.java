/*
 * Shared static storage paths; only the external storage root is set at class load, the other
 * fields stay null until assigned.
 */
package app.address;

import android.os.Environment;

public class AppStorage {

	public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

	public static String imageDir;

	public static String downloadDir;

	public static String appDir;
}
