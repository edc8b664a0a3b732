/*
 * Keeps the package name and Resources from a Context in static fields so raw resource IDs can be
 * looked up by name. init must run before getRawResourceId.
 */
package android.utils;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtils {

    public static String packageName;
    public static Resources resources;

    public static void init(Context context) {
        packageName = context.getPackageName();
        resources = context.getResources();
    }

    public static int getRawResourceId(String name) {
        // Returns 0 when no raw resource has that name.
        return resources.getIdentifier(name, "raw", packageName);
    }
}
