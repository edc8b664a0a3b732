package com.selvovel.glass3.sdk.hid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地磁传感器的属性
 */
public class CompassAttribute implements Parcelable {
    private boolean compassOn;

    public CompassAttribute(boolean compassOn) {
        this.compassOn = compassOn;
    }

    public boolean isCompassOn() {
        return compassOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(compassOn ? 1 : 0);
    }

    protected CompassAttribute(Parcel in) {
        this.compassOn = in.readInt() != 0;
    }

    public static final Creator<CompassAttribute> CREATOR = new Creator<CompassAttribute>() {
        @Override
        public CompassAttribute createFromParcel(Parcel in) {
            return new CompassAttribute(in);
        }

        @Override
        public CompassAttribute[] newArray(int size) {
            return new CompassAttribute[size];
        }
    };
}
