package com.valvirex.sdk.module.content;

import java.util.Map;

/**
 * A frame of shared content: the screen cut into slices, each an encoded image. Only the slices that
 * changed are carried; sliceKeyMap names the image of each slice (numbered row by row) in sliceData.
 */
public class ContentFrame {

    public static class SliceInfo {
        private final int width;
        private final int height;
        private final int sliceWidth;
        private final int sliceHeight;
        private final Map<Integer, String> sliceKeyMap;

        public SliceInfo(int width, int height, int sliceWidth, int sliceHeight, Map<Integer, String> sliceKeyMap) {
            this.width = width;
            this.height = height;
            this.sliceWidth = sliceWidth;
            this.sliceHeight = sliceHeight;
            this.sliceKeyMap = sliceKeyMap;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getSliceWidth() {
            return sliceWidth;
        }

        public int getSliceHeight() {
            return sliceHeight;
        }

        public Map<Integer, String> getSliceKeyMap() {
            return sliceKeyMap;
        }
    }

    private final long timestamp;
    private final SliceInfo sliceInfo;
    private final Map<String, byte[]> sliceData;

    public ContentFrame(long timestamp, SliceInfo sliceInfo, Map<String, byte[]> sliceData) {
        this.timestamp = timestamp;
        this.sliceInfo = sliceInfo;
        this.sliceData = sliceData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public SliceInfo getSliceInfo() {
        return sliceInfo;
    }

    public Map<String, byte[]> getSliceData() {
        return sliceData;
    }

    @Override
    public String toString() {
        return "ContentFrame{timestamp=" + timestamp + ", size=" + sliceInfo.getWidth() + "x" + sliceInfo.getHeight()
                + ", slices=" + sliceInfo.getSliceKeyMap().keySet() + '}';
    }
}
