/*
 * Describes a video layout request: a mode string, the immediate and forceUpdate flags, and a list
 * of LayoutElement entries giving size, priority and quality per participant. The string constants
 * give named values for the mode and for the quality and priority strings that LayoutElement
 * holds. It is Parcelable, and writeToParcel and the Parcel constructor share one field order. The
 * element list is parcelled through LayoutElement.CREATOR.
 */
package com.valvirex.sdk.otf;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CustomLayout implements Parcelable,Serializable{
    /**
     *  the arrangement mode of the video for speaker
     */
    public static final String MODE_1_N = "1+N";

    /**
     * set layout mode as local only
     */
    @Deprecated
    public static final String MODE_LOCAL_ONLY = "LocalOnly";
    /**
     * set layout mode as remote only
     */
    @Deprecated
    public static final String MODE_REMOTE_ONLY = "RemoteOnly";
    /**
     * set layout mode as NxM
     */
    @Deprecated
    public static final String MODE_NxM = "NxM";

    public static final String QUALITY_UNKNOWN = "kVideoQualityUnknown";
    public static final String QUALITY_HIGH = "kVideoQualityHigh";
    public static final String QUALITY_NORMAL = "kVideoQualityNormal";
    public static final String QUALITY_BASE = "kVideoQualityBase";

    public static final String PRIORITY_UNKNOWN = "kLayoutPriorityUnknown";
    public static final String PRIORITY_HIGH = "kLayoutPriorityHigh";
    public static final String PRIORITY_NORMAL = "kLayoutPriorityNormal";
    public static final String PRIORITY_LOW = "kLayoutPriorityLow";

    /**
     * Both flags default to false and travel through a Parcel as one byte each: 1 for true, 0 for
     * false.
     */
    private boolean immediate;
    private boolean forceUpdate;
    private String layoutMode;
    /**
     * Stored by reference: setLayoutInfos keeps the caller's list and getLayoutInfos returns that
     * same list, so changes made to it show up here.
     */
    private List<LayoutElement> layoutInfos;

    public List<LayoutElement> getLayoutInfos() {
        return layoutInfos;
    }

    public String getLayoutMode() {
        return layoutMode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setLayoutInfos(List<LayoutElement> layoutInfos) {
        this.layoutInfos = layoutInfos;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public String toString() {
        // Leaves out layoutInfos, so two layouts with different elements can print the same.
        return "CustomLayout{" + "immediate=" + immediate + ", forceUpdate=" + forceUpdate + ", layoutMode='"
                + layoutMode + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same layout as read by CustomLayout(Parcel)
        dest.writeByte((byte) (this.immediate ? 1 : 0));
        dest.writeByte((byte) (this.forceUpdate ? 1 : 0));
        dest.writeString(this.layoutMode);
        // writeTypedList writes the element count and then each LayoutElement's own writeToParcel
        // output; a null list is written as a count of -1, which createTypedArrayList reads back
        // as null.
        dest.writeTypedList(this.layoutInfos);
    }

    /**
     * Declared with a raw Creator, so createFromParcel and newArray return Object and Object[];
     * they forward to readFromParcel and makeArray, which hold the typed results.
     */
    public static final Creator<CustomLayout> CREATOR = new Creator() {
        public CustomLayout readFromParcel(Parcel in) {
            return new CustomLayout(in);
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return makeArray(size);
        }

        public CustomLayout[] makeArray(int size) {
            return new CustomLayout[size];
        }
    };

    public CustomLayout() {

    }

    public CustomLayout(Parcel in) {
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        this.immediate = in.readByte() != 0;
        this.forceUpdate = in.readByte() != 0;
        this.layoutMode = in.readString();
        // Rebuilds a new ArrayList from the count and entries written by writeTypedList, decoding
        // each entry with LayoutElement.CREATOR.
        this.layoutInfos = in.createTypedArrayList(LayoutElement.CREATOR);
    }
}
