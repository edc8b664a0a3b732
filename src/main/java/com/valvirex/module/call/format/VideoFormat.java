/*
 * Defines a fixed set of named video frame sizes as shared constants and maps integer format codes
 * onto them. fromCode is the lookup path from a code to one of these shared instances, and it
 * returns null when no branch matches. Fields are set only in the constructor and have no setters,
 * so each constant keeps its size once built. Equality and hashing use only width and height, so
 * constants with different names but the same dimensions count as the same format. The name
 * appears only in toString output.
 */
package com.valvirex.module.call.format;

public class VideoFormat {

    //未知格式
    public static final VideoFormat UNKNOW = new VideoFormat("UNKNOW", 0, 0);

    /* QCIF= 176x144, SQCIF=128x96 */
    public static final VideoFormat MPCEX_FORMAT_SQCIF = new VideoFormat("MPCEX_FORMAT_SQCIF", 128, 96);// 0

    /**
     * The trailing number is the code fromCode associates with this size; fromCode(1) returns this
     * 176x144 constant.
     */
    public static final VideoFormat MPCEX_FORMAT_QCIF = new VideoFormat("MPCEX_FORMAT_QCIF", 176, 144);// 1

    /* CIF=352x288, SIF=352x240 */
    public static final VideoFormat MPCEX_FORMAT_CIF = new VideoFormat("MPCEX_FORMAT_CIF", 352, 288);// 2

    /**
     * This constant and MPCEX_FORMAT_NTSC_DIV_4 are both 352x240, so equals reports them equal;
     * fromCode(6) returns this one.
     */
    public static final VideoFormat MPCEX_FORMAT_SIF = new VideoFormat("MPCEX_FORMAT_SIF", 352, 240);// 6

    /* 2CIF=704x288, 2SIF=704x240 */
    public static final VideoFormat MPCEX_FORMAT_CIF_2 = new VideoFormat("MPCEX_FORMAT_CIF_2", 704, 288);// 25

    public static final VideoFormat MPCEX_FORMAT_SIF_2 = new VideoFormat("MPCEX_FORMAT_SIF_2", 704, 240);// 24

    /* VGA_DIV_4=320x240 */
    public static final VideoFormat MPCEX_FORMAT_VGA_DIV_4 = new VideoFormat("MPCEX_FORMAT_VGA_DIV_4", 320, 240);// 8

    /* NTSC_DIV_4=352x240, VGA=640x480 */
    public static final VideoFormat MPCEX_FORMAT_NTSC_DIV_4 = new VideoFormat("MPCEX_FORMAT_NTSC_DIV_4", 352, 240);// 6

    public static final VideoFormat MPCEX_FORMAT_VGA = new VideoFormat("MPCEX_FORMAT_VGA", 640, 480);// 7

    /* NTSC=704x480, SIF4=704x480 */
    public static final VideoFormat MPCEX_FORMAT_NTSC = new VideoFormat("MPCEX_FORMAT_NTSC", 704, 480);// 5

    public static final VideoFormat MPCEX_FORMAT_SIF_4 = new VideoFormat("MPCEX_FORMAT_SIF_4", 704, 480);// 5

    /* 4CIF=704x576, 16CIF=1408x1152 */
    public static final VideoFormat MPCEX_FORMAT_CIF_4 = new VideoFormat("MPCEX_FORMAT_CIF_4", 704, 576);// 3

    public static final VideoFormat MPCEX_FORMAT_CIF_16 = new VideoFormat("MPCEX_FORMAT_CIF_16", 1408, 1152);// 4

    /* SVGA=800x600 */
    public static final VideoFormat MPCEX_FORMAT_SVGA = new VideoFormat("MPCEX_FORMAT_SVGA", 800, 600);// 9

    public static final VideoFormat MPCEX_FORMAT_SVGA_DIV_4 = new VideoFormat("MPCEX_FORMAT_SVGA_DIV_4", 400, 300);// 10

    /* XGA= 1024x768 */
    public static final VideoFormat MPCEX_FORMAT_XGA = new VideoFormat("MPCEX_FORMAT_XGA", 1024, 768);// 11

