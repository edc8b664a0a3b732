package com.sylavex.hsuimodule.address.sdk;

public class ScreenSize {
    public static int width;
    public static int height;
}
