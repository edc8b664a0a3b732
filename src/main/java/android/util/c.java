package android.util;

import java.io.Closeable;

/**
 * Closes streams quietly.
 */
public final class c {

    public static void a(Closeable... closeables) {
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