    public static final VideoFormat MPCEX_FORMAT_XGA_DIV_4 = new VideoFormat("MPCEX_FORMAT_XGA_DIV_4", 512, 384);// 12

    public static final VideoFormat MPCEX_FORMAT_XGA_DIV_16 = new VideoFormat("MPCEX_FORMAT_XGA_DIV_16", 256, 192);// 13

    /* HHRVGA= 320x480 */
    public static final VideoFormat MPCEX_FORMAT_HHRVGA = new VideoFormat("MPCEX_FORMAT_HHRVGA", 320, 480);// 14

    public static final VideoFormat MPCEX_FORMAT_2_VRCIF = new VideoFormat("MPCEX_FORMAT_2_VRCIF", 352, 576);// 15

    public static final VideoFormat MPCEX_FORMAT_2_VRSIF = new VideoFormat("MPCEX_FORMAT_2_VRSIF", 352, 480);// 16

    public static final VideoFormat MPCEX_FORMAT_1280_720_P = new VideoFormat("MPCEX_FORMAT_1280_720_P", 1280, 720);// 18

    public static final VideoFormat MPCEX_FORMAT_SXGA = new VideoFormat("MPCEX_FORMAT_SXGA", 1280, 1024);// 17

    public static final VideoFormat MPCEX_FORMAT_512_288 = new VideoFormat("MPCEX_FORMAT_512_288", 512, 288);// 19

    public static final VideoFormat MPCEX_FORMAT_672_384 = new VideoFormat("MPCEX_FORMAT_672_384", 672, 384);// 20

    public static final VideoFormat MPCEX_FORMAT_768_448 = new VideoFormat("MPCEX_FORMAT_768_448", 768, 448);// 21

    public static final VideoFormat MPCEX_FORMAT_848_480 = new VideoFormat("MPCEX_FORMAT_848_480", 848, 480);// 22

    public static final VideoFormat MPCEX_FORMAT_1024_576 = new VideoFormat("MPCEX_FORMAT_1024_576", 1024, 576);// 23

    public static final VideoFormat MPCEX_FORMAT_704_240 = new VideoFormat("MPCEX_FORMAT_704_240", 704, 240);// 24

    public static final VideoFormat MPCEX_FORMAT_704_288 = new VideoFormat("MPCEX_FORMAT_704_288", 704, 288);// 25

    public static final VideoFormat MPCEX_FORMAT_640_368 = new VideoFormat("MPCEX_FORMAT_640_368", 640, 368);// 26

    public static final VideoFormat MPCEX_FORMAT_432_240 = new VideoFormat("MPCEX_FORMAT_432_240", 432, 240);// 27

    public static final VideoFormat MPCEX_FORMAT_480_320 = new VideoFormat("MPCEX_FORMAT_480_320", 480, 320);// 28

    /**
     * Like UNKNOW this constant is 0x0, so the two compare equal under equals.
     */
    public static final VideoFormat MPCEX_FORMAT_EXTENDED_RES = new VideoFormat("MPCEX_FORMAT_EXTENDED_RES", 0, 0);// 29

    /**
     * fromCode(29) returns this 1920x1080 constant.
     */
    public static final VideoFormat HD_1920_1080 = new VideoFormat("HD_1920_1080", 1920, 1080);// 29

    private int width;
    private int height;
    /**
     * Read only by toString; it plays no part in equals or hashCode.
     */
    private String name;

