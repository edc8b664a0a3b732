// Stand-in for the UVCCamera library's frame callback: one preview frame in the pixel format asked for.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
