/*
 * Immutable video preset: a size in pixels paired with a layout priority string and a video
 * quality string. The constants below cover 1920x1080, 1280x720, 640x360 and 360x180.
 */
package com.valvirex.sdk.otf;

public class ResolutionRatio {

    public final int width;
    public final int height;
    /**
     * Priority and quality are plain strings passed and exposed unchanged, not checked against any
     * fixed set.
     */
    public final String layoutPriority;
    public final String videoQuality;

    public ResolutionRatio(int width, int height, String layoutPriority,
                           String videoQuality) {
        this.width = width;
        this.height = height;
        this.layoutPriority = layoutPriority;
        this.videoQuality = videoQuality;
    }

    @Override
    public String toString() {
        // Example: RESO_720P_HIGH prints as resolution: {1280x720, kLayoutPriorityHigh,
        // kVideoQualityHigh}.
        return String.format("resolution: {%dx%d, %s, %s}", width, height, layoutPriority, videoQuality);
    }

    /**
     * Each size has two presets, and all the BASE presets pair kLayoutPriorityLow with
     * kVideoQualityBase.
     */
    public static final ResolutionRatio RESO_1080P_HIGH =
            new ResolutionRatio(1920, 1080, "kLayoutPriorityHigh",
                    "kVideoQualityHigh");
    public static final ResolutionRatio RESO_1080P_BASE =
            new ResolutionRatio(1920, 1080, "kLayoutPriorityLow",
                    "kVideoQualityBase");
    public static final ResolutionRatio RESO_720P_HIGH =
            new ResolutionRatio(1280, 720, "kLayoutPriorityHigh",
                    "kVideoQualityHigh");
    public static final ResolutionRatio RESO_720P_BASE =
            new ResolutionRatio(1280, 720, "kLayoutPriorityLow",
                    "kVideoQualityBase");
    public static final ResolutionRatio RESO_360P_NORMAL =
            new ResolutionRatio(640, 360, "kLayoutPriorityNormal",
                    "kVideoQualityNormal");
    public static final ResolutionRatio RESO_360P_BASE =
            new ResolutionRatio(640, 360, "kLayoutPriorityLow",
                    "kVideoQualityBase");
    /**
     * The 180P presets are 360 by 180, a 2:1 ratio rather than the 16:9 of the larger sizes, and
     * this NORMAL preset uses low priority whereas RESO_360P_NORMAL uses normal priority.
     */
    public static final ResolutionRatio RESO_180P_NORMAL =
            new ResolutionRatio(360, 180, "kLayoutPriorityLow",
                    "kVideoQualityNormal");
    public static final ResolutionRatio RESO_180P_BASE =
            new ResolutionRatio(360, 180, "kLayoutPriorityLow",
                    "kVideoQualityBase");

}
