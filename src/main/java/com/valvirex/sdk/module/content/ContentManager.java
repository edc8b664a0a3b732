package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.log.L;

import com.valvirex.module.call.data.ContentStateInfo;

/**
 * Keeps the slices of the content being received and hands the full matrix on once every slice arrived.
 */
public class ContentManager {

    public interface ContentFrameListener {
        void onContentBitmapReady(ContentFrame frame, Bitmap[][] matrix);
    }

    private final ContentFrameListener listener;
    private SliceBitmapManager sliceBitmapManager = new SliceBitmapManager();
    private long syncTime;

    public ContentManager(ContentFrameListener listener) {
        this.listener = listener;
    }

    /** Frames older than this time are dropped. */
    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void updateState(ContentStateInfo state) {
        if ("CONTENT_STATE_IDLE".equals(state.getState())) {
            sliceBitmapManager = new SliceBitmapManager();
            return;
        }
        ContentFrame frame = state.getFrame();
        if (!"CONTENT_STATE_RECEIVING".equals(state.getState()) || frame == null) {
            return;
        }
        if (frame.getTimestamp() < syncTime) {
            L.i("ContentManager", "drop frame older than sync time: " + frame);
            return;
        }
        if (sliceBitmapManager.loadSlices(frame) && sliceBitmapManager.checkValid()) {
            listener.onContentBitmapReady(frame, sliceBitmapManager.getMatrix());
        }
    }
}
