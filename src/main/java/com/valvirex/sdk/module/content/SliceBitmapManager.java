/*
 * Keeps a grid of Bitmaps, one per slice of a larger image, and reuses them from frame to frame.
 * loadSlices compares the frame's slice info with the stored layout. When the layout differs, or
 * no grid exists, updateSliceLayout recycles the old bitmaps and sizes a new grid. Each slice
 * index in the frame's key map is then resolved to its byte data, size-checked and decoded into
 * its grid cell. checkValid afterwards confirms that every cell holds a bitmap, and getMatrix
 * returns the grid array itself, not a copy.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;

import java.io.ByteArrayInputStream;
import java.util.logging.Logger;

public class SliceBitmapManager {
    private static final Logger logger = Logger.getLogger("SliceBitmapMgr");

    /**
     * Row and column counts are derived from the four sizes below in updateSliceLayout and stay
     * zero until a usable layout is set.
     */
    private int  row           = 0;
    private int  column        = 0;
    private int  width         = 0;
    private int  height        = 0;
    private int  sliceWidth    = 0;
    private int  sliceHeight   = 0;
    /**
     * Indexed [row][column]. It is null when the layout has a non-positive size, and after a
     * decode throws.
     */
    private Bitmap[][] matrix        = null;

    /**
     * Walks the grid using the current row and column counts, so it must run before
     * updateSliceLayout overwrites them.
     */
    private void recycleMatrix() {
        if (matrix != null) {
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < column; j++) {
                    if (matrix[i][j] != null) {
                        matrix[i][j].recycle();
                    }
                }
            }
        }
        matrix = null;
    }

    public Bitmap[][] getMatrix() {
        return matrix;
    }

    /**
     * 检查每次更新是否有效
     */
    public boolean checkValid() {
        if (row <= 0 || column <= 0 || width <= 0 || height <= 0 || sliceHeight <= 0 || sliceWidth <= 0) {
            L.w("checkValid false row " + row + " mColumn " + column + " mWidth " + width + " mHeight " + height + " mSliceHeight " + sliceHeight + " mSliceWidth " + sliceWidth);
            return false;
        }

        if (matrix == null) {
            L.w("checkValid false mMatrix is null");
            return false;
        }

        // Cells filled by earlier loadSlices calls count here, because the grid is kept until the
        // layout changes.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                if (matrix[i][j] == null) {
                    L.w("checkValid false mMatrix[" + i + "][" + j + "]  is null");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns true only if every slice in the key map decodes. A bad index, missing key or data,
     * or bad size returns false at once and keeps slices already decoded in this call.
     */
    public boolean loadSlices(ContentFrame frame) {

        // Row and column are not compared, since they follow from these four values.
        if (width != frame.getSliceInfo().getWidth() || height != frame.getSliceInfo().getHeight()
                || sliceWidth != frame.getSliceInfo().getSliceWidth() || sliceHeight != frame.getSliceInfo().getSliceHeight()
                || matrix == null)
        {
            updateSliceLayout(frame);
        }

        boolean result = false;

        ByteArrayInputStream byteArrayInputStream = null;

        // updateSliceLayout leaves matrix null when any size is non-positive, so this stops before
        // any indexing.
        if (matrix == null) {
            return false;
        }

        try {
            for (Integer sn : frame.getSliceInfo().getSliceKeyMap().keySet()) {
                // Only the row needs a bound: for non-negative sn, sn % column always lies in
                // 0..column-1.
                if (sn == null || sn < 0 || sn / column >= row) {
                    L.w("loadSlices invalid slice index " + sn);
                    return false;
                }
                String features = frame.getSliceInfo().getSliceKeyMap().get(sn);

                if (features == null) {
                    return false;
                }

                byte[] bytesSlice = frame.getSliceData().get(features);
                if (bytesSlice == null) {
                    return false;
                }

                // slices are numbered row by row
                int x = sn / column;
                // Example: width 1000 and sliceWidth 256 give 4 columns; height 600 and
                // sliceHeight 256 give 3 rows. sn 11 maps to cell [2][3], and sn 12 is rejected
                // above because 12/4 = 3 is not below 3.
                int y = sn % column;

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // This bounds-only pass reads the size without allocating pixels. Edge slices may
                // be smaller than sliceWidth or sliceHeight, for example 1000 - 3*256 = 232 wide.
                opts.inJustDecodeBounds = true;

                byteArrayInputStream = new ByteArrayInputStream(bytesSlice);
                BitmapFactory.decodeStream(byteArrayInputStream, null, opts);

                if (opts.outWidth <= 0 || opts.outHeight <= 0
                        || opts.outWidth > sliceWidth || opts.outHeight > sliceHeight) {
                    L.w("loadSlices invalid slice size " + opts.outWidth + "x" + opts.outHeight);
                    return false;
                }

                // An existing bitmap is kept only when its size matches exactly. Otherwise an
                // ARGB_8888 bitmap of the decoded size is made for inBitmap to fill.
                if (matrix[x][y] == null) {
                    matrix[x][y] = Bitmap.createBitmap(opts.outWidth, opts.outHeight, Bitmap.Config.ARGB_8888);
                } else if (matrix[x][y].getWidth() != opts.outWidth || matrix[x][y].getHeight() != opts.outHeight) {
                    matrix[x][y].recycle();
                    matrix[x][y] = Bitmap.createBitmap(opts.outWidth, opts.outHeight, Bitmap.Config.ARGB_8888);
                }

                // The first decode consumed the previous stream, so the bytes are wrapped again.
                byteArrayInputStream = new ByteArrayInputStream(bytesSlice);
                BitmapFactory.Options opts2 = new BitmapFactory.Options();
                // BitmapFactory reuses only mutable bitmaps through inBitmap. The cell takes
                // whatever decodeStream returns.
                opts2.inBitmap = matrix[x][y];
                opts2.inMutable = true;
                opts2.inSampleSize = 1;
                matrix[x][y] = BitmapFactory.decodeStream(byteArrayInputStream, null, opts2);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            // Dropping the whole grid makes the next call see matrix as null and rebuild the
            // layout.
            recycleMatrix();
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Rows and columns use ceiling division, so a partial edge strip gets its own cell. A zero
     * slice size yields zero rather than dividing.
     */
    private void updateSliceLayout(ContentFrame frame) {
        // Must come first, because recycleMatrix loops over the old row and column counts.
        recycleMatrix();

        width = frame.getSliceInfo().getWidth();
        height = frame.getSliceInfo().getHeight();
        sliceWidth = frame.getSliceInfo().getSliceWidth();
        sliceHeight = frame.getSliceInfo().getSliceHeight();

        if (sliceWidth != 0) {
            column = (width + sliceWidth - 1) / sliceWidth;
        } else {
            column = 0;
        }
        if (sliceHeight != 0) {
            row = (height + sliceHeight - 1) / sliceHeight;
        } else {
            row = 0;
        }

        // If this fails, matrix stays null from recycleMatrix, and loadSlices returns false.
        if (row > 0 && column > 0 && width > 0 && height > 0 && sliceHeight > 0 && sliceWidth > 0) {
            matrix = new Bitmap[row][column];
        }

    }
}