    /**
     * Public, so callers can build sizes beyond the constants; such an instance equals any
     * constant with the same width and height. No checks are made, so zero or negative sizes are
     * accepted.
     */
    public VideoFormat(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * Walks a chain of integer comparisons and returns the shared constant of the first branch
     * that matches, so callers get the same instance each time for a given code. Any code without
     * a branch, such as a negative value, 30 to 52, or anything above 53, yields null, so callers
     * must check the result. Example: fromCode(18) returns MPCEX_FORMAT_1280_720_P, which is
     * 1280x720.
     */
    public static VideoFormat fromCode(int format) {
        // Code 53, not 0, selects UNKNOW; 0 maps to MPCEX_FORMAT_SQCIF.
        if (format == 53) {
            return UNKNOW;
        } else if (format == 0) {
            return MPCEX_FORMAT_SQCIF;
        } else if (format == 1) {
            return MPCEX_FORMAT_QCIF;
        } else if (format == 6) {
            return MPCEX_FORMAT_SIF;
        } else if (format == 2) {
            return MPCEX_FORMAT_CIF;
        } else if (format == 24) {
            return MPCEX_FORMAT_SIF_2;
        } else if (format == 25) {
            return MPCEX_FORMAT_CIF_2;
        } else if (format == 8) {
            return MPCEX_FORMAT_VGA_DIV_4;
        } else if (format == 6) {
            return MPCEX_FORMAT_NTSC_DIV_4;
        } else if (format == 7) {
            return MPCEX_FORMAT_VGA;
        } else if (format == 5) {
            return MPCEX_FORMAT_NTSC;
        } else if (format == 5) {
            return MPCEX_FORMAT_SIF_4;
        } else if (format == 3) {
            return MPCEX_FORMAT_CIF_4;
        } else if (format == 4) {
            return MPCEX_FORMAT_CIF_16;
        } else if (format == 9) {
            return MPCEX_FORMAT_SVGA;
        } else if (format == 10) {
            return MPCEX_FORMAT_SVGA_DIV_4;
        } else if (format == 11) {
            return MPCEX_FORMAT_XGA;
        } else if (format == 12) {
            return MPCEX_FORMAT_XGA_DIV_4;
        } else if (format == 13) {
            return MPCEX_FORMAT_XGA_DIV_16;
        } else if (format == 14) {
            return MPCEX_FORMAT_HHRVGA;
        } else if (format == 15) {
            return MPCEX_FORMAT_2_VRCIF;
        } else if (format == 16) {
            return MPCEX_FORMAT_2_VRSIF;
        } else if (format == 18) {
            return MPCEX_FORMAT_1280_720_P;
        } else if (format == 17) {
            return MPCEX_FORMAT_SXGA;
        } else if (format == 19) {
            return MPCEX_FORMAT_512_288;
        } else if (format == 20) {
            return MPCEX_FORMAT_672_384;
        } else if (format == 21) {
            return MPCEX_FORMAT_768_448;
        } else if (format == 22) {
            return MPCEX_FORMAT_848_480;
        } else if (format == 23) {
            return MPCEX_FORMAT_1024_576;
        } else if (format == 24) {
            return MPCEX_FORMAT_704_240;
        } else if (format == 25) {
            return MPCEX_FORMAT_704_288;
        } else if (format == 26) {
            return MPCEX_FORMAT_640_368;
        } else if (format == 27) {
            return MPCEX_FORMAT_432_240;
        } else if (format == 28) {
            return MPCEX_FORMAT_480_320;
        } else if (format == 29) {
            return HD_1920_1080;
        } else if (format == 29) {
            return MPCEX_FORMAT_EXTENDED_RES;
        } else {
            // Reached for any code not listed above; the null signals an unrecognised format
            // rather than falling back to UNKNOW.
            return null;
        }
    }


    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (obj instanceof VideoFormat) {
            VideoFormat videoFormat = (VideoFormat) obj;
            // Compares the other object's getters with this object's fields. The name is ignored,
            // which is what makes same-sized constants interchangeable as map keys or in contains
            // checks.
            return videoFormat.getWidth() == width && videoFormat.getHeight() == height;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal formats always share a hash. Different
        // sizes can collide: MPCEX_FORMAT_512_288 gives 512+288=800 and MPCEX_FORMAT_480_320 gives
        // 480+320=800, yet they are not equal.
        return width + height;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Class.getName gives the fully qualified class name, so QCIF prints as
        // com.valvirex.module.call.format.VideoFormat[value=MPCEX_FORMAT_QCIF,width=176,height=144].
        builder.append(VideoFormat.class.getName())
                .append("[").append("value=").append(name).append(",")
                .append("width=").append(width).append(",")
                .append("height=").append(height).append("]");
        return builder.toString();
    }

    public int getWidth() {
        return width;
    }
}
