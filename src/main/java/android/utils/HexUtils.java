/*
 * Renders a string's bytes, taken in the platform default charset, as space-separated uppercase
 * hex.
 */
package android.utils;

public class HexUtils {
    public static String toHex(String txt) {
        byte[] bts = txt.getBytes();
        String hexCode = "";
        for (int i = 0; i < bts.length; i++) {
            String h = Integer.toHexString(bts[i]);
            // Negative bytes widen to eight hex digits, so only the last two are kept: byte -1
            // gives "ffffffff", then "FF". Values below 16 stay at a single digit.
            if (h.length() > 2) {
                h = h.substring(h.length() - 2);
            }
            hexCode += h + " ";
        }
        return hexCode.toUpperCase();
    }
}
