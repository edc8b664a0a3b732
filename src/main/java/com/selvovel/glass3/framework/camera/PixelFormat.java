package com.selvovel.glass3.framework.camera;

public class PixelFormat {

    public static final int PIXEL_FORMAT_NV21 = 17;
}
