package com.valvirex.sdk.otf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.TextureView;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * Shows the video of one data source: each requestRender draws its latest NV21 frame.
 */
public class OpenGLTextureView extends TextureView {

    private String sourceId;
    private boolean content;

    public OpenGLTextureView(Context context) {
        super(context);
    }

    public void setSourceID(String sourceId) {
        this.sourceId = sourceId;
    }

    /** Content (a shared screen) keeps its aspect ratio; people video fills the view. */
    public void setContent(boolean content) {
        this.content = content;
    }

    /** The camera behind this view changed (an external camera came or went): draw its latest frame. */
    public void updateCamrea(boolean external) {
        requestRender();
    }

    public void requestRender() {
        int[] size = new int[2];
        byte[] frame = sourceId == null ? null : NativeDataSourceManager.getVideoFrame(sourceId, size);
        if (frame == null || !isAvailable()) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(toArgb(frame, size[0], size[1]), size[0], size[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        Rect target = new Rect(0, 0, getWidth(), getHeight());
        if (content) {
            float scale = Math.min(getWidth() / (float) size[0], getHeight() / (float) size[1]);
            int width = (int) (size[0] * scale);
            int height = (int) (size[1] * scale);
            target.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2,
                    (getHeight() + height) / 2);
        }
        canvas.drawBitmap(bitmap, null, target, null);
        unlockCanvasAndPost(canvas);
    }

    private static int[] toArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = (nv21[row * width + col] & 0xff) - 16;
                int uv = width * height + (row / 2) * width + (col & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp((int) (1.164f * y + 1.596f * v));
                int g = clamp((int) (1.164f * y - 0.813f * v - 0.391f * u));
                int b = clamp((int) (1.164f * y + 2.018f * u));
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
