/*
 * Builds and parses strings of the form prefix@remoteType, keeping uri, prefix and remoteType
 * together in one value; one constructor fills all three fields by splitting a uri, the other by
 * joining the two parts.
 */
package com.valvirex.module.call.data;

import java.util.regex.Pattern;

public final class RemoteUri {

    public static final String SEPARATOR = "@";

    private static final Pattern PATTERN = Pattern.compile(SEPARATOR);

    public final String uri;

    public final String prefix;

    public final String remoteType;


    public RemoteUri(String uri) {
        // Splitting "abc@T" gives ["abc","T"]; a uri with no "@", or one ending in it, yields a
        // single element so parts[1] throws, and any pieces after a second "@" are dropped.
        String[] parts = slpit(uri);
        this.uri = uri;
        this.prefix = parts[0];
        this.remoteType = parts[1];
    }

    public RemoteUri(String prefix, String remoteType) {
        this.prefix = prefix;
        this.remoteType = remoteType;
        this.uri = generateUri(prefix, remoteType);
    }

    /**
     * 生成uri。 <br>
     * uri是prefix与remoteType利用{@link #SEPARATOR 分隔符}组装的结果。
     * 因此该prefix中不得出现{@link #SEPARATOR}。
     *
     * @param prefix       prefix
     * @param remoteType   远端类型
     * @return 返回uri
     */
    public static String generateUri(String prefix, String remoteType) {
        return prefix + SEPARATOR + remoteType;
    }

    /**
     * 划分uri。得到prefix、remoteType。<br>
     *
     * @param uri uri
     * @return 返回划分结果。["0"] - prefix ["1"] - remoteType
     */
    public static String[] slpit(String uri) {
        return PATTERN.split(uri);
    }

    /**
     * @return 返回uri
     */
    public String getUri() {
        return uri;
    }


    /**
     * For example, 1001 and "T" give "1001@T".
     */
    public static String generateUri(long number, String remoteType) {
        return number + SEPARATOR + remoteType;
    }
}
