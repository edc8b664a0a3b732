package android.util;

import java.io.Closeable;

/**
 * Closes streams quietly.
 */
public final class Closeables {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
