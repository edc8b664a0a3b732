package com.selvovel.glass3.sdk.hid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 光线传感器的属性
 */
public class LightAttribute implements Parcelable {
    private boolean lightOn;

    public LightAttribute(boolean lightOn) {
        this.lightOn = lightOn;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lightOn ? 1 : 0);
    }

    protected LightAttribute(Parcel in) {
        this.lightOn = in.readInt() != 0;
    }

    public static final Creator<LightAttribute> CREATOR = new Creator<LightAttribute>() {
        @Override
        public LightAttribute createFromParcel(Parcel in) {
            return new LightAttribute(in);
        }

        @Override
        public LightAttribute[] newArray(int size) {
            return new LightAttribute[size];
        }
    };
}
