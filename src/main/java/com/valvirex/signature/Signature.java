/*
 * Loading the class loads the valvirex_signature native library; sign passes url, payload and key
 * straight to nativeSign and returns its bytes.
 */
package com.valvirex.signature;

public class Signature {

    static {
        System.loadLibrary("valvirex_signature");
    }

    public static byte[] sign(String url, byte[] requestPayload, String appKey) {
        return nativeSign(url, requestPayload, appKey);
    }

    public static native void init(String fileName);

    private static native byte[] nativeSign(String url, byte[] requestPayload, String appKey);

}
