/*
 * Reads CPU details from Linux kernel files: the first core's maximum frequency from sysfs and the
 * hardware name from /proc/cpuinfo, reading line by line and closing both readers quietly
 * afterwards.
 */
package android.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class CpuUtils {

    private static final Pattern COLON_PATTERN = Pattern.compile(":\\s+");

    /**
     * 获取cpu最大频率，单位KHZ。
     */
    public static int getMaxCpuFrequency() {
        // Only core 0 is read, and an IOException yields 0.
        return readIntFromFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    public static String getHardwareName() {
        FileReader fr = null;
        BufferedReader br = null;
        String line;
        try {
            String[] split;
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            while ((line = br.readLine()) != null) {
                // A line such as "Hardware\t: Foo" splits on the colon and the whitespace after it
                // into "Hardware\t" and "Foo".
                split = COLON_PATTERN.split(line);
                if (split[0].startsWith("Hardware")) {
                    return split[1];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            android.util.Closeables.closeQuietly(fr, br);
        }
        // Null when no line starts with Hardware or when reading failed.
        return null;
    }

    private static int readIntFromFile(String path) {
        int value = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            String line = br.readLine();
            // Only the first line is used, trimmed before parsing.
            value = Integer.parseInt(line.trim());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            android.util.Closeables.closeQuietly(fr, br);
        }
        return value;
    }
}
