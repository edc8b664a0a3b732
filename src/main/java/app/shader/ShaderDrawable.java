/*
 * Fills its whole drawing area with a Shader by painting one reused Paint over the canvas. A draw
 * filter built from the given flag bits is in force only during the fill. Alpha and color filter
 * are set on that same Paint, so they affect every fill.
 */
package app.shader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class ShaderDrawable extends Drawable {
    private final Paint paint = new Paint();
    private Shader shader;
    private final DrawFilter filter;

    public ShaderDrawable(final int clearBits, final int setBits) {
        filter = new PaintFlagsDrawFilter(clearBits, setBits);
    }

    public Shader setShader(final Shader shader) {
        if (this.shader != shader) {
            this.shader = shader;
        }
        return shader;
    }

    @Override
    public void draw(final Canvas canvas) {
        // With no shader set, nothing is drawn.
        if (shader != null) {
            final int save = canvas.save();
            final DrawFilter drawFilter = canvas.getDrawFilter();
            canvas.setDrawFilter(filter);
            paint.setShader(shader);
            canvas.drawPaint(paint);
            // The canvas's previous draw filter is put back, so later drawing on this canvas keeps
            // its own flags.
            canvas.setDrawFilter(drawFilter);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public ColorFilter getColorFilter() {
        return paint.getColorFilter();
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, so callers get no opacity guarantee.
        return 0;
    }
}
