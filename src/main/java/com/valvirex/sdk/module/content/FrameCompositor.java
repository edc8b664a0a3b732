/*
 * Composites a grid of slice bitmaps into one full-size ARGB_8888 bitmap held by this object.
 * render takes the lock and creates the target bitmap and its canvas on first use, or replaces
 * both when the frame size changes. It then draws every non-null slice at its grid offset.
 * getBitmap hands out the same shared bitmap without taking the lock.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.log.L;

import java.util.concurrent.locks.ReentrantLock;

public class FrameCompositor {

    private final ReentrantLock lock = new ReentrantLock();
    private Bitmap                 bitmap;
    private Canvas                 canvas;


    private void drawBitmaps(ContentFrame contentFrame, Bitmap[][] bitmaps) {
        // The column count is rounded up, so a partial last slice still gets a column: width 1000
        // with slice width 256 gives (1000 + 255) / 256 = 4.
        int column = (contentFrame.getSliceInfo().getWidth() + contentFrame.getSliceInfo().getSliceWidth() - 1)
                / contentFrame.getSliceInfo().getSliceWidth();
        int row = (contentFrame.getSliceInfo().getHeight() + contentFrame.getSliceInfo().getSliceHeight() - 1)
                / contentFrame.getSliceInfo().getSliceHeight();

        // The bitmaps array must have at least row rows of at least column entries each. A null
        // entry is skipped, so that area keeps whatever the previous frame drew there.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                if (bitmaps[i][j] != null) {
                    // Slice (i, j) lands at x = j * sliceWidth, y = i * sliceHeight. An edge slice
                    // wider than the remainder is clipped by the canvas bounds.
                    canvas.drawBitmap(bitmaps[i][j], j
                            * contentFrame.getSliceInfo().getSliceWidth(), i
                            * contentFrame.getSliceInfo().getSliceHeight(), null);
                }
            }
        }
    }

    public void render(ContentFrame contentFrame, Bitmap[][] bitmaps) {
        lock.lock();
        try {
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(contentFrame.getSliceInfo().getWidth(),
                        contentFrame.getSliceInfo().getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            } else {
                // The target is only reallocated when width or height differ, and the canvas is
                // rebuilt alongside it so drawing goes to the new bitmap.
                if (bitmap.getWidth() != contentFrame.getSliceInfo().getWidth() || bitmap.getHeight() != contentFrame.getSliceInfo().getHeight()) {
                    bitmap.recycle();
                    L.i("old [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] --> new  [" + contentFrame.getSliceInfo().getWidth() + "x" + contentFrame.getSliceInfo().getHeight() + "]");
                    bitmap = Bitmap.createBitmap(contentFrame.getSliceInfo().getWidth(),
                            contentFrame.getSliceInfo().getHeight(), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                }
            }
            drawBitmaps(contentFrame, bitmaps);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Callers may get a bitmap that a later render with a new size recycles and replaces.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
