/*
 * Describes one participant's slot in a CustomLayout: an id, the width and height of the video
 * area, and priority and quality strings. Values are set one by one, or copied in bulk from a
 * ResolutionRatio for every field except the id. The object is parcelled by writeToParcel and read
 * back by the protected Parcel constructor in matching order.
 */
package com.valvirex.sdk.otf;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LayoutElement implements Parcelable, Serializable {

    /**
     * identifier
     */
    private int participantId;
    /**
     * horizontal width of video occupation area
     */
    private int width;
    /**
     * vertical height of video occupation area
     */
    private int height;
    /**
     * display priority
     */
    private String layoutPriority;
    /**
     * video quality
     */
    private String videoQuality;

    public int getHeight() {
        return height;
    }

    public int getParticipantId() {
        return participantId;
    }

    /**
     * Returns layoutPriority; the accessor names differ from the field names, and setPriority and
     * setQuality write layoutPriority and videoQuality.
     */
    public String getPriority() {
        return layoutPriority;
    }

    public String getQuality() {
        return videoQuality;
    }

    public int getWidth() {
        return width;
    }


    public void setHeight(int height) {
        this.height = height;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public void setPriority(String priority) {
        this.layoutPriority = priority;
    }

    public void setQuality(String quality) {
        this.videoQuality = quality;
    }

    /**
     * Overwrites width, height, layoutPriority and videoQuality by reading ResolutionRatio's
     * fields directly, but keeps participantId, so a preset can be applied after the id is set; a
     * null argument throws NullPointerException.
     */
    public void setResolutionRatio(ResolutionRatio resolutionRatio){
        this.width = resolutionRatio.width;
        this.height = resolutionRatio.height;
        this.layoutPriority = resolutionRatio.layoutPriority;
        this.videoQuality = resolutionRatio.videoQuality;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same layout as read by LayoutElement(Parcel)
        dest.writeInt(this.participantId);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.layoutPriority);
        dest.writeString(this.videoQuality);
    }

    /**
     * A raw Creator like the one in CustomLayout: the overrides that return Object forward to
     * readFromParcel and makeArray, and CustomLayout's Parcel constructor passes this CREATOR to
     * createTypedArrayList.
     */
    public static final Creator<LayoutElement> CREATOR =new Creator() {
        public LayoutElement readFromParcel(Parcel in) {
            return new LayoutElement(in);
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return makeArray(size);
        }

        public LayoutElement[] makeArray(int size) {
            return new LayoutElement[size];
        }
    };

    /**
     * Protected, so code outside this package, other than subclasses, builds instances from a
     * Parcel only through CREATOR.
     */
    protected LayoutElement(Parcel in) {
        this.participantId = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.layoutPriority = in.readString();
        this.videoQuality = in.readString();
    }



    /**
     * Leaves participantId, width and height at 0 and both strings null until they are set.
     */
    public LayoutElement() {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
